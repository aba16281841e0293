/*
 * Checks ProductNameSuggestAdapter against the stub server: it is empty before any filtering, then
 * holds one name for category c1 and the text "apple".
 */
package com.fenberio.insta99.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenberio.insta99.R;
import com.fenberio.insta99.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductNameSuggestAdapterTest {

    @Test
    public void listsNothingBeforeAFilterAndThenProductNamesOfTheCategory() throws Exception {
        StandIn.start();
        final ProductNameSuggestAdapter adapter = new ProductNameSuggestAdapter(RuntimeEnvironment.getApplication(), "c1",
                R.layout.item_auto_complete_list);
        assertEquals(0, adapter.getCount());
        adapter.getFilter().filter("apple");
        // Filtering runs on a worker thread, so waitFor idles the looper until the adapter holds a
        // result list, and only then are count and item read.
        assertTrue(StandIn.waitFor(() -> adapter.getResultList() != null));
        assertEquals(1, adapter.getCount());
        assertEquals("Apples", adapter.getItem(0));
    }
}
