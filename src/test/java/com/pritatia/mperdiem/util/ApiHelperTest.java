/*
 * Drives the static ApiHelper calls against the in-process test server from AppRun.Server and
 * checks their effects in the server's session JSON. Each test first logs in, then reads the
 * session object, so later assertions see what the server recorded. Offer opening and video
 * reporting are checked right after the call returns, while forwarding is awaited until its record
 * appears. Campaign parsing is tested offline on a hand-built OkHttp response, and network state
 * through the Robolectric connectivity shadow.
 */
package com.pritatia.mperdiem.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.MperdiemApplication;
import com.pritatia.mperdiem.model.Campaign;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {
    @Rule
    public final AppRun.Server server = new AppRun.Server();
    /**
     * Live view of the server's session state for the logged-in user; assertions read users,
     * actions, credits, forwards and videos from it.
     */
    private JsonObject session;

    @Before
    public void setUp() throws Exception {
        // Login must succeed first, since the session is looked up on the server afterwards.
        assertTrue(ApiHelper.login());
        session = AppRun.session(server.api);
    }

    @Test
    public void openCampaignCompletesAnOpenOffer() {
        // Opening offer 101 credits it in full: the user's balance becomes 12000 and one action
        // and one credit entry of 12000 appear.
        ApiHelper.openCampaign(101L, "c1");
        assertEquals(12000, session.getAsJsonObject("user").get("currCpi").getAsInt());
        assertEquals("Word Puzzle", session.getAsJsonArray("actions").get(0).getAsJsonObject()
                .getAsJsonObject("campaign").get("creativesTitle").getAsString());
        assertEquals(12000, session.getAsJsonArray("credits").get(0).getAsJsonObject().get("number").getAsInt());
        // the click-finished offer does not complete on open
        ApiHelper.openCampaign(102L, "c2");
        // Still one action: opening 102 added nothing.
        assertEquals(1, session.getAsJsonArray("actions").size());
    }

    @Test
    public void sendwebURLRecordsForwards() throws Exception {
        ApiHelper.sendwebURL("http://a.example,http://b.example", 2, 103L);
        // The forward is reported in the background, so the test polls until the server has one
        // forward instead of asserting at once.
        AppRun.waitFor(() -> session.getAsJsonArray("forwards").size() == 1);
        JsonObject forward = session.getAsJsonArray("forwards").get(0).getAsJsonObject();
        assertEquals(103, forward.get("campaignId").getAsInt());
        assertEquals(2, forward.get("forwardNum").getAsInt());
        // The URL list is stored as the same comma-joined string that was passed in, with its
        // count of 2 kept separately.
        assertEquals("http://a.example,http://b.example", forward.get("forwardUrls").getAsString());
    }

    @Test
    public void campaignRefreshIsKeptAndReadBack() throws Exception {
        // The synchronous fetch runs first; after 101 (Word Puzzle) is completed, the asynchronous
        // fetch must succeed and leave a refreshed list of two offers, led by Daily Deals.
        assertTrue(ApiHelper.findCampaigns());
        ApiHelper.openCampaign(101L, "c1");
        assertTrue(ApiHelper.asynFindCampaigns());
        List<Campaign> list = ApiHelper.getCampaignRefresh();
        assertEquals(2, list.size());
        assertEquals("Daily Deals", list.get(0).getCreativesTitle());
    }

    @Test
    public void configurationIsAbsentUntilSynced() throws Exception {
        // Clears the static configs cache through reflection so the lookup below starts from an
        // empty state regardless of earlier tests.
        Field configs = ApiHelper.class.getDeclaredField("configs");
        configs.setAccessible(true);
        configs.set(null, null);
        assertNull(ApiHelper.getConfigByName("Dollar2EuroROE"));
        assertTrue(ApiHelper.syncConfigurations());
        // The default 1.0 must not be used: a delta of 0 demands exactly the synced 1.12.
        assertEquals(1.12f, ApiHelper.getConfigByName("Dollar2EuroROE").getFloatValue(1.0f), 0);
    }

    @Test
    public void campaignListKeepsTheBestOfferPerPackage() throws Exception {
        // Package p.a has three offers bidding 10, 30 and 20; offer 4 has an empty package name,
        // offer 5 has none, and p.b has a single offer.
        String json = "[{\"id\":1,\"packageName\":\"p.a\",\"biddingCpi\":10},{\"id\":2,\"packageName\":\"p.a\",\"biddingCpi\":30},"
                + "{\"id\":3,\"packageName\":\"p.a\",\"biddingCpi\":20},{\"id\":4,\"packageName\":\"\",\"biddingCpi\":5},"
                + "{\"id\":5,\"biddingCpi\":1},{\"id\":6,\"packageName\":\"p.b\",\"biddingCpi\":7}]";
        // A complete OkHttp response built in memory, so parseNetworkResponse is exercised with no
        // network call.
        Response response = new Response.Builder().request(new Request.Builder().url("http://app-host.example/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        // The callbacks are left empty because only parseNetworkResponse is invoked here.
        List<Campaign> kept = new ApiHelper.CampaignListCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e) {
            }

            @Override
            public void onResponse(List<Campaign> response) {
            }
        }.parseNetworkResponse(response);
        List<Long> ids = new ArrayList<Long>();
        for (Campaign c : kept) ids.add(c.getId());
        assertEquals(4, ids.size());
        // Of p.a only id 2, the highest bid of 30, survives; ids 4 and 5 with blank or absent
        // packages are each kept rather than merged, and 6 stays, giving 4.
        assertTrue(ids.containsAll(java.util.Arrays.asList(2L, 4L, 5L, 6L)));
    }

    @Test
    public void videoTextAndDownloadReachTheServer() {
        // The video text must be fetched before getVideoShowString can return it.
        assertTrue(ApiHelper.getVideoString());
        assertEquals("Watch a short video to earn 50 credits", ApiHelper.getVideoShowString());
        // Watch time 30, download time 12 and the package are expected to arrive unchanged in the
        // first video record.
        ApiHelper.videoDownload(30L, 12L, "com.example.wordpuzzle");
        JsonObject video = session.getAsJsonArray("videos").get(0).getAsJsonObject();
        assertEquals(30, video.get("videoTime").getAsInt());
        assertEquals(12, video.get("downloadTime").getAsInt());
        assertEquals("com.example.wordpuzzle", video.get("packageName").getAsString());
    }

    @Test
    public void deviceAnswers() {
        assertEquals(1, ApiHelper.getCurrentVersionCode());
        assertTrue(ApiHelper.isNetworkAvailable());
        // Removing the active network in the connectivity shadow turns the same check from true to
        // false.
        shadowOf((ConnectivityManager) MperdiemApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(ApiHelper.isNetworkAvailable());
    }
}
