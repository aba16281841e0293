/*
 * Covers the splash screen's startup chain: get a location fix, turn it into an address, register
 * the device, store chat credentials and categories, then open home. setUp grants both location
 * permissions, enables GPS and keeps the location shadow and the "Shared_Pref_Login" prefs, which
 * the tests read results back from. The device id comes from Settings.Secure.ANDROID_ID, so a test
 * sets it, or blanks it, before building the activity. Failures are checked through the latest
 * toast and through keys that must stay absent.
 */
package com.fenberio.insta99.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.bll.CategoryImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Context app;
    /**
     * Used to preset last-known fixes, switch the GPS provider and push simulated fixes.
     */
    private ShadowLocationManager locations;
    private SharedPreferences login;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        login = app.getSharedPreferences("Shared_Pref_Login", Context.MODE_PRIVATE);
    }

    /** A fix from GPS at the given place, newer than any before. */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // Elapsed realtime is set together with wall time because Location carries both clocks and
        // a fix may be compared on either.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void locatesRegistersSetsUpChatAndOpensHome() throws Exception {
        // This id shows up again below as the chat login "dev_splash-device".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "splash-device");
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(12.3052, 76.6552));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The pager starts on page 0 and moves to page 1 after 3 s of main-looper time.
        assertEquals(0, activity.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(1, activity.viewPager.getCurrentItem());

        // a first launch (no login flag yet) keeps the splash up to 12 s
        Callable<Boolean> moved = () -> shadowOf(activity).peekNextStartedActivity() != null;
        // The second waitFor runs only if the first returns false, which lengthens the wait for
        // the next activity.
        assertTrue(StandIn.waitFor(moved) || StandIn.waitFor(moved));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The address is the one found for the fix at 12.3052, 76.6552, and the latitude is stored
        // as the same digits.
        assertEquals("Sayyaji Rao Rd, Agrahara, Chamrajpura, Mysuru 570001, India",
                login.getString("Key_Location_Address", null));
        assertEquals("12.3052", login.getString("Key_Location_Latitude", null));
        // The chat login is the device id with "dev_" in front; the password is only checked to be
        // non-empty because its value is not fixed here.
        assertEquals("dev_splash-device", login.getString("Key_Qb_Login", null));
        assertTrue(login.getString("Key_Qb_Password", "").length() > 0);
        // Categories were loaded during startup, and "Groceries" comes first.
        assertEquals("Groceries", CategoryImpl.getInstance().getCategory(0).getTitle());
        assertTrue(login.getBoolean("Key_Is_GCM_For_Chat", false));
    }

    @Test
    public void withoutLocationAsksForGpsAndGoesOnWithTheFirstNearbyFix() throws Exception {
        // With GPS off and no last-known fix, the splash asks the user to turn location on.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.splash_dialog_alert_text), shadowOf(dialog).getMessage());
        // The positive button opens location settings; idling the looper lets the click's
        // startActivity run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // GPS switched on; a fix far from any known place finds no address, a later one near town does
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fix at 0, 0 gives no address, so only the geocoding error is toasted and nothing is
        // stored.
        locations.simulateLocation(fix(0, 0));
        assertTrue(StandIn.waitFor(() -> app.getString(R.string.error_geocoding).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.contains("Key_Location_Address"));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // The splash keeps listening after a failed lookup, so this later fix near town is looked
        // up and its address saved.
        locations.simulateLocation(fix(12.2958, 76.6394));
        assertTrue(StandIn.waitFor(() -> login.contains("Key_Location_Address")));
        assertEquals("Dhanvanthri Rd, Chamrajpura, Mysuru 570024, India", login.getString("Key_Location_Address", null));
    }

    @Test
    public void failedRegistrationShowsWhyAndStays() throws Exception {
        // the backend refuses a device without an id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // The fix is good, so the flow gets as far as registration and fails only there.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(12.3052, 76.6552));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(StandIn.waitFor(() -> "os_id is required".equals(ShadowToast.getTextOfLatestToast())));
        // A refused registration stores no chat login.
        assertFalse(login.contains("Key_Qb_Login"));
        // no chat credentials came, so the device is not taken as registered for chat
        assertFalse(login.contains("Key_Is_Registered_For_Chat"));

        // Replies passed in directly on code 101: status 1 with nothing else gives the
        // registration error, an empty reply gives the no-network message, and neither one opens
        // another screen.
        activity.onAsyncOperationComplete(101, "{\"status\":1}");
        assertEquals(app.getString(R.string.error_user_registration), ShadowToast.getTextOfLatestToast());
        activity.onAsyncOperationComplete(101, "");
        assertEquals(app.getString(R.string.no_network_found_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
