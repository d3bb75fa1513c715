package com.pritatia.mperdiem.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest string per key in memory.
 */
public class AppConfig {

    private static final Map<String, String> cache = new HashMap<String, String>();

    public static synchronized void putCache(String key, String value) {
        cache.put(key, value);
    }
}
