/*
 * Stand-in for Google Play services' fused location provider: locations come from the device's
 * LocationManager. Updates are delivered on the main thread while the client stays connected.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> updates = new HashMap<>();

    /**
     * The newest last known location over the device's providers, or null when there is none.
     */
    public Location getLastLocation(GoogleApiClient client) {
        // No connection check is made here; the real API throws IllegalStateException while the
        // client is not connected.
        LocationManager manager = manager(client);
        Location last = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /**
     * Registers with the network provider, and with GPS too for high accuracy. A new request for
     * the same listener replaces the earlier one.
     */
    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = location -> {
            if (client.isConnected()) {
                listener.onLocationChanged(location);
            } else {
                // updates end with the client's connection
                removeLocationUpdates(client, listener);
            }
        };
        updates.put(listener, forward);
        LocationManager manager = manager(client);
        for (String provider : manager.getAllProviders()) {
            if (provider.equals(LocationManager.NETWORK_PROVIDER) || (provider.equals(LocationManager.GPS_PROVIDER)
                    && request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY)) {
                // Only interval and priority are used, with a minimum distance of 0; the real
                // provider also honours settings such as fastest interval and smallest
                // displacement.
                manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
            }
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = updates.remove(listener);
        if (forward != null) {
            manager(client).removeUpdates(forward);
        }
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
