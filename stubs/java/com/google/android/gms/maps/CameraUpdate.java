package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdate, which no registry serves: a camera move, either to a
 * point at a zoom or to the zoom that fits a box into the map area (or into a given size) with a
 * padding.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLng target, float zoom) {
        this(target, zoom, null, 0, 0, 0);
    }

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this(null, 0, bounds, width, height, padding);
    }

    private CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** True when the move needs the size of the map area, which it has only once laid out. */
    boolean needsMapSize() {
        return bounds != null && width == 0;
    }

    CameraPosition position(int mapWidth, int mapHeight) {
        if (bounds == null) {
            return new CameraPosition(target, zoom);
        }
        int w = Math.max(1, (width > 0 ? width : mapWidth) - 2 * padding);
        int h = Math.max(1, (width > 0 ? height : mapHeight) - 2 * padding);
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double scale = Math.min(w / lngSpan, h / latSpan);
        float fit = (float) (Math.log(scale / Projection.pixelsPerDegree(0)) / Math.log(2));
        return new CameraPosition(bounds.getCenter(), Math.min(GoogleMap.MAX_ZOOM, Math.max(GoogleMap.MIN_ZOOM, fit)));
    }
}
