/*
 * Shared constants: a config URL, cache limits and lifetimes, and request and result codes.
 * MemoryCache compares the two limits with its running totals, which count string chars and bitmap
 * row bytes times height.
 */
package com.elrorex.shabbir.presstvnewsapp.model;

public class RequestCodes {
    public static String newsUrl = "http://www.news-portal.example/query/main150817.json";
    public static long textCacheLimit = 3000000;
    public static long bitmapCacheLimit = 10000000;
    /**
     * Lifetimes are in seconds: 300, 120, 36000 and 1800.
     */
    public static int newsCacheSeconds = 60 * 5;
    public static int detailCacheSeconds = 60 * 2;
    public static int scheduleCacheSeconds = 3600 * 10;
    public static int halfHourCacheSeconds = 30 * 60;
    public static int REQUEST_GENERAL = 1004;
    public static int REQUEST_MEDIA = 1005;
    public static int RESULT_VIDEO = 2002;
    public static int RESULT_PHOTO = 2004;
    public static int RESULT_RETAKE = 2005;
    public static int RESULT_ERROR = 2006;
    public static int SECTION_SELECTED = 2009;
}
