/*
 * Declares an empty class with no fields or methods.
 */
package com.fenberio.insta99.util.managers;

public class ValidationManager {
}
