/*
 * Turns a geofencing status code into a localized message from the app's string resources, so
 * callers can log readable text for failed geofence requests and geofencing events.
 */
package com.cydevia.android.base.location.gps_based;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.location.GeofenceStatusCodes;
import com.cydevia.android.base.R;

public class GeofenceErrorMessages {

	public static String getErrorString(Context context, int errorCode) {
        Resources mResources = context.getResources();
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return mResources.getString(R.string.geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return mResources.getString(R.string.geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return mResources.getString(R.string.geofence_too_many_pending_intents);
            // Any code not matched above, including success or unrelated codes, falls through to
            // the generic unknown-error string.
            default:
                return mResources.getString(R.string.unknown_geofence_error);
        }
	}
}
