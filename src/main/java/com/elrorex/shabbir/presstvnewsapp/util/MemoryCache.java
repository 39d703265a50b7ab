/*
 * Keeps text and bitmap entries in two Vectors with running size totals. put and putBitmap replace
 * any entry with the same key, append the new one and call trim, which evicts until each total is
 * within its RequestCodes limit. get and getBitmap scan linearly and accept an entry only while
 * its age is under the seconds given; an expired entry stays until it is replaced or trimmed.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.graphics.Bitmap;

import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.util.Calendar;
import java.util.Vector;

/**
 * In-memory LRU cache for texts and bitmaps. Each Vector is ordered oldest use first: hits and
 * puts move an entry to the end, and trim evicts from index 0. Image downloads put bitmaps from
 * several threads, so each method holds the cache's lock.
 */
public class MemoryCache {
    private Vector strings = new Vector();
    private Vector bitmaps = new Vector();
    /**
     * textBytes sums string lengths in chars; bitmapBytes sums byteSize of each cached bitmap.
     */
    private int textBytes = 0;
    private int bitmapBytes = 0;

    private long byteSize(Bitmap bitmap) {
        // Row bytes times height: a bitmap with 400 row bytes and height 50 counts as 20000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public synchronized Bitmap getBitmap(String url, int cacheSeconds)
    {
        for( int i = 0; i < bitmaps.size(); i++ )
        {
            CacheEntry entry = (CacheEntry)bitmaps.elementAt(i);
            if( entry.key.equals(url) ) {
                long msSinceTheEpoch = Calendar.getInstance().getTimeInMillis();
                // Age in ms against the lifetime: with cacheSeconds 300, an entry stamped 299 s
                // ago is returned and one 300 s old is not. An expired match does not end the
                // scan.
                if( msSinceTheEpoch - entry.time.getTimeInMillis() < cacheSeconds * 1000 ) {
                    bitmaps.remove(i); // mark as most recently used
                    bitmaps.add(entry);
                    return entry.bitmap;
                }
            }
        }
        return null;
    }

    public synchronized String get(String url, int cacheSeconds)
    {
        for( int i = 0; i < strings.size(); i++ )
        {
            CacheEntry entry = (CacheEntry)strings.elementAt(i);
            if( entry.key.equals(url) ) {
                long msSinceTheEpoch = Calendar.getInstance().getTimeInMillis();
                if( msSinceTheEpoch - entry.time.getTimeInMillis() < cacheSeconds * 1000 ) {
                    strings.remove(i); // mark as most recently used
                    strings.add(entry);
                    return entry.text;
                }
            }
        }
        return null;
    }

    public synchronized void trim()
    {
        // Each loop also stops on an empty list. Example: with the limit at 3000000 and a total of
        // 3000100, front entries go until the total is at most 3000000; one entry larger than the
        // limit evicts itself too.
        while( textBytes > RequestCodes.textCacheLimit && strings.size() > 0 ) {
            CacheEntry entry = (CacheEntry) strings.elementAt(0);
            textBytes -= entry.text.length();
            strings.remove(0);
        }
        while( bitmapBytes > RequestCodes.bitmapCacheLimit && bitmaps.size() > 0 ) {
            CacheEntry entry = (CacheEntry) bitmaps.elementAt(0);
            bitmapBytes -= byteSize(entry.bitmap);
            bitmaps.remove(0);
        }
    }

    public synchronized void put(String url, String value)
    {
        // put keeps keys unique, so at most one entry matches; its size is taken off the total
        // before the replacement is added.
        for( int i = 0; i < strings.size(); i++ )
        {
            CacheEntry entry = (CacheEntry)strings.elementAt(i);
            if( entry.key.equals(url) )
            {
                textBytes -= entry.text.length();
                strings.remove(i);
            }
        }
        strings.add(new CacheEntry(this, url, value, null));
        // value must not be null: its length is read here and again when trim evicts it.
        textBytes += value.length();
        trim();
    }

    public synchronized void putBitmap(String url, Bitmap bitmap)
    {
        for( int i = 0; i < bitmaps.size(); i++ )
        {
            CacheEntry entry = (CacheEntry)bitmaps.elementAt(i);
            if( entry.key.equals(url) )
            {
                // Subtracting the old size first keeps bitmapBytes equal to the sum over the list
                // once the new entry is added.
                bitmapBytes -= byteSize(entry.bitmap);
                bitmaps.remove(i);
            }
        }
        bitmaps.add(new CacheEntry(this, url, null, bitmap));
        bitmapBytes += byteSize(bitmap);
        trim();
    }
}
