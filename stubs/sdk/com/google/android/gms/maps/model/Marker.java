/*
 * Stand-in for Google Play services' maps: a marker on a map, made by GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {

    private final List<Marker> mapMarkers;
    private final LatLng position;
    private final String title;

    public Marker(List<Marker> mapMarkers, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        mapMarkers.remove(this);
    }
}
