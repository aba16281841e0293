/*
 * Stand-in for Google Play services' place picker (a screen of the Play services app). Its result
 * intent carries the picked place as extras "name" (String), "lat" and "lng" (double).
 */
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    public static Place getPlace(Intent intent, Context context) {
        return new Place(intent.getStringExtra("name"),
                new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)));
    }
}
