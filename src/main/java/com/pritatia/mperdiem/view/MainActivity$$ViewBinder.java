/*
 * Generated binder that looks up four views in the activity layout by id, stores them in the
 * matching MainActivity fields, and clears those fields again on unbind.
 */
package com.pritatia.mperdiem.view;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class MainActivity$$ViewBinder<T extends com.pritatia.mperdiem.view.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by id in source, failing with the quoted field name in the
   * message when the id is absent, then casts it to the field's declared type before assigning it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation_drawer, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.navigation_drawer, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'drawList'");
    target.drawList = finder.castView(view, R.id.left_drawer, "field 'drawList'");
    view = finder.findRequiredView(source, R.id.main_ll, "field 'main_ll'");
    target.main_ll = finder.castView(view, R.id.main_ll, "field 'main_ll'");
    view = finder.findRequiredView(source, R.id.version, "field 'versionTV'");
    target.versionTV = finder.castView(view, R.id.version, "field 'versionTV'");
  }

  /**
   * Nulls the same four fields that bind sets, so the target no longer holds references to those
   * views.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.drawList = null;
    target.main_ll = null;
    target.versionTV = null;
  }
}
