/*
 * One cache record holding text or a bitmap under a key; time is stamped at creation, and
 * MemoryCache compares it with the lifetime the caller asks for.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.graphics.Bitmap;

import java.util.Calendar;

class CacheEntry {
    final MemoryCache owner;
    public String key = null;
    public Bitmap bitmap = null;
    public String text = null;
    public Calendar time = null;

    public CacheEntry(MemoryCache owner, String key, String text, Bitmap bitmap)
    {
        this.owner = owner;
        this.time = Calendar.getInstance();
        this.key = key;
        this.bitmap = bitmap;
        this.text = text;
    }

}
