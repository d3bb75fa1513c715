/*
 * Tests the Personal Data screen: profile display, editing and saving, and linking the account
 * with an email and password. open shows the fragment by index and settles, and user reads the
 * server's user record to confirm what was saved. The payment account field is expected to take
 * focus only after a click and to drop spaces typed or stored in it.
 */
package com.pritatia.mperdiem.view.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataFragmentTest {
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    private static PersonalDataFragment open(MainActivity main) throws Exception {
        PersonalDataFragment fragment = (PersonalDataFragment) main.showFragment(3);
        AppRun.settle();
        return fragment;
    }

    private JsonObject user() {
        return AppRun.session(server.api).getAsJsonObject("user");
    }

    @Test
    public void editAndSaveProfile() throws Exception {
        PersonalDataFragment data = open(AppRun.start());
        // The registration time is stored in milliseconds and shown as yyyy-MM-dd HH:mm:ss.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(user().get("registerDate").getAsLong())),
                data.register_date_editText.getText().toString());
        assertEquals(user().get("country").getAsString(), data.country_editText.getText().toString());
        EditText paypal = data.paypal_editText;
        // The field is not editable until clicked.
        assertFalse(paypal.isFocusable());
        paypal.performClick();
        assertTrue(paypal.isFocusable());
        // Text is inserted in three parts with a space between; the expected value has no space,
        // so the field is checked to drop it.
        paypal.getText().insert(0, "ann@pay");
        paypal.getText().append(" ");
        paypal.getText().append("pal.com");
        assertEquals("ann@paypal.com", paypal.getText().toString());

        // With no phone number the save is refused with a toast and nothing reaches the server.
        data.save_btn.performClick();
        assertEquals("paypal and phone not null", ShadowToast.getTextOfLatestToast());
        AppRun.settle();
        assertFalse(user().has("paypal"));

        data.phone_editText.setText("5550100");
        data.save_btn.performClick();
        AppRun.settle();
        assertEquals("User profile saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("ann@paypal.com", user().get("paypal").getAsString());
        assertEquals("5550100", user().get("cellphone").getAsString());

        // an account saved with spaces, edited at its end
        user().addProperty("paypal", "ann pay pal.com");
        paypal = open(AppRun.start()).paypal_editText;
        paypal.performClick();
        paypal.getText().append("x");
        assertEquals("annpaypal.comx", paypal.getText().toString());
    }

    @Test
    public void linkAccount() throws Exception {
        PersonalDataFragment data = open(AppRun.start());
        // An unlinked user has no name row.
        assertEquals(View.GONE, data.userName_ll.getVisibility());
        data.link_btn.performClick();
        assertEquals(View.VISIBLE, data.link_layout.getVisibility());
        // Cancel hides the link form again.
        data.cancel_link_btn.performClick();
        assertEquals(View.GONE, data.link_layout.getVisibility());

        data.link_btn.performClick();
        data.email_editText.setText("ann@example.com");
        data.password_editText.setText("wrong");
        // A wrong password gets a failure toast.
        data.confirm_link_button.performClick();
        AppRun.settle();
        assertEquals("Failed to link due to invalid email/password.", ShadowToast.getTextOfLatestToast());

        data.link_btn.performClick();
        data.password_editText.setText("secret1");
        data.confirm_link_button.performClick();
        AppRun.settle();
        assertEquals("Link user successful.", ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.com", user().get("name").getAsString());
        // The link must be a POST to the link endpoint, and none of the server's recorded request
        // strings may contain the password.
        assertTrue(server.api.requests().contains("POST http://app-host.example/api/v1/user/link"));
        assertFalse(String.join(" ", server.api.requests()).contains("secret1"));

        data = open(AppRun.start());
        // After a restart the linked user's name row is shown and the link button is gone.
        assertEquals(View.VISIBLE, data.userName_ll.getVisibility());
        assertEquals("ann@example.com", data.userName_text.getText().toString());
        assertEquals(View.GONE, data.link_btn.getVisibility());
    }
}
