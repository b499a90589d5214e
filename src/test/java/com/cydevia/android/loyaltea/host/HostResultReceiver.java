package com.cydevia.android.loyaltea.host;

import android.os.ResultReceiver;

import org.robolectric.annotation.Implements;

/**
 * ResultReceiver as on Android: a result sent to it is posted to its handler (Robolectric's own
 * shadow answers at once), so that, for one, GeofenceService's readiness reaches the Stores screen
 * after its service connection.
 */
@Implements(ResultReceiver.class)
public class HostResultReceiver {
}
