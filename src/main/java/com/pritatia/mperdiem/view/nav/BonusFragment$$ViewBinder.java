/*
 * Binds BonusFragment's listView to R.id.reListView and ptrClassicFrameLayout to
 * R.id.bonus_list_view_fragment, and fails the bind if either view is missing.
 */
package com.pritatia.mperdiem.view.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class BonusFragment$$ViewBinder<T extends BonusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reListView, "field 'listView'");
    target.listView = finder.castView(view, R.id.reListView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.bonus_list_view_fragment, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.bonus_list_view_fragment, "field 'ptrClassicFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields means the fragment no longer holds views from a layout that has been
    // torn down.
    target.listView = null;
    target.ptrClassicFrameLayout = null;
  }
}
