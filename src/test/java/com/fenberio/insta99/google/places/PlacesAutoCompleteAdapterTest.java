/*
 * Checks that PlacesAutoCompleteAdapter's filter fetches predictions from the places service
 * StandIn serves and exposes them as adapter items. Filtering is asynchronous, so the test waits
 * until accessPredictions reports a result before reading the count and the single description.
 */
package com.fenberio.insta99.google.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlacesAutoCompleteAdapterTest {

    @Test
    public void filterListsPredictionsFromThePlacesService() throws Exception {
        StandIn.start();
        final PlacesAutoCompleteAdapter adapter = new PlacesAutoCompleteAdapter(RuntimeEnvironment.getApplication(),
                R.layout.item_auto_complete_list);
        adapter.getFilter().filter("lake");
        assertTrue(StandIn.waitFor(() -> PlacesAutoCompleteAdapter.accessPredictions(adapter) != null));
        assertEquals(1, adapter.getCount());
        assertEquals("Kukkarahalli Lake, Hunsur Rd, Kukkarahalli, Mysuru 570005, India", adapter.getItem(0));
    }
}
