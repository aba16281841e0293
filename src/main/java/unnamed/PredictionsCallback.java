/*
 * Receives autocomplete predictions from the Places API for the set location screen. Each
 * prediction in a successful result becomes an AutoCompletePlaceData holding its place id and
 * description; it is appended to the activity's predictions list, which is then pushed to the
 * results list adapter.
 */
package unnamed;

import com.fenberio.insta99.adapters.AutoCompleteListAdapter;
import com.fenberio.insta99.bll.model.AutoCompletePlaceData;
import com.fenberio.insta99.ui.activities.SetLocationActivity;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;

/*******************
 * Task the actual callback on completion of prediction request
 */


public class PredictionsCallback implements ResultCallback{


    final SetLocationActivity activity;

    public PredictionsCallback(SetLocationActivity setLocationActivity){
        activity = setLocationActivity;
    }
    @Override
    public void onResult(final Result returnedPredictions){

        // The result must be an AutocompletePredictionBuffer, or this cast throws
        // ClassCastException.
        handlePredictions((AutocompletePredictionBuffer)returnedPredictions);

    } // method ends

    /******************
     * Method that handles the predictions response from the server
     * @param predictions - the predictions returned
     */

    public void handlePredictions(AutocompletePredictionBuffer predictions){

        if(predictions != null){

            // On a failed status nothing is added, but the buffer is still released below.
            if((predictions.getStatus()).isSuccess()){

                for(AutocompletePrediction item:predictions){

                    AutoCompletePlaceData place = new AutoCompletePlaceData();

                    place.setPlaceID(item.getPlaceId());
                    place.setPlaceDescription(item.getDescription());

                    // Entries are appended to the list, not swapped in, and the adapter is given
                    // the whole list again after each prediction.
                    activity.predictions.add(place);

                    // Update adapter

                    ((AutoCompleteListAdapter)(SetLocationActivity.getResultsList(activity).getAdapter())).updateAdapter(activity.predictions);

                }

            }

            // Each non-null buffer is released once it has been read, whether or not the status
            // succeeded.
            predictions.release();

        }

    } // method ends

} // class ends
