package com.fenberio.insta99.google.constants;

import com.fenberio.insta99.ApplicationSingleton;
import com.fenberio.insta99.R;

/**
 * Addresses of Google's web services, without a query: callers append "?" and their parameters.
 * The base is the setting R.string.google_api_base_url.
 */
public class GoogleAPIConstants {

    private static String getBaseUrl() {
        return ApplicationSingleton.getInstance().getString(R.string.google_api_base_url);
    }

    public static String getGeoCodingApi() {
        return getBaseUrl() + "maps/api/geocode/json";
    }

    public static String getDirectionsApi() {
        return getBaseUrl() + "maps/api/directions/json";
    }

    public static String getPlaceAutoCompleteApi() {
        return getBaseUrl() + "maps/api/place/autocomplete/json";
    }
}
