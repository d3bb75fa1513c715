/*
 * Binds HomeFragment's tabLayout to R.id.tabs and mViewPager to R.id.container, and fails the bind
 * if either view is absent. unbind sets both fields back to null.
 */
package com.pritatia.mperdiem.view.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.container, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.mViewPager = null;
  }
}
