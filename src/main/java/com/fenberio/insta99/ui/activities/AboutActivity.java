/*
 * Shows an about page in a WebView under a toolbar with an up arrow, or an offline panel when
 * there is no network. onCreate binds the views and then runs setupToolbarAndContent. That method
 * styles the toolbar, checks connectivity, and either starts loadAboutPage or shows the offline
 * view with a retry click listener on the error text. The static accessors let code outside this
 * class re-run that setup and reach the private progress view.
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

import unnamed.AboutWebViewClient;
import unnamed.RetryClickListener;

public class AboutActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private WebView webView;
    private View progressView;
    private View offlineView;
    private TextView errorText;

    /**
     * Re-runs the full toolbar and content setup, including the network check, so the page load or
     * the offline panel is decided again.
     */
    public static void reloadContent(AboutActivity mActivity) {
        mActivity.setupToolbarAndContent();
    }

    public static View getProgressView(AboutActivity mActivity) {
        return mActivity.progressView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        prepareViews();
        bindViews();
        setupToolbarAndContent();
        GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_ABOUT_ACTIVITY, GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");
    }

    private void prepareViews() {


    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressView = findViewById(R.id.progressView);
        webView = (WebView) findViewById(R.id.webView);
        offlineView = findViewById(R.id.offlineFullScreenView);
        errorText = (TextView) findViewById(R.id.errorText);
    }

    private void setupToolbarAndContent() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        getSupportActionBar().setTitle(getString(R.string.about_title));
        ((ProgressBar) progressView.findViewById(R.id.progressView)).getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.app_color), PorterDuff.Mode.SRC_IN);
        getSupportActionBar().setElevation(10);
        if (DeviceManager.isNetworkAvailable(AboutActivity.this)) {
            loadAboutPage();
        } else {
            // INVISIBLE, not GONE, keeps the spinner's space in the layout while the offline view
            // covers the screen.
            progressView.setVisibility(View.INVISIBLE);
            offlineView.setVisibility(View.VISIBLE);
            errorText.setOnClickListener(new RetryClickListener(this));
        }
    }

    private void loadAboutPage() {
        progressView.setVisibility(View.VISIBLE);
        String aboutUrl = AppAPIConstants.getABOUT();

        offlineView.setVisibility(View.GONE);

        if (!aboutUrl.contains("http")) {
            aboutUrl = "http://" + aboutUrl;
        }

        webView.loadUrl(aboutUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AboutWebViewClient(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; every other
        // item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
