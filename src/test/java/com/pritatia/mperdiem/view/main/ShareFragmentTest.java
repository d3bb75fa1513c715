/*
 * Checks the Share page: the share link, weekly and total invite counts with their credits, and
 * copying the link. The copy button must put the exact link text on the clipboard and show a
 * toast. A new invite is added to the test server's private data, and a restarted activity must
 * count it in the weekly figures.
 */
package com.pritatia.mperdiem.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.view.MainActivity;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void shareLinkCopyAndInvites() throws Exception {
        MainActivity main = AppRun.start();
        // The link text is kept so the clipboard content can be compared with it.
        String link = text(main, R.id.shared_url_text);
        assertTrue(link.endsWith("label=1"));
        // Two invites worth 1000 credits this week, against one worth 800 in total, as the test
        // server is set up.
        assertEquals("2", text(main, R.id.week_number));
        assertEquals("1000.0", text(main, R.id.week_credits));
        assertEquals("1", text(main, R.id.total_numner));
        assertEquals("800.0", text(main, R.id.total_credits));

        main.findViewById(R.id.copy_btn).performClick();
        assertEquals(link, ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("Share link copy success", ShadowToast.getTextOfLatestToast());

        // a new invite shows once the app starts again
        Field data = ApiServer.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonObject invite = new JsonObject();
        // Inviter 1, today, with a 500 bonus: after the restart, week count goes from 2 to 3 and
        // credits from 1000 to 1500.
        invite.addProperty("inviter", 1);
        invite.addProperty("daysAgo", 0);
        invite.addProperty("bonus", 500);
        ((JsonObject) data.get(server.api)).getAsJsonArray("invites").add(invite);
        main = AppRun.start();
        assertEquals("3", text(main, R.id.week_number));
        assertEquals("1500.0", text(main, R.id.week_credits));
    }
}
