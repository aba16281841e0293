/*
 * Two hooks: one before a geocode request starts, one receiving its result type and address text.
 */
package com.fenberio.insta99.google.geocode;

public interface GeoCodeAPICallback {

    void onGeoCodeRequestBeginning();

    void onGeoCodeRequestCompletion(int resultType, String address);
}
