package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback, which no registry serves: gets the GoogleMap once
 * the map fragment has its view.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
