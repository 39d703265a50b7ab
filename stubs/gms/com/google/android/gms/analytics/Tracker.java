/*
 * Stand-in for Google Analytics' tracker, which is not served here: setScreenName(screen) sets the
 * screen and send(hit) sends the hit for it, written to the log under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screen;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screen) {
        this.screen = screen;
    }

    public void send(Map<String, String> hit) {
        // Only logs the hit; the real tracker dispatches hits to Google Analytics.
        Log.i("Analytics", trackingId + " " + hit.get("&t") + " " + screen);
    }
}
