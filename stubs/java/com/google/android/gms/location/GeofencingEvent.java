package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Google Play services' GeofencingEvent, which no registry serves. On a phone the
 * services fill the intent of a geofence transition; here the device side is put(), which a run
 * calls to fill the intent it then sends to the app's transitions service. fromIntent reads it.
 */
public final class GeofencingEvent {

    private static final String EXTRA_ERROR = "gms.geofence.error_code";
    private static final String EXTRA_TRANSITION = "gms.geofence.transition";
    private static final String EXTRA_IDS = "gms.geofence.request_ids";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences = new ArrayList<Geofence>();

    private GeofencingEvent(Intent intent) {
        errorCode = intent.getIntExtra(EXTRA_ERROR, -1);
        transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_IDS);
        if (ids != null) {
            for (final String id : ids) {
                triggeringGeofences.add(new Geofence() {
                    @Override
                    public String getRequestId() {
                        return id;
                    }
                });
            }
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    /**
     * The device side: puts a transition of the given geofences into the intent, or, with an
     * errorCode other than -1 (a GeofenceStatusCodes code), a failure. Returns the intent.
     */
    public static Intent put(Intent intent, int errorCode, int transition, String... requestIds) {
        return intent.putExtra(EXTRA_ERROR, errorCode)
                .putExtra(EXTRA_TRANSITION, transition)
                .putStringArrayListExtra(EXTRA_IDS, new ArrayList<String>(Arrays.asList(requestIds)));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
