/*
 * Connects android.widget.Filter to ProductNameSuggestAdapter. performFiltering runs on the
 * Filter's worker thread and fetches through the adapter's static access method. publishResults
 * runs on the UI thread and only tells the adapter to refresh or invalidate.
 */
package unnamed;

import android.widget.Filter;

import com.fenberio.insta99.adapters.ProductNameSuggestAdapter;
import com.fenberio.insta99.bll.model.ProductAutoSuggestResponse;

/**
 * Fetches the product names for the typed text off the main thread; the adapter keeps the reply.
 */
public class SuggestionFilter extends Filter{

    final ProductNameSuggestAdapter adapter;

    public SuggestionFilter(ProductNameSuggestAdapter productNameSuggestAdapter){
        adapter = productNameSuggestAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint){

        FilterResults filterResults = new FilterResults();

        // A null constraint leaves count at 0, so publishResults invalidates the adapter.
        if(constraint != null){
            ProductAutoSuggestResponse response = ProductNameSuggestAdapter.accessFetchSuggestions(adapter, constraint.toString());
            // A null reply or a null product array also leaves count 0. An array of 3 names gives
            // count 3, and the adapter is then told its data changed.
            if(response != null && response.getObject() != null){
                filterResults.values = response;
                filterResults.count = response.getObject().length;
            }
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results){

        // An empty array (count 0) is handled like a failed fetch: the adapter is invalidated
        // rather than refreshed.
        if(results != null && results.count > 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetInvalidated();
    }
}
