/*
 * Filter for the place autocomplete adapter. performFiltering runs on a background thread, and the
 * framework then calls publishResults on the UI thread, which swaps in the adapter's predictions
 * and notifies its views.
 */
package unnamed;

import android.widget.Filter;

import com.fenberio.insta99.google.places.PlacesAutoCompleteAdapter;

import java.util.ArrayList;

/**
 * Fetches the predictions for the typed text off the main thread and hands them to the adapter.
 */
public class PlacesFilter extends Filter{

    final PlacesAutoCompleteAdapter adapter;

    public PlacesFilter(PlacesAutoCompleteAdapter placesAutoCompleteAdapter){
        adapter = placesAutoCompleteAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint){

        FilterResults filterResults = new FilterResults();

        // A failed fetch gives null and leaves the results empty.
        if(constraint != null){
            // Raw ArrayList: the adapter's accessor decides what type the elements have.
            ArrayList predictions = PlacesAutoCompleteAdapter.accessFetchPredictions(adapter, constraint.toString());
            if(predictions != null){
                filterResults.values = predictions;
                // publishResults acts on count, so an empty list, with a count of zero, leads to
                // invalidation.
                filterResults.count = predictions.size();
            }
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results){

        // Empty results keep the last predictions.
        if(results != null && results.count > 0){
            PlacesAutoCompleteAdapter.accessSetPredictions(adapter, (ArrayList)results.values);
            // notifyDataSetChanged redraws the new rows, while notifyDataSetInvalidated tells the
            // view that its data is no longer valid.
            adapter.notifyDataSetChanged();
        }
        else
            adapter.notifyDataSetInvalidated();
    }
}
