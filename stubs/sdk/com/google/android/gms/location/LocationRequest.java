/*
 * Stand-in for Google Play services' fused location: how often and how precisely to report
 * locations.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    long fastestInterval;
    int priority;

    public LocationRequest setInterval(long millis) {
        // Negative intervals are kept here; Play services throws IllegalArgumentException.
        interval = millis;
        return this;
    }

    /**
     * Kept for the request; the device's LocationManager takes only the interval.
     */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
