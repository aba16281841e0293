/*
 * Stand-in for Google's web services (maps/api/...): reverse geocoding, directions with Google's
 * encoded polyline, place autocomplete and place details, in Google's JSON shapes, over the places
 * and stores of the in-memory Store.
 */
package stubserver;

import static stubserver.Store.has;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class GoogleServices {

    /** How far from a seeded place a reverse geocode still finds it. */
    private static final double GEOCODE_KM = 25;

    /** Speed the directions assume, in km/h. */
    private static final double SPEED = 25;

    private GoogleServices() {
    }

    /** The reply for maps/api/{path}, or null for an unknown path. */
    static JsonObject handle(Store s, String path, Map<String, String> q) {
        switch (path) {
            case "geocode/json": {
                double[] at = Store.latLng(q.get("latlng"));
                if (at == null) {
                    return invalid("results", "Missing the 'latlng' parameter.");
                }
                // Unlike Google's reverse geocoding, which returns a list of address results for a
                // point, this stub answers with at most the one nearest seeded spot within
                // GEOCODE_KM, and with ZERO_RESULTS beyond that distance.
                JsonObject spot = s.nearestSpot(at[0], at[1], GEOCODE_KM);
                return obj("results", Store.array(spot == null ? List.of() : List.of(result(spot))),
                        "status", spot == null ? "ZERO_RESULTS" : "OK");
            }
            case "directions/json": {
                if (!has(q.get("origin")) || !has(q.get("destination"))) {
                    return invalid("routes", "Missing the 'origin' or 'destination' parameter.");
                }
                JsonObject from = s.spot(q.get("origin"));
                JsonObject to = s.spot(q.get("destination"));
                if (from == null || to == null) {
                    return obj("routes", new JsonArray(), "status", "NOT_FOUND");
                }
                // along one street, then along the crossing one
                double[][] points = {{num(from, "lat"), num(from, "lon")}, {num(from, "lat"), num(to, "lon")},
                        {num(to, "lat"), num(to, "lon")}};
                // Unlike Google's road routing, this stub always builds one L-shaped path. The
                // path turns at the corner formed by the origin's latitude and the destination's
                // longitude, and its time comes only from the fixed SPEED, with no steps and no
                // traffic.
                double km = Store.km(points[0][0], points[0][1], points[1][0], points[1][1])
                        + Store.km(points[1][0], points[1][1], points[2][0], points[2][1]);
                long seconds = Math.round(km / SPEED * 3600);
                JsonObject leg = obj("distance", obj("text", String.format(Locale.US, "%.1f km", km), "value", Math.round(km * 1000)),
                        "duration", obj("text", Math.max(1, Math.round(seconds / 60.0)) + " mins", "value", seconds),
                        "start_address", str(from, "address"), "end_address", str(to, "address"),
                        "start_location", location(from), "end_location", location(to));
                JsonArray routes = new JsonArray();
                routes.add(obj("summary", str(from, "name") + " to " + str(to, "name"), "legs", Store.array(List.of(leg)),
                        "overview_polyline", obj("points", encode(points))));
                return obj("routes", routes, "status", "OK");
            }
            case "place/autocomplete/json": {
                if (!has(q.get("input"))) {
                    return invalid("predictions", "Missing the 'input' parameter.");
                }
                String input = Store.lower(q.get("input").trim());
                double[] near = Store.latLng(q.get("location"));
                List<JsonObject> found = new ArrayList<>(s.spots);
                // The match is a plain case-insensitive substring test on "name, address", not
                // Google's prediction matching.
                found.removeIf(spot -> !Store.lower(str(spot, "name") + ", " + str(spot, "address")).contains(input));
                if (near != null) {
                    found.sort(Comparator.comparingDouble(sp -> Store.km(near[0], near[1], num(sp, "lat"), num(sp, "lon"))));
                }
                JsonArray predictions = new JsonArray();
                for (JsonObject spot : found.subList(0, Math.min(5, found.size()))) {
                    predictions.add(obj("description", str(spot, "name") + ", " + str(spot, "address"),
                            "place_id", str(spot, "place_id"), "structured_formatting",
                            obj("main_text", str(spot, "name"), "secondary_text", str(spot, "address"))));
                }
                return obj("predictions", predictions, "status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
            }
            case "place/details/json": {
                JsonObject spot = s.spots.stream().filter(sp -> str(sp, "place_id").equals(q.get("placeid"))).findFirst().orElse(null);
                return !has(q.get("placeid")) ? invalid(null, "Missing the 'placeid' parameter.")
                        : spot == null ? obj("status", "NOT_FOUND") : obj("result", result(spot), "status", "OK");
            }
            default:
                return null;
        }
    }

    private static JsonObject result(JsonObject spot) {
        return obj("place_id", str(spot, "place_id"), "name", str(spot, "name"),
                "formatted_address", str(spot, "address"), "geometry", obj("location", location(spot)));
    }

    private static JsonObject location(JsonObject spot) {
        return obj("lat", num(spot, "lat"), "lng", num(spot, "lon"));
    }

    private static JsonObject invalid(String list, String message) {
        JsonObject reply = obj("status", "INVALID_REQUEST", "error_message", message);
        if (list != null) {
            reply.add(list, new JsonArray());
        }
        return reply;
    }

    /** Google's encoded polyline: each coordinate's change at 1e-5 degrees, zigzag, in 5-bit groups. */
    static String encode(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            for (long v : new long[] {lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
