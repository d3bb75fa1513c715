/*
 * Hosts one WebView that outlives the fragment's view. init stores the URL before the first
 * onCreateView. That first call inflates the WebView layout, enables JavaScript and DOM storage,
 * logs console messages, installs a WebViewClientImpl and loads the URL. Later calls find webView
 * still set, inflate the placeholder layout and move the kept WebView into secondVG, so the loaded
 * page and its history remain. canGoBack and goBack forward to that WebView.
 */
package com.pritatia.mperdiem.view.nav;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.WebViewClientImpl;

public class WebViewFragment extends Fragment {
    @Bind(R.id.webview)
    @Nullable WebView webView;
    @Bind(R.id.secondViewGroup) @Nullable ViewGroup secondVG;

    /**
     * Read only when the WebView is first created, so calling init after that does not reload
     * anything.
     */
    protected String currentURL;

    public void init(String url) {
        currentURL = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;

        // Reuse an already created WebView by attaching it to the placeholder layout
        if (webView != null) {
            // This layout holds only secondVG, so binding it clears webView; the kept WebView is
            // put back and detached from its old parent, because addView rejects a child that
            // still has one.
            WebView keptWebView = webView;
            rootView = inflater.inflate(R.layout.fragment_no_webview, container, false);
            ButterKnife.bind(this, rootView);
            webView = keptWebView;
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            secondVG.addView(webView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);
            ButterKnife.bind(this, rootView);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    Log.d("WebView Log: ", cm.message() + " from line " + cm.lineNumber());
                    // Returning true marks the message as handled by this client after it is
                    // logged.
                    return true;
                }
            });
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);

            WebViewClientImpl webViewClient = new WebViewClientImpl(getActivity());
            webView.setWebViewClient(webViewClient);

            Log.i("WEB", "Load url: " + currentURL);
            webView.loadUrl(currentURL);
        }

        return rootView;
    }

    /**
     * False while no WebView exists, so callers can check this before calling goBack.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }
}
