/*
 * Turns a broadcast carrying title, message, id and secid string extras into a long toast and a
 * status-bar notification that opens PMain with those ids.
 */
package com.elrorex.shabbir.presstvnewsapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elrorex.shabbir.presstvnewsapp.PageMain.PMain;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no extras makes getExtras return null, so getString throws; the catch
        // below turns that into a silent no-op.
        try {
            Bundle extras = intent.getExtras();
            String title = extras.getString("title");
            String message = extras.getString("message");
            String id = extras.getString("id");
            String secId = extras.getString("secid");

            // All four extras are required; if any one is missing, neither the toast nor the
            // notification is shown.
            if ((title != null) && (message != null) && (id != null) && (secId != null)) {

                // show the toast.
                Toast.makeText(context, title + ", " + message, Toast.LENGTH_LONG).show();

                // show notification.
                Intent notifyIntent = new Intent(context, PMain.class);
                // The tapped notification opens PMain with the notification flag plus the id and
                // secid extras.
                notifyIntent.putExtra("notification", true);
                notifyIntent.putExtra("id", id);
                notifyIntent.putExtra("secid", secId);
                // If PMain is already in the task, the activities above it are cleared instead of
                // stacking a new copy on top.
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent, so
                // a tap always carries the newest broadcast's id and secid.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                @SuppressWarnings("deprecation")
                Notification notifyDetails = new Notification.Builder(context).setContentTitle(title).setContentText(message).setSmallIcon(R.drawable.notification_icon).setAutoCancel(true).setWhen(System.currentTimeMillis()).setTicker(title).setContentIntent(pendingIntent).getNotification();
                // Notification id 0 is fixed, so each new notification replaces the last one
                // rather than adding another.
                notificationManager.notify(0, notifyDetails);
            }
        } catch (Exception e) {
            // Ignore malformed broadcasts.
        }
    }
}
