package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor, which no registry serves: a marker's image, here the
 * hue of the default pin that the map area draws.
 */
public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
