/*
 * Sends one analytics event as a screen view: the event name becomes the screen name on a tracker
 * for the owning AnalyticsEvent's tracking id. It runs on AnalyticsEvent's worker thread; any
 * failure is logged and the event dropped.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TrackingTask implements Runnable {
    final AnalyticsEvent outer;
    private String event;

    public TrackingTask(AnalyticsEvent outer, String event)
    {
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // Obtain the tracker for the tracking id and send the event to it.
            Tracker tracker = GoogleAnalytics.getInstance(outer.context).newTracker(outer.trackingId);
            // A new tracker is made per event, and the screen name must be set before the hit is
            // built and sent.
            tracker.setScreenName(event);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            ContentFetcher.logException("tracker", e);
        }
    }
}
