/*
 * Checks the offer list on the main screen from display to click: rows show each offer's title,
 * text and credits, and the server marks every offer as shown. Tapping a row is expected to open
 * the offer's tracking URL with the click id the server stored. Switching to the second page then
 * shows the balance that click earned in the progress bar.
 */
package com.pritatia.mperdiem.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.view.ColorArcProgressBar;
import com.pritatia.mperdiem.view.MainActivity;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignFragmentTest {
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void listsOffersAndOpensTheTappedOne() throws Exception {
        MainActivity main = AppRun.start();
        ListView offers = main.findViewById(R.id.campaign_list);
        // Three offers from the test server, read through the adapter rather than laid-out views.
        assertEquals(3, offers.getAdapter().getCount());
        View row = offers.getAdapter().getView(1, null, offers);
        assertEquals("Daily Deals", ((TextView) row.findViewById(R.id.campaign_title)).getText().toString());
        assertEquals("Visit the deals page", ((TextView) row.findViewById(R.id.campaign_text)).getText().toString());
        assertEquals("3000", ((TextView) row.findViewById(R.id.campaign_credits)).getText().toString());
        // The server keeps one state object per offer id; show is true for all three.
        JsonObject states = AppRun.session(server.api).getAsJsonObject("offers");
        for (String id : new String[]{"101", "102", "103"}) {
            assertTrue(states.getAsJsonObject(id).get("show").getAsBoolean());
        }

        // The click is handled asynchronously, so the test waits until an activity start has been
        // recorded.
        shadowOf(offers).performItemClick(1);
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The URL ends with the click id the server recorded for offer 102, so the app must pass
        // that id through.
        assertEquals("http://offers.example/track/102?src=app&clickId=" + states.getAsJsonObject("102").get("clickId").getAsString(),
                view.getDataString());

        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        AppRun.settle();
        // currentValue is private, so it is read by reflection; 3100 is the 100 login bonus plus
        // the 3000 earned by clicking offer 102.
        Field balance = ColorArcProgressBar.class.getDeclaredField("currentValue");
        balance.setAccessible(true);
        assertEquals(3100f, balance.getFloat(main.findViewById(R.id.current_bar)), 0);
    }
}
