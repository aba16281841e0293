/*
 * Checks, under Robolectric, that seven web-backed screens show an offline view when built without
 * a network. Once the network is back and their retry control is clicked, each must load its own
 * page, and the cart screen opened without OPEN_CART must start at the checkout address list.
 * Connectivity is set through the shadow ConnectivityManager before each build and before each
 * retry, because those are the two moments the screens are checked. Loaded URLs are read from the
 * shadow WebView and compared with the api_base_url string followed by each page's relative path.
 */
package com.fenberio.insta99.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.bll.InstaJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private String base;

    @Before
    public void setUp() {
        StandIn.start();
        // Prefix of every expected URL; for example, the FAQ screen must load base followed by
        // web/faq.
        base = app.getString(R.string.api_base_url);
    }

    /**
     * With online true the active network is a connected Wi-Fi NetworkInfo; with false it is null,
     * which is how each screen is put in its offline case.
     */
    private void network(boolean online) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Offline view, then retry loads the page; the finished page hides the loading view. */
    @Test
    @SuppressWarnings("unchecked")
    public void screensShowOfflineViewAndRetryLoadsTheirPage() {
        // Device id suffix for pages whose URL already has a query. The order history page has
        // os_id as its first parameter, so its row spells it with a question mark instead of using
        // this suffix.
        String os = "&os_id=test-device";
        // A 0 in the loading column matches no view, so findViewById returns null for it and the
        // loading checks below are skipped for that screen.
        Object[][] screens = {
                // screen, page, web view, loading view (0: none), offline view, retry control, bridge added
                {AboutActivity.class, "web/about", R.id.webView, R.id.progressView, R.id.offlineFullScreenView, R.id.errorText, false},
                {TNCActivity.class, "web/terms", R.id.activity_tnc_webView, R.id.activity_tnc_loading_container,
                        R.id.activity_tnc_offline_container, R.id.offline_fragment_retry, false},
                {FAQActivity.class, "web/faq", R.id.webView, R.id.progress_bar, R.id.no_network_view, R.id.retry_button, false},
                {CartActivityWeb.class, "web/cart?view=cart" + os, R.id.webview, R.id.loadingView, R.id.offlineFullScreenView, R.id.errorText, true},
                {SelectAddressActivity.class, "web/addresses?view=list" + os, R.id.view_address_list_webview, R.id.activity_start_loading,
                        R.id.activity_offline_loading, R.id.retry_button, true},
                {OrderHistoryActivity.class, "web/orders?os_id=test-device", R.id.webView, 0, R.id.offlineFullScreenView, R.id.errorText, true},
                {OrderDetailActivity.class, "web/order?orderId=o7" + os, R.id.webView, R.id.progressView, R.id.offlineFullScreenView, R.id.errorText, true},
        };
        for (Object[] s : screens) {
            // Reset to offline for every row, because the previous row ended online.
            network(false);
            Class<Activity> screen = (Class<Activity>) s[0];
            // Every screen gets both extras. OPEN_CART makes the cart screen load web/cart rather
            // than the checkout page seen in the second test, and orderId o7 shows up in the order
            // detail URL.
            Intent intent = new Intent(app, screen).putExtra("OPEN_CART", true).putExtra("orderId", "o7");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            WebView web = activity.findViewById((Integer) s[2]);
            View loading = activity.findViewById((Integer) s[3]);
            View offline = activity.findViewById((Integer) s[4]);
            String name = screen.getSimpleName();
            // Built offline, the screen must not have loaded anything yet.
            assertNull(name, shadowOf(web).getLastLoadedUrl());
            assertEquals(name, View.VISIBLE, offline.getVisibility());

            network(true);
            activity.findViewById((Integer) s[5]).performClick();
            assertEquals(name, base + s[1], shadowOf(web).getLastLoadedUrl());
            assertEquals(name, View.GONE, offline.getVisibility());
            // The bridge column holds a Boolean and is compared with the boxed result of the
            // instanceof test. Screens marked false must therefore not register an
            // InstaJavaScriptInterface under the name Android.
            assertEquals(name, s[6], shadowOf(web).getJavascriptInterface("Android") instanceof InstaJavaScriptInterface);
            if (loading != null) {
                assertEquals(name, View.VISIBLE, loading.getVisibility());
                // The shadow WebView runs no page, so the test calls the client's onPageFinished
                // itself to stand for the end of loading.
                shadowOf(web).getWebViewClient().onPageFinished(web, base + s[1]);
                assertEquals(name, View.GONE, loading.getVisibility());
            }
        }
    }

    @Test
    public void cartStartsAtCheckoutWithBottomBar() {
        // Without the OPEN_CART extra, the cart screen starts on the address list in checkout
        // mode.
        CartActivityWeb cart = Robolectric.buildActivity(CartActivityWeb.class, new Intent(app, CartActivityWeb.class)).setup().get();
        WebView web = (WebView) cart.findViewById(R.id.webview);
        assertEquals(base + "web/addresses?view=list&checkout=1&os_id=test-device", shadowOf(web).getLastLoadedUrl());
        assertEquals(app.getString(R.string.continue_shopping), ((TextView) cart.findViewById(R.id.textView1)).getText().toString());

        cart.findViewById(R.id.textView3).performClick();
        // The shadow records the intent started by the click, and its component must name
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }
}
