package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CameraPosition, which no registry serves: where the map looks (its
 * centre) and at which zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
