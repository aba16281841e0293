/*
 * Stand-in for Google Analytics (the Play services app plus Google's analytics servers): keeps
 * the hits its trackers send in memory instead of dispatching them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    final List<Map<String, String>> hits = new ArrayList<>();
    private int dispatchPeriod;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Kept for the record; no hit leaves the device.
     */
    public void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * Every hit sent so far, oldest first.
     */
    public List<Map<String, String>> getHits() {
        // Returns the live list, which is never cleared; the real GoogleAnalytics has no such
        // method.
        return hits;
    }
}
