package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps' Projection, which no registry serves: between points of the world and
 * pixels of the map area. The stand-in's map is flat: at zoom z the world is 256 * 2^z pixels
 * wide for 360 degrees, on both axes, centred on the camera's target.
 */
public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = pixelsPerDegree(camera.zoom);
        return new Point((int) Math.round(width / 2.0 + (point.longitude - camera.target.longitude) * scale),
                (int) Math.round(height / 2.0 - (point.latitude - camera.target.latitude) * scale));
    }

    public VisibleRegion getVisibleRegion() {
        double scale = pixelsPerDegree(camera.zoom);
        double halfLat = height / 2.0 / scale, halfLng = width / 2.0 / scale;
        LatLng target = camera.target;
        return new VisibleRegion(new LatLngBounds(
                new LatLng(target.latitude - halfLat, target.longitude - halfLng),
                new LatLng(target.latitude + halfLat, target.longitude + halfLng)));
    }
}
