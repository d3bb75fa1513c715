/*
 * Binds a completed-campaign row: R.id.campaign to campaignName, R.id.campaign_cpi to campaignCpi
 * and R.id.active_time to activeTime. The bind fails if any of them is missing, and unbind clears
 * all three.
 */
package com.pritatia.mperdiem.view.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;

public class CompletedFragment$VHCompletedCampaign$$ViewBinder<T extends CompletedFragment.VHCompletedCampaign> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // BonusFragment's row holder binds these same three ids, since both adapters inflate
    // completed_campaign_list_item.
    view = finder.findRequiredView(source, R.id.campaign, "field 'campaignName'");
    target.campaignName = finder.castView(view, R.id.campaign, "field 'campaignName'");
    view = finder.findRequiredView(source, R.id.campaign_cpi, "field 'campaignCpi'");
    target.campaignCpi = finder.castView(view, R.id.campaign_cpi, "field 'campaignCpi'");
    view = finder.findRequiredView(source, R.id.active_time, "field 'activeTime'");
    target.activeTime = finder.castView(view, R.id.active_time, "field 'activeTime'");
  }

  @Override
  public void unbind(T target) {
    target.campaignName = null;
    target.campaignCpi = null;
    target.activeTime = null;
  }
}
