package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenberio.insta99.bll.model.AutoCompletePlaceData;
import com.fenberio.insta99.ui.activities.SetLocationActivity;
import com.google.android.gms.location.places.Places;

/**
 *  Class that implements the interface {@link AdapterView.OnItemClickListener}
 */

public class SetLocationItemClickListener implements AdapterView.OnItemClickListener{


    final SetLocationActivity activity;

    public SetLocationItemClickListener(SetLocationActivity setLocationActivity){
        activity = setLocationActivity;
    }

    /**
     * Callback invoked for an item click
     * @param adapterView - the adapter view
     * @param view - the view that triggered the call
     * @param position - the position of the item
     * @param rowID - the row id for the selected item
     */

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowID){


        // Adapter items are expected to be AutoCompletePlaceData; the cast fails otherwise.
        AutoCompletePlaceData place = (AutoCompletePlaceData)adapterView.getItemAtPosition(position);

        // Request the place details for the selected place ID.

        Places.GeoDataApi.getPlaceById(SetLocationActivity.getGoogleApiClient(activity) , place.getPlaceID()).setResultCallback(new PlaceDetailsCallback(this, place));


    } // method ends
} // class ends
