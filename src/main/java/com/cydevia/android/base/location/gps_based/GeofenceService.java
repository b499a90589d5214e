/*
 * Bound service that extends the base location client and reports results to a ResultReceiver
 * supplied by the bound client. The binder hands back the service instance, so the client can call
 * getLastLocation or the inherited location-update methods directly. Connection outcomes, location
 * fixes and geofence transitions rebroadcast locally under ACTION_GEOFENCE_TRANSITION are all
 * forwarded to the receiver, each tagged by a REQUEST string in the bundle. Results are dropped
 * until a bind intent has supplied the receiver.
 */
package com.cydevia.android.base.location.gps_based;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

public class GeofenceService extends GeofenceBaseService {
	protected ResultReceiver mReceiver;

	private final IBinder mBinder = new LocalBinder();
	private GeofenceSampleReceiver mBroadcastReceiver;

	public class LocalBinder extends Binder {
		public GeofenceService getService() {
			return GeofenceService.this;
		}
	}

	public class GeofenceSampleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), "ACTION_GEOFENCE_TRANSITION")) {
				// TRANSITION defaults to 0 when absent; if the ID list is missing,
				// sendResultToReceiver bundles neither IDs nor transition.
				int transition = intent.getIntExtra("TRANSITION", 0);
				ArrayList<String> geofenceList = intent.getStringArrayListExtra("GEOFENCE_ID");
				sendResultToReceiver("REQ_GEOFENCE", 0, geofenceList, transition, null, null);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mBroadcastReceiver = new GeofenceSampleReceiver();
		IntentFilter pushIntentFilter = new IntentFilter();
		pushIntentFilter.addAction("ACTION_GEOFENCE_TRANSITION");
		pushIntentFilter.addCategory("CATEGORY_LOCATION_SERVICES");
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, pushIntentFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

	}

	@Override
	public IBinder onBind(Intent intent) {
		super.onBind(intent);

		// super.onBind has already started the asynchronous connect; if the connection callback
		// fires while this field is still null, the readiness result is logged and dropped.
		mReceiver = intent.getParcelableExtra("RECEIVER");

		return mBinder;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Result code 0 marks a ready connection; onConnectionFailed sends the same request with
		// code 1.
		sendResultToReceiver("GEOFENCE_SERVICE_READY", 0, null, 0, null, null);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		sendResultToReceiver("GEOFENCE_SERVICE_READY", 1, null, 0, null, null);
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("GeofenceService", "onLocationChanged: " + location.getLatitude() + ", " + location.getLongitude());

		mCurrentLocation = location;

		sendResultToReceiver("REQ_LOCATION", 0, null, 0, location, null);
	}

	/**
	 * Returns null while the client is disconnected, and otherwise whatever the fused provider
	 * returns, which can also be null when no fix is known.
	 */
	public Location getLastLocation() {
		Location lastLocation = null;

		if (!mGoogleApiClient.isConnected()) {
			Log.d("GeofenceService", "getLastLocation - just returned");
			return lastLocation;
		}

		lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		return lastLocation;
	}

	/**
	 * Only one payload goes into the bundle, chosen in order: geofence IDs with transition, then
	 * location, then address. For example, a location fix passes a null list, so it lands under
	 * LOCATION_DATA_EXTRA.
	 */
	private void sendResultToReceiver(String request, int resultCode, ArrayList<String> geofenceList, int transition, Location location, String addr) {
		if (mReceiver == null) {
			Log.wtf("GeofenceService", "No receiver received. There is nowhere to send the results.");
			return;
		}

		// Send the results to the bound client's receiver
		Bundle bundle = new Bundle();
		bundle.putString("REQUEST", request);
		if (geofenceList != null) {
			bundle.putStringArrayList("GEOFENCE_ID", geofenceList);
			bundle.putInt("TRANSITION", transition);
		} else if (location != null) {
			bundle.putParcelable("LOCATION_DATA_EXTRA", location);
		} else if (addr != null) {
			bundle.putString("ADDRESS", addr);
		}
		mReceiver.send(resultCode, bundle);
	}

}
