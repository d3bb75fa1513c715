/*
 * Fills a VHCampaign's title, text and credits from the campaign_title, campaign_text and
 * campaign_credits views of one row, failing at bind time if any is missing. BaseListAdapter
 * reaches this through ButterKnife.bind once per inflated row, and unbind nulls all three fields.
 */
package com.pritatia.mperdiem.view.main;

import android.view.View;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class CampaignFragment$VHCampaign$$ViewBinder<T extends CampaignFragment.VHCampaign> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.campaign_title, "field 'title'");
    target.title = finder.castView(view, R.id.campaign_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.campaign_text, "field 'text'");
    target.text = finder.castView(view, R.id.campaign_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.campaign_credits, "field 'credits'");
    target.credits = finder.castView(view, R.id.campaign_credits, "field 'credits'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.text = null;
    target.credits = null;
  }
}
