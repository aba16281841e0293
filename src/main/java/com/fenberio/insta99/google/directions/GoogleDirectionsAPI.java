package com.fenberio.insta99.google.directions;

import android.content.Context;

import com.fenberio.insta99.R;
import com.fenberio.insta99.google.constants.GoogleAPIConstants;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.fenberio.insta99.util.utility.Util;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One directions request between two addresses, sent through NetworkTaskUtility. The route's
 * overview polyline goes to the callback as a line, else the service's message.
 */
public class GoogleDirectionsAPI implements AsyncOperationListener {
    private Context context;
    private GoogleDirectionsAPICallBack callback;

    private String origin;
    private String destination;
    private int requestCode;

    public GoogleDirectionsAPI(Context context, GoogleDirectionsAPICallBack callback,
                               String origin, String destination, int requestCode) {
        this.context = context;
        this.callback = callback;
        this.origin = origin;
        this.destination = destination;
        this.requestCode = requestCode;
    }

    public void requestInBackground() {
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new BasicNameValuePair("key", context.getString(R.string.google_maps_key)));
        listParams.add(new BasicNameValuePair("origin", origin));
        listParams.add(new BasicNameValuePair("destination", destination));
        new NetworkTaskUtility(context, GoogleAPIConstants.getDirectionsApi() + "?"
                + URLEncodedUtils.format(listParams, "UTF-8"), null, "GET", this, requestCode).execute();
    }

    @Override
    public void onAsyncOperationStart() {
        callback.onGoogleDirectionsRequestBeginning();
    }

    /**
     * Only the first route is drawn. A reply without a route gives its error_message, else its
     * status; no reply (offline or a failed request) or an unreadable one gives SERVER_NO_RESPONSE.
     */
    @Override
    public void onAsyncOperationComplete(int requestCode, String response) {
        String message = context.getString(R.string.SERVER_NO_RESPONSE);
        if (Util.isValidJSON(response)) {
            try {
                JSONObject joRoot = new JSONObject(response);
                if (joRoot.getString("status").equals("OK")) {
                    callback.onGoogleDirectionsRequestCompletion(decodePolyline(joRoot.getJSONArray("routes")
                            .getJSONObject(0).getJSONObject("overview_polyline").getString("points")));
                    return;
                }
                message = joRoot.has("error_message") ? joRoot.getString("error_message") : joRoot.getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onGoogleDirectionsRequestError(message);
    }

    /**
     * Google's encoded polyline: for each point, the change of latitude then of longitude in
     * 1e-5 degrees, sign folded into the lowest bit, in 5-bit groups (low first) written as
     * characters from 63 up, 0x20 marking that another group follows.
     */
    private PolylineOptions decodePolyline(String encoded) {
        PolylineOptions options = new PolylineOptions();
        int[] point = new int[2];
        int index = 0;
        while (index < encoded.length()) {
            for (int i = 0; i < 2; i++) {
                int group;
                int shift = 0;
                int value = 0;
                do {
                    group = encoded.charAt(index++) - 63;
                    value |= (group & 0x1f) << shift;
                    shift += 5;
                } while (group >= 0x20);
                point[i] += (value & 1) != 0 ? ~(value >> 1) : value >> 1;
            }
            options.add(new LatLng(point[0] / 1e5, point[1] / 1e5));
        }
        return options;
    }
}
