/*
 * Sets CampaignFragment's listView from the campaign_list view, failing if that id is absent from
 * the source; unbind sets it back to null.
 */
package com.pritatia.mperdiem.view.main;

import android.view.View;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class CampaignFragment$$ViewBinder<T extends CampaignFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.campaign_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.campaign_list, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
