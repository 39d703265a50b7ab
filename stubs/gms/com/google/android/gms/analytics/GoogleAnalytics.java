/*
 * Stand-in for Google Analytics' entry point, which is not served here: getInstance(context) gives
 * it, and newTracker(trackingId) the tracker for that id.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    /**
     * Returns a new object on every call, unlike Google Analytics, which keeps one shared
     * instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
