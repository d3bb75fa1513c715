/*
 * Lists completed campaign actions in a pull-to-refresh frame and pages them through
 * ApiHelper.findCompletedUserActions. Gestures post delayed requests on the handler, guarded by
 * the shared RefreshStatus flag. refreshCallback takes each reply, updates the firstId and lastId
 * cursors and hands the rows to the adapter, and VHCompletedCampaign fills each row with score,
 * active time and campaign title.
 */
package com.pritatia.mperdiem.view.nav;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.adapter.BaseListAdapter;
import com.pritatia.mperdiem.model.Campaign;
import com.pritatia.mperdiem.model.UserAction;
import com.pritatia.mperdiem.util.ApiHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;

public class CompletedFragment extends Fragment {
    @Bind(R.id.zListView)
    ListView listView;
    @Bind(R.id.test_list_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;

	/**
	 * Cursor sent on refresh. It holds the first row id of the latest non-empty refresh reply and
	 * starts at 0.
	 */
	private Long firstId = 0L;
	/**
	 * Cursor sent on load-more. It holds the last row id of the newest load-more reply, or of the
	 * first non-empty refresh.
	 */
	private Long lastId = 0L;
	private CompletedCampaignAdapter adapter;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_completed,container,false);
        ButterKnife.bind(this,rootView);

		// This handler is bound to the thread running onCreateView, and every gesture delay and
		// request delay posts through it.
		handler = new Handler();
        SimpleHeader simpleHeader = new SimpleHeader(getActivity());
        simpleHeader.setTextColor(0xff0066aa);
        simpleHeader.setCircleColor(0xff33bbee);
        SimpleFooter simpleFooter = new SimpleFooter(getActivity());
        simpleFooter.setCircleColor(0xff33bbee);

		adapter = new CompletedCampaignAdapter(getContext());
		listView.setAdapter(adapter);

		// Triggers a refresh from code 150 ms after the view is built, so the first page loads
		// without a pull.
		ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            	ptrClassicFrameLayout.autoRefresh(false);
            }
        }, 150);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	// The request goes out about 3.5 s after the refresh begins: 1.5 s here and 2 s in
            	// refresh().
            	handler.postDelayed(new Runnable() {
                    @Override 
                    public void run() {
                        // Starts at most one request at a time, refresh or load-more.
                        if (RefreshStatus){
                            refresh();
                            RefreshStatus = false;
                        }

                        // The header closes at 1.5 s even when no request was started or the reply
                        // is still pending.
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }, 1500);
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            	handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
						// A load-more gesture schedules a request, which loadNextPage delays by
						// another 2 s, unless one is still pending.
						if (RefreshStatus) {
							loadNextPage();
							RefreshStatus = false;
						}
                        // The footer is released as soon as the request is scheduled, before any
                        // reply arrives.
                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }, 2000);
            }
        });

        return rootView;
    }

	// false while a request is pending, so no second one is started
	boolean RefreshStatus = true;

	/**
	 * Any reply, even null or empty, clears the pending flag. A null or empty result changes no
	 * ids.
	 */
	public void refreshCallback(boolean isRefresh, List<UserAction> result) {
		if (isRefresh) {
			RefreshStatus = true;
        	if (result != null && result.size() > 0) {
        		firstId = result.get(0).getId();
        		// Comparing the Long with 0L unboxes it, so values are compared, and only the
        		// first non-empty refresh sets lastId. Example: ids 90 to 81 give firstId 90 and
        		// lastId 81, so the next load-more sends 81 and the next refresh sends 90.
        		if (lastId == 0L) {
        			lastId = result.get(result.size() - 1).getId();
        		}
            	adapter.addList(result);
            	adapter.notifyDataSetChanged();

            	ptrClassicFrameLayout.refreshComplete();
            	// Load-more is switched on only once a refresh has returned rows.
            	if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
            		ptrClassicFrameLayout.setLoadMoreEnable(true);
            	}
        	}
        } else {
			RefreshStatus = true;
			if (result != null && result.size() > 0) {
        		// Each load-more moves the cursor to its own last row and leaves firstId
        		// unchanged.
        		lastId = result.get(result.size() - 1).getId();
            	adapter.addList(result);
            	adapter.notifyDataSetChanged();
			}
		}
	}

    private void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				findUserActions(true);
			}
		}, 2000);
    }

    /**
     * Chooses firstId for a refresh and lastId for a load-more, then passes it, the flag and this
     * fragment to ApiHelper.
     */
    private void findUserActions(boolean isRefresh) {
    	Long flagId = lastId;
    	if (isRefresh) {
			flagId = firstId;
    	}
    	ApiHelper.findCompletedUserActions(isRefresh, flagId, this);
    }

    private void loadNextPage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	findUserActions(false);
            }
        }, 2000);
    }

	class CompletedCampaignAdapter extends BaseListAdapter<UserAction> {
		public CompletedCampaignAdapter(Context context) {
			super(context);
		}

		@Override
		protected void onBindViewHolder(List<ViewBundle> list) {
			list.add(new ViewBundle(R.layout.completed_campaign_list_item, VHCompletedCampaign.class));
		}
	}

	static class VHCompletedCampaign extends BaseListAdapter.BaseViewHolder<UserAction> {
		@Bind(R.id.campaign)
		TextView campaignName;
		@Bind(R.id.campaign_cpi)
		TextView campaignCpi;
		@Bind(R.id.active_time)
		TextView activeTime;

		@Override
		public void setView(UserAction userAction, int position, Context context) {
			if (userAction != null) {
				campaignCpi.setText(String.valueOf(userAction.getScore()));
				// The pattern gives a two-digit year, month and day with a trailing space.
				// Locale.US fixes the digits and separators.
				DateFormat sdf = new SimpleDateFormat("yy-MM-dd ", Locale.US);
				// Without an active time or a campaign, the matching view keeps the text it
				// already had.
				if (userAction.getActiveTime() != null) {
					activeTime.setText(sdf.format(userAction.getActiveTime()));
				}
				Campaign c = userAction.getCampaign();
				if (c != null) {
					campaignName.setText(c.getCreativesTitle());
				}
			}
		}
	}
}
