/*
 * Robolectric tests of UrlCache against a local HttpServer that counts its hits. The first test
 * shows a registered URL fetched once, then read from its file until the file is older than the
 * registered lifetime. It also shows an unregistered URL returning null and an unregistered
 * stylesheet still yielding CSS. The second test shows a chosen folder and that a broken download
 * leaves no file.
 */
package com.pritatia.mperdiem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebResourceResponse;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlCacheTest {

    private static String read(WebResourceResponse response) {
        // The \\A delimiter makes next() return the whole stream as one token.
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void registeredUrlIsCachedUntilItExpires() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, read back by getAddress().getPort().
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // Each body carries its hit number, so the text shows which download was served.
            byte[] body = ("body " + hits.incrementAndGet()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UrlCache cache = new UrlCache(activity);
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/app.css";
            cache.register(url, "app.css", "text/css", "utf-8", UrlCache.ONE_HOUR);

            assertEquals("body 1", read(cache.load(url, true)));
            assertEquals("body 1", read(cache.load(url, true)));
            // Two loads and one hit: the second load came from the file.
            assertEquals(1, hits.get());
            File cached = new File(activity.getFilesDir(), "app.css");
            // Backdates the file by two hours, past the one-hour lifetime, so the next load
            // downloads again and gets body 2.
            assertTrue(cached.setLastModified(System.currentTimeMillis() - 2 * UrlCache.ONE_HOUR));
            assertEquals("body 2", read(cache.load(url, true)));

            // The query string makes a different, unregistered URL.
            assertNull(cache.load(url + "?other", true));
            assertTrue(read(cache.load("http://m.mperdiem.com/static/css/faq.css", true)).contains("font-family"));
        } finally {
            site.stop(0);
        }
    }

    @Test
    public void otherFolderIsUsedAndABrokenDownloadIsNotKept() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            // Length 0 means a chunked body with no declared size, so the client can only notice
            // the cut by the broken stream.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(("body " + hits.incrementAndGet()).getBytes("UTF-8"));
            if (hits.get() == 1) {
                // the connection drops before the body ends
                out.flush();
                throw new IOException("connection lost");
            }
            out.close();
        });
        site.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UrlCache cache = new UrlCache(activity, activity.getCacheDir());
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/app.js";
            cache.register(url, "app.js", "application/x-javascript", "utf-8", UrlCache.ONE_HOUR);
            File cached = new File(activity.getCacheDir(), "app.js");

            assertNull(cache.load(url, true));
            assertFalse(cached.exists());
            assertEquals("body 2", read(cache.load(url, true)));
            assertTrue(cached.exists());
            // Still body 2: a new download would have returned body 3, so this load came from the
            // file.
            assertEquals("body 2", read(cache.load(url, true)));
        } finally {
            site.stop(0);
        }
    }
}
