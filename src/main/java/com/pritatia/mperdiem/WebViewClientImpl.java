package com.pritatia.mperdiem;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientImpl extends WebViewClient {
	
	private Activity activity = null;
	private UrlCache urlCache = null;
	
	/**
	 * Each client owns its own UrlCache, so urls registered on one client are not seen by another.
	 */
	public WebViewClientImpl(Activity activity) {
		this.activity = activity;
		this.urlCache = new UrlCache(activity);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		 
		// Own site stays in the web view, everything else opens externally
		if (url.indexOf("http://m.mperdiem.com")==0){
			// Urls starting with the site origin stay in the web view.
			return false;
		}else{
			// Any other url is handed to the system as a VIEW intent; with no app to open it, the
			// link is dropped.
			Intent intent = new Intent(
					Intent.ACTION_VIEW, Uri.parse(url)); 
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,  
            String url) { 
		// Always offline: only the static and html origins are served, and every other url gets
		// the support page.
		boolean isonline=false;
		Log.i("URLCACHE", "load url: " + url);
		// A null result lets the web view fetch the url itself.
		return urlCache.load(url, isonline);
    }
	
	@Override
    public void onPageFinished(final WebView view, String url){
        super.onPageFinished(view, url);

    } 

}
