/*
 * Tests the Completed and Bonus lists reached from the drawer: their rows, their order and their
 * paging. openFromDrawer completes Daily Deals by clicking offer 102 and opens a drawer entry, and
 * row reads the three text fields of one list row. Paging tests fill the server with extra actions
 * or credits, show the fragment by index, then scroll to the end or pull to refresh. A page holds
 * ten entries in both lists.
 */
package com.pritatia.mperdiem.view.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.model.CreditHistory;
import com.pritatia.mperdiem.util.ApiHelper;
import com.pritatia.mperdiem.view.MainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompletedAndBonusTest {
    /**
     * Date prefix of today's entries, trailing space included, matching the time text these rows
     * show.
     */
    private static final String TODAY = new SimpleDateFormat("yy-MM-dd ", Locale.US).format(new Date());
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /** Completes the "Daily Deals" offer, then opens the drawer item at list position (after the header). */
    private static ListView openFromDrawer(int position, int list) throws Exception {
        MainActivity main = AppRun.start();
        ApiHelper.clickCampaign(102L, "c2");
        // Position 2 is Completed and 3 is Bonus, as the drawer holds an entry before them.
        shadowOf((ListView) main.findViewById(R.id.left_drawer)).performItemClick(position);
        AppRun.settle();
        return main.findViewById(list);
    }

    private static String[] row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return new String[]{((TextView) row.findViewById(R.id.campaign)).getText().toString(),
                ((TextView) row.findViewById(R.id.campaign_cpi)).getText().toString(),
                ((TextView) row.findViewById(R.id.active_time)).getText().toString()};
    }

    @Test
    public void completedListsCompletedOffers() throws Exception {
        ListView completed = openFromDrawer(2, R.id.zListView);
        assertEquals(1, completed.getAdapter().getCount());
        // The single completed offer is shown with its 3000 credits and today's date.
        assertEquals("Daily Deals|3000|" + TODAY, String.join("|", row(completed, 0)));
    }

    @Test
    public void bonusListsCreditHistoryNewestFirst() throws Exception {
        ListView bonus = openFromDrawer(3, R.id.reListView);
        assertEquals(2, bonus.getAdapter().getCount());
        // Newest first: the 3000 from Daily Deals comes before the 100 login bonus.
        assertEquals(TODAY + "|Daily Deals|3000", String.join("|", row(bonus, 0)));
        assertEquals(TODAY + "|Login bonus|100", String.join("|", row(bonus, 1)));
    }

    @Test
    public void completedLoadsAnOlderPageOnceForTwoGestures() throws Exception {
        MainActivity main = AppRun.start();
        JsonArray actions = AppRun.session(server.api).getAsJsonArray("actions");
        // Fourteen actions, ids 2 to 15, each worth 10.
        for (int id = 2; id <= 15; id++) {
            JsonObject action = new JsonObject();
            action.addProperty("id", id);
            action.addProperty("score", 10);
            actions.add(action);
        }
        CompletedFragment completed = (CompletedFragment) main.showFragment(1);
        AppRun.settle();
        // Only the first page of ten is loaded.
        assertEquals(10, completed.listView.getAdapter().getCount());

        // a second gesture at the list's end while the first page is still on its way
        synchronized (server.api) {
            completed.listView.setSelection(9);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            completed.listView.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        }
        AppRun.settle();
        // Fourteen actions in pages of ten leave four older ones, so one extra page brings the
        // count from 10 to 14.
        assertEquals(14, completed.listView.getAdapter().getCount());
    }

    @Test
    public void pagingAsksNewerOnRefreshAndOlderOnLoadMore() throws Exception {
        MainActivity main = AppRun.start();
        JsonArray credits = AppRun.session(server.api).getAsJsonArray("credits");
        // With the login bonus as id 1, ids 2 to 15 make fifteen credits.
        for (int id = 2; id <= 15; id++) credits.add(credit(id));
        BonusFragment bonus = (BonusFragment) main.showFragment(2);
        AppRun.settle();
        assertEquals(10, bonus.listView.getAdapter().getCount());
        // The first page holds ids 15 down to 6, the newest at position 0.
        assertEquals(15L, (long) ((CreditHistory) bonus.listView.getAdapter().getItem(0)).getId());

        bonus.listView.setSelection(9);
        AppRun.settle();
        // Scrolling to the end loads the five older entries, ending with id 1 at position 14.
        assertEquals(15, bonus.listView.getAdapter().getCount());
        assertEquals(1L, (long) ((CreditHistory) bonus.listView.getAdapter().getItem(14)).getId());

        credits.add(credit(16));
        // A refresh after adding id 16 fetches only it, which appears at position 15 as the
        // sixteenth entry.
        bonus.ptrClassicFrameLayout.autoRefresh(false);
        AppRun.settle();
        assertEquals(16, bonus.listView.getAdapter().getCount());
        assertEquals(16L, (long) ((CreditHistory) bonus.listView.getAdapter().getItem(15)).getId());
    }

    private static JsonObject credit(long id) {
        // Each extra credit is worth 10 and is dated now, so it sorts only by id.
        JsonObject credit = new JsonObject();
        credit.addProperty("id", id);
        credit.addProperty("number", 10);
        credit.addProperty("cause", "Entry " + id);
        credit.addProperty("createTime", System.currentTimeMillis());
        return credit;
    }
}
