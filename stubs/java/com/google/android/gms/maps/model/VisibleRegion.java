package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' VisibleRegion, which no registry serves: the part of the world that
 * the map area shows.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
