/*
 * Binds the WebView and its container in a WebViewFragment and clears both on unbind. Both lookups
 * are optional, so an id missing from the inflated layout leaves its field null.
 */
package com.pritatia.mperdiem.view.nav;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No description is passed because an optional lookup raises no missing-view error. castView
    // still names the field if the type is wrong.
    view = (View) finder.findOptionalView(source, R.id.webview, null);
    target.webView = (WebView) finder.castView(view, R.id.webview, "field 'webView'");
    view = (View) finder.findOptionalView(source, R.id.secondViewGroup, null);
    target.secondVG = (ViewGroup) finder.castView(view, R.id.secondViewGroup, "field 'secondVG'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.secondVG = null;
  }
}
