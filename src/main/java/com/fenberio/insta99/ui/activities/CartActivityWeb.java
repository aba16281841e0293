/*
 * Shows the shopping cart or the checkout address list as a web page in a WebView, with a bottom
 * bar that leads back to the home screen. onCreate reads the OPEN_CART extra, binds the views and
 * runs setupUi. setupUi hides the action bar and either loads the page or shows an offline panel
 * with a retry listener. The page runs JavaScript with DOM storage and can call into the app
 * through an object exposed as "Android". Back presses walk the WebView's history until
 * clearWebHistoryAndClose switches them to closing the screen.
 */
package com.fenberio.insta99.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.InstaJavaScriptInterface;
import com.fenberio.insta99.bll.model.CreateOrder;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.util.callbacks.SelectImageResponseListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.AppFlowManager;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.LogManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;

import java.util.HashMap;

import unnamed.CartRetryClickListener;
import unnamed.CartWebChromeClient;
import unnamed.CartWebViewClient;

public class CartActivityWeb extends BaseActivity implements View.OnClickListener, SelectImageResponseListener {

    private Toolbar toolbar;
    private View bottomBar;
    private View loadingView;
    private View offlineView;
    private Context context;
    private WebView webView;
    private TextView retryButton;
    private View checkoutView;
    Intent cartIntent;

    private SelectImageResponseListener imageSelectListener;
    private HashMap<String, CreateOrder.List> orderItems = new HashMap<>();
    private boolean pendingLoginCheck = false;
    private boolean openCartRequested = false;
    private boolean closeOnBack = false;

    /**
     * Static accessors let code outside this class re-run the UI setup and reach the private
     * loading view and context.
     */
    public static void setupCart(CartActivityWeb mActivity) {
        mActivity.setupUi();
    }

    public static View getLoadingView(CartActivityWeb mActivity) {
        return mActivity.loadingView;
    }

    public static Context getContext(CartActivityWeb mActivity) {
        return mActivity.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_web);
        readIntentExtras();
        setupViews();
        setupUi();

        GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_CART_ACTIVITY, GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");
    }

    private void readIntentExtras() {
        imageSelectListener = this;
        context = this;
        // A missing extra defaults to false, which makes loadCartUrl open the checkout address
        // list instead of the cart.
        openCartRequested = getIntent().getBooleanExtra("OPEN_CART", false);
    }


    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        checkoutView = findViewById(R.id.sendButton);
        bottomBar = findViewById(R.id.bottomBar);
        loadingView = findViewById(R.id.loadingView);
        offlineView = findViewById(R.id.offlineFullScreenView);
        retryButton = (TextView) findViewById(R.id.errorText);
        webView = (WebView) findViewById(R.id.webview);
        cartIntent=new Intent();
        cartIntent.setAction("com.fenberio.insta99.new.cart");
    }

    private void setupUi() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        getSupportActionBar().setTitle(getString(R.string.my_cart));
        getSupportActionBar().setElevation(10);
        // The action bar is configured in full and then hidden, so its title and up arrow are not
        // shown on this screen.
        getSupportActionBar().hide();
        if (DeviceManager.isNetworkAvailable(context)) {
            loadCartUrl();
        } else {
            // INVISIBLE keeps the loading view's space while the offline panel is shown.
            loadingView.setVisibility(View.INVISIBLE);
            offlineView.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new CartRetryClickListener(this));
        }
        ((ImageView) bottomBar.findViewById(R.id.imageView1)).setImageResource(R.mipmap.backbuttonwhite);
        ((TextView) bottomBar.findViewById(R.id.textView1)).setText(getString(R.string.continue_shopping));
        ((TextView) bottomBar.findViewById(R.id.textView2)).setText(getString(R.string.get_order_id));
        ((TextView) bottomBar.findViewById(R.id.textView3)).setText(getString(R.string.menu));
        // Only the third label gets a click listener; onClick reacts to it by opening
        // HomeActivity.
        bottomBar.findViewById(R.id.textView3).setOnClickListener(this);
        AppFlowManager.checkKeyBoardState(this, this, checkoutView);
    }

    @Override
    public void onKeyBoardStateChanged(boolean isVisible) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView3:
                // finish only schedules the close, so the following startActivity still launches
                // HomeActivity from this context.
                finish();
                startActivity(new Intent(this, HomeActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pendingLoginCheck) {
            try {
                SharedPrefsManager.getBooleanPref(this, "Shared_Pref_Login", "Key_Is_Logged_In");
            } catch (Exception e) {
                LogManager.e(e.toString());
            }
        }
        pendingLoginCheck = false;
    }

    private void loadCartUrl() {
        loadingView.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);

        // Both URLs end with the device's Android ID as os_id, and the address list also carries
        // checkout=1. Without OPEN_CART the request becomes "<address list
        // URL>&checkout=1&os_id=<id>".
        String cartUrl = AppAPIConstants.getCART() + "&os_id=" + DeviceManager.getAndroidID(context);
        String addressUrl = AppAPIConstants.getGetAddressList() + "&checkout=1&os_id=" + DeviceManager.getAndroidID(context);
        // Unless the cart itself was requested, start at the checkout address list
        if (!openCartRequested) {
            cartUrl = addressUrl;
        }

        try {
            // Unlike the about screen, a missing scheme gets https here; any string already
            // containing "http" stays unchanged.
            if (!cartUrl.contains("http")) {
                cartUrl = "https://" + cartUrl;
            }
            webView.loadUrl(cartUrl);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new CartWebViewClient(this));
            webView.setWebChromeClient(new CartWebChromeClient(this));
            InstaJavaScriptInterface jsInterface = new InstaJavaScriptInterface(context);
            // Page scripts reach InstaJavaScriptInterface through the global name "Android".
            webView.addJavascriptInterface(jsInterface, "Android");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSessionStateChanged(boolean isActive) {

    }

    @Override
    void onExitConfirmed() {

    }

    @Override
    public void onBackPressed() {
        // Once closeOnBack is set, back skips the web history and finishes at once. Otherwise back
        // steps through earlier pages and closes only from the first one. A null webView makes
        // back do nothing.
        if (closeOnBack) {
            finish();
        } else if (webView != null) {
            if (webView.canGoBack())
                webView.goBack();
            else
                finish();
        }
    }

    /**
     * Closes nothing by itself; it only changes how the next back press behaves.
     */
    public void clearWebHistoryAndClose() {
        closeOnBack = true;
    }

    @Override
    public void selectImageDialogResponse(boolean isFromCamera) {

    }

    @Override
    public void onSelectImageDialogCancel(boolean isDialogCancelled) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
