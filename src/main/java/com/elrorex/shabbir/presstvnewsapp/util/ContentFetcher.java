/*
 * Blocking HTTP helpers that run on the caller's thread. download reads a whole 200 response into
 * memory, and fetch and downloadBitmap turn those bytes into UTF-8 text or a decoded Bitmap.
 * Either one sends any exception to logException and answers null, so callers only ever check for
 * null. formatRelative is separate: it labels a date by how many whole calendar days it lies
 * before today.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * Network and logging helpers shared by the pages. Every fetch runs on the caller's thread and
 * answers null on any failure.
 */
public class ContentFetcher {

    /**
     * This is the shared core of fetch and downloadBitmap. It returns null for any status but 200
     * and lets URL and I/O exceptions propagate to them.
     */
    private static byte[] download(String url) throws Exception {
        // Only spaces are escaped, as %20; every other character of url is passed on unchanged.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceAll(" ", "%20")).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any other status, such as 404 or 500, gives null without the body being read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read stops returning bytes.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        } finally {
            // This runs on every path, including the null return and a thrown exception, so the
            // connection is always disconnected.
            connection.disconnect();
        }
    }

    /**
     * The body of url as UTF-8 text, or null when the request fails or answers other than 200.
     */
    public static String fetch(String url, Context context) {
        try {
            byte[] data = download(url);
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            logException("ContentFetcher.fetch", e);
            return null;
        }
    }

    public static Bitmap downloadBitmap(String url, Context context) {
        try {
            byte[] data = download(url);
            // decodeByteArray also answers null when the bytes are not a decodable image, so null
            // here can mean unreadable data as well as a failed request.
            return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            logException("ContentFetcher.downloadBitmap", e);
            return null;
        }
    }

    public static void logException(String tag, Exception exception) {
        // String.valueOf turns a missing message into the text "null", so an exception without a
        // message still logs a line with its stack trace.
        Log.e(tag, String.valueOf(exception.getMessage()), exception);
    }

    /**
     * The calendar day of time counted back from today, in Persian: today, yesterday or n days ago.
     */
    public static String formatRelative(Calendar time) {
        // The clone is taken so that zeroing the fields below leaves the caller's Calendar
        // untouched.
        Calendar day = (Calendar) time.clone();
        Calendar today = Calendar.getInstance();
        // Both times are moved to midnight so only the date counts: 23:59 yesterday and 00:01
        // today come out one day apart.
        for (Calendar c : new Calendar[]{day, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs days of 23 or 25 hours: a 25-hour gap of 90000000 ms gives 1.04, which
        // rounds to 1.
        long days = Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
        // Dates after today also give 0 or less and are labelled today.
        if (days <= 0)
            return "امروز";
        if (days == 1)
            return "دیروز";
        return days + " روز پیش";
    }
}
