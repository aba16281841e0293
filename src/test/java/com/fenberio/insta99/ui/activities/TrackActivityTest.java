/*
 * Tests the delivery-tracking map, which is opened the way the orders page opens it, through
 * InstaJavaScriptInterface.trackOrder. placeOrder creates a real order on the server for a device
 * id. open stores the user's place, takes the intent that trackOrder starts, builds TrackActivity
 * from it, then catches the GoogleMap and waits for its first markers. Markers and the route are
 * matched against the three seeded coordinates by at, within 0.001 degrees. Polling for the
 * delivery position runs on java.util.Timer threads, which the third test counts to see polling
 * start and stop with the screen.
 */
package com.fenberio.insta99.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.bll.InstaJavaScriptInterface;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {

    // seeded places: store s1, Mysore Palace (the customer), Town Hall (where the delivery was)
    private static final double[] STORE = {12.3101, 76.6507};
    private static final double[] USER = {12.3052, 76.6552};
    /**
     * These are the staff coordinates that open passes to trackOrder ("76.6394", "12.2958"), the
     * place where the page last saw the delivery.
     */
    private static final double[] EARLIER = {12.2958, 76.6394};

    /**
     * Kept so a test can destroy the activity; map is filled in by the getMapAsync callback.
     */
    private ActivityController<TrackActivity> controller;
    private TrackActivity activity;
    private GoogleMap map;

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void showsTheThreePlacesAndRouteThenFollowsTheDelivery() throws Exception {
        String orderId = placeOrder("track-device");
        open(USER, orderId);

        // the poll moves the delivery from where the page saw it to where the server has it now,
        // near the store, and the map is drawn again: one marker of each, one route, to there
        assertTrue(StandIn.waitFor(() -> map.getPolylines().size() == 1 && at(STORE, map.getPolylines().get(0).getPoints())));
        // The map shows three markers: store and delivery both at STORE after the poll, and the
        // user at USER.
        assertEquals(3, map.getMarkers().size());
        assertTrue(has(STORE, R.string.marker_title_insta99_franchise));
        assertTrue(has(USER, R.string.marker_title_you));
        assertTrue(has(STORE, R.string.marker_title_delivery_staff));
        PolylineOptions route = map.getPolylines().get(0);
        // The route's first point is the user's place; at checks only the last point of the list
        // it is given, so a one-item sublist is passed.
        assertTrue(at(USER, route.getPoints().subList(0, 1)));
        assertEquals(Color.RED, route.getColor());
        activity.onBackPressed();
    }

    @Test
    public void noRouteAndBadRepliesLeaveTheMap() throws Exception {
        // no place is near the user, so the route has no origin: the service's message shows
        open(new double[] {0, 0}, "0");
        // At 0, 0 no route origin is found, and the directions service's error text is toasted as
        // it comes.
        assertTrue(StandIn.waitFor(() -> "Missing the 'origin' or 'destination' parameter."
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(map.getPolylines().isEmpty());
        // Without a route or a poll result, the staff marker stays where trackOrder put it.
        assertTrue(has(EARLIER, R.string.marker_title_delivery_staff));

        // order detail replies as the network task hands them over: unknown order, not JSON, none
        activity.onAsyncOperationComplete(110, "{\"status\":0,\"message\":\"Order not found\"}");
        // An error status leaves the delivery marker where it was.
        assertTrue(has(EARLIER, R.string.marker_title_delivery_staff));
        activity.onAsyncOperationComplete(110, "<html>");
        // A non-JSON reply still hides the loading view.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        activity.onAsyncOperationComplete(110, "");
        // An empty reply gives the null-response toast.
        assertEquals(activity.getString(R.string.nullServerResponse), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
    }

    @Test
    public void withoutTheUserPlaceTheOthersShowAndPollingEndsWithTheScreen() throws Exception {
        // Snapshots the live Timer threads before opening, so only threads started by this screen
        // make a difference.
        Set<Thread> timers = timerThreads();
        open(null, placeOrder("gps-off-device"));
        // With no saved user place the screen toasts that GPS is off, and open waits for just two
        // markers.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.gps_not_enabled)));
        assertTrue(has(STORE, R.string.marker_title_insta99_franchise));
        // the route has no origin, and its error starts the polling all the same
        assertTrue(StandIn.waitFor(() -> !timerThreads().equals(timers)));

        controller.destroy();
        // Destroying the screen must end its timer, so the live set goes back to the snapshot.
        assertTrue(StandIn.waitFor(() -> timerThreads().equals(timers)));
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The class is matched by name because java.util.TimerThread cannot be referenced from
            // here; finished threads are left out.
            if (thread.getClass().getName().equals("java.util.TimerThread") && thread.isAlive()) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /**
     * Starts tracking as the orders page's Track button does, with the user at the given place
     * (null: location off, none saved).
     */
    private void open(double[] user, String orderId) throws Exception {
        // A null place writes nothing, so the keys stay unset.
        if (user != null) {
            SharedPrefsManager.setStringPref(RuntimeEnvironment.getApplication(), "Shared_Pref_Login",
                    "Key_Location_Latitude", String.valueOf(user[0]));
            SharedPrefsManager.setStringPref(RuntimeEnvironment.getApplication(), "Shared_Pref_Login",
                    "Key_Location_Longitude", String.valueOf(user[1]));
        }
        // A bare Activity hosts the interface so that the intent it starts can be taken from its
        // shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments give longitude before latitude: the store at 76.6507/12.3101 and the staff at
        // 76.6394/12.2958, matching STORE and EARLIER.
        new InstaJavaScriptInterface(page).trackOrder("76.650700", "12.310100", "76.6394", "12.2958", orderId);
        Intent intent = shadowOf(page).getNextStartedActivity();
        controller = Robolectric.buildActivity(TrackActivity.class, intent).setup();
        activity = controller.get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map))
                .getMapAsync(m -> map = m);
        // The map comes asynchronously; it waits for three markers, or two when there is no user
        // place.
        assertTrue(StandIn.waitFor(() -> map != null && map.getMarkers().size() >= (user == null ? 2 : 3)));
    }

    /** Places an order from store s1 for the device, as the cart and address pages do; gives its id. */
    private static String placeOrder(String osId) throws Exception {
        // The app reads the same device id that the server calls below use.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, osId);
        String list = "web/addresses?view=list&checkout=1&os_id=" + osId;
        get("api/user/register?os_id=" + osId);
        get("api/cart/add?os_id=" + osId + "&storeId=s1&productId=p1&quantity=1");
        // Adding "Mysore Palace" returns a list page with a choose link such as "a12"; choosing
        // that address places the order, and the reply page shows "Order <digits>".
        Matcher address = Pattern.compile("choose=(a\\d+)").matcher(get(list + "&add=Mysore+Palace"));
        assertTrue(address.find());
        Matcher order = Pattern.compile("Order (\\d+)").matcher(get(list + "&choose=" + address.group(1)));
        assertTrue(order.find());
        return order.group(1);
    }

    private static String get(String path) throws Exception {
        // Page text is fetched from a path relative to api_base_url.
        return StandIn.page(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + path);
    }

    /**
     * True when any marker has that title and lies within tolerance of the place.
     */
    private boolean has(double[] place, int title) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(activity.getString(title))
                    && at(place, List.of(marker.getPosition()))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the last of the points is within about 100 m of the place. */
    private static boolean at(double[] place, List<LatLng> points) {
        // Only the last point is compared: for a marker it is its single position, and for a route
        // it is where the route ends.
        LatLng p = points.get(points.size() - 1);
        // 0.001 degrees of latitude is about 111 m, the "about 100 m" of the Javadoc.
        return Math.abs(p.latitude - place[0]) < 1e-3 && Math.abs(p.longitude - place[1]) < 1e-3;
    }
}
