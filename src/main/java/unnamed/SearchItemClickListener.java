package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenberio.insta99.bll.model.SearchSuggestionsResponse;
import com.fenberio.insta99.ui.activities.SearchItemActivity;

/**
 * Implements item click listeners on the search list view
 * Dispatch the selected item back to the calling activity
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener{


    final SearchItemActivity activity;

    public SearchItemClickListener(SearchItemActivity searchItemActivity){
        activity = searchItemActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View listItemView, int position, long id){

        // Items must be SearchSuggestionsResponse.Products; only the product name is sent back.
        SearchSuggestionsResponse.Products element = (SearchSuggestionsResponse.Products)adapterView.getItemAtPosition(position);

        // Dispatch the element back to the caller

        String selectedSearchItem = element.getName();

        Intent intent = new Intent();

        // Callers read the choice from the SELECTED_ITEM extra when the result is RESULT_OK.
        intent.putExtra("SELECTED_ITEM", selectedSearchItem);

        // send the result data and call the result object's finish
        activity.setResult(Activity.RESULT_OK, intent);
        // The result must be set before finishing to reach the caller.
        activity.finish();
    }
}
