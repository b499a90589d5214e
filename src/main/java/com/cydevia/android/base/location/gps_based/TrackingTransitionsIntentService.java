/*
 * Handles geofencing intents sent through the PendingIntent that the base service builds, running
 * each on the IntentService worker thread. Each triggering geofence is stored through DbUtil as a
 * separate enter or exit record. Error events are logged with their localized message and dropped,
 * and transition types other than enter and exit are logged as invalid.
 */
package com.cydevia.android.base.location.gps_based;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.cydevia.android.base.R;
import com.cydevia.android.base.location.db.DbUtil;
import com.cydevia.android.base.location.objects.UserTransition;

import java.util.List;

public class TrackingTransitionsIntentService extends IntentService {

	private static final String TAG = "tracking-transitions";

	Context mContext;

	public TrackingTransitionsIntentService() {
		super("tracking-transitions");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

		// Handling errors
		if (geofencingEvent.hasError()) {
            String errorMessage = GeofenceErrorMessages.getErrorString(this, geofencingEvent.getErrorCode());
			Log.e(TAG, errorMessage);
			return;
		}

		int geofenceTransition = geofencingEvent.getGeofenceTransition();

		// Check the transition type of interest. Log an error if it is not recognized
		if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
			// Get the geofences that were triggered.
			List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

			// Each geofence gets its own record named by its request ID, and all of them share the
			// event's single transition type. Entering two overlapping fences at once, for
			// example, writes two IN records.
			for (Geofence geofence : triggeringGeofences) {
				UserTransition tran = new UserTransition();
				tran.setName(geofence.getRequestId());
				if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
					tran.setInOut(UserTransition.IN);
				}
				else {
					// Only EXIT reaches this branch, since the outer check admits just ENTER and
					// EXIT.
					tran.setInOut(UserTransition.OUT);
				}
				DbUtil dbUtil = new DbUtil();
				dbUtil.saveUserTransition(tran);

				Log.d(TAG, tran.getName() + ", " + tran.getInOut());
			}

		} else {
			Log.e(TAG, getString(R.string.geofence_transition_invalid_type, geofenceTransition));
		}
	}


}
