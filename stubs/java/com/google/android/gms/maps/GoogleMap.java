/*
 * Markers, camera and location state live in the map; MapArea draws them on each invalidate and
 * turns each touch-up into onTap, which tests the my-location button, then the info window, then
 * pins from newest, and otherwise closes the info window.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap, which no registry serves. It keeps its markers, camera,
 * listeners, my-location layer and UI settings, and draws them on a plain map area (a view with
 * no tiles): the pins in their hue, the open info window, the blue my-location dot and button.
 * A tap works as on the real map: on a pin (its click listener, else the camera centres on it and
 * its info window opens), on the open info window, on the my-location button. The my-location
 * layer follows Android's LocationManager (GPS) of the map's context.
 */
public class GoogleMap {

    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapArea view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };
    private final UiSettings uiSettings = new UiSettings(redraw);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private CameraUpdate pendingUpdate;
    private Marker infoWindowMarker;
    private boolean myLocationEnabled;
    private Location myLocation;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
            view.invalidate();
        }
    };

    GoogleMap(Context context) {
        view = new MapArea(context);
    }

    View getView() {
        return view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        view.invalidate();
    }

    /** A move that fits a box into the map area waits until the area is laid out. */
    public void moveCamera(CameraUpdate update) {
        // The real map throws IllegalStateException for a bounds move while the map size is still
        // zero; this stub instead keeps the move and replays it from onSizeChanged once the area
        // has a width.
        if (update.needsMapSize() && view.getWidth() == 0) {
            pendingUpdate = update;
            return;
        }
        camera = update.position(view.getWidth(), view.getHeight());
        view.invalidate();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled && !myLocationEnabled) {
            myLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, locationListener, Looper.getMainLooper());
        } else if (!enabled && myLocationEnabled) {
            manager.removeUpdates(locationListener);
        }
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    private boolean myLocationButtonShown() {
        return myLocationEnabled && uiSettings.isMyLocationButtonEnabled();
    }

    private void onTap(float x, float y) {
        Projection projection = getProjection();
        if (myLocationButtonShown() && view.buttonBox().contains(x, y)) {
            if ((myLocationButtonClickListener == null || !myLocationButtonClickListener.onMyLocationButtonClick())
                    && myLocation != null) {
                moveCamera(new CameraUpdate(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), camera.zoom));
            }
            return;
        }
        if (infoWindowMarker != null && view.infoBox(infoWindowMarker, projection).contains(x, y)) {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            return;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            Point p = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= 2 * view.radius) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    infoWindowMarker = marker.getTitle() != null ? marker : null;
                    // The camera jumps to the pin here; the real map animates this move.
                    moveCamera(new CameraUpdate(marker.getPosition(), camera.zoom));
                }
                return;
            }
        }
        infoWindowMarker = null;
        view.invalidate();
    }

    private class MapArea extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float unit = getResources().getDisplayMetrics().density;
        final float radius = 8 * unit;

        MapArea(Context context) {
            super(context);
            paint.setTextSize(14 * unit);
        }

        RectF buttonBox() {
            return new RectF(getWidth() - 48 * unit, 8 * unit, getWidth() - 8 * unit, 48 * unit);
        }

        RectF infoBox(Marker marker, Projection projection) {
            Point p = projection.toScreenLocation(marker.getPosition());
            float half = paint.measureText(marker.getTitle()) / 2 + 6 * unit;
            float bottom = p.y - radius - 4 * unit;
            return new RectF(p.x - half, bottom - paint.getTextSize() - 12 * unit, p.x + half, bottom);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (pendingUpdate != null && w > 0) {
                CameraUpdate update = pendingUpdate;
                pendingUpdate = null;
                moveCamera(update);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFE8E4DA);
            Projection projection = getProjection();
            for (Marker marker : markers) {
                Point p = projection.toScreenLocation(marker.getPosition());
                paint.setColor(marker.getColor());
                canvas.drawCircle(p.x, p.y, radius, paint);
            }
            if (myLocationEnabled && myLocation != null) {
                Point p = projection.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                paint.setColor(0xFF4285F4);
                canvas.drawCircle(p.x, p.y, radius * 0.75f, paint);
            }
            if (infoWindowMarker != null) {
                RectF box = infoBox(infoWindowMarker, projection);
                paint.setColor(Color.WHITE);
                canvas.drawRect(box, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(infoWindowMarker.getTitle(), box.left + 6 * unit, box.bottom - 6 * unit - paint.descent(), paint);
            }
            if (myLocationButtonShown()) {
                RectF box = buttonBox();
                paint.setColor(Color.WHITE);
                canvas.drawRect(box, paint);
                paint.setColor(0xFF4285F4);
                canvas.drawCircle(box.centerX(), box.centerY(), radius / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only a lift is read, as a tap; drags and pinches move no camera here, whereas
            // gestures pan and zoom the real map.
            if (event.getAction() == MotionEvent.ACTION_UP) onTap(event.getX(), event.getY());
            return true;
        }
    }
}
