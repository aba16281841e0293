/*
 * Plots store, user and delivery-staff markers on a map with a route between them, then polls the
 * order details every minute to move the delivery marker. Control runs onCreate, then getMapAsync,
 * then onMapReady, which fires two reverse-geocode requests: the 101 result stores the origin
 * address, and each 102 result clears and redraws the markers and asks for directions between the
 * two addresses. The first directions result or error starts a Timer whose task calls
 * refreshOrderDetails. Each successful 110 response updates the delivery coordinates and starts
 * the geocode chain again. The Timer is cancelled on up-navigation, back and destroy.
 */
package com.fenberio.insta99.ui.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.model.OrderDetailResponse;
import com.fenberio.insta99.google.directions.GoogleDirectionsAPI;
import com.fenberio.insta99.google.directions.GoogleDirectionsAPICallBack;
import com.fenberio.insta99.google.geocode.GeoCodeAPICallback;
import com.fenberio.insta99.google.geocode.ReverseGeoCodeAPI;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.fenberio.insta99.util.utility.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import unnamed.TrackTimerTask;

/*
 * Shows the store, the user and the delivery staff on a map together with the route
 * between them, and refreshes the order details once a minute.
 * */
public class TrackActivity
        extends
        BaseActivity
        implements
        GoogleDirectionsAPICallBack,
        GeoCodeAPICallback,
        AsyncOperationListener,
        OnMapReadyCallback {
    private Toolbar toolbar;
    /**
     * Made VISIBLE when a geocode request begins and GONE when a directions request begins; error
     * paths of the order-detail response set it INVISIBLE.
     */
    private View loadingView;

    /**
     * Raw coordinate strings from the intent and preferences, kept because the reverse-geocode
     * calls take strings, while the Double fields below feed the map.
     */
    private String storeLat;
    private String deliveryLat;
    private String deliveryLon;

    private GoogleMap googleMap;

    private String userLat;

    private String storeLon;

    private String orderId;

    /**
     * Used only for the first camera move in onMapReady; later moves in addMapMarkers keep
     * whatever zoom the map has at that moment.
     */
    private int zoomLevel = 15;

    /**
     * Passed to PolylineOptions.width, which the Maps API measures in screen pixels.
     */
    private int routeLineWidth = 4;

    /**
     * Origin and destination for the directions request, filled by the 101 and 102 geocode results
     * respectively.
     */
    private String originAddress;

    private String destinationAddress;

    private Handler handler = new Handler();

    /**
     * True until startTrackingTimer first runs, so the directions callbacks start the Timer only
     * once and later route redraws from the polling loop do not schedule it again.
     */
    private boolean isFirstRoute = true;

    private Timer trackingTimer;

    private TimerTask trackingTask;

    /**
     * These stay null when the matching strings are missing; a null userLatitude is what skips the
     * user marker and the camera moves.
     */
    private Double storeLatitude;

    private Double storeLongitude;

    private Double deliveryLatitude;

    private Double deliveryLongitude;

    private Double userLatitude;

    private Double userLongitude;

    private SupportMapFragment mapFragment;

    private String userLon;

    /**
     * Kept so a polling response can remove and replace the delivery marker alone without clearing
     * the whole map.
     */
    private Marker storeMarker;

    private Marker userMarker;

    private Marker deliveryMarker;

    /**
     * Last parsed order-detail response, overwritten by every 110 response.
     */
    OrderDetailResponse orderDetail;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        // Extras are read before setupActionBar, because setupActionBar calls getMapAsync and
        // onMapReady uses the parsed coordinates.
        readIntentExtras();
        bindViews();
        setupActionBar();
    }

    private void readIntentExtras() {
        storeLat = getIntent().getStringExtra("store_lat");
        storeLon = getIntent().getStringExtra("store_lon");
        deliveryLat = getIntent().getStringExtra("delivery_boy_lat");
        deliveryLon = getIntent().getStringExtra("delivery_boy_lon");
        orderId = getIntent().getStringExtra("delivery_order_id");

        // Both parts must be present before parsing, so a pair with only one value leaves both
        // Doubles null; a non-numeric string makes Double.valueOf throw NumberFormatException.
        if (Util.hasValue(storeLat) && Util.hasValue(storeLon)) {
            storeLatitude = Double.valueOf(storeLat);
            storeLongitude = Double.valueOf(storeLon);
        }

        if (Util.hasValue(deliveryLat) && Util.hasValue(deliveryLon)) {
            deliveryLatitude = Double.valueOf(deliveryLat);
            deliveryLongitude = Double.valueOf(deliveryLon);
        }

        // The user position comes from the login preferences, not the intent; an exception is only
        // printed, leaving userLat and userLon null so the user marker and camera moves are
        // skipped.
        try {
            userLat =
                    SharedPrefsManager.getStringPref(this, "Shared_Pref_Login",
                            "Key_Location_Latitude");
            userLon =
                    SharedPrefsManager.getStringPref(this, "Shared_Pref_Login",
                            "Key_Location_Longitude");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (Util.hasValue(userLat) && Util.hasValue(userLon)) {
            userLatitude = Double.valueOf(userLat);
            userLongitude = Double.valueOf(userLon);
        }

    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        loadingView = findViewById(R.id.loading_view);
        mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(
                        R.id.fragment_map);
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_track));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left_arrow_white);
        getSupportActionBar().setElevation(10.0F);

        // apply colour to indeterminate progress drawable
        final ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.insta99_theme), PorterDuff.Mode.SRC_IN);

        // The map is requested only after the toolbar and loading view are set up, since the
        // callbacks that follow onMapReady change loadingView.
        mapFragment.getMapAsync(this);

    }

    /**
     * Runs each time the destination address arrives. It clears the map of earlier markers and
     * routes, adds store, user and delivery markers, then centres on the user (the user's only
     * when their position is known).
     */
    private void addMapMarkers() {
        // LatLng takes primitive doubles, so the store and delivery Doubles must both be set by
        // this point; only the user marker has a null check.
        if (isMapAvailable()) {
            // Clearing also removes the previous route polyline, which is why each 102 result is
            // followed by a fresh directions request.
            googleMap.clear();
            storeMarker =
                    googleMap.addMarker(new MarkerOptions().position(
                            new LatLng(storeLatitude, storeLongitude)).title(
                            getString(R.string.marker_title_insta99_franchise)));

            if (userLatitude != null) {
                userMarker =
                        googleMap.addMarker(new MarkerOptions().position(
                                new LatLng(userLatitude, userLongitude)).title(
                                getString(R.string.marker_title_you)));
            }

            deliveryMarker =
                    googleMap.addMarker(new MarkerOptions().position(
                            new LatLng(deliveryLatitude, deliveryLongitude)).title(
                            getString(R.string.marker_title_delivery_staff)));
            if (userLatitude != null) {
                // Keeps the current zoom instead of zoomLevel, so a zoom the user has chosen
                // survives each refresh.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(userLatitude, userLongitude), googleMap.getCameraPosition().zoom));
            }

        }
    }

    /**
     * Returns false and shows a toast while onMapReady has not yet stored the map.
     */
    private boolean isMapAvailable() {
        boolean status = true;

        if (googleMap == null) {
            ToastManager.raiseToastSmall(this, getResources().getString(R.string.msg_no_map));
            status = false;
        }

        return status;
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        googleMap = map;

        // The camera moves to the user at zoom 15 only when the stored position was parsed;
        // otherwise the map keeps its default camera.
        if (userLatitude != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(userLatitude, userLongitude), zoomLevel));
        }
        requestAddresses();
    }

    private void requestAddresses() {
        // reverse geocode the user's location into the route's origin address
        if (Util.hasValue(userLat) && Util.hasValue(userLon)) {
            new ReverseGeoCodeAPI(this, this, userLat, userLon, 101).requestInBackground();
        } else {
            // With no user position no 101 request is sent, so originAddress keeps its previous
            // value, null on the first pass.
            ToastManager.raiseToastSmall(this, getString(R.string.gps_not_enabled));
        }

        // the destination is the delivery staff's location if known, else the store's
        if (Util.hasValue(deliveryLat) && Util.hasValue(deliveryLon)) {
            new ReverseGeoCodeAPI(this, this, deliveryLat, deliveryLon, 102).requestInBackground();
        } else {
            new ReverseGeoCodeAPI(this, this, storeLat, storeLon, 102).requestInBackground();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no items besides the up
        // arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            // Cancelling stops the once-a-minute polling before the screen closes; the null check
            // covers a Timer that never started because no route result arrived.
            if (trackingTimer != null) {
                trackingTimer.cancel();
                trackingTimer = null;
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSessionStateChanged(final boolean isActive) {

    }

    private void fetchOrderDetails() {
        try {
            // Request code 110 routes the response to the 110 branch of onAsyncOperationComplete,
            // with this activity as listener.
            new NetworkTaskUtility(this, buildOrderDetailUrl(), null, "GET", this,
                    110).execute();
        } catch (final UnsupportedEncodingException e) {
            // On an encoding failure no request is sent and only a debug toast shows; a running
            // Timer still fires again next minute.
            ToastManager.raiseDebugToastLong(this, e.toString());
        }

    }

    private String buildOrderDetailUrl() throws UnsupportedEncodingException {
        final String orderDetailApi = AppAPIConstants.getOrderDetail();

        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("os_id", DeviceManager.getAndroidID(this)));
        nameValuePairs.add(new BasicNameValuePair("orderId", orderId));

        // With os_id "abc" and orderId "A 1" the query becomes "?os_id=abc&orderId=A+1", because
        // form encoding turns a space into a plus sign.
        return orderDetailApi + "?" + URLEncodedUtils.format(nameValuePairs, "UTF-8");
    }

    @Override
    void onExitConfirmed() {

    }

    @Override
    public void onAsyncOperationStart() {

    }

    @Override
    public void onAsyncOperationComplete(final int requestCode, final String serverResponse) {
        // An empty response hides the loading view and leaves the delivery marker where it was.
        if (!Util.hasValue(serverResponse)) {
            ToastManager.raiseToastSmall(this, getString(R.string.nullServerResponse));
            loadingView.setVisibility(View.INVISIBLE);
        } else if (Util.isValidJSON(serverResponse)) {
            // Only request code 110 is handled; valid JSON under any other code is ignored.
            switch (requestCode) {
                case 110:
                    try {
                        orderDetail =
                                new Gson().fromJson(serverResponse, OrderDetailResponse.class);
                        // Any other status leaves the markers unchanged, and the Timer simply
                        // polls again a minute later.
                        if (orderDetail != null && orderDetail.getStatus() == 1) {

                            // The string fields are overwritten first so the requestAddresses call
                            // below geocodes the new position rather than the previous one.
                            deliveryLat = orderDetail.getObject().getDelivery_boy().getLat();
                            deliveryLon = orderDetail.getObject().getDelivery_boy().getLon();
                            if (Util.hasValue(deliveryLat)) {

                                if (Util.hasValue(deliveryLon)) {
                                    deliveryLatitude = Double.valueOf(deliveryLat);
                                    deliveryLongitude = Double.valueOf(deliveryLon);
                                    // The old marker is removed before the new one is added so
                                    // only one delivery marker shows; the 102 geocode result later
                                    // rebuilds all markers again through addMapMarkers.
                                    deliveryMarker.remove();
                                    deliveryMarker =
                                            googleMap.addMarker(new MarkerOptions().position(
                                                    new LatLng(deliveryLatitude, deliveryLongitude))
                                                    .title(
                                                            getString(R.string.marker_title_delivery_staff)));
                                    // Re-geocoding the new position updates destinationAddress;
                                    // its 102 result redraws the markers and requests the route.
                                    requestAddresses();
                                }
                            }
                        }

                    } catch (final Exception e) {
                        // Any exception in this branch, including a null object or delivery_boy in
                        // the parsed response, hides the loading view and shows a debug toast.
                        loadingView.setVisibility(View.INVISIBLE);
                        ToastManager.raiseDebugToastSmall(this,
                                getString(R.string.jsonParsingException));
                    }

                    break;
            }
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            ToastManager.raiseDebugToastSmall(this, getString(R.string.inValidServerResponse));
        }
    }

    @Override
    public void onKeyBoardStateChanged(final boolean isOpen) {

    }

    @Override
    public void onBackPressed() {
        if (trackingTimer != null) {
            trackingTimer.cancel();
            trackingTimer = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here also covers exits that skip the up and back handlers, such as the system
        // destroying the activity.
        if (trackingTimer != null) {
            trackingTimer.cancel();
            trackingTimer = null;
        }
    }

    @Override
    public void onGeoCodeRequestBeginning() {
        // Fired for each geocode request, so one requestAddresses call shows the view once per
        // request sent, up to two times.
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onGeoCodeRequestCompletion(final int requestCode, final String address) {
        switch (requestCode) {
            case 101:
                originAddress = address;
                break;
            case 102:
                destinationAddress = address;
                addMapMarkers();
                // Request 103 asks for directions using whatever originAddress holds at this
                // moment, since the 101 and 102 geocode requests are handled independently.
                new GoogleDirectionsAPI(this, this, originAddress, destinationAddress, 103)
                        .requestInBackground();
        }

    }

    @Override
    public void onGoogleDirectionsRequestBeginning() {
        // The loading view is hidden as soon as directions start, not when they finish.
        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void onGoogleDirectionsRequestCompletion(final PolylineOptions options) {
        // Styled here, so every route drawn on this screen is 4 pixels wide and red.
        options.width(routeLineWidth);
        options.color(Color.RED);

        // No earlier polyline is removed here; the clear in addMapMarkers, which runs just before
        // each directions request, removes the previous route.
        googleMap.addPolyline(options);
        if (isFirstRoute) {
            startTrackingTimer();
        }
    }

    @Override
    public void onGoogleDirectionsRequestError(final String message) {
        // After the first route, directions errors are ignored without a toast, and the running
        // Timer keeps polling.
        if (isFirstRoute) {
            ToastManager.raiseToastSmall(this, message);
            startTrackingTimer();
        }
    }

    private void startTrackingTimer() {
        // Callers invoke this only while isFirstRoute is true, so the Timer and task are created
        // and scheduled once; java.util.Timer rejects scheduling the same TimerTask twice.
        if (isFirstRoute) {
            trackingTimer = new Timer();
            trackingTask = new TrackTimerTask(this);
        }

        // A zero delay runs the first poll immediately, then every 60000 ms (one minute), on the
        // Timer's own background thread.
        trackingTimer.scheduleAtFixedRate(trackingTask, 0, 60000);

        isFirstRoute = false;
    }

    public static void refreshOrderDetails(final TrackActivity trackActivity) {
        // used by the tracking timer task to poll the order details
        trackActivity.fetchOrderDetails();
    }
}
