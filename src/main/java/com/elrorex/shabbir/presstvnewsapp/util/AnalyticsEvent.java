/*
 * Sends analytics events without blocking the caller. track wraps the event name in a TrackingTask
 * and queues it on a single background thread, so events go out one at a time in the order
 * tracked. TrackingTask reads context and trackingId from this object when it runs.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsEvent {
    /**
     * Names passed to track; TrackingTask sends each as the screen name of a screen-view hit.
     */
    public static String applicationOpen = "ApplicationOpen";
    public static String newsCategoryEn = "NewsCategoryEn";
    public static String newsDetailEn = "NewsDetailEn";
    public static String newsCategoryFa = "NewsCategoryFa";
    public static String newsDetailFa = "NewsDetailFa";
    public static String pageAbout = "PageAbout";
    public static String pageAudio = "PageAudio";
    public static String pageBreaking = "PageBreaking";
    public static String pageLive = "PageLive";
    public static String pageLiveOrClip = "PageLiveOrClip";
    public static String pageSchedule = "PageSchedule";
    public static String pageUReport = "PageUReport";
    public static String notificationClick = "NotificationClick";

    Context context = null;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    String trackingId = "UA-XXXXXXXX-X";

    public AnalyticsEvent (Context context){
        this.context = context;
    }

    public void track(String eventName) {
        executor.submit(new TrackingTask(this, eventName));
    }
}
