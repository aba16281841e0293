package com.fenberio.insta99.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.InstaJavaScriptInterface;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceManager;

import unnamed.OrderHistoryClickListener;
import unnamed.OrderHistoryWebChromeClient;

/**
 * Shows the device's order history page, or an offline view with a retry control when there is no
 * network.
 */
public class OrderHistoryActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private WebView webView;
    private View offlineView;
    private TextView retryText;

    public static void refresh(OrderHistoryActivity activity) {
        activity.loadContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webView);
        offlineView = findViewById(R.id.offlineFullScreenView);
        retryText = (TextView) findViewById(R.id.errorText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        getSupportActionBar().setTitle(getString(R.string.title_activity_order_history));
        loadContent();
    }

    private void loadContent() {
        if (DeviceManager.isNetworkAvailable(this)) {
            offlineView.setVisibility(View.GONE);
            webView.loadUrl(AppAPIConstants.getORDER_HISTORY() + "?os_id=" + DeviceManager.getAndroidID(this));
            webView.getSettings().setJavaScriptEnabled(true);
            // Links to an order's page open in this WebView.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new OrderHistoryWebChromeClient(this));
            webView.addJavascriptInterface(new InstaJavaScriptInterface(this), "Android");
        } else {
            offlineView.setVisibility(View.VISIBLE);
            retryText.setOnClickListener(new OrderHistoryClickListener(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
