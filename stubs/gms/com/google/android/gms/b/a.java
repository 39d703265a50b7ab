/*
 * Stand-in for Google Play services' instance ID, which is not served here: a(context) gives the
 * instance, a(sender) a token that is made once on this device and kept in its preferences.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class a {
    private final SharedPreferences preferences;

    private a(Context context) {
        preferences = context.getSharedPreferences("instance-id", Context.MODE_PRIVATE);
    }

    public static a a(Context context) {
        return new a(context.getApplicationContext());
    }

    public synchronized String a(String sender) {
        String token = preferences.getString("token-" + sender, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token-" + sender, token).commit();
        }
        return token;
    }
}
