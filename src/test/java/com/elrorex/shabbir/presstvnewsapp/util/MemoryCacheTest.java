/*
 * Tests MemoryCache's text and bitmap stores with their size limits lowered through RequestCodes.
 * The limits are static fields, so each test restores them in finally. get and getBitmap take a
 * key and a maximum age; an age of 0 treats even a fresh entry as expired.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    @Test
    public void textsExpireByAgeAndTheLeastRecentlyUsedGoFirst() {
        long limit = RequestCodes.textCacheLimit;
        // A 10-character limit: two 4-character texts fit (8), and a third would make 12, so one
        // must be evicted.
        RequestCodes.textCacheLimit = 10;
        try {
            MemoryCache cache = new MemoryCache();
            cache.put("a", "aaaa");
            assertEquals("aaaa", cache.get("a", 60));
            assertNull(cache.get("a", 0));
            assertNull(cache.get("missing", 60));

            cache.put("b", "bbbb");
            // Reading "a" makes it the most recently used, so when "c" would raise the total to
            // 12, only "b" is dropped.
            cache.get("a", 60);
            cache.put("c", "cccc");
            assertNull(cache.get("b", 60));
            assertEquals("aaaa", cache.get("a", 60));
            assertEquals("cccc", cache.get("c", 60));

            // Replacing an entry frees its old size: 2 + 4 stays within the limit.
            cache.put("a", "xx");
            assertEquals("xx", cache.get("a", 60));
            assertEquals("cccc", cache.get("c", 60));
        } finally {
            RequestCodes.textCacheLimit = limit;
        }
    }

    @Test
    public void bitmapsPutByDownloadsAtOnceAreCountedOnceEach() throws Exception {
        long limit = RequestCodes.bitmapCacheLimit;
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Room for exactly 50 of these 10×10 ARGB bitmaps, 400 bytes each.
        RequestCodes.bitmapCacheLimit = 50 * bitmap.getByteCount();
        ExecutorService downloads = Executors.newFixedThreadPool(3);
        try {
            MemoryCache cache = new MemoryCache();
            List<Future<?>> puts = new ArrayList<>();
            // Three threads put the same 50 keys 20000 times each while this thread reads them. If
            // a replaced key were counted twice, the total would pass the limit and evict live
            // entries.
            for (int thread = 0; thread < 3; thread++)
                puts.add(downloads.submit(() -> {
                    for (int i = 0; i < 20000; i++)
                        cache.putBitmap("image" + i % 50, bitmap);
                }));
            for (int i = 0; i < 20000; i++)
                cache.getBitmap("image" + i % 50, 60);
            for (Future<?> put : puts)
                put.get();

            // Fifty images fill the cache exactly: one more evicts the least recently used alone.
            for (int i = 0; i < 50; i++)
                assertNotNull(cache.getBitmap("image" + i, 60));
            // The 51st bitmap needs 400 more bytes; image0, read first in the loop above and so
            // least recently used, is the only one evicted.
            cache.putBitmap("one more", bitmap);
            assertNull(cache.getBitmap("image0", 60));
            for (int i = 1; i < 50; i++)
                assertNotNull(cache.getBitmap("image" + i, 60));
        } finally {
            downloads.shutdownNow();
            RequestCodes.bitmapCacheLimit = limit;
        }
    }
}
