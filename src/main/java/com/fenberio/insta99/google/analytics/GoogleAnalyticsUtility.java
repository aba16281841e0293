package com.fenberio.insta99.google.analytics;

import com.fenberio.insta99.ApplicationSingleton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsUtility {

    /**
     * The Google Analytics property the hits go to.
     */
    private static final String TRACKING_ID = "YOUR_TRACKING_ID";

    /**
     * Sends a screen view of screenName, then an event with the given category, action and label.
     */
    public static void tracking(String screenName, String category, String action, String label) {
        Tracker tracker = ApplicationSingleton.analytics().newTracker(TRACKING_ID);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
