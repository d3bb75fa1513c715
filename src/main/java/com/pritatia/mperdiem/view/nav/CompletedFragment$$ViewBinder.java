/*
 * Binds CompletedFragment's listView to R.id.zListView and ptrClassicFrameLayout to
 * R.id.test_list_view_frame, and unbind clears both fields.
 */
package com.pritatia.mperdiem.view.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class CompletedFragment$$ViewBinder<T extends CompletedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing or its view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.zListView, "field 'listView'");
    target.listView = finder.castView(view, R.id.zListView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.test_list_view_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.test_list_view_frame, "field 'ptrClassicFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.ptrClassicFrameLayout = null;
  }
}
