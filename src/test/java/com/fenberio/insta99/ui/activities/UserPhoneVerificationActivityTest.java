/*
 * Tests phone verification: a number typed into the phone field is sent for a code, the code is
 * entered by hand or taken from an incoming SMS, and success logs the user in and finishes the
 * screen. open registers the device id with the server first and sets the SIM country to "in", so
 * the country code shows "+91". sendCode and verify drive the UI the way a user would, and
 * StandIn.server().sentCode reads back the code issued for a device id, which is why every test
 * uses its own id.
 */
package com.fenberio.insta99.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.util.customviews.CircularProgressBar;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserPhoneVerificationActivityTest {

    /**
     * Kept so that the SMS-started intent can be handed back to the same activity with newIntent.
     */
    private ActivityController<UserPhoneVerificationActivity> controller;
    private UserPhoneVerificationActivity activity;

    /** A registered device (as the splash leaves it) with an Indian SIM opens the screen. */
    private void open(String osId, Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandIn.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, osId);
        // Opening and closing the stream is enough to make the registration request; the reply
        // body is ignored.
        new URL(app.getString(R.string.api_base_url) + "api/user/register?os_id=" + osId).openStream().close();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        controller = Robolectric.buildActivity(UserPhoneVerificationActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Types the number digit by digit; the tenth sends it and the code entry shows. */
    private void sendCode() throws Exception {
        EditText phone = (EditText) activity.findViewById(R.id.input_phone_number);
        CircularProgressBar circle = (CircularProgressBar) activity.findViewById(R.id.progress_circle);
        for (char digit : "9876543210".toCharArray()) {
            // Digits are appended one at a time so the progress circle updates for each: after n
            // digits it reads n*10, for example 40 after four, and the tenth digit reaches 100 and
            // sends the number.
            phone.append(String.valueOf(digit));
            assertEquals(View.VISIBLE, circle.getVisibility());
            assertEquals(phone.length() * 10, circle.getProgress());
        }
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.input_code).isShown()));
        // Once the reply arrives the number is shown with the country code and a space in front of
        // it.
        assertEquals("+91 9876543210", ((TextView) activity.findViewById(R.id.text_phone_display)).getText().toString());
    }

    /** Types the code and taps the verify item of the toolbar. */
    private void verify(String code) {
        ((EditText) activity.findViewById(R.id.input_code)).setText(code);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        // The verify item must be visible by the time the code step shows.
        assertTrue(toolbar.getMenu().findItem(R.id.menu_verify_code).isVisible());
        // Fires the menu item the way a tap on the toolbar would.
        toolbar.getMenu().performIdentifierAction(R.id.menu_verify_code, 0);
    }

    private boolean loggedIn() throws Exception {
        return SharedPrefsManager.getBooleanPref(activity, "Shared_Pref_Login", "Key_Is_Logged_In");
    }

    @Test
    public void sendsCodeThenVerifiesItAndOpensCheckout() throws Exception {
        open("phone-1", new Intent());
        assertEquals("+91", ((TextView) activity.findViewById(R.id.input_country_code)).getText().toString());
        sendCode();
        verify(StandIn.server().sentCode("phone-1"));
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertTrue(loggedIn());
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartActivityWeb.class.getName(), cart.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so this passes only if OPEN_CART was put in as
        // false.
        assertFalse(cart.getBooleanExtra("OPEN_CART", true));
    }

    @Test
    public void asksForMissingCodeAndRejectsWrongOne() throws Exception {
        open("phone-2", new Intent());
        sendCode();
        // An empty code gives a prompt toast.
        verify("");
        assertEquals(activity.getString(R.string.message_please_enter_verification_code),
                ShadowToast.getTextOfLatestToast());
        // Appending "0" makes the code wrong; the server's rejection is toasted and the screen
        // stays open.
        verify(StandIn.server().sentCode("phone-2") + "0");
        assertTrue(StandIn.waitFor(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void submitsTheCodeOfAnIncomingSms() throws Exception {
        open("phone-3", new Intent().putExtra("OPEN_CART", false));
        sendCode();
        String code = StandIn.server().sentCode("phone-3");
        // A single-PDU SMS_RECEIVED broadcast; after the looper runs, the receiver has started the
        // activity with the code under "verificationCode".
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("Your verification code is " + code)}));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(code, next.getStringExtra("verificationCode"));
        // Handing that intent back submits the code; because OPEN_CART was false, no cart screen
        // follows.
        controller.newIntent(next);
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertTrue(loggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void numberIsSentAsTyped() throws Exception {
        open("phone-4", new Intent());
        ((EditText) activity.findViewById(R.id.input_phone_number)).setText("98765 4321");
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.input_code).isShown()));
        assertEquals("+9198765 4321", JsonParser.parseString(StandIn.page(activity.getString(R.string.api_base_url)
                + "api/user/register?os_id=phone-4")).getAsJsonObject().getAsJsonObject("object")
                .get("verify_phone").getAsString());
    }

    /** A GSM SMS-DELIVER PDU from 1234 with a UCS-2 body, as the radio hands it over. */
    private static byte[] deliverPdu(String body) {
        // Fixed header bytes; the last one holds the body length and is filled in below.
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 8, 0x52, 0x10, 0x01, 0x21, 0x43, 0x65, 0, 0};
        // UTF-16BE uses two bytes per character, so a 30-character body gives a length byte of 60.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] pdu = Arrays.copyOf(head, head.length + text.length);
        // The length is stored in one byte, so only its low 8 bits survive for bodies over 127
        // characters.
        pdu[head.length - 1] = (byte) text.length;
        System.arraycopy(text, 0, pdu, head.length, text.length);
        return pdu;
    }
}
