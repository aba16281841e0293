/*
 * Runs the app's startup sequence behind a paged splash screen. The activity connects a
 * fused-location client, and each connection or location update calls readLocation. Depending on
 * the saved address, the current fix and the stored push registration ID, readLocation registers
 * the device for push, geocodes the fix (request 201) or registers the user (request 101). A
 * successful user response stores chat credentials and loads categories, then setUpChat registers
 * chat push and launches the next screen. Shared preferences carry state between these
 * asynchronous steps. A one-second timer runs alongside, and static accessors let the helper
 * classes read and drive the private state.
 */
package com.fenberio.insta99.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.SplashPagerAdapter;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.bll.model.UserResponse;
import com.fenberio.insta99.chat.quickblox.ChatConstants;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleAPIConstants;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.callbacks.GCMRegistrationListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceAccountManager;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.GCMManager;
import com.fenberio.insta99.util.managers.GooglePlayServicesManager;
import com.fenberio.insta99.util.managers.LogManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.fenberio.insta99.util.utility.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SplashSlideRunnable;
import unnamed.LocationSettingsClickListener;
import unnamed.SplashTimerTask;
import unnamed.SplashThread;
import unnamed.SplashCategoryCallback;
import unnamed.SplashSessionCallback;

/**
 * The activity itself is the callback for every listener it implements, so each network, push and
 * location result returns to one of the methods below.
 */
