/*
 * Checks under Robolectric that the FAQ and support WebView fragments get their pages and a
 * stylesheet from their WebViewClient's shouldInterceptRequest, that links to the app's own host
 * stay in the WebView while others are passed to an outside activity, and that a fragment keeps
 * the same WebView when its view is destroyed and made again. Both tests start MainActivity
 * through AppRun, open a fragment by index, call AppRun.settle, and only then read the fragment's
 * webView field.
 */
package com.pritatia.mperdiem.view.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.view.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void faqAndSupportComeFromAssets() throws Exception {
        MainActivity main = AppRun.start();
        // The casts and the page checks below expect index 4 to give the FAQ fragment and index 5
        // the support one.
        WebViewFragment faqFragment = (WebViewFragment) main.showFragment(4);
        WebViewFragment supportFragment = (WebViewFragment) main.showFragment(5);
        AppRun.settle();
        WebView faq = faqFragment.webView;
        WebView support = supportFragment.webView;
        WebViewClient client = shadowOf(faq).getWebViewClient();

        String faqUrl = shadowOf(faq).getLastLoadedUrl();
        // The shadow WebView loads nothing itself, so the last loaded URL is handed back to the
        // fragment's own client to get the HTML it would serve for it.
        assertTrue(read(client.shouldInterceptRequest(faq, faqUrl)).contains("<h1>FAQ</h1>"));
        String supportUrl = shadowOf(support).getLastLoadedUrl();
        WebViewClient supportClient = shadowOf(support).getWebViewClient();
        assertTrue(read(supportClient.shouldInterceptRequest(support, supportUrl)).contains("<h1>Support</h1>"));

        // Besides the bytes, the stylesheet must come back with the text/css MIME type, or a real
        // WebView would not apply it.
        WebResourceResponse css = client.shouldInterceptRequest(faq, "http://m.mperdiem.com/static/css/faq.css");
        assertEquals("text/css", css.getMimeType());
        assertTrue(read(css).contains("font-family"));

        // false means the WebView goes on to load the link itself, so a page on the app's host
        // stays inside; true means the client handled the link, which the next lines expect to be
        // an ACTION_VIEW intent for the same URL.
        assertTrue(!client.shouldOverrideUrlLoading(faq, "http://m.mperdiem.com/html/support"));
        assertTrue(client.shouldOverrideUrlLoading(faq, "http://elsewhere.example/page"));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://elsewhere.example/page", outside.getDataString());

        // a link that no installed app opens is dropped
        shadowOf(main.getApplication()).checkActivities(true);
        // With checkActivities on, startActivity throws when nothing resolves the intent, so this
        // passes only if the client copes with that and still reports the link as handled.
        assertTrue(client.shouldOverrideUrlLoading(faq, "market://details?id=com.example.wordpuzzle"));
    }

    @Test
    public void keptWebViewComesBackWhenTheViewIsRecreated() throws Exception {
        MainActivity main = AppRun.start();
        WebViewFragment faq = (WebViewFragment) main.showFragment(4);
        AppRun.settle();
        WebView webView = faq.webView;
        FragmentManager manager = main.getSupportFragmentManager();
        // Two rounds show that the WebView moves into a new root view again after it has already
        // been moved once, not only the first time.
        for (int i = 0; i < 2; i++) {
            manager.beginTransaction().detach(faq).commitNow();
            manager.beginTransaction().attach(faq).commitNow();
            assertSame(webView, faq.webView);
            // The kept WebView must be a direct child of the root view made by the latest
            // onCreateView.
            assertSame(faq.getView(), webView.getParent());
        }
        // After the recreations the last URL loaded into the kept WebView is still the FAQ page.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/html/faq"));
    }

    private static String read(WebResourceResponse response) throws Exception {
        InputStream in = response.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
