package com.fenberio.insta99.google.directions;

import com.google.android.gms.maps.model.PolylineOptions;

public interface GoogleDirectionsAPICallBack {

    void onGoogleDirectionsRequestBeginning();

    /**
     * Called with the route's line when the service finds a route.
     */
    void onGoogleDirectionsRequestCompletion(PolylineOptions options);

    /**
     * Called with the service's message when it finds no route, or when its reply can't be read.
     */
    void onGoogleDirectionsRequestError(String message);
}
