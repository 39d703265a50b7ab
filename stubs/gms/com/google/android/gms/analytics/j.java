/*
 * Stand-in for Google Analytics' entry point, which is not served here: a(context) gives it, and
 * a(trackingId) the tracker for that id.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class j {
    public static j a(Context context) {
        return new j();
    }

    public o a(String trackingId) {
        return new o(trackingId);
    }
}
