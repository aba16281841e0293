/*
 * Stand-in for Google Play services' Places: one place suggested for typed text, as Google's
 * place autocomplete service gives it.
 */
package com.google.android.gms.location.places;

public class AutocompletePrediction {

    private final String placeId;
    private final String description;

    AutocompletePrediction(String placeId, String description) {
        this.placeId = placeId;
        this.description = description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getDescription() {
        return description;
    }
}
