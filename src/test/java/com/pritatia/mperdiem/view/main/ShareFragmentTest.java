package com.pritatia.mperdiem.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.view.MainActivity;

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
        String link = text(main, R.id.shared_url_text);
        assertTrue(link.endsWith("label=1"));
        assertEquals("2", text(main, R.id.week_number));
        assertEquals("1000.0", text(main, R.id.week_credits));
        assertEquals("1", text(main, R.id.total_numner));
        assertEquals("800.0", text(main, R.id.total_credits));

        main.findViewById(R.id.copy_btn).performClick();
        assertEquals(link, ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("Share link copy success", ShadowToast.getTextOfLatestToast());
    }
}
