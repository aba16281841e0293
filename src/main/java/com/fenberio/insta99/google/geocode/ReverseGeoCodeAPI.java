/*
 * Looks up a street address for a latitude and longitude through a geocoding web API. The
 * constructor captures the coordinates, callback and result type. requestInBackground hands this
 * object to a ReverseGeoCodeTask. The static access methods let other classes reach the private
 * state and steps: fetchResponse downloads the raw JSON, and parseAddress extracts the first
 * formatted address. Failures show up as null from fetchResponse, or as an empty string from
 * parseAddress along with a toast.
 */
package com.fenberio.insta99.google.geocode;

import android.content.Context;

import com.fenberio.insta99.R;
import com.fenberio.insta99.google.constants.GoogleAPIConstants;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.Util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReverseGeoCodeTask;

public class ReverseGeoCodeAPI {
    private Context context;
    private GeoCodeAPICallback callback;

    private String latitude;
    private String longitude;
    /**
     * The result type is only stored and handed out unchanged through accessResultType; nothing in
     * this class reads it.
     */
    private int resultType;

    // Accessors used by the background task
    public static GeoCodeAPICallback accessCallback(ReverseGeoCodeAPI api) {
        return api.callback;
    }

    public static String accessParseAddress(ReverseGeoCodeAPI api, String addressJson) {
        return api.parseAddress(addressJson);
    }

    public static String accessFetchResponse(ReverseGeoCodeAPI api) {
        return api.fetchResponse();
    }

    public static int accessResultType(ReverseGeoCodeAPI api) {
        return api.resultType;
    }

    public ReverseGeoCodeAPI(Context context, GeoCodeAPICallback callback,
                             String latitude, String longitude, int resultType) {
        this.context = context;
        this.callback = callback;
        this.latitude = latitude;
        this.longitude = longitude;
        this.resultType = resultType;
    }

    public void requestInBackground() {
        // Three nulls are passed as the task's varargs parameters, so the task gets its inputs
        // from this object, not from execute.
        new ReverseGeoCodeTask(this).execute(null, null, null);
    }

    /**
     * Reads the whole response body in 1024-char chunks using the platform default charset. Any
     * IOException returns null, and so does an error HTTP status, because getInputStream throws
     * for those.
     */
    private String fetchResponse() {
        String responseJson;
        HttpURLConnection con = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String requestUrl = buildRequestUrl();
            URL urls = new URL(requestUrl);
            con = (HttpURLConnection) urls.openConnection();
            InputStreamReader in = new InputStreamReader(con.getInputStream());
            int read;
            char[] buf = new char[1024];
            while ((read = in.read(buf)) != -1) {
                stringBuilder.append(buf, 0, read);
            }
            responseJson = stringBuilder.toString();
            return responseJson;
        } catch (MalformedURLException e1) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block disconnects on success and on both failure paths.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Builds the request as the base URL plus "?" and a form-encoded query. For example, latitude
     * "12.5" and longitude "77.6" become latlng=12.5%2C77.6, since the comma is percent-encoded.
     */
    private String buildRequestUrl() throws UnsupportedEncodingException {
        String url = GoogleAPIConstants.getGeoCodingApi();
        StringBuilder queryString = new StringBuilder();
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new BasicNameValuePair("key", URLEncoder.encode(context.getString(R.string.google_maps_key), "UTF-8")));
        listParams.add(new BasicNameValuePair("latlng", latitude + "," + longitude));
        queryString.append(URLEncodedUtils.format(listParams, "UTF-8"));
        return url + "?" + queryString.toString();
    }

    /**
     * Returns "" unless the body is valid JSON with status "OK"; otherwise it returns the first
     * result's "formatted_address". A non-OK status shows a toast with the response's
     * "error_message", or a fixed string when there is none. A JSONException, such as an "OK" with
     * an empty results array, is printed and "" is returned with no toast.
     */
    private String parseAddress(String addressJson) {
        String address = "";
        if (Util.isValidJSON(addressJson)) {
            try {
                JSONObject joRoot = new JSONObject(addressJson);
                if (joRoot.getString("status")
                        .equals("OK")) {
                    address = ((JSONObject) joRoot.getJSONArray("results").get(0)).getString("formatted_address");
                } else {
                    ToastManager.raiseToastSmall(context,
                            joRoot.has("error_message") ?
                                    joRoot.getString("error_message") :
                                    context.getString(R.string.null_reverse_geocode));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            ToastManager.raiseToastSmall(context, context.getString(R.string.null_reverse_geocode));
        }
        return address;
    }
}
