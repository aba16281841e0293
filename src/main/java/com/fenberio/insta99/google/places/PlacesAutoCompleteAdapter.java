/*
 * An ArrayAdapter that feeds a dropdown with place-name suggestions from an autocomplete web API.
 * getCount and getItem read the predictions field, not the ArrayAdapter's own item storage.
 * getFilter returns a new PlacesFilter bound to this adapter. The static access methods let other
 * classes read or replace predictions and call fetchPredictions. fetchPredictions sends the typed
 * text and returns each prediction's "description".
 */
package com.fenberio.insta99.google.places;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.fenberio.insta99.google.constants.GoogleAPIConstants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PlacesFilter;

public class PlacesAutoCompleteAdapter
        extends ArrayAdapter<String> implements Filterable {

    private static final String TAG = PlacesAutoCompleteAdapter.class.getSimpleName();

    private ArrayList<String> predictions;
    /**
     * The key is static, so it is shared by all instances, and every constructor call overwrites
     * it with the same value.
     */
    private static String apiKey = "YOUR_API_KEY";

    // Accessors used by the filter
    public static ArrayList accessPredictions(PlacesAutoCompleteAdapter adapter) {
        return adapter.predictions;
    }

    public static ArrayList accessFetchPredictions(PlacesAutoCompleteAdapter adapter, String input) {
        return adapter.fetchPredictions(input);
    }

    public static ArrayList accessSetPredictions(PlacesAutoCompleteAdapter adapter, ArrayList predictions) {
        adapter.predictions = predictions;
        return predictions;
    }

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        apiKey = "YOUR_PLACES_API_KEY";
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public String getItem(int position) {
        return predictions.get(position);
    }

    @Override
    public Filter getFilter() {
        return new PlacesFilter(this);
    }

    private ArrayList<String> fetchPredictions(String input) {
        ArrayList<String> resultList = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // The query starts with "?", so the base URL from GoogleAPIConstants is expected to
            // have no query string of its own.
            String apiKey = "?key=" + PlacesAutoCompleteAdapter.apiKey;
            // The input is URL-encoded, so "new york" is sent as "new+york".
            String i = "&input=" + URLEncoder.encode(input, "utf8");
            String PLACES_API_BASE = GoogleAPIConstants.getPlaceAutoCompleteApi();
            // Both of these strings are empty, so the URL is just the base plus the key and input
            // parameters.
            String TYPE_AUTOCOMPLETE = "";
            String OUT_JSON = "";

            URL url = new URL(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON
                    + apiKey + i);
            conn = (HttpURLConnection) url.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error processing Places API URL", e);
            // A network or URL failure returns null, not an empty list.
            return resultList;
        } catch (IOException e) {
            Log.e(TAG, "Error connecting to Places API", e);
            return resultList;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            // A body that is not JSON, or has no "predictions" array, is logged and null is
            // returned. If an element fails partway through the loop, the descriptions collected
            // so far are returned.
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
            resultList = new ArrayList<>(predsJsonArray.length());
            // Order is kept: a "predictions" array of two objects gives a two-element list of
            // their "description" strings, in the same order.
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Cannot process JSON results", e);
        }
        return resultList;
    }
}
