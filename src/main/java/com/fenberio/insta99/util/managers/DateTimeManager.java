/*
 * Turns epoch milliseconds into short relative time text.
 */
package com.fenberio.insta99.util.managers;

import android.text.format.DateUtils;

public class DateTimeManager {

    /**
     * The time relative to now, to the minute, e.g. "5 minutes ago" or "2 hours ago"; older times
     * show as a date.
     */
    public static String millisToSocialTiming(long millis) {
        // Measured against the clock at the moment of the call, so the text does not update by
        // itself; a future time reads as "in ...".
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
