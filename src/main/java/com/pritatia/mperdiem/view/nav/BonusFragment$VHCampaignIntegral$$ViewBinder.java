package com.pritatia.mperdiem.view.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

/**
 * Each id goes to the field named in quotes, for example R.id.campaign into date. A missing id
 * fails the bind.
 */
public class BonusFragment$VHCampaignIntegral$$ViewBinder<T extends BonusFragment.VHCampaignIntegral> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.campaign, "field 'date'");
    target.date = finder.castView(view, R.id.campaign, "field 'date'");
    view = finder.findRequiredView(source, R.id.campaign_cpi, "field 'cause'");
    target.cause = finder.castView(view, R.id.campaign_cpi, "field 'cause'");
    view = finder.findRequiredView(source, R.id.active_time, "field 'credits'");
    target.credits = finder.castView(view, R.id.active_time, "field 'credits'");
  }

  @Override
  public void unbind(T target) {
    // Clears all three row views.
    target.date = null;
    target.cause = null;
    target.credits = null;
  }
}
