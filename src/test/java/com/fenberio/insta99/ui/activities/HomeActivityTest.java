/*
 * Tests HomeActivity against StandIn: setUp registers the device with the api, builds the activity
 * and waits until the drawer's ExpandableListView has an adapter and a product page is on show.
 * page finds the visible OrderProductFragmentWeb inside the active holder fragment and returns its
 * WebView, and pageLoaded waits for that WebView to load a given URL. clickRow clicks drawer rows
 * by flat position, and clickOpens clicks a view and checks which screen it started. The tests
 * cover category navigation and back handling, search and photo flows driven through the Android
 * JavaScript interface, broadcast-driven badges, and the footer items including logout.
 */
package com.fenberio.insta99.ui.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.bll.InstaJavaScriptInterface;
import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;
import com.fenberio.insta99.ui.fragments.OrderProductFragmentWeb;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.managers.FragmentTransactionManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

/** The home screen, its drawer and its product pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Kept so a test can drive the lifecycle, as pause then resume does to rebind the cart badge.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ExpandableListView drawer;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "home-device");
        // Opening and closing the stream sends the GET request; the response body is ignored.
        new URL(app.getString(R.string.api_base_url) + "api/user/register?os_id=home-device").openStream().close();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The drawer fragment, found by its "DrawerFragment" tag, has the ExpandableListView as
        // its root view.
        drawer = (ExpandableListView) home.getSupportFragmentManager().findFragmentByTag("DrawerFragment").getView();
        assertTrue(StandIn.waitFor(() -> drawer.getExpandableListAdapter() != null && page() != null));
    }

    /** A product page of the holder on show. */
    private WebView page() {
        Fragment holder = FragmentTransactionManager.getActiveFragment(home);
        // A null holder or a null child list gives an empty array, so page returns null until both
        // exist.
        for (Fragment f : holder == null || holder.getChildFragmentManager().getFragments() == null ? new Fragment[0]
                : holder.getChildFragmentManager().getFragments().toArray(new Fragment[0])) {
            // Only the child whose user-visible hint is set counts, since the pager also keeps
            // other pages created.
            if (f instanceof OrderProductFragmentWeb && f.getView() != null && f.getUserVisibleHint()) {
                return (WebView) f.getView().findViewById(R.id.rwv_web_view);
            }
        }
        return null;
    }

    private boolean pageLoaded(String url) throws Exception {
        return StandIn.waitFor(() -> page() != null && url.equals(shadowOf(page()).getLastLoadedUrl()));
    }

    /** Clicks the drawer row at a flat position (row 0 is the header). */
    private void clickRow(int position) {
        idle();
        // getChildAt takes an index among rows on screen, so the flat position is offset by the
        // first visible position; idling first lets pending list work run.
        drawer.performItemClick(drawer.getChildAt(position - drawer.getFirstVisiblePosition()), position, 0);
    }

    private Intent clickOpens(int id, Class<?> screen) {
        home.findViewById(id).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Compares class names, with null on both sides meaning no activity started, as for the
        // wishlist item and the logout click.
        assertEquals(screen == null ? null : screen.getName(), started == null ? null : started.getComponent().getClassName());
        return started;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI updates and broadcast receivers
        // finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerListsCategoriesAChildOpensItsPageAndBackPopsThenAsksToExit() throws Exception {
        assertEquals("Grocery", ((TextView) drawer.getExpandableListAdapter().getGroupView(0, false, null, drawer)).getText());
        assertTrue(shadowOf(page()).getLastLoadedUrl().contains("web/categories?list=1"));
        // Row 0 is the header and row 1 expands group 0, Grocery; row 3 is then its second child,
        // which opens child index 1, matching getBaseURL(0, 1).
        clickRow(1);
        clickRow(3);
        assertTrue(pageLoaded(CategoryImpl.getInstance().getBaseURL(0, 1)));
        assertTrue(shadowOf(page()).getLastLoadedUrl().contains("web/products?categoryId=c1&subCategoryId=c1s2"));
        Fragment holder = FragmentTransactionManager.getActiveFragment(home);
        ViewPager pager = (ViewPager) holder.getView().findViewById(R.id.vp_holder);
        // The holder pages all three children of the category; each child's
        // selected_fragment_index argument matches both the URL it loaded and the pager's title at
        // that index.
        assertEquals(3, holder.getChildFragmentManager().getFragments().size());
        for (Fragment f : holder.getChildFragmentManager().getFragments()) {
            int i = f.getArguments().getInt("selected_fragment_index");
            assertEquals(CategoryImpl.getInstance().getBaseURL(0, i), shadowOf((WebView) f.getView().findViewById(R.id.rwv_web_view)).getLastLoadedUrl());
            assertEquals(CategoryImpl.getInstance().getTitle(0, i), pager.getAdapter().getPageTitle(i));
        }

        // The first back pops the product holder without an exit dialog, leaving one back-stack
        // entry; the second raises the exit dialog whose positive button finishes the activity.
        home.onBackPressed();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchResultLoadsTheSearchPageAndAPhotoIsPostedOnceAndHandedToThePage() throws Exception {
        clickRow(1);
        clickRow(3);
        assertTrue(pageLoaded(CategoryImpl.getInstance().getBaseURL(0, 1)));
        InstaJavaScriptInterface bridge = (InstaJavaScriptInterface) shadowOf(page()).getJavascriptInterface("Android");
        // The page hides the toolbar's search item, yet a direct menu click still reaches the
        // search handler below.
        bridge.showSearch(false);
        idle();
        assertFalse(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).isVisible());

        shadowOf(home).clickMenuItem(R.id.action_search);
        IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchItemActivity.class.getName(), search.intent.getComponent().getClassName());
        // Returning a selected item makes the page load the search URL with the query appended
        // after "?".
        shadowOf(home).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_ITEM", "Brown Bread"));
        String searched = shadowOf(page()).getLastLoadedUrl();
        assertTrue(searched.startsWith(AppAPIConstants.getLoadProductBySearch() + "?"));
        // StandIn.page fetches that URL's HTML so its results can be checked.
        String results = StandIn.page(searched);
        assertTrue(results.contains("Results for &quot;Brown Bread&quot;") && results.contains("Bake House"));

        // setChooser starts one chooser for a result, and the null check right after proves no
        // second start was recorded.
        bridge.setChooser("home-device", "p1", "Apples", "2", "s1");
        IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // The first initial intent is the camera capture; its EXTRA_OUTPUT names the file the app
        // reads, so the test writes an 8 by 8 JPEG there as a camera would.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // With null result data the app falls back to the camera file, posts it, and hands the
        // response to the page through setFileUri with cart_quantity 2.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(StandIn.waitFor(() -> shadowOf(page()).getLastEvaluatedJavascript() != null));
        assertTrue(shadowOf(page()).getLastEvaluatedJavascript().matches("setFileUri\\(\\{.*Added to cart.*\"cart_quantity\":2\\}.*\\)"));

        // a camera that answers with an intent holding no uri
        bridge.setChooser("home-device", "p1", "Apples", "2", "s1");
        chooser = shadowOf(home).getNextStartedActivityForResult();
        camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // An empty result Intent must also fall back to the camera file; adding the same 2 again
        // brings the cart to 2 + 2 = 4.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertTrue(StandIn.waitFor(() -> shadowOf(page()).getLastEvaluatedJavascript().contains("\"cart_quantity\":4")));
    }

    @Test
    public void badgesFollowTheCartNotificationAndChatBroadcasts() throws Exception {
        TextView cart = (TextView) home.findViewById(R.id.textViewDrawerCartCount);
        ((InstaJavaScriptInterface) shadowOf(page()).getJavascriptInterface("Android")).cartCount(4);
        idle();
        // The page's cartCount call sets the drawer cart badge text.
        assertEquals("4", cart.getText().toString());
        CategoryImpl.getInstance().resetCartCount();
        home.sendBroadcast(new Intent("com.fenberio.insta99.new.cart"));
        idle();
        // After resetCartCount the new.cart broadcast hides the badge.
        assertEquals(View.INVISIBLE, cart.getVisibility());
        // a cart that came without its quantity
        CategoryImpl.getInstance().getObjCategoryTypeResponse().getObject().getCart().setQuantity("");
        ((DrawerFragmentWeb) home.getSupportFragmentManager().findFragmentByTag("DrawerFragment")).setAdapter();
        // Rebinding the drawer with an empty quantity shows the badge as "0" rather than hiding
        // it.
        assertEquals(View.VISIBLE, cart.getVisibility());
        assertEquals("0", cart.getText().toString());
        home.sendBroadcast(new Intent("com.fenberio.insta99.new.cart"));
        idle();
        assertEquals(View.INVISIBLE, cart.getVisibility());
        // Pause then resume rebinds the badge from the category data, making it visible again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, cart.getVisibility());
        CategoryImpl.getInstance().resetCartCount();

        // The notification and chat badges read the same preference counts GcmIntentService
        // writes, refreshed when their broadcasts arrive.
        SharedPrefsManager.setIntPref(home, "Shared_Pref_Notification", "Key_Notification_Unread_Count", 2);
        home.sendBroadcast(new Intent("com.fenberio.insta99.new.notification"));
        idle();
        assertEquals("2", ((TextView) home.findViewById(R.id.textViewDrawerNotificationCount)).getText().toString());
        SharedPrefsManager.setIntPref(home, "Shared_Pref_Login", "Key_Unread_Message_Count", 3);
        home.sendBroadcast(new Intent("com.fenberio.insta99.new.chat"));
        idle();
        assertEquals("3", ((TextView) home.findViewById(R.id.textViewDrawerMessageCount)).getText().toString());
    }

    @Test
    public void footerItemsOpenTheirScreensAndLogoutGoesThroughTheBackend() throws Exception {
        SharedPrefsManager.setBooleanPref(home, "Shared_Pref_Login", "Key_Is_Logged_In", false);
        // Logged out, Login opens phone verification with OPEN_CART false, while the cart item
        // opens CartActivityWeb with OPEN_CART true.
        assertFalse(clickOpens(R.id.textViewDrawerLogin, UserPhoneVerificationActivity.class).getBooleanExtra("OPEN_CART", true));
        clickOpens(R.id.textViewDrawerAccount, OrderHistoryActivity.class);
        clickOpens(R.id.textViewDrawerAddressBook, SelectAddressActivity.class);
        clickOpens(R.id.textViewDrawerNotificationCount, NotificationActivity.class);
        clickOpens(R.id.textViewDrawerMessageCount, ChatDialogActivity.class);
        assertTrue(clickOpens(R.id.textViewDrawerCartCount, CartActivityWeb.class).getBooleanExtra("OPEN_CART", false));
        // The wishlist item starts no activity.
        clickOpens(R.id.textViewDrawerWishlist, null);

        SharedPrefsManager.setBooleanPref(home, "Shared_Pref_Login", "Key_Is_Logged_In", true);
        // Logged in, the same item starts nothing and logs out through the backend, shown by the
        // toast, the cleared flag and the reset label.
        clickOpens(R.id.textViewDrawerLogin, null);
        assertTrue(StandIn.waitFor(() -> home.getString(R.string.LOGOUT_SUCESSFULLY).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(SharedPrefsManager.getBooleanPref(home, "Shared_Pref_Login", "Key_Is_Logged_In"));
        assertEquals(home.getString(R.string.DRAWER_MENU_LOG_IN), ((TextView) home.findViewById(R.id.textViewDrawerLogin)).getText().toString());
    }
}
