/*
 * Runs one ReverseGeoCodeAPI request as an AsyncTask. It reaches the API's callback, fetch, result
 * type and parser only through that class's static access methods.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenberio.insta99.google.geocode.ReverseGeoCodeAPI;

/**
 * Fetches one reverse-geocode reply in the background, then hands the address parsed from it to
 * the request's callback on the UI thread, under the request's result type.
 */
public class ReverseGeoCodeTask extends AsyncTask<Void, Void, String> {

    final ReverseGeoCodeAPI api;

    public ReverseGeoCodeTask(ReverseGeoCodeAPI reverseGeoCodeAPI) {
        api = reverseGeoCodeAPI;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the callback hears of the start before
        // any fetch begins.
        ReverseGeoCodeAPI.accessCallback(api).onGeoCodeRequestBeginning();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs off the UI thread. Its string goes unchanged to onPostExecute for parsing.
        return ReverseGeoCodeAPI.accessFetchResponse(api);
    }

    @Override
    protected void onPostExecute(String response) {
        ReverseGeoCodeAPI.accessCallback(api).onGeoCodeRequestCompletion(
                ReverseGeoCodeAPI.accessResultType(api), ReverseGeoCodeAPI.accessParseAddress(api, response));
    }
}
