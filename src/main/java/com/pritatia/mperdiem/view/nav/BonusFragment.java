/*
 * Shows credit history entries in a pull-to-refresh list and pages them through
 * ApiHelper.findBonusUserActions. A refresh or load-more gesture waits, then posts a delayed
 * request on the handler, and the shared RefreshStatus flag lets only one request be pending at a
 * time. refreshCallback takes each reply, moves the firstId and lastId cursors and passes the rows
 * to the adapter, and VHCampaignIntegral fills each row.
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
import com.pritatia.mperdiem.model.CreditHistory;
import com.pritatia.mperdiem.util.ApiHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;

public class BonusFragment extends Fragment {
    @Bind(R.id.reListView)
    ListView listView;
    @Bind(R.id.bonus_list_view_fragment)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Cursor sent on refresh. It holds the id of the first row of the latest non-empty refresh
     * reply and starts at 0, so the first request sends 0.
     */
    private Long firstId = 0L;
    /**
     * Cursor sent on load-more. It holds the id of the last row received, and a refresh sets it
     * only while it is still 0.
     */
    private Long lastId = 0L;
    private CampaignIntegral adapter;
    /**
     * Created on the thread running onCreateView, so every delayed gesture runnable and request
     * runnable runs on that thread.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus,container,false);
        ButterKnife.bind(this,rootView);

        handler = new Handler();
        SimpleHeader simpleHeader = new SimpleHeader(getActivity());
        simpleHeader.setTextColor(0xff0066aa);
        simpleHeader.setCircleColor(0xff33bbee);
        SimpleFooter simpleFooter = new SimpleFooter(getActivity());
        simpleFooter.setCircleColor(0xff33bbee);

        adapter = new CampaignIntegral(getContext());
        listView.setAdapter(adapter);

        // Starts a refresh from code 150 ms after the view is built, so the first page loads
        // without a pull.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            	ptrClassicFrameLayout.autoRefresh(false);
            }
        }, 150);

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            	// A load-more sends its request about 4 s after the gesture: 2 s here and 2 s more
            	// in loadNextPage. The footer is released right after scheduling, before any
            	// reply.
            	handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (RefreshStatus){
                            loadNextPage();
							RefreshStatus = false;
                        }

                        ptrClassicFrameLayout.loadMoreComplete(true);
                    }
                }, 2000);
            }
        });

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	// A refresh sends its request about 3.5 s after it begins: 1.5 s here plus 2 s in
            	// refresh(). The header closes at 1.5 s even when no request was started.
            	handler.postDelayed(new Runnable() {
                    @Override 
                    public void run() {
                        if (RefreshStatus){
                            refresh();
                            RefreshStatus = false;
                        }
                        ptrClassicFrameLayout.refreshComplete();
                    }
                }, 1500);
            }
        });

        return rootView;
    }

    // false while a request is pending, so no second one is started
    boolean RefreshStatus = true;

    /**
     * Handles one page reply. Any reply, even a null or empty one, sets RefreshStatus back to true
     * so that the next gesture can start a request.
     */
    public void refreshCallback(boolean isRefresh, List<CreditHistory> result) {
        if (isRefresh) {
        	RefreshStatus = true;
        	if (result != null && result.size() > 0) {
        		firstId = result.get(0).getId();
        		// Comparing the Long with 0L unboxes it, so values are compared, and only the
        		// first non-empty refresh sets lastId. Example: a first reply with ids 50 to 41
        		// gives firstId 50 and lastId 41.
        		if (lastId == 0L) {
					lastId = result.get(result.size() - 1).getId();
        		}
                adapter.addList(result);
            	adapter.notifyDataSetChanged();
            	
            	ptrClassicFrameLayout.refreshComplete();
            	if (!ptrClassicFrameLayout.isLoadMoreEnable()) {
            		ptrClassicFrameLayout.setLoadMoreEnable(true);
				}
        	}
        } else {
        	RefreshStatus = true;
			if (result != null && result.size() > 0) {
        		// Example: a load-more reply whose last row has id 30 makes 30 the next load-more
        		// cursor, and firstId stays unchanged.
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
     * Sends firstId for a refresh and lastId for a load-more, passing this fragment and the
     * isRefresh flag to ApiHelper.
     */
    private void findUserActions(boolean isRefresh) {
		Long flagId = lastId;
    	if (isRefresh) {
			flagId = firstId;
		}
    	ApiHelper.findBonusUserActions(isRefresh, flagId, this);
    }

    private void loadNextPage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	findUserActions(false);
            }
        }, 2000);
    }

    class CampaignIntegral extends BaseListAdapter<CreditHistory> {
        public CampaignIntegral(Context context) {
            super(context);
        }

        @Override
        protected void onBindViewHolder(List<ViewBundle> list) {
            list.add(new ViewBundle(R.layout.completed_campaign_list_item, VHCampaignIntegral.class));
        }
    }

    /**
     * A row shows the creation date, the cause and the number of credits.
     */
    static class VHCampaignIntegral extends BaseListAdapter.BaseViewHolder<CreditHistory> {
        @Bind(R.id.campaign)
        TextView date;
        @Bind(R.id.campaign_cpi)
        TextView cause;
        @Bind(R.id.active_time)
        TextView credits;


        @Override
        public void setView(CreditHistory creditHistory, int position, Context context) {
            if (creditHistory != null) {
                credits.setText( String.valueOf(creditHistory.getNumber()));

                // The pattern gives a two-digit year, month and day joined by hyphens, with a
                // trailing space. Locale.US keeps the digits and separators the same whatever the
                // device locale is.
                DateFormat sdf = new SimpleDateFormat("yy-MM-dd ", Locale.US);
                cause.setText(creditHistory.getCause());
				// With no creation time, the date view keeps whatever text it already had.
				if (creditHistory.getCreateTime() != null) {
					date.setText(sdf.format(creditHistory.getCreateTime()));
				}
			}
        }
    }
}
