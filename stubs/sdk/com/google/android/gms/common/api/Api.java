package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: names a service that a GoogleApiClient is built for.
 */
public final class Api {
}
