/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.fenberio.insta99.google.geocode;

public class GeoCodeAPI {
}
