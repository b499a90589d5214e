package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' LocationListener, which no registry serves: receives the
 * location updates that FusedLocationApi hands on.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
