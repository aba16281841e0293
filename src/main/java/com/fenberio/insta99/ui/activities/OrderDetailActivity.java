package com.fenberio.insta99.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.InstaJavaScriptInterface;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.DeviceManager;

import unnamed.OrderDetailClickListener;
import unnamed.OrderDetailWebChromeClient;
import unnamed.OrderDetailWebViewClient;

/**
 * Shows the page of the order whose id the intent gives under "orderId", with a loading view until
 * it finishes, or an offline view with a retry control when there is no network.
 */
public class OrderDetailActivity extends ActionBarActivity {

    private Toolbar toolbar;
    private View progressView;
    private WebView webView;
    private View offlineView;
    private TextView retryText;
    private Context context;
    private String orderId;

    public static void refresh(OrderDetailActivity activity) {
        activity.loadContent();
    }

    public static View getProgressView(OrderDetailActivity activity) {
        return activity.progressView;
    }

    public static Context getContext(OrderDetailActivity activity) {
        return activity.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        context = this;
        orderId = getIntent().getStringExtra("orderId");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressView = findViewById(R.id.progressView);
        webView = (WebView) findViewById(R.id.webView);
        offlineView = findViewById(R.id.offlineFullScreenView);
        retryText = (TextView) findViewById(R.id.errorText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        getSupportActionBar().setTitle(getString(R.string.title_activity_order_detail));
        loadContent();
    }

    private void loadContent() {
        if (DeviceManager.isNetworkAvailable(context)) {
            progressView.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.GONE);
            webView.loadUrl(AppAPIConstants.getORDER_DETAIL() + "?orderId=" + orderId + "&os_id=" + DeviceManager.getAndroidID(context));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new OrderDetailWebViewClient(this));
            webView.setWebChromeClient(new OrderDetailWebChromeClient(this));
            webView.addJavascriptInterface(new InstaJavaScriptInterface(context), "Android");
        } else {
            progressView.setVisibility(View.INVISIBLE);
            offlineView.setVisibility(View.VISIBLE);
            retryText.setOnClickListener(new OrderDetailClickListener(this));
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
