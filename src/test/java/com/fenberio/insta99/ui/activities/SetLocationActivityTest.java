/*
 * Exercises the set-location screen, which searches places near a stored current location and
 * saves the one chosen. openWithCurrentLocation writes the current latitude and longitude into
 * "Shared_Pref_Login" before building the activity; without them the screen toasts and closes at
 * once. Choosing a prediction fetches its details, stores the address and coordinates, registers
 * the device and reloads categories, while a failed detail fetch must leave the prefs untouched.
 * Network results arrive off the main thread, so the tests poll with StandIn.waitFor.
 */
package com.fenberio.insta99.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.utility.Util;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetLocationActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SetLocationActivity openWithCurrentLocation() {
        StandIn.start();
        SharedPrefsManager.setStringPref(app, "Shared_Pref_Login", "Key_Current_Location_Latitude", "12.2958");
        SharedPrefsManager.setStringPref(app, "Shared_Pref_Login", "Key_Current_Location_Longitude", "76.6394");
        return Robolectric.buildActivity(SetLocationActivity.class).setup().get();
    }

    /**
     * Every stored location value is read from the "Shared_Pref_Login" file.
     */
    private String pref(String key) throws Exception {
        return SharedPrefsManager.getStringPref(app, "Shared_Pref_Login", key);
    }

    @Test
    public void chosenPredictionIsStoredRegisteredAndCategoriesReloaded() throws Exception {
        // Categories are cleared first, so the later non-null check proves this choice reloaded
        // them rather than leaving them from another test.
        CategoryImpl.getInstance().setObjCategoryTypeResponse(null);
        final SetLocationActivity activity = openWithCurrentLocation();
        ((EditText) activity.findViewById(R.id.setlocation_search)).setText("palace");
        final ListView list = (ListView) activity.findViewById(R.id.setlocation_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        String place = ((TextView) row.findViewById(R.id.placeText)).getText().toString();
        // The row shows the place name followed by a comma and the rest of the address.
        assertTrue(place.startsWith("Mysore Palace, "));

        list.performItemClick(row, 0, 0);
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals(place, pref("Key_Location_Address"));
        // The stored coordinates (12.3052, 76.6552) are the chosen place's own, not the current
        // location set at open (12.2958, 76.6394).
        assertEquals("12.3052", pref("Key_Location_Latitude"));
        assertEquals("76.6552", pref("Key_Location_Longitude"));
        // A non-empty "Key_Qb_Id" shows that the registration reply was handled.
        assertTrue(Util.hasValue(pref("Key_Qb_Id")));
        // Category loading follows registration and finishes later, so it is polled rather than
        // checked at once.
        assertTrue(StandIn.waitFor(() -> CategoryImpl.getInstance().getObjCategoryTypeResponse() != null));
        // The server has the place as it reads.
        assertEquals(place, JsonParser.parseString(StandIn.page(app.getString(R.string.api_base_url)
                + "api/user/register?os_id=test-device")).getAsJsonObject().getAsJsonObject("object")
                .get("user_location").getAsString());
    }

    @Test
    public void aPlaceWhoseDetailsCannotBeFetchedChangesNothing() throws Exception {
        final SetLocationActivity activity = openWithCurrentLocation();
        ((EditText) activity.findViewById(R.id.setlocation_search)).setText("palace");
        final ListView list = (ListView) activity.findViewById(R.id.setlocation_list);
        // The predictions must be listed before the server is switched off, so that only the
        // detail lookup after the click fails.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 0));
        // the network goes away before the place is chosen
        System.setProperty("stub.server", "http://localhost:1/");
        try {
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            // the refused lookup answers at once
            Thread.sleep(1000);
            // The sleep gives the refused request time to fail, and idling the looper delivers its
            // callback before the check that the screen stayed open.
            ShadowLooper.idleMainLooper();
            assertFalse(activity.isFinishing());
        } finally {
            System.setProperty("stub.server", app.getString(R.string.api_base_url));
        }
        // Checks that the key is absent, not merely empty, so nothing was written at all.
        assertFalse(app.getSharedPreferences("Shared_Pref_Login", Context.MODE_PRIVATE).contains("Key_Location_Address"));
    }

    @Test
    public void withoutCurrentLocationItSaysSoAndCloses() {
        // No current coordinates are stored in this test, so setting up alone toasts and finishes.
        SetLocationActivity activity = Robolectric.buildActivity(SetLocationActivity.class).setup().get();
        assertEquals(app.getString(R.string.toast_data_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedPlaceIsStoredAndBadRepliesAreToasted() throws Exception {
        final SetLocationActivity activity = openWithCurrentLocation();
        // A picker result on request code 1 carries name, lat and lng extras, and the name is
        // stored as the address at once.
        activity.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("name", "Town Hall").putExtra("lat", 12.2958).putExtra("lng", 76.6394));
        assertEquals("Town Hall", pref("Key_Location_Address"));
        assertTrue(StandIn.waitFor(activity::isFinishing));
        // The chat flag is reset to false so the bad replies below can be shown not to set it.
        SharedPrefsManager.setBooleanPref(app, "Shared_Pref_Login", "Key_Is_Registered_For_Chat", false);

        // On this screen the 101 replies map differently from the search screen: empty gives the
        // corrupt-data message, non-JSON the could-not-read message, and status 0 the server's
        // message.
        activity.onAsyncOperationComplete(101, "");
        assertEquals(app.getString(R.string.error_response_data_corrupt), ShadowToast.getTextOfLatestToast());
        activity.onAsyncOperationComplete(101, "<html>");
        assertEquals(app.getString(R.string.error_could_not_read_response), ShadowToast.getTextOfLatestToast());
        activity.onAsyncOperationComplete(101, "{\"status\":0,\"message\":\"os_id is required\"}");
        assertEquals("os_id is required", ShadowToast.getTextOfLatestToast());
        // no chat credentials came, so the device is not taken as registered for chat
        assertFalse(SharedPrefsManager.getBooleanPref(app, "Shared_Pref_Login", "Key_Is_Registered_For_Chat"));
    }
}
