/*
 * Tests the Redeem page: which redeem button is shown, its price in USD or EUR, the balance bar,
 * the confirm dialog, the transfer history and the refusals when credits run short. startRich
 * earns the three offers' credits and opens the page, and confirm clicks a button and accepts the
 * dialog. Tests that switch the default locale to Ireland rely on tearDown to restore it. Balances
 * are checked both in the bar and in the server's user record.
 */
package com.pritatia.mperdiem.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.util.ApiHelper;
import com.pritatia.mperdiem.view.ColorArcProgressBar;
import com.pritatia.mperdiem.view.MainActivity;

import java.lang.reflect.Field;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedeemFragmentTest {
    @Rule
    public final AppRun.Server server = new AppRun.Server();
    /**
     * Captured at construction so tearDown can put back whatever locale was in effect before the
     * test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** Starts, earns every offer's credits (60,100 with the login bonus) and opens the Redeem tab. */
    private MainActivity startRich() throws Exception {
        // The 60,100 is 100 from login plus what offers 102, 101 and 103 pay; 101 pays 12,000 and
        // 102 3,000, as other tests assert.
        MainActivity main = AppRun.start();
        ApiHelper.clickCampaign(102L, "c2");
        ApiHelper.openCampaign(101L, "c1");
        ApiHelper.openCampaign(103L, "c3");
        return redeemTab(main);
    }

    private static MainActivity redeemTab(MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        AppRun.settle();
        return main;
    }

    private static String text(View button) {
        // A FancyButton's label is read from its second child, a TextView.
        return ((TextView) ((FancyButton) button).getChildAt(1)).getText().toString();
    }

    private static String row(ListView history, int position) {
        View row = history.getAdapter().getView(position, null, history);
        // One history row as credits|amount|time|status, so a whole row is compared with a single
        // string.
        return String.join("|", ((TextView) row.findViewById(R.id.credits)).getText(),
                ((TextView) row.findViewById(R.id.dollars)).getText(),
                ((TextView) row.findViewById(R.id.redeem_time)).getText(),
                ((TextView) row.findViewById(R.id.status)).getText());
    }

    private static float bar(MainActivity main, String field) throws Exception {
        // The bar's fields are private; reflection reads them as floats by name.
        Field f = ColorArcProgressBar.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getFloat(main.findViewById(R.id.current_bar));
    }

    private static void confirm(MainActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
    }

    @Test
    public void firstRedeemEndToEnd() throws Exception {
        MainActivity main = startRich();
        View five = main.findViewById(R.id.btn_redeem_5);
        assertEquals(View.VISIBLE, five.getVisibility());
        // Before any redeem only the 5 button is shown; the 10 button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btn_redeem_10).getVisibility());
        assertEquals("50,000 -> $5", text(five));
        assertTrue(five.isEnabled());
        // The bar's maximum is the cost or the balance when that is larger: 60,100 here, where 5
        // costs 50,000.
        assertEquals(60100f, bar(main, "maxValue"), 0);
        assertEquals(60100f, bar(main, "currentValue"), 0);

        // an earlier transfer, already paid, with the time it was paid at
        JsonObject paid = new JsonObject();
        paid.addProperty("id", 0);
        paid.addProperty("requestTime", "2026-03-01 12:00:00");
        paid.addProperty("transferTime", "2026-03-04 12:00:00");
        paid.addProperty("transferCpi", 56000f);
        paid.addProperty("transferDollar", 5f);
        paid.addProperty("isDone", 1);
        paid.addProperty("transferType", "EUR Paypal");
        // Added to the server directly so the history also lists a finished transfer.
        AppRun.session(server.api).getAsJsonArray("transfers").add(paid);

        confirm(main, R.id.btn_redeem_5);
        assertEquals("Your transfer (50000.0->5.0) has been submitted successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject user = AppRun.session(server.api).getAsJsonObject("user");
        // 60,100 - 50,000 leaves 10,100.
        assertEquals(10100f, user.get("currCpi").getAsFloat(), 0);
        ListView history = main.findViewById(R.id.redeemHistoryviewview);
        // Two transfers make three adapter entries, with the transfers at positions 1 and 2.
        assertEquals(3, history.getAdapter().getCount());
        // the new transfer waits, so it has no transfer time yet
        assertEquals("50000.0|$5.0||Waiting", row(history, 1));
        // The paid transfer shows its transfer time in yy-MM-dd form, a euro sign for its EUR type
        // and status Finish.
        assertEquals("56000.0|€5.0|26-03-04|Finish", row(history, 2));

        // later redeems: 10, 20 and 50 instead of 5, each enabled only above its cost
        assertEquals(View.GONE, five.getVisibility());
        View ten = main.findViewById(R.id.btn_redeem_10);
        assertEquals(View.VISIBLE, ten.getVisibility());
        assertEquals("100,000 -> $10", text(ten));
        // 10,100 is below the 100,000 cost, so the button is shown but disabled and the bar's
        // maximum becomes the cost.
        assertFalse(ten.isEnabled());
        assertEquals(100000f, bar(main, "maxValue"), 0);
    }

    @Test
    public void newUserCannotRedeemAndEuUserStartsOnEur() throws Exception {
        Locale.setDefault(new Locale("en", "IE"));
        MainActivity main = redeemTab(AppRun.start());
        Spinner currency = main.findViewById(R.id.spin_currency);
        View five = main.findViewById(R.id.btn_redeem_5);
        // With an Irish locale the currency spinner starts at position 1, EUR, where 5 costs
        // 56,000.
        assertEquals(1, currency.getSelectedItemPosition());
        assertEquals("56,000 -> €5", text(five));
        assertFalse(five.isEnabled());
        assertEquals(56000f, bar(main, "maxValue"), 0);
        // A new user holds only the 100 login bonus, so the button is disabled and the bar reads
        // 100 of 56,000.
        assertEquals(100f, bar(main, "currentValue"), 0);

        // Choosing position 0 switches back to USD, which changes the price and the bar to 50,000.
        currency.setSelection(0);
        AppRun.settle();
        assertEquals("50,000 -> $5", text(five));
        assertEquals(50000f, bar(main, "maxValue"), 0);
    }

    @Test
    public void euRedeemChargesWhatItShows() throws Exception {
        Locale.setDefault(new Locale("en", "IE"));
        MainActivity main = startRich();
        assertEquals("56,000 -> €5", text(main.findViewById(R.id.btn_redeem_5)));
        confirm(main, R.id.btn_redeem_5);
        assertEquals("Your transfer (56000.0->5.0) has been submitted successfully.", ShadowToast.getTextOfLatestToast());
        // 60,100 - 56,000 leaves 4,100: the EUR price shown is what is charged.
        assertEquals(4100f, AppRun.session(server.api).getAsJsonObject("user").get("currCpi").getAsFloat(), 0);

        // started again, the later redeems are priced at the EUR rate from the first
        main = AppRun.start();
        // 112,000 is twice 56,000, the rate of the first EUR redeem, rather than the USD-based
        // 100,000.
        assertEquals("112,000 -> €10", text(main.findViewById(R.id.btn_redeem_10)));
    }

    @Test
    public void notEnoughCredits() throws Exception {
        MainActivity main = startRich();
        confirm(main, R.id.btn_redeem_5);

        // 10,100 left: the app refuses the 10 redeem itself
        confirm(main, R.id.btn_redeem_10);
        // The refusal happens before any request, so the server still holds a single transfer.
        assertEquals("Current CPI is not enough", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppRun.session(server.api).getAsJsonArray("transfers").size());

        // the replacement refuses what the app sends with too few credits
        ApiHelper.requestForTransfer(20000f, 2f, null, "USD Paypal", ApiHelper.getUser());
        AppRun.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to request transfer (20000.0->2.0), not enough credits"));
        assertEquals(1, AppRun.session(server.api).getAsJsonArray("transfers").size());
    }
}