public class SplashActivity extends BaseActivity implements RequestStatusCallback,
		AsyncOperationListener, GCMRegistrationListener, ConnectionCallbacks,
		OnConnectionFailedListener, LocationListener {

	public ViewPager viewPager;

	/**
	 * Holds the last known location from onConnected or the latest update from onLocationChanged;
	 * it is null until a fix exists, which sends readLocation to its GPS-prompt branch.
	 */
	private Location lastLocation;
	private Activity activity;
	private GoogleApiClient apiClient;
	private AlertDialog gpsDialog;
	private LocationRequest locationRequest;
	private RequestStatusCallback requestCallback;
	private GCMRegistrationListener gcmListener;
	private Runnable pendingRunnable;
	private Handler handler = new Handler();
	private Timer timer;
	/**
	 * Latitude and longitude are copied from lastLocation only in readLocation's first branch;
	 * until then they stay 0.0, so the debug toasts show "0.0  0.0".
	 */
	private double latitude;
	private double longitude;
	/**
	 * Read and advanced only through the static accessors, so helper classes own its meaning.
	 */
	private int retryCount = 0;
	private boolean isFirstVisit = true;
	/**
	 * Cleared when a request starts and set when a response comes back empty;
	 * onSessionStateChanged restarts the location flow only while it is true.
	 */
	private boolean asyncFailed = false;
	/**
	 * Stays 0 until a helper calls setQbUserId, and buildUserUrl sends its current value as qbID.
	 */
	private int qbUserId;
	/**
	 * Static, so raising it to 12 in onCreate persists for later instances in the same process.
	 */
	private static int maxAttempts = 4;

	/**
	 * Reloaded from preferences on every readLocation; null means no geocoded address has been
	 * saved yet.
	 */
	String address = null;
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
	/**
	 * With the 1000 ms interval this is 500 ms.
	 */
	public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

	/*
	 * Accessors used by the splash helper classes
	 */

	public static int setQbUserId(SplashActivity activity, int qbUserId) {
		// Returns the stored value so a caller can use it in the same expression.
		activity.qbUserId = qbUserId;
		return qbUserId;
	}

	public static Runnable getPendingRunnable(SplashActivity activity) {
		return activity.pendingRunnable;
	}

	public static Handler getHandler(SplashActivity activity) {
		return activity.handler;
	}

	public static int getMaxAttempts() {
		return maxAttempts;
	}

	// Returns the count before incrementing it
	public static int incrementRetryCount(SplashActivity activity) {
		return activity.retryCount++;
	}

	public static int getRetryCount(SplashActivity activity) {
		return activity.retryCount;
	}

	public static AlertDialog getGpsDialog(SplashActivity activity) {
		return activity.gpsDialog;
	}

	public static void startChatSetup(SplashActivity activity) {
		activity.setUpChat();
	}

	public static RequestStatusCallback getRequestCallback(SplashActivity activity) {
		return activity.requestCallback;
	}

	public static Timer getTimer(SplashActivity activity) {
		return activity.timer;
	}

	public static void startNextScreen(SplashActivity activity) {
		activity.launchNextScreen();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The listener and callback fields point at this activity; setUpChat assigns
		// requestCallback again.
		gcmListener = this;
		requestCallback = this;
		activity = this;
		setupViewPager();
		buildGoogleApiClient();
		try {
			// The value read is not kept; the call only detects a failure, which stores the login
			// flag as false and raises maxAttempts from 4 to 12 for callers of getMaxAttempts.
			SharedPrefsManager.getBooleanPref(
					this, "Shared_Pref_Login",
					"Key_Is_Logged_In");
		} catch (Exception e) {
			e.printStackTrace();
			SharedPrefsManager.setBooleanPref(this,
					"Shared_Pref_Login", "Key_Is_Logged_In",
					false);
			maxAttempts = 12;
		}
		// The timer starts after the pager and API client exist, so its ticks can rely on both.
		startTimer();
		// tracking
		GoogleAnalyticsUtility.tracking(
				GoogleConstants.SCREEN_NAME_SPLASH_ACTIVITY,
				GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connecting here pairs with the disconnect in onStop; each successful connection
		// re-enters the flow through onConnected.
		apiClient.connect();
	}

	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.activity_splash_pager);
		viewPager.setAdapter(new SplashPagerAdapter(getSupportFragmentManager()));
		viewPager.setVisibility(View.VISIBLE);
		// Both paths call advanceSplash; on failure isFirstVisit keeps its default of true, so the
		// slide runnable is still scheduled.
		try {
			isFirstVisit = SharedPrefsManager.getBooleanPref(this,
					"Shared_Pref_Login",
					"Key_Is_First_Visit");
			advanceSplash();
		} catch (Exception e) {
			LogManager.e(e.toString());
			advanceSplash();
		}
	}

	private void advanceSplash() {
		if (isFirstVisit) {
			// The runnable is kept in a field so onDestroy can remove it before its 3000 ms delay
			// fires.
			pendingRunnable = new SplashSlideRunnable(this);
			handler.postDelayed(pendingRunnable, 3000);
		} else {
			// Returning visitors skip the delayed slide and go straight to page 0 with smooth
			// scrolling.
			viewPager.setCurrentItem(0, true);
		}
	}

	/**
	 * Also called from onSessionStateChanged to replace the client, and it rebuilds the location
	 * request each time.
	 */
	protected synchronized void buildGoogleApiClient() {
		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API)
				.build();
		createLocationRequest();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// May be null when no fix is cached; readLocation then prompts for GPS or requests
		// updates.
		lastLocation = LocationServices.FusedLocationApi
				.getLastLocation(apiClient);

		readLocation();
		ToastManager.raiseDebugToastSmall(activity, latitude + "  " + longitude);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i("TAG", "Connection suspended");
		// Reconnects at once; the next onConnected runs readLocation again.
		apiClient.connect();
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;

		readLocation();
		ToastManager.raiseDebugToastSmall(activity, latitude + "  " + longitude);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i("TAG", "Connection failed: ConnectionResult.getErrorCode() = "
				+ result.getErrorCode());
	}

	/**
	 * Picks the next startup step from three cases. First run with a fix: the coordinates are
	 * saved, then the address is geocoded, or push registration runs first if no ID is stored.
	 * Saved address: updates stop and the user is registered, again after push registration when
	 * no ID exists. No fix and no address: the user is prompted to enable GPS and updates are
	 * requested, and each update calls this method again.
	 */
	protected void readLocation() {
		try {
			address = SharedPrefsManager.getStringPref(this,
					"Shared_Pref_Login",
					"Key_Location_Address");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (lastLocation != null && (address == null)) {
			latitude = lastLocation.getLatitude();
			longitude = lastLocation.getLongitude();
			// Both key pairs, the location pair and the current-location pair, get the same values
			// here; buildUserUrl reads only the first pair.
			SharedPrefsManager.setStringPref(activity,
					"Shared_Pref_Login",
					"Key_Location_Latitude",
					String.valueOf(latitude));
			SharedPrefsManager.setStringPref(activity,
					"Shared_Pref_Login",
					"Key_Location_Longitude",
					String.valueOf(longitude));
			SharedPrefsManager.setStringPref(activity,
					"Shared_Pref_Login",
					"Key_Current_Location_Latitude",
					String.valueOf(latitude));
			SharedPrefsManager.setStringPref(activity,
					"Shared_Pref_Login",
					"Key_Current_Location_Longitude",
					String.valueOf(longitude));
			try {
				String deviceID = SharedPrefsManager.getStringPref(activity,
						"Shared_Pref_gcm",
						"Key_GCM_Reg_ID");
				// With no ID, registration runs first and onGCMRegistrationCompletion resumes with
				// geocoding, because address is still null.
				if (!Util.hasValue(deviceID)) {
					registerGcmDevice();
				} else {
					requestGeocoding();
				}

			} catch (Exception e) {
				// Any failure reading the ID is treated the same as a missing ID.
				registerGcmDevice();
			}

		} else if (address != null) {
			try {
				String deviceID = SharedPrefsManager.getStringPref(activity,
						"Shared_Pref_gcm",
						"Key_GCM_Reg_ID");
				if (!Util.hasValue(deviceID)) {
					registerGcmDevice();
				} else {
					stopLocationUpdates();
					requestUserRegistration();
				}

			} catch (Exception e) {
				registerGcmDevice();
			}
		} else if (lastLocation == null && (address == null)) {
			if (!DeviceManager.isGPSEnabled(activity)) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						this);
				alertDialogBuilder
						.setMessage(
								getResources().getString(
										R.string.splash_dialog_alert_text))
						.setCancelable(false)
						.setPositiveButton("Yes",
								new LocationSettingsClickListener(this));
				// Kept in a field so helpers can reach it through getGpsDialog; it cannot be
				// cancelled and only offers the Yes button.
				gpsDialog = alertDialogBuilder.create();
				if (!gpsDialog.isShowing()) {
					gpsDialog.show();
				}
			}
			// Updates are requested only on a connected client; each update calls readLocation
			// again through onLocationChanged.
			if (apiClient.isConnected()) {
				startLocationUpdates();
			}
		}

	}

	protected void createLocationRequest() {
		locationRequest = new LocationRequest();
		locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		// Requests high-accuracy fixes every 1000 ms, accepting them as often as every 500 ms.
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks Play services on every resume and restarts updates if the client is already
		// connected, since onStart's connect may still be pending.
		GooglePlayServicesManager.checkPlayServices(activity);
		if (apiClient.isConnected()) {
			startLocationUpdates();
		}
	}

	protected void startLocationUpdates() {
		// The fused-location calls need a connected client, so both start and stop are skipped
		// otherwise.
		if (apiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
					locationRequest, this);
		}
	}

	protected void stopLocationUpdates() {
		if (apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient,
					this);
		}
	}

	private void requestGeocoding() {
		try {
			// Request code 201 makes onAsyncOperationComplete route the reply to
			// handleGeocodeResponse. An encoding failure only raises a debug toast and the flow
			// stops here.
			new NetworkTaskUtility(activity, buildGeocodingUrl(), null, "GET",
					this, 201).execute();
		} catch (UnsupportedEncodingException e) {
			ToastManager.raiseDebugToastLong(activity, e.toString());
		}
	}

	/**
	 * Builds the reverse-geocoding GET URL from the latitude and longitude fields. For example,
	 * 12.5 and 77.25 become latlng=12.5%2C77.25, because URLEncodedUtils encodes the comma.
	 */
	private String buildGeocodingUrl() throws UnsupportedEncodingException {

		StringBuilder builder = new StringBuilder();

		String api = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		api = GoogleAPIConstants.getGeoCodingApi();

		params.add(new BasicNameValuePair("key", getString(R.string.google_api_key)));
		params.add(new BasicNameValuePair("latlng", String.valueOf(latitude)
				+ "," + String.valueOf(longitude)));

		String params2String = URLEncodedUtils.format(params, "UTF-8");

		builder.append(api);
		builder.append("?");
		builder.append(params2String);

		return builder.toString();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (apiClient.isConnected()) {
			// Disconnecting here means the next onStart reconnects and runs the readLocation flow
			// again.
			apiClient.disconnect();
		}
	}

	@Override
	public void onGCMRegistrationCompletion() {
		// Resumes where readLocation stopped for push registration: geocoding when no address is
		// saved, user registration otherwise.
		if (address == null) {
			requestGeocoding();
		} else {
			requestUserRegistration();
		}

	}

	private void registerGcmDevice() {
		new GCMManager().registerDeviceOnGCMServer(activity,gcmListener);
	}

	private void startTimer() {
		// A daemon timer does not keep the process alive. It fires immediately and then every 1000
		// ms until setUpChat or onRequestSuccess cancels it before launching the next screen.
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new SplashTimerTask(this), 0, 1000);
	}

	private void launchNextScreen() {
		new SplashThread(this).start();
	}

	private void requestUserRegistration() {
		try {
			// Request code 101 makes onAsyncOperationComplete route the reply to
			// handleUserResponse.
			new NetworkTaskUtility(this, buildUserUrl(), null, "GET", this,
					101).execute();
		} catch (UnsupportedEncodingException e) {
			ToastManager.raiseDebugToastLong(this, e.toString());
		}
	}

	/**
	 * Builds the user GET URL from device details, stored preferences and qbUserId. Profile fields
	 * are sent as empty strings. A preference that cannot be read leaves its parameter out and
	 * raises a debug toast, so the request still goes out.
	 */
	private String buildUserUrl() throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();

		String api = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		api = AppAPIConstants.getUserApi();

		params.add(new BasicNameValuePair("os_id", DeviceManager.getAndroidID(this)));
		// Missing device ID or MAC address values are sent as empty strings.
		params.add(new BasicNameValuePair("device_id",
				Util.hasValue(DeviceManager.getDeviceID(this)) ? DeviceManager
						.getDeviceID(this) : ""));
		params.add(new BasicNameValuePair("os_version", DeviceManager.getPlatformVersion(this)));
		params.add(new BasicNameValuePair("mac_address",
				Util.hasValue(DeviceManager.getMacAddress(this)) ? DeviceManager
						.getMacAddress(this) : ""));
		params.add(new BasicNameValuePair("device_type", DeviceManager.getDeviceType(this)));
		params.add(new BasicNameValuePair("carrier_name", DeviceManager.getCarrierName(this)));
		params.add(new BasicNameValuePair("device_model", DeviceManager.getDeviceModel(this)));
		try {
			params.add(new BasicNameValuePair("gcm_reg_id", SharedPrefsManager.getStringPref(this,
							"Shared_Pref_gcm",
							"Key_GCM_Reg_ID")));
		} catch (Exception e) {
			ToastManager.raiseDebugToastLong(this,
					"KeyKey_GCM_Reg_IDnot found");
		}

		params.add(new BasicNameValuePair("platform", DeviceManager.getPlatformVersion(this)));
		params.add(new BasicNameValuePair("user_first_name", ""));
		params.add(new BasicNameValuePair("user_last_name", ""));
		params.add(new BasicNameValuePair("user_city", ""));
		params.add(new BasicNameValuePair("user_birthday", ""));
		params.add(new BasicNameValuePair("user_gender", ""));
		params.add(new BasicNameValuePair("user_mobile", ""));
		params.add(new BasicNameValuePair("user_email", DeviceAccountManager.getEmail(this, "com.google")));
		params.add(new BasicNameValuePair("user_password", ""));
		params.add(new BasicNameValuePair("facebook_id", ""));
		params.add(new BasicNameValuePair("twitter_id", ""));
		params.add(new BasicNameValuePair("google_id", ""));
		params.add(new BasicNameValuePair("user_imageurl", ""));
		params.add(new BasicNameValuePair("qbID", String
				.valueOf(qbUserId)));
		try {
			params.add(new BasicNameValuePair("user_location", SharedPrefsManager.getStringPref(this,
							"Shared_Pref_Login",
							"Key_Location_Address")));
		} catch (Exception e) {
			ToastManager.raiseDebugToastLong(this,
					"KeyKey_Location_Addressnot found");
		}

		try {
			// The lat and lon parameters come from the Key_Location pair that readLocation writes.
			params.add(new BasicNameValuePair("lat", SharedPrefsManager.getStringPref(this,
							"Shared_Pref_Login",
							"Key_Location_Latitude")));
		} catch (Exception e) {
			ToastManager.raiseDebugToastLong(this,
					"KeyKey_Location_Latitudenot found");
		}

		try {
			params.add(new BasicNameValuePair("lon", SharedPrefsManager.getStringPref(this,
							"Shared_Pref_Login",
							"Key_Location_Longitude")));
		} catch (Exception e) {
			ToastManager.raiseDebugToastLong(this,
					"KeyKey_Location_Longitudenot found");
		}

		String params2String = URLEncodedUtils.format(params, "UTF-8");
		builder.append(api);
		builder.append("?");
		builder.append(params2String);
		return builder.toString();
	}

	/**
	 * On status OK, the first result's formatted_address is saved, so later readLocation calls
	 * take the saved-address branch. An empty results array makes get(0) throw JSONException,
	 * which is only printed.
	 */
	private void handleGeocodeResponse(String response) {
		if (Util.isValidJSON(response)) {
			try {
				JSONObject geocodeObj = new JSONObject(response);
				String status = geocodeObj.getString("status");
				if (status.equals("OK")) {

					JSONArray results = geocodeObj.getJSONArray("results");
					JSONObject firstResult = (JSONObject) results.get(0);
					SharedPrefsManager.setStringPref(this,
							"Shared_Pref_Login",
							"Key_Location_Address",
							String.valueOf(firstResult
									.getString("formatted_address")));
					stopLocationUpdates();
					ToastManager.raiseDebugToastSmall(this,
							"geoCodingAPIResponse");
					LogManager.e("geoCOdingAPIResposne" + response);
					try {
						String deviceID = SharedPrefsManager.getStringPref(
								this, "Shared_Pref_gcm",
								"Key_GCM_Reg_ID");
						// With no stored ID nothing is sent from here, but a failure to read the
						// ID still sends the request.
						if (Util.hasValue(deviceID)) {
							requestUserRegistration();
						}

					} catch (Exception e) {
						requestUserRegistration();
					}

					stopLocationUpdates();

				} else {
					// For any status other than OK, the server's error_message is shown when
					// present, and the generic geocoding error otherwise.
					String errorMessage = geocodeObj.has("error_message") ? geocodeObj
							.getString("error_message") : getString(R.string.error_geocoding);

					ToastManager.raiseToastSmall(this, errorMessage);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		else {
			ToastManager.raiseToastSmall(this, getString(R.string.error_geocoding));
		}
	}

	private void handleUserResponse(String response) {
		try {
			// A status of 1 saves the chat ID, login, password and chat flag, then loads the
			// category list with SplashCategoryCallback. Any other status shows the server's
			// message; any exception, including one from a null parse result, shows the generic
			// registration error.
			UserResponse userResponse = new Gson().fromJson(response, UserResponse.class);
			if (userResponse != null && userResponse.getStatus() == 1) {
				SharedPrefsManager
						.setStringPref(this, "Shared_Pref_Login",
								"Key_Qb_Id", userResponse.getObject().getQb_id());
				SharedPrefsManager.setStringPref(this,
						"Shared_Pref_Login", "Key_Qb_Login",
						userResponse.getObject().getQb_login());
				SharedPrefsManager.setStringPref(this,
						"Shared_Pref_Login", "Key_Qb_Password",
						userResponse.getObject().getQb_password());
				SharedPrefsManager.setBooleanPref(this,
						"Shared_Pref_Login",
						"Key_Is_Registered_For_Chat", true);

				ToastManager.raiseDebugToastSmall(this, "userAPI REsponse");
				// The response carries the chat credentials, so it is not logged
				LogManager.e("userAPi REsponse");
				CategoryImpl.getInstance().getCategoryList(activity,
						new SplashCategoryCallback(this));
			}
			else {
				ToastManager.raiseToastSmall(this, userResponse.getMessage());
			}
		} catch (Exception e) {
			ToastManager.raiseToastSmall(this, getString(R.string.error_user_registration));
		}
	}

	@Override
	public void onAsyncOperationStart() {
		// Each new request clears the failure flag, so only the latest empty response counts.
		asyncFailed = false;
	}

	@Override
	public void onAsyncOperationComplete(int reqCode, String response) {

		// An empty response is treated as no network and marks asyncFailed, so a later
		// availability change restarts location.
		if (Util.hasValue(response)) {

			if (Util.isValidJSON(response)) {
				switch (reqCode) {
					case 101:
						handleUserResponse(response);
						break;
					case 201:
						handleGeocodeResponse(response);
						break;
	
					default:
						break;
				}
			} else {
				// A non-JSON reply shows the geocoding error whether it came from request 101 or
				// 201.
				ToastManager.raiseToastSmall(this,getString(R.string.error_geocoding));
			}

		} else {
			ToastManager.raiseToastSmall(this,getString(R.string.no_network_found_error));
			asyncFailed = true;
		}

	}

	/**
	 * Reached through startChatSetup. If the chat push flag is stored, the timer is cancelled and
	 * the next screen launches; otherwise, or if reading the flag fails, a chat session is created
	 * for the stored user.
	 */
	private void setUpChat() {
		ChatManager.initIfNeed(this);
		requestCallback = this;
		try {
			boolean isPushRegistered = SharedPrefsManager.getBooleanPref(this,
					"Shared_Pref_Login",
					"Key_Is_GCM_For_Chat");
			if (isPushRegistered) {
				ToastManager.raiseDebugToastSmall(this,
						"setUpChat GCM ID found");
				LogManager.e("set Up CHat Id found");
				// Cancelling before launching stops further timer ticks from acting on this
				// screen.
				timer.cancel();
				launchNextScreen();
			} else {
				ToastManager.raiseDebugToastSmall(this,
						"setUp CHat GCM ID not found");
				LogManager.e("set up chat GCM id not found");
				registerForPushNotificationOnQBServer();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastManager.raiseDebugToastSmall(this,
					"setup chat GCM id not found Exception");
			LogManager.e("set Up chat GCM id not found Exception");
			registerForPushNotificationOnQBServer();
		}

	}

	protected void registerForPushNotificationOnQBServer() {
		ChatManager.initIfNeed(this);
		// SplashSessionCallback continues the flow once the session result arrives.
		ChatManager.getInstance().createSessionForExistingUser(this,
				ChatManager.getInstance().getLogInQBUser(this),
				new SplashSessionCallback(this));
	}

	/*
	 * Methods Override from BaseActivity
	 */
	@Override
	void onExitConfirmed() {

	}

	@Override
	public void onSessionStateChanged(boolean availability) {
		if (availability && asyncFailed) {
			// Stops the old client's updates and connection, builds a new client and connects
			// again. onConnected then restarts the flow from readLocation.
			stopLocationUpdates();
			apiClient.disconnect();
			buildGoogleApiClient();
			apiClient.connect();
		}
	}

	@Override
	public void onKeyBoardStateChanged(boolean isVisible) {

	}

	/*
	 * Overridden Callbacks get into this region
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending slide keeps it from running after destruction. Storing false means
		// the next launch skips the delayed slide.
		handler.removeCallbacks(pendingRunnable);
		SharedPrefsManager.setBooleanPref(this, "Shared_Pref_Login",
				"Key_Is_First_Visit", false);
	}

	/*
	 * Request Status Callback Callbacks Start From Here
	 */
	@Override
	public void onRequestBeginning(int requestId) {
		// Only the push-registration request is reported; other IDs are ignored.
		switch (requestId) {
		case ChatConstants.REGISTER_DEVICE_GCM_REQUEST:
			ToastManager.raiseDebugToastSmall(this, "onRequestBegining");
			LogManager.e("onRequestBegining");
			ToastManager.raiseDebugToastSmall(this,
					"Registering Device for push Notification");
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(int requestId, Object response) {
		switch (requestId) {
		case ChatConstants.REGISTER_DEVICE_GCM_REQUEST:
			ArrayList<Object> responseArrayList = (ArrayList<Object>) response;
			// Storing the flag lets later setUpChat calls skip registration, then the timer is
			// stopped and the next screen launches.
			SharedPrefsManager.setBooleanPref(this,
					"Shared_Pref_Login",
					"Key_Is_GCM_For_Chat", true);
			ToastManager.raiseDebugToastSmall(this, "onRequestSucess");
			LogManager.e("onRequestSucess");
			timer.cancel();
			launchNextScreen();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestError(List<String> errors) {
		// Errors are only logged and toasted; nothing here restarts the chat step.
		LogManager.i("tag", errors.toString());
		ToastManager.raiseDebugToastSmall(this, "onRequestError");
		LogManager.e("onRequestError");

	}

	@Override
	public void onNoNetworkAvailable() {
		// Shows the no-network message only and changes no state.
		ToastManager.raiseToastSmall(this, getString(R.string.no_network_found_error));
	}
}
