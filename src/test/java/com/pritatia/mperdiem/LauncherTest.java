/*
 * Robolectric tests that launch the app against a local ApiServer, which the rule starts and stops
 * around each test. start checks the main screen after a first sign-in, then signs in again and
 * expects one session and no second bonus. loginFailsWithoutServer expects no next activity and
 * the failure toast.
 */
package com.pritatia.mperdiem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.pritatia.mperdiem.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: run alone, it prints what the user sees (README). */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void start() throws Exception {
        MainActivity main = AppRun.start();
        // Read straight after the first start, before the second start can show another toast.
        String toast = ShadowToast.getTextOfLatestToast();
        // Waits until the first stored session holds a token, so the fields read below are
        // present.
        AppRun.waitFor(() -> AppRun.session(server.api).has("token"));

        TabLayout tabs = main.findViewById(R.id.tabs);
        TextView version = main.findViewById(R.id.version);
        TextView share = main.findViewById(R.id.shared_url_text);
        ListView offers = main.findViewById(R.id.campaign_list);
        JsonObject session = AppRun.session(server.api);
        System.out.println("Screen: " + main.getTitle() + " (" + main.getClass().getSimpleName() + ")");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + ((TextView) tabs.getTabAt(i).getCustomView()).getText());
        }
        System.out.println("Drawer: " + version.getText());
        System.out.println("Toast: " + toast);
        System.out.println("Share link: " + share.getText());
        System.out.println("Offers listed: " + offers.getAdapter().getCount());

        assertEquals("Home", main.getTitle().toString());
        assertEquals(3, tabs.getTabCount());
        assertEquals("Version: 1.7.3", version.getText().toString());
        assertEquals("Today first login, get 100 credits.", toast);
        assertTrue(share.getText().toString().endsWith("label=1"));
        assertEquals(3, offers.getAdapter().getCount());
        assertTrue(session.getAsJsonObject("device").has("deviceId"));
        // Checked again after the second start, which shows the bonus raised currCpi only once.
        assertEquals(100, session.getAsJsonObject("user").get("currCpi").getAsInt());

        // a second start of the same device is the same user, with no second bonus that day
        ShadowToast.reset();
        AppRun.start();
        assertEquals(1, server.api.sessions().size());
        assertEquals(100, AppRun.session(server.api).getAsJsonObject("user").get("currCpi").getAsInt());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFailsWithoutServer() throws Exception {
        // Stopped first so login cannot reach the server.
        server.api.stop();
        Intent next = AppRun.launch();
        // A new server is put in place so the rule's after() has a running one to stop.
        server.api = ApiServer.start();
        assertNull(next);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed"));
    }
}
