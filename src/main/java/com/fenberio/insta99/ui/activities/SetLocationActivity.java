/*
 * Lets the user set a location and then register the device with a user API. Text typed into the
 * search field drives Places autocomplete queries centred on the stored current coordinates.
 * Results land in the public predictions list, and helper listener and callback classes reach the
 * activity's private parts through static accessors. A place-picker result is saved to login
 * preferences before a GET to the user API is sent. A valid reply stores chat credentials, starts
 * a category-list request, and closes the activity. The Google API client is connected in onStart
 * and disconnected in onStop, so searches only reach Places while the activity is started.
 */
package com.fenberio.insta99.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.AutoCompleteListAdapter;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.bll.model.AutoCompletePlaceData;
import com.fenberio.insta99.bll.model.UserResponse;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceAccountManager;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.LogManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.fenberio.insta99.util.utility.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import unnamed.SetLocationItemClickListener;
import unnamed.SearchTextWatcher;
import unnamed.PredictionsCallback;
import unnamed.SetLocationCategoryCallback;

/**
 * Acts as its own network listener: the progress bar is shown when a task starts and hidden when
 * it completes, and replies tagged with opcode 101 are parsed as the user API response.
 */
public class SetLocationActivity extends ActionBarActivity implements AsyncOperationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private EditText searchField;
    private ProgressBar progressBar;
    private ListView resultsList;
    private Toolbar toolbar;
    private GoogleApiClient googleApiClient;
    /**
     * Only results that come back with this request code and RESULT_OK are treated as a picked
     * place in onActivityResult.
     */
    private int placePickerRequestCode = 1;

    /**
     * Filled in onCreate from the stored current-location strings. searchPlaces builds its bounds
     * from it, so a search before it is set has no centre.
     */
    LatLng currentLatLng;

    /**
     * Public so outside callback and adapter code can reach it; searchPlaces clears it before each
     * new query.
     */
    public ArrayList<AutoCompletePlaceData> predictions = new ArrayList<>();

    // Accessors used by the set location helper classes
    public static GoogleApiClient getGoogleApiClient(SetLocationActivity activity) {
        return activity.googleApiClient;
    }

    public static ListView getResultsList(SetLocationActivity activity) {
        return activity.resultsList;
    }

    public static void startUserRequest(SetLocationActivity activity) {
        activity.requestUserApi();
    }

    public static void startPlacesSearch(SetLocationActivity activity, String search) {
        activity.searchPlaces(search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_location);
        initViews();

        //google map api properties
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Both strings start as null, so a preference read that throws leaves them null and sends
        // control into the finish branch below.
        String lat = null;
        String lng = null;
        try {
            lat = SharedPrefsManager.getStringPref(this, "Shared_Pref_Login", "Key_Current_Location_Latitude");
        } catch (Exception e) {
            ToastManager.raiseDebugToastLong(this, "KeyKey_Current_Location_Latitudenot found");
        }
        try {
            lng = SharedPrefsManager.getStringPref(this, "Shared_Pref_Login", "Key_Current_Location_Longitude");
        } catch (Exception e) {
            ToastManager.raiseDebugToastLong(this, "KeyKey_Current_Location_Longitudenot found");
        }

        if ((lat != null) && (lng != null))
            currentLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        else {
            ToastManager.raiseToastSmall(this, getString(R.string.toast_data_unavailable));
            // finish only schedules the close; onCreate still returns normally with the API client
            // already built.
            finish();
        }
    }

    private void initViews() {
        //get references to components
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        resultsList = (ListView) findViewById(R.id.setlocation_list);
        searchField = (EditText) findViewById(R.id.setlocation_search);
        // The adapter is handed the activity itself rather than a copy of the predictions.
        resultsList.setAdapter(new AutoCompleteListAdapter(this));

        progressBar = (ProgressBar) findViewById(R.id.pbar);

        //set listeners
        resultsList.setOnItemClickListener(new SetLocationItemClickListener(this));
        searchField.addTextChangedListener(new SearchTextWatcher(this));

        //set up toolbar stuff
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_set_location));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setElevation(10);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect is asynchronous. onConnected does nothing, so searches simply use the client in
        // whatever state it is in.
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == placePickerRequestCode) && (resultCode == RESULT_OK))
        {
            Place place = PlacePicker.getPlace(data, this);

            // These Key_Location_* keys are separate from the Key_Current_Location_* keys read in
            // onCreate. buildUserApiUrl reads these same keys back as user_location, lat and lon.
            SharedPrefsManager.setStringPref(this, "Shared_Pref_Login", "Key_Location_Address", place.getName().toString());
            SharedPrefsManager.setStringPref(this, "Shared_Pref_Login", "Key_Location_Latitude", String.valueOf(place.getLatLng().latitude));
            SharedPrefsManager.setStringPref(this, "Shared_Pref_Login", "Key_Location_Longitude", String.valueOf(place.getLatLng().longitude));

            // The preferences must be written first, because the request URL is built from them.
            requestUserApi();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    private void searchPlaces(String search) {
        predictions.clear();
        // Both corners are the same point, so the bounds form a zero-size box that only biases the
        // results toward the current position.
        LatLngBounds currentBounds = new LatLngBounds(currentLatLng, currentLatLng);
        PendingResult<AutocompletePredictionBuffer> result =
                Places.GeoDataApi
                .getAutocompletePredictions(googleApiClient, search, currentBounds,
                        null);
        // The callback gets the activity, so it can fill predictions and reach the results list
        // through the static accessors.
        result.setResultCallback(new PredictionsCallback(SetLocationActivity.this));
    }

    private void requestUserApi() {
        try {
            // Opcode 101 is the tag onAsyncOperationComplete switches on to reach
            // handleUserResponse. No body is passed for this GET.
            NetworkTaskUtility task = new NetworkTaskUtility(this, buildUserApiUrl(), null, "GET", this, 101);
            task.execute();
        }catch (UnsupportedEncodingException e)
        {
            ToastManager.raiseDebugToastLong(this, e.toString());
        }
    }

    /**
     * Builds the full request as a query string. URLEncodedUtils.format encodes each name and
     * value in UTF-8 and joins the pairs with &; for example, an os_id of "a b" becomes
     * "?os_id=a+b&device_id=…".
     */
    private String buildUserApiUrl() throws UnsupportedEncodingException {
        String baseurl = AppAPIConstants.getUserApi();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("os_id", DeviceManager.getAndroidID(this)));
        // Device id and MAC address fall back to an empty string when Util.hasValue rejects them.
        // Each getter is called twice, once for the check and once for the value.
        nameValuePairs.add(new BasicNameValuePair("device_id", Util.hasValue(DeviceManager.getDeviceID(this)) ? DeviceManager.getDeviceID(this) : ""));
        nameValuePairs.add(new BasicNameValuePair("os_version", DeviceManager.getPlatformVersion(this)));
        nameValuePairs.add(new BasicNameValuePair("mac_address", Util.hasValue(DeviceManager.getMacAddress(this)) ? DeviceManager.getMacAddress(this) : ""));
        nameValuePairs.add(new BasicNameValuePair("device_type", DeviceManager.getDeviceType(this)));
        nameValuePairs.add(new BasicNameValuePair("carrier_name", DeviceManager.getCarrierName(this)));
        nameValuePairs.add(new BasicNameValuePair("device_model", DeviceManager.getDeviceModel(this)));

        try
        {
            // If this preference read throws, the gcm_reg_id pair is left out of the query
            // entirely, and a debug toast is shown. The same applies to user_location, lat and lon
            // below.
            nameValuePairs.add(new BasicNameValuePair("gcm_reg_id", SharedPrefsManager.getStringPref(this, "Shared_Pref_gcm", "Key_GCM_Reg_ID")));
        }catch (Exception e)
        {
            ToastManager.raiseDebugToastLong(this, "KeyKey_GCM_Reg_IDnot found");
        }

        // The platform field carries the same platform-version value as os_version.
        nameValuePairs.add(new BasicNameValuePair("platform", DeviceManager.getPlatformVersion(this)));

        // All of these profile fields, apart from user_email, are sent as empty strings.
        nameValuePairs.add(new BasicNameValuePair("user_first_name", ""));
        nameValuePairs.add(new BasicNameValuePair("user_last_name", ""));
        nameValuePairs.add(new BasicNameValuePair("user_city", ""));
        nameValuePairs.add(new BasicNameValuePair("user_birthday", ""));
        nameValuePairs.add(new BasicNameValuePair("user_gender", ""));
        nameValuePairs.add(new BasicNameValuePair("user_mobile", ""));

        // The email is taken from the device account of type com.google.
        nameValuePairs.add(new BasicNameValuePair("user_email", DeviceAccountManager.getEmail(this, "com.google")));
        nameValuePairs.add(new BasicNameValuePair("user_password", ""));
        nameValuePairs.add(new BasicNameValuePair("facebook_id", ""));
        nameValuePairs.add(new BasicNameValuePair("twitter_id", ""));
        nameValuePairs.add(new BasicNameValuePair("google_id", ""));
        nameValuePairs.add(new BasicNameValuePair("user_imageurl", ""));

        try
        {
            nameValuePairs.add(new BasicNameValuePair("user_location", SharedPrefsManager.getStringPref(this, "Shared_Pref_Login", "Key_Location_Address")));
        }
        catch (Exception e)
        {
            ToastManager.raiseDebugToastLong(this, "KeyKey_Location_Addressnot found");
        }

        try {
            nameValuePairs.add(new BasicNameValuePair("lat", SharedPrefsManager.getStringPref(this, "Shared_Pref_Login", "Key_Location_Latitude")));
        }catch (Exception e)
        {
            ToastManager.raiseDebugToastLong(this, "KeyKey_Location_Latitudenot found");
        }

        try {
            nameValuePairs.add(new BasicNameValuePair("lon", SharedPrefsManager.getStringPref(this, "Shared_Pref_Login", "Key_Location_Longitude")));
        }catch (Exception e)
        {
            ToastManager.raiseDebugToastLong(this, "KeyKey_Location_Longitudenot found");
        }

        String encodedUrl = baseurl + "?" + URLEncodedUtils.format(nameValuePairs, "UTF-8");
        return encodedUrl;
    }

    private void handleUserResponse(String response)
    {
        try
        {
            Gson gson = new Gson();
            UserResponse userResponse = gson.fromJson(response, UserResponse.class);
            // Only a parsed reply whose status is 1 counts as success; any other status shows the
            // server's message instead.
            if ((userResponse != null) && (userResponse.getStatus() == 1))
            {
                SharedPrefsManager.setStringPref(this, "Shared_Pref_Login", "Key_Qb_Id", userResponse.getObject().getQb_id());
                SharedPrefsManager.setStringPref(this, "Shared_Pref_Login", "Key_Qb_Login", userResponse.getObject().getQb_login());
                SharedPrefsManager.setStringPref(this, "Shared_Pref_Login", "Key_Qb_Password", userResponse.getObject().getQb_password());
                SharedPrefsManager.setBooleanPref(this, "Shared_Pref_Login", "Key_Is_Registered_For_Chat", true);

                ToastManager.raiseDebugToastSmall(this, "userAPI REsponse");
                // the response carries chat credentials, so its body is not logged
                LogManager.e("userAPi REsponse");

                // The category request starts after the chat credentials are stored, and its
                // callback receives this activity.
                CategoryImpl.getInstance().getCategoryList(this, new SetLocationCategoryCallback(this));
            }
            else
                ToastManager.raiseToastSmall(this, userResponse.getMessage());
        }
        catch (Exception ex)
        {
            ToastManager.raiseToastSmall(this, getString(R.string.error_could_not_get_response));
        }
        // finish runs on every path, whether the reply succeeded, carried another status or threw
        // while being parsed.
        finish();
    }

    @Override
    public void onAsyncOperationStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAsyncOperationComplete(int opCode, String response) {
        //handle error
        progressBar.setVisibility(View.GONE);
        // An empty reply and a non-JSON reply each get their own error toast. Only valid JSON is
        // dispatched by opcode, and unknown opcodes are ignored.
        if (!(Util.hasValue(response)))
        {
            ToastManager.raiseToastSmall(this, getString(R.string.error_response_data_corrupt));
        }
        else if (Util.isValidJSON(response))
        {
            //handle response
            switch (opCode)
            {
                case 101:
                    handleUserResponse(response);
                    break;
                default:
                    break;
            }
        }
        else
        {
            ToastManager.raiseToastSmall(this, getString(R.string.error_could_not_read_response));
        }
    }

    // ------------------------------ Menu Code----------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Returning true makes the inflated search menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled = false;
        // The home arrow enabled in initViews closes the activity here. Any other item falls
        // through to the superclass.
        if (id == android.R.id.home) {
            finish();
            handled = true;
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item);

        return handled;
    }

    //------------------------------- end menu code--------------------------------------------------
}
