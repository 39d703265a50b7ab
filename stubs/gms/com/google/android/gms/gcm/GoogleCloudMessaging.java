/*
 * Stand-in for Google Cloud Messaging, which is not served here: getInstance(context) gives it,
 * register(senderIds) a registration id that is made once on this device and kept in its
 * preferences.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleCloudMessaging {
    private final SharedPreferences preferences;

    private GoogleCloudMessaging(Context context) {
        preferences = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public synchronized String register(String... senderIds) {
        String key = "registration-" + String.join(",", senderIds);
        String registrationId = preferences.getString(key, null);
        if (registrationId == null) {
            // A random UUID made on the device, where GCM's register asks Google's servers and can
            // throw IOException.
            registrationId = UUID.randomUUID().toString();
            preferences.edit().putString(key, registrationId).commit();
        }
        return registrationId;
    }
}
