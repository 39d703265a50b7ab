/*
 * Stand-in for Google Analytics' tracker, which is not served here: a(screen) sets the screen and
 * a(hit) sends the hit for it, written to the log under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class o {
    private final String trackingId;
    private String screen;

    o(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(String screen) {
        this.screen = screen;
    }

    public void a(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " " + hit.get("&t") + " " + screen);
    }
}
