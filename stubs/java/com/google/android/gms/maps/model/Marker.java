package com.google.android.gms.maps.model;

import android.graphics.Color;

/**
 * Stand-in for Google Maps' Marker, which no registry serves: a pin that GoogleMap keeps and
 * draws. Changing its icon redraws the map (onChange); getColor gives the pin's colour.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final Runnable onChange;
    private BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(0);

    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public int getColor() {
        return Color.HSVToColor(new float[] {icon.hue, 1f, 1f});
    }
}
