/*
 * Shows the user's saved addresses as a server web page inside a WebView, titled by whether the
 * screen was opened to pick an address or to list past ones. onCreate reads the mode, binds the
 * views, then runs setupLayout. setupLayout loads the page when a network is present, or else
 * shows an offline view whose retry listener reruns setupLayout through reloadLayout. The page's
 * scripts can call into the app through an object registered as "Android", and the Back key walks
 * the WebView history before it leaves.
 */
package com.fenberio.insta99.ui.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.InstaJavaScriptInterface;
import com.fenberio.insta99.bll.model.AddressListResponse;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import unnamed.SelectAddressClickListener;
import unnamed.SelectAddressWebViewClient;
import unnamed.SelectAddressWebChromeClient;

public class SelectAddressActivity extends BaseActivity {

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private WebView addressListWebView;
    private View addressListLoadingView;
    private TextView retryButton;
    private View messageView;
    private View offlineView;
    private boolean selectAddressMode = false;
    /**
     * The page content comes from the WebView, not from this field.
     */
    AddressListResponse addressListResponse = null;

    /**
     * Reruns the whole setupLayout, including the action bar setup and the network check, so a
     * retry can go either to loading or back to offline.
     */
    public static void reloadLayout(SelectAddressActivity activity) {
        activity.setupLayout();
    }

    /**
     * Gives code that holds only this activity access to the loading overlay.
     */
    public static View getLoadingView(SelectAddressActivity activity) {
        return activity.addressListLoadingView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        readIntentExtras();
        initViews();
        setupLayout();
        GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_SELECT_ADDRESS_ACTIVITY, GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");
    }

    private void readIntentExtras() {
        // Defaults to false when the extra is absent, which gives the past-addresses title.
        selectAddressMode = getIntent().getBooleanExtra("select_address", false);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        messageView = findViewById(R.id.activity_no_data_available);
        addressListLoadingView = findViewById(R.id.activity_start_loading);
        offlineView = findViewById(R.id.activity_offline_loading);
        retryButton = (TextView) findViewById(R.id.retry_button);
        addressListWebView = (WebView) findViewById(R.id.view_address_list_webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ((ImageView) messageView.findViewById(R.id.image_message))
                .setImageResource(R.drawable.ic_nodataavailable_activity);
        ((TextView) messageView.findViewById(R.id.message_title)).setText(getString(R.string.message_title_no_addresses_activity));
        ((TextView) messageView.findViewById(R.id.message_details)).setText(getString(R.string.message_details_create_first_address));
        ((TextView) messageView.findViewById(R.id.message_code)).setText(getString(R.string.message_code_no_addresses_activity));
    }

    private void setupLayout() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.ic_recent_floatingcart);

        if (selectAddressMode) {
            getSupportActionBar().setTitle(
                    getString(R.string.activity_title_select_address_activity));
        } else {
            getSupportActionBar().setTitle(
                    getString(R.string.activity_title_past_address_activity));
        }
        // The title is set for the mode chosen, but the bar itself is hidden while the page shows.
        getSupportActionBar().hide();

        ((ProgressBar) addressListLoadingView.findViewById(R.id.progress_bar))
                .getIndeterminateDrawable().setColorFilter(
                        getResources().getColor(R.color.primary_blue),
                        PorterDuff.Mode.SRC_IN);

        getSupportActionBar().setElevation(10.0F);

        if (DeviceManager.isNetworkAvailable(this)) {
            loadAddressList();
        } else {
            // INVISIBLE keeps the loading view's space in the layout, and loadAddressList later
            // sets it back to VISIBLE and hides the offline view.
            addressListLoadingView.setVisibility(View.INVISIBLE);
            offlineView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new SelectAddressClickListener(this));
        }
    }

    /**
     * Returns true without inflating anything, so the menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    /**
     * Overrides of BaseActivity hooks that this screen leaves empty.
     */
    @Override
    public void onKeyBoardStateChanged(boolean isKeyboardShown) {
    }

    @Override
    public void onSessionStateChanged(boolean shouldKeepTheSessionAlive) {
    }

    private void loadAddressList() {
        addressListLoadingView.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);
        String url = AppAPIConstants.getGetAddressList();
        // Joined with '&', so this needs the base URL to already carry a '?' query.
        url += "&os_id=" + DeviceManager.getAndroidID(this);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        try {
            if (!url.contains("http")) {
                url = "http://" + url;
            }

            addressListWebView.loadUrl(url);
            addressListWebView.getSettings().setJavaScriptEnabled(true);
            addressListWebView.setWebViewClient(new SelectAddressWebViewClient(this));

            addressListWebView
                    .setWebChromeClient(new SelectAddressWebChromeClient(this));
            InstaJavaScriptInterface jsI = new InstaJavaScriptInterface(this);
            // Page JavaScript reaches the interface object under the name "Android".
            addressListWebView.addJavascriptInterface(jsI, "Android");
            addressListWebView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            // On any exception the trace is only printed and the loading view stays visible.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and closes the screen only when no
        // earlier page remains.
        if (addressListWebView != null) {
            if (addressListWebView.canGoBack()) {
                addressListWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    void onExitConfirmed() {
    }
}
