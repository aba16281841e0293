/*
 * Stand-in for Google Play services' maps: a line through points, with its width and colour.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    /**
     * Width and colour default to 0 here; Play services defaults to width 10 and opaque black.
     */
    private float width;
    private int color;

    public PolylineOptions add(LatLng... more) {
        Collections.addAll(points, more);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
