/*
 * Checks the item search screen: keywords typed into the input fill the suggestion list from the
 * server, and tapping a row returns the chosen name to the caller. A voice button with no activity
 * to handle recognition must report that it is not supported, and each kind of bad network reply
 * shows its own toast. Each test starts from a freshly set-up activity built in openScreen after
 * StandIn.start.
 */
package com.fenberio.insta99.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchItemActivityTest {

    private SearchItemActivity activity;

    @Before
    public void openScreen() {
        StandIn.start();
        activity = Robolectric.buildActivity(SearchItemActivity.class).setup().get();
    }

    @Test
    public void typedKeywordsListSuggestionsAndChoiceIsReturned() throws Exception {
        ((EditText) activity.findViewById(R.id.search_input)).setText("brown bread");
        final ListView list = (ListView) activity.findViewById(R.id.search_items_lv);
        // Suggestions arrive asynchronously, so the test waits until the adapter has rows before
        // reading the first one.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Brown Bread", ((TextView) row.findViewById(R.id.placeText)).getText().toString());

        // Choosing a row finishes the screen with RESULT_OK and puts the row text under
        // "SELECTED_ITEM".
        list.performItemClick(row, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Brown Bread", shadowOf(activity).getResultIntent().getStringExtra("SELECTED_ITEM"));
    }

    @Test
    public void voiceButtonWithoutRecognizerSaysNotSupported() {
        // With checkActivities on, Robolectric resolves started intents against known activities,
        // so the voice intent finds no handler.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.voice_search_button).performClick();
        assertEquals(activity.getString(R.string.voice_feature_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badRepliesAreToasted() {
        // The same request code 101 is used for all three replies: an empty reply gives the
        // no-network message, non-JSON gives the invalid-JSON message, and status "0" shows the
        // server's own message.
        activity.onAsyncOperationComplete(101, "");
        assertEquals(activity.getString(R.string.error_no_network_message), ShadowToast.getTextOfLatestToast());
        activity.onAsyncOperationComplete(101, "<html>");
        assertEquals(activity.getString(R.string.error_invalid_json_message), ShadowToast.getTextOfLatestToast());
        activity.onAsyncOperationComplete(101, "{\"status\":\"0\",\"message\":\"No stores near you\"}");
        assertEquals("No stores near you", ShadowToast.getTextOfLatestToast());
    }
}
