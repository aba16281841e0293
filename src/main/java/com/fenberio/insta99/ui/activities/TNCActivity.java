/*
 * Shows the terms page in a WebView under a toolbar whose home arrow closes the screen.
 * setupToolbar configures the action bar, then loads the page if the network is up; otherwise it
 * shows an offline view whose retry text gets a TNCClickListener. reloadContent re-runs
 * setupToolbar, so a retry repeats both the bar setup and the network check.
 */
package com.fenberio.insta99.ui.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceManager;

import unnamed.TNCClickListener;
import unnamed.TncWebViewClient;

public class TNCActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private View loadingContainer,offlineView;
    private WebView webView;
    private TextView retryText;

    /**
     * Runs the whole setupToolbar again, not just the page load.
     */
    public static void reloadContent(TNCActivity activity) {
        activity.setupToolbar();
    }

    /**
     * Exposes the private loading view to the helper classes.
     */
    public static View getLoadingContainer(TNCActivity activity) {
        return activity.loadingContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tnc);
        initState();
        // Views must be found before setupToolbar, which uses every field.
        findViews();
        setupToolbar();
        GoogleAnalyticsUtility.tracking(
                GoogleConstants.SCREEN_NAME_TNC_ACTIVITY,
                GoogleConstants.CATEGORY_SCREEN_OPEN, "",
                "");
    }

    private void initState() {

    }

    private void findViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        loadingContainer = findViewById(R.id.activity_tnc_loading_container);
        webView = (WebView) findViewById(R.id.activity_tnc_webView);
        offlineView = findViewById(R.id.activity_tnc_offline_container);
        retryText = (TextView) findViewById(R.id.offline_fragment_retry);
    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_previous_item);
        getSupportActionBar().setTitle(getString(R.string.tnc));
        ((ProgressBar) loadingContainer.findViewById(R.id.activity_tnc_loading_container)).getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccentDark), android.graphics.PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setElevation(10);

        // The connectivity check decides between loading the page and showing the offline view
        // with retry.
        if(DeviceManager.isNetworkAvailable(this)){
            loadTermsPage();
        }else{
            loadingContainer.setVisibility(View.INVISIBLE);
            offlineView.setVisibility(View.VISIBLE);
            retryText.setOnClickListener(new TNCClickListener(this));
        }
    }

    private void loadTermsPage(){
        String url = AppAPIConstants.getTNC();
        offlineView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        if (!url.contains("http")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
        // JavaScript and the TncWebViewClient are set after loadUrl is called.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new TncWebViewClient(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the home arrow is the only action item.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
