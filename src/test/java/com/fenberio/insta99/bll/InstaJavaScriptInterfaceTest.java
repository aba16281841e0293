/*
 * Exercises InstaJavaScriptInterface through the objects the screens register under the name
 * "Android", so each call runs against its real host activity. setUp builds a cart screen and an
 * order detail screen and takes each bridge from its WebView shadow. The tests then assert on the
 * intents, dialogs, toasts and finishing state that follow. The address test also walks the stub
 * server's pages over HTTP to confirm the flow around those calls.
 */
package com.fenberio.insta99.bll;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.bll.model.CategoryTypeResponse;
import com.fenberio.insta99.ui.activities.CartActivityWeb;
import com.fenberio.insta99.ui.activities.ChatActivity;
import com.fenberio.insta99.ui.activities.OrderDetailActivity;
import com.fenberio.insta99.ui.activities.SelectAddressActivity;
import com.fenberio.insta99.ui.activities.TrackActivity;
import com.fenberio.insta99.ui.activities.UserPhoneVerificationActivity;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The page bridge as the pages call it, taken from the WebView of the screen that added it. */
@RunWith(RobolectricTestRunner.class)
public class InstaJavaScriptInterfaceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Activity cart;
    private Activity order;
    private InstaJavaScriptInterface onCart;
    private InstaJavaScriptInterface onOrder;

    @Before
    public void setUp() {
        StandIn.start();
        cart = Robolectric.buildActivity(CartActivityWeb.class, new Intent(app, CartActivityWeb.class).putExtra("OPEN_CART", true)).setup().get();
        order = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("orderId", "o1")).setup().get();
        // The two layouts use different WebView ids, webview and webView. The cast holds only if
        // the registered "Android" object is an InstaJavaScriptInterface.
        onCart = (InstaJavaScriptInterface) shadowOf((WebView) cart.findViewById(R.id.webview)).getJavascriptInterface("Android");
        onOrder = (InstaJavaScriptInterface) shadowOf((WebView) order.findViewById(R.id.webView)).getJavascriptInterface("Android");
    }

    /**
     * Pops the next started intent, so consecutive calls check consecutive starts in order, and
     * compares the target class by name.
     */
    private static Intent started(Activity host, Class<?> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openCartCheckOutAndCloseScreen() {
        onCart.openCart();
        // Both calls start CartActivityWeb and only OPEN_CART tells them apart. The second check
        // defaults to true, so it passes only if the extra is present and false.
        assertTrue(started(cart, CartActivityWeb.class).getBooleanExtra("OPEN_CART", false));
        onCart.checkOut();
        assertFalse(started(cart, CartActivityWeb.class).getBooleanExtra("OPEN_CART", true));
        onCart.closeScreen();
        // Robolectric does not destroy a finished activity, so closeScreen is seen through
        // isFinishing.
        assertTrue(cart.isFinishing());
    }

    @Test
    public void backWalksCartHistoryUntilOrderPlacedClearsCountAndCloses() {
        // CategoryImpl is a shared singleton, so its earlier response is saved here and restored
        // in finally for the other tests.
        CategoryImpl categories = CategoryImpl.getInstance();
        CategoryTypeResponse before = categories.getObjCategoryTypeResponse();
        // A minimal parsed response whose cart quantity "3" is the count the checks below compare
        // against.
        categories.setObjCategoryTypeResponse(new Gson().fromJson("{\"object\":{\"cart\":{\"quantity\":\"3\"}}}", CategoryTypeResponse.class));
        WebView web = cart.findViewById(R.id.webview);
        // Makes the WebView report history, so a back press calls goBack instead of finishing.
        shadowOf(web).setCanGoBack(true);
        try {
            // Called through the order screen's bridge, the count stays "3" and back still walks
            // history: one goBack, and the cart keeps running.
            onOrder.orderPlacedSuccessfully();
            assertEquals("3", categories.getCartCount());
            cart.onBackPressed();
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertFalse(cart.isFinishing());

            // Through the cart's own bridge, the count drops to "0" and the next back press
            // finishes the cart, although the WebView can still go back.
            onCart.orderPlacedSuccessfully();
            assertEquals("0", categories.getCartCount());
            cart.onBackPressed();
            assertTrue(cart.isFinishing());
        } finally {
            categories.setObjCategoryTypeResponse(before);
        }
    }

    @Test
    public void verifyUserPicksAddressWhenLoggedInAndItsListChecksOutElsePhone() throws Exception {
        String base = app.getString(R.string.api_base_url);
        // Seeds the stub server for test-device, the id StandIn set as ANDROID_ID: a registered
        // user, one cart item and one saved address.
        StandIn.page(base + "api/user/register?os_id=test-device");
        StandIn.page(base + "api/cart/add?os_id=test-device&productId=p1&storeId=s1&name=Apples&quantity=1");
        StandIn.page(base + "web/addresses?view=list&os_id=test-device&add=12+Main+Rd");
        // With the login flag true, verifyuser must start SelectAddressActivity.
        SharedPrefsManager.setBooleanPref(cart, "Shared_Pref_Login", "Key_Is_Logged_In", true);
        onCart.verifyuser();
        Activity addresses = Robolectric.buildActivity(SelectAddressActivity.class, started(cart, SelectAddressActivity.class)).setup().get();
        WebView list = addresses.findViewById(R.id.view_address_list_webview);
        // The list page the screen loaded must call Android.checkOut. The next line makes that
        // call by hand, as the page would.
        assertTrue(StandIn.page(shadowOf(list).getLastLoadedUrl()).contains("Android.checkOut()"));
        ((InstaJavaScriptInterface) shadowOf(list).getJavascriptInterface("Android")).checkOut();
        Activity checkout = Robolectric.buildActivity(CartActivityWeb.class, started(addresses, CartActivityWeb.class)).setup().get();
        WebView page = checkout.findViewById(R.id.webview);
        // Captures the checkout page's "Deliver here" link. The HTML escapes & as &amp;, which is
        // undone before the link is requested.
        Matcher deliver = Pattern.compile("href=\"/web/([^\"]*)\">Deliver here").matcher(StandIn.page(shadowOf(page).getLastLoadedUrl()));
        assertTrue(deliver.find());
        // Following the link must give a page that calls orderPlacedSuccessfully, after which the
        // order list shows Fresh Basket.
        assertTrue(StandIn.page(base + "web/" + deliver.group(1).replace("&amp;", "&")).contains("Android.orderPlacedSuccessfully()"));
        assertTrue(StandIn.page(base + "web/orders?os_id=test-device").contains("Fresh Basket"));

        // With the flag false, the same call must go to UserPhoneVerificationActivity instead.
        SharedPrefsManager.setBooleanPref(cart, "Shared_Pref_Login", "Key_Is_Logged_In", false);
        onCart.verifyuser();
        started(cart, UserPhoneVerificationActivity.class);
    }

    @Test
    public void callStoreMobileDialsOnlyOnYes() {
        onOrder.callStoreMobile("9800000001");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets any work posted by the button click run before the check that nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(order).getNextStartedActivity());

        onOrder.callStoreMobile("9800000002");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number passes unchanged into a tel: URI with ACTION_DIAL, which opens the dialer
        // rather than placing the call.
        assertEquals("tel:9800000002", dial.getDataString());
    }

    @Test
    public void chatStoreOpensChatOrToastsForNone() {
        onOrder.chatStore("31");
        assertEquals("31", started(order, ChatActivity.class).getStringExtra("opponent_id"));

        // Store id "0" starts no activity and shows the no-chat toast instead.
        onOrder.chatStore("0");
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(app.getString(R.string.App_Message_CurrentlyOrderChatNotExists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackOrderPassesTheFiveExtras() {
        // Arguments are store longitude and latitude, then delivery-boy longitude and latitude,
        // then the order id: 77.1 becomes store_lon and 28.1 becomes store_lat.
        onOrder.trackOrder("77.1", "28.1", "77.2", "28.2", "o1");
        Intent track = started(order, TrackActivity.class);
        assertEquals("28.1", track.getStringExtra("store_lat"));
        assertEquals("77.1", track.getStringExtra("store_lon"));
        assertEquals("28.2", track.getStringExtra("delivery_boy_lat"));
        assertEquals("77.2", track.getStringExtra("delivery_boy_lon"));
        assertEquals("o1", track.getStringExtra("delivery_order_id"));
    }
}
