package unnamed;

import com.fenberio.insta99.bll.model.AutoCompletePlaceData;
import com.fenberio.insta99.ui.activities.SetLocationActivity;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;

/**
 * Place the callback triggered after the user has selected for the location from the auto-complete list
 */

/*****************
 * Class that implements the interface {@link ResultCallback} that runs when the place details callback triggered
 */

class PlaceDetailsCallback implements ResultCallback{

    /**
     * The parent listener gives access to the activity; the place is filled with coordinates when
     * the lookup returns.
     */
    final SetLocationItemClickListener parentListener;
    final AutoCompletePlaceData place;

    PlaceDetailsCallback(SetLocationItemClickListener setLocationItemClickListener,AutoCompletePlaceData autoCompletePlaceData){
        parentListener = setLocationItemClickListener;
        place = autoCompletePlaceData;
    }

    @Override
    public void onResult(final Result places){

        // The result is cast to PlaceBuffer, the type a Places lookup by id delivers.
        handlePlaceResult((PlaceBuffer)places);

    } // method ends

    /*******************
     * Method that handles the callback post invocation from the GeoDataAPI when the place object is handled
     * @param places - The {@link PlaceBuffer} object sent in response
     */

    public void handlePlaceResult(PlaceBuffer places){

        Place myPlace;

        // A failed lookup, or one that found no place, has no entry to read and changes nothing.
        if(places != null && places.getCount() > 0){

            // Only the first entry is used, since the lookup was for a single place id.
            myPlace = places.get(0);

            // Get the latitude and the longitude of the place

            LatLng placeLatLng = myPlace.getLatLng();

            // Coordinates are stored as strings, e.g. 12.97 becomes "12.97".
            place.setPlaceLat(String.valueOf(placeLatLng.latitude));
            place.setPlaceLon(String.valueOf(placeLatLng.longitude));


            // Address and coordinates are saved before startUserRequest runs.
            SharedPrefsManager.setStringPref(parentListener.activity,"Shared_Pref_Login", "Key_Location_Address",place.getPlaceDescription());
            SharedPrefsManager.setStringPref(parentListener.activity,"Shared_Pref_Login", "Key_Location_Latitude",place.getPlaceLat());
            SharedPrefsManager.setStringPref(parentListener.activity,"Shared_Pref_Login", "Key_Location_Longitude",place.getPlaceLon());

            SetLocationActivity.startUserRequest(parentListener.activity);

        }

        // Places buffers must be released, whatever they hold; only the coordinates read above
        // are kept.
        if(places != null)
            places.release();

    } // method ends


}// class ends
