/*
 * Started service that records the device location periodically. Each accepted start reason from
 * the REASON extra connects the Google API client and requests high-accuracy updates. The first
 * fix is saved through DbUtil, updates stop, and an RTC wakeup alarm restarts the service with
 * reason STARTED_BY_ALARM_MANAGER after the configured interval. entryType gates this cycle, and
 * onConnected resumes it when the connection completes after the start request. When both location
 * providers are off, a null location is saved and the alarm is still set, so the cycle keeps
 * going.
 */
package com.cydevia.android.base.location.gps_based;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.cydevia.android.base.location.db.DbUtil;
import com.cydevia.android.base.location.objects.ServiceConfig;

public class TrackingService extends GeofenceBaseService {

	/**
	 * BY_UNKNOWN means no start reason has been accepted in this instance; fixes are still saved,
	 * but no alarm follows them.
	 */
	private enum EntryType {
		BY_UNKNOWN, BY_BOOT_COMPLETED, BY_APP, BY_ALARM_MANAGER;
	}

	private Context mContext;
	private EntryType entryType = EntryType.BY_UNKNOWN;
	private ServiceConfig config;

	public TrackingService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		entryType = EntryType.BY_UNKNOWN;
	}

	@Override
	public void onDestroy() {
		Log.d("TrackingService", "onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("TrackingService", "onStartCommand");
		if (intent != null) {
			String reason = (String) intent.getExtras().get("REASON");
			Log.d("TrackingService", "onStartCommand - reason: " + reason);
			DbUtil dbUtil = new DbUtil();
			config = dbUtil.getConfig();
			// A null reason or a disabled service leaves entryType unchanged and starts nothing.
			if (reason != null && config.isServiceEnabled()) {
				switch (reason) {
				case "STARTED_BY_BOOT_COMPLETED":
					entryType = EntryType.BY_BOOT_COMPLETED;
					connectGoogleApiClient();
					// If the client is not connected yet, doLocationUpdates does nothing here, and
					// onConnected repeats it once the connection completes.
					doLocationUpdates();
					break;
				case "STARTED_BY_APP":
					// Once any reason has been accepted, further app starts are ignored, so they
					// never restart a running cycle; boot and alarm starts always rerun it.
					if (entryType == EntryType.BY_UNKNOWN) {
						entryType = EntryType.BY_APP;
						connectGoogleApiClient();
						doLocationUpdates();
					}
					break;
				case "STARTED_BY_ALARM_MANAGER":
					entryType = EntryType.BY_ALARM_MANAGER;
					connectGoogleApiClient();
					doLocationUpdates();
					break;
				default:
					entryType = EntryType.BY_UNKNOWN;
					break;
				}
			}
		}
		else {
			// A sticky restart delivers a null intent to a fresh instance, so the config may not be loaded yet
			if (config == null) {
				config = new DbUtil().getConfig();
			}
			// A null intent only schedules the next alarm; that alarm's intent carries the reason
			// that restarts the cycle.
			setNextAlarm(config.getIntervalTime());
		}

		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.i("TrackingService", "Connected to GoogleApiClient");

		if (entryType != EntryType.BY_UNKNOWN) {
			doLocationUpdates();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("TrackingService", "onLocationChanged: " + location.getLatitude() + ", " + location.getLongitude());

		mCurrentLocation = location;
		DbUtil dbUtil = new DbUtil();
		dbUtil.saveUserLocation(location);

		// One fix per cycle: with an interval of 600000 ms, for example, the next alarm fires ten
		// minutes after this fix.
		if (entryType != EntryType.BY_UNKNOWN) {
			stopLocationUpdates();
			setNextAlarm(config.getIntervalTime());
		}
	}

	private void setNextAlarm(long intervalTime) {
		Log.d("TrackingService", "setNextAlarm: " + intervalTime);

		Intent alarmIntent = new Intent(this, TrackingService.class);
		alarmIntent.putExtra("REASON", "STARTED_BY_ALARM_MANAGER");
		// Every call builds an equal PendingIntent with request code 0, so alarm.set replaces any
		// pending alarm rather than adding a second one.
		PendingIntent pintent = PendingIntent.getService(this, 0, alarmIntent, 0);

		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalTime, pintent);
	}

    private boolean isLocationTrackingEnabled() {
    	LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    	boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Log.d("TrackingService", "isLocationTrackingEnabled - GPS: " + isGPSEnabled + ", NETWORK: " + isNetworkEnabled);
        // Either provider being enabled is enough to request updates.
        return isGPSEnabled || isNetworkEnabled;
    }

	private void doLocationUpdates() {
		Log.d("TrackingService", "doLocationUpdates - isLocationUpdateEnabled: " + config.isLocationUpdateEnabled() + ", isConnected: " + mGoogleApiClient.isConnected());
		if (config.isLocationUpdateEnabled() && mGoogleApiClient.isConnected()) {
			if (isLocationTrackingEnabled()) {
				createLocationRequest();
				startLocationUpdates();
			}
			else {
				DbUtil dbUtil = new DbUtil();
				dbUtil.saveUserLocation(null);
				setNextAlarm(config.getIntervalTime());
			}
		}
	}

}
