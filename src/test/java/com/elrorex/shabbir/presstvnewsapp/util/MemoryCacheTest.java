package com.elrorex.shabbir.presstvnewsapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import org.junit.Test;

public class MemoryCacheTest {

    @Test
    public void textsExpireByAgeAndTheLeastRecentlyUsedGoFirst() {
        long limit = RequestCodes.textCacheLimit;
        RequestCodes.textCacheLimit = 10;
        try {
            MemoryCache cache = new MemoryCache();
            cache.put("a", "aaaa");
            assertEquals("aaaa", cache.get("a", 60));
            assertNull(cache.get("a", 0));
            assertNull(cache.get("missing", 60));

            cache.put("b", "bbbb");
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
}
