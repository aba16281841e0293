/*
 * Shows the FAQ page in a WebView. setupActionBar configures the toolbar and then either loads the
 * page or, without a network, shows a no-network view with a retry button. That button's
 * FAQClickListener gets this activity, and the static reload reruns setupActionBar with a fresh
 * network check. The progress layout is made visible when loading starts and is exposed through
 * getProgressLayout for code outside this class.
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

import unnamed.FAQClickListener;
import unnamed.FaqWebViewClient;

public class FAQActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private View progressLayout;
    private WebView webView;
    private View noNetworkView;
    private TextView retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        initData();

        bindViews();

        setupActionBar();

        GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_FAQ_ACTIVITY, GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");
    }

    private void initData() {
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.general_toolbar);
        // The progress layout is found by the id progress_bar itself.
        progressLayout = findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.webView);

        noNetworkView = findViewById(R.id.no_network_view);
        retryButton = (TextView) findViewById(R.id.retry_button);
    }

    private void setupActionBar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setTitle(getString(R.string.title_activity_faq));


        // progressLayout already has the id progress_bar, so View.findViewById returns that same
        // view here.
        ProgressBar pb = (ProgressBar) progressLayout.findViewById(R.id.progress_bar);
        pb.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary_dark),
                PorterDuff.Mode.SRC_IN);

        // ActionBar.setElevation takes pixels, not dp.
        getSupportActionBar().setElevation(10.0F);

        if (DeviceManager.isNetworkAvailable(this)) {
            loadFaqPage();
        } else {
            // INVISIBLE hides the spinner but keeps its space in the layout.
            progressLayout.setVisibility(View.INVISIBLE);
            noNetworkView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new FAQClickListener(this));
        }
    }

    public static void reload(FAQActivity faqActivity) {
        // Reruns the whole toolbar setup, which repeats the network check and loads the page if a
        // network is now available.
        faqActivity.setupActionBar();
    }

    private void loadFaqPage() {
        progressLayout.setVisibility(View.VISIBLE);
        String FAQ = AppAPIConstants.getFAQ();

        noNetworkView.setVisibility(View.GONE);
        if (!FAQ.contains("http")) {
            FAQ = "http://" + FAQ;
        }
        webView.loadUrl(FAQ);
        webView.getSettings().setJavaScriptEnabled(true);
        // FaqWebViewClient receives this activity and handles the page's loading events.
        webView.setWebViewClient(new FaqWebViewClient(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    public static View getProgressLayout(FAQActivity faqActivity) {
        return faqActivity.progressLayout;
    }
}
