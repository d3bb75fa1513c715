/*
 * Lists the campaigns held by ApiHelper, using BaseListAdapter with the VHCampaign holder.
 * onCreateView binds views, sets a click listener, then calls updateUIElement. That method builds
 * a fresh adapter, marks unshown campaigns as shown and reports them in a single call. A tap
 * requests a link on a new thread and opens it on the activity's main thread.
 */
package com.pritatia.mperdiem.view.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.adapter.BaseListAdapter;
import com.pritatia.mperdiem.model.Campaign;
import com.pritatia.mperdiem.util.ApiHelper;

import java.util.List;

/**
 * The offers tab: lists the campaigns that were loaded at start, reports the new ones as shown,
 * and opens an offer's tracking link when it is tapped.
 */
public class CampaignFragment extends Fragment {
    @Bind(R.id.campaign_list)
    ListView listView;

    /**
     * Replaced on each updateUIElement call; the click listener reads this field at click time, so
     * it uses the adapter currently set.
     */
    private CampaignAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_campaign, container, false);
        ButterKnife.bind(this, rootView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCampaign(adapter.getItem(position));
            }
        });
        updateUIElement();
        return rootView;
    }

    /**
     * Shows the current campaigns again and reports those not shown before.
     */
    public void updateUIElement() {
        // A new adapter each time, because addList only appends and reusing one would repeat the
        // rows.
        adapter = new CampaignAdapter(getContext());
        List<Campaign> campaigns = ApiHelper.getCampaigns();
        // With null the list is shown empty and nothing is reported.
        if (campaigns != null) {
            adapter.addList(campaigns);
            StringBuilder campaignIds = new StringBuilder();
            StringBuilder clickIds = new StringBuilder();
            for (Campaign campaign : campaigns) {
                if (!campaign.isShow()) {
                    campaign.setShow(true);
                    // The separator is added only once a builder holds text: unshown ids 7 and 9
                    // give "7,9", with their click ids in the same order.
                    campaignIds.append(campaignIds.length() > 0 ? "," : "").append(campaign.getId());
                    clickIds.append(clickIds.length() > 0 ? "," : "").append(campaign.getClickId());
                }
            }
            // No call when every campaign was already shown, as on a repeat with the same objects.
            if (campaignIds.length() > 0) {
                ApiHelper.showCampaigns(campaignIds.toString(), clickIds.toString());
            }
        }
        // Items are already in the adapter when it is attached, so no change notification is
        // needed.
        listView.setAdapter(adapter);
    }

    /**
     * Asks for the tracking link off the main thread, then opens it; no link opens nothing.
     */
    private void openCampaign(final Campaign campaign) {
        // Kept before the thread starts, since getActivity returns null once the fragment is
        // detached.
        final FragmentActivity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = ApiHelper.clickCampaign(campaign.getId(), campaign.getClickId());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url != null && url.length() > 0) {
                            // With no app to handle the link, startActivity throws
                            // ActivityNotFoundException.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                });
            }
        }).start();
    }

    class CampaignAdapter extends BaseListAdapter<Campaign> {
        public CampaignAdapter(Context context) {
            super(context);
        }

        @Override
        protected void onBindViewHolder(List<ViewBundle> list) {
            list.add(new ViewBundle(R.layout.campaign_list_item, VHCampaign.class));
        }
    }

    /**
     * Static so BaseListAdapter's reflective no-argument constructor call works without an
     * enclosing fragment.
     */
    static class VHCampaign extends BaseListAdapter.BaseViewHolder<Campaign> {
        @Bind(R.id.campaign_title)
        TextView title;
        @Bind(R.id.campaign_text)
        TextView text;
        @Bind(R.id.campaign_credits)
        TextView credits;

        @Override
        public void setView(Campaign campaign, int position, Context context) {
            title.setText(campaign.getCreativesTitle());
            text.setText(campaign.getCreativesText());
            credits.setText(String.valueOf(campaign.getBiddingCpi()));
        }
    }
}
