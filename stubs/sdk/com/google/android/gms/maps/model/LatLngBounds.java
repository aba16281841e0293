/*
 * Stand-in for Google Play services' maps: the box between two corners.
 */
package com.google.android.gms.maps.model;

public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * Corners are not checked; Play services throws IllegalArgumentException when southwest lies
     * north of northeast.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
