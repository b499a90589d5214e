package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' Geofence, which no registry serves: a monitored area, known
 * by its request id, and the transition types a geofencing event reports.
 */
public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;

    String getRequestId();
}
