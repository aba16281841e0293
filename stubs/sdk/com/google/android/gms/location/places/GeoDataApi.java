/*
 * Stand-in for Google Play services' Places (the Play services app plus Google's places service):
 * asks Google's place autocomplete and details web services, here the stand-in server at system
 * property stub.server. Each request runs on its own thread; its result reaches the callback on
 * the main thread.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GeoDataApi {

    private static final int NETWORK_ERROR = 7;
    private static final int ERROR = 13;

    /**
     * Predictions for the text near the centre of bounds. No filter is applied.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            final String query, final LatLngBounds bounds, Object filter) {
        final PendingResult<AutocompletePredictionBuffer> pending = new PendingResult<>();
        new Thread(() -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            Status status;
            try {
                // A null bounds ends here with status 7 and no predictions, where Play services'
                // Places accepts null bounds.
                JsonObject reply = fetch("maps/api/place/autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8")
                        + "&location=" + (bounds.southwest.latitude + bounds.northeast.latitude) / 2
                        + "," + (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                status = statusOf(reply);
                if (reply.has("predictions")) {
                    for (JsonElement element : reply.getAsJsonArray("predictions")) {
                        JsonObject prediction = element.getAsJsonObject();
                        predictions.add(new AutocompletePrediction(prediction.get("place_id").getAsString(),
                                prediction.get("description").getAsString()));
                    }
                }
            } catch (Exception e) {
                // no reply, or one that cannot be read
                status = new Status(NETWORK_ERROR);
            }
            pending.setResult(new AutocompletePredictionBuffer(status, predictions));
        }).start();
        return pending;
    }

    /**
     * The places with the given ids, in that order; the status fails if any lookup failed.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        final PendingResult<PlaceBuffer> pending = new PendingResult<>();
        new Thread(() -> {
            List<Place> places = new ArrayList<>();
            Status status = new Status(0);
            try {
                for (String placeId : placeIds) {
                    JsonObject reply = fetch("maps/api/place/details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"));
                    Status replyStatus = statusOf(reply);
                    if (!replyStatus.isSuccess()) {
                        status = replyStatus;
                    } else {
                        JsonObject result = reply.getAsJsonObject("result");
                        JsonObject location = result.getAsJsonObject("geometry").getAsJsonObject("location");
                        places.add(new Place(result.get("name").getAsString(),
                                new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble())));
                    }
                }
            } catch (Exception e) {
                // no reply, or one that cannot be read
                status = new Status(NETWORK_ERROR);
            }
            pending.setResult(new PlaceBuffer(status, places));
        }).start();
        return pending;
    }

    /**
     * Google's "OK" and "ZERO_RESULTS" are successes; any other status is an error.
     */
    private static Status statusOf(JsonObject reply) {
        String status = reply.get("status").getAsString();
        return new Status(status.equals("OK") || status.equals("ZERO_RESULTS") ? 0 : ERROR);
    }

    /**
     * Google's JSON reply for the path; throws when there is no readable reply.
     */
    private static JsonObject fetch(String path) throws IOException {
        URL url = new URL(System.getProperty("stub.server", "http://localhost:8099/") + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
