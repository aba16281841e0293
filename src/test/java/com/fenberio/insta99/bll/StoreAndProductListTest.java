/*
 * The test class is itself both callbacks, so each reply from StoreByCategoryImpl or
 * ProductListImpl lands in statuses as "stores N", "products N" or null. onServerRequestStart
 * counts the requests that were started. request seeds a location, fires one store and one product
 * request against the stub server and waits for both. The tests then check parsing, caching and
 * the no-network path.
 */
package com.fenberio.insta99.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;
import com.fenberio.insta99.bll.model.ProductListResponse;
import com.fenberio.insta99.bll.model.StoresByCategoryResponse;
import com.fenberio.insta99.util.managers.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreAndProductListTest implements StoreByCategoryCallBack, ProductListCallBack {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The two requests in request() may finish in either order, so the tests check membership
     * rather than position.
     */
    private final List<String> statuses = new ArrayList<>();
    private final ProductListImpl productList = new ProductListImpl();

    /**
     * The cache test uses this count to tell requests that were started apart from replies that
     * needed none.
     */
    private int starts;

    public void onServerRequestStart() {
        starts++;
    }

    public void onServerResponseReceived(StoresByCategoryResponse response) {
        statuses.add(response == null ? null : "stores " + response.getStatus());
    }

    public void onServerResponseReceived(ProductListResponse response) {
        statuses.add(response == null ? null : "products " + response.getStatus());
    }

    private void request() throws Exception {
        StandIn.start();
        // Latitude and longitude are stored as text under the login prefs before any request is
        // made.
        SharedPrefsManager.setStringPref(app, "Shared_Pref_Login", "Key_Location_Latitude", "12.2958");
        SharedPrefsManager.setStringPref(app, "Shared_Pref_Login", "Key_Location_Longitude", "76.6394");
        new StoreByCategoryImpl().getStoreList(app, "c1", "c1s1", "0", this);
        productList.getProductByStoreList(app, "c1", "c1s1", "s2", this);
        // Waits until both callbacks have added an entry, whichever finishes first.
        assertTrue(StandIn.waitFor(() -> statuses.size() == 2));
    }

    @Test
    public void callbacksGetTheParsedReplies() throws Exception {
        request();
        assertTrue(statuses.contains("stores 1") && statuses.contains("products 1"));
        // The product request for store s2 leaves ProductListImpl holding one listed item.
        assertEquals(1, productList.getListItemCount());
    }

    @Test
    public void anotherOffsetOrCategoryGoesToTheServer() throws Exception {
        request();
        StoreByCategoryImpl stores = new StoreByCategoryImpl();
        // Each row is category, subcategory and offset: c1 at offset 0 again, c1 at offset 10,
        // then c3 at offset 10 twice.
        String[][] asks = {{"c1", "c1s1", "0"}, {"c1", "c1s1", "10"}, {"c3", "c3s1", "10"}, {"c3", "c3s1", "10"}};
        for (String[] ask : asks) {
            // Captured for each ask, so every wait is for exactly one more reply.
            int replies = statuses.size();
            stores.getStoreList(app, ask[0], ask[1], ask[2], this);
            assertTrue(StandIn.waitFor(() -> statuses.size() == replies + 1));
        }
        // the two of request() and one for each new ask; the repeated one is served from the cache
        assertEquals(2 + 3, starts);
    }

    @Test
    public void emptyReplyGivesNullAndToast() throws Exception {
        // With no active network the callbacks still fire, each with null, and the
        // unable-to-get-info toast is shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        request();
        assertEquals(Arrays.asList(null, null), statuses);
        assertEquals(app.getString(R.string.App_Message_UnableToGetInfo), ShadowToast.getTextOfLatestToast());
    }
}
