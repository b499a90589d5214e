package com.cydevia.android.base.location.gps_based;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Base service that owns a GoogleApiClient for LocationServices. It receives connection callbacks,
 * geofence add/remove results (ResultCallback) and fused location updates. Subclasses override the
 * callbacks to react.
 */
public class GeofenceBaseService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status>, LocationListener {

	protected boolean isGeofenceAdded = false;

	protected GoogleApiClient mGoogleApiClient;
	protected List<Geofence> mGeofenceList;
	protected PendingIntent mGeofencePendingIntent;
	protected LocationRequest mLocationRequest;
	protected Location mCurrentLocation;

	@Override
	public void onCreate() {
		Log.d("GeofenceBaseService", "onCreate");
		super.onCreate();

        // Starts empty. getGeofencingRequest passes this list as it is, so geofences must be added
        // here before a request is built.
        mGeofenceList = new ArrayList<Geofence>();

        mGeofencePendingIntent = null;

        // Kick off the process of building the GoogleApiClient.
        buildGoogleApiClient();
	}

	@Override
	public void onDestroy() {
		Log.d("GeofenceBaseService", "onDestroy");
		super.onDestroy();
	}

	/**
	 * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
	 * LocationServices API.
	 */
	protected synchronized void buildGoogleApiClient() {
		// The client is only built here. Connecting happens in connectGoogleApiClient, which runs
		// on bind or when a subclass calls it.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("GeofenceBaseService", "onBind");
		// Binding starts the connection. This class returns no binder, so only subclasses that
		// return their own can be used by bound clients.
		connectGoogleApiClient();
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("GeofenceBaseService", "onUnbind");
		// Disconnects when the last client unbinds. Returning false means onRebind is never
		// called, and a later bind goes through onBind and connects again.
		mGoogleApiClient.disconnect();
		return false;
	}

	/**
	 * Runs when a GoogleApiClient object successfully connects.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.i("GeofenceBaseService", "Connected to GoogleApiClient");
	}

	/**
	 * Runs when the connection to the Google Play services client fails.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Refer to the javadoc for ConnectionResult to see what error codes might
		// be returned in onConnectionFailed.
		Log.d("GeofenceBaseService", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
	}

	/**
	 * Handles suspension of the connection to the Google Play services client.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("GeofenceBaseService", "Connection suspended");
		// Reconnects right away so the client does not stay suspended.
		mGoogleApiClient.connect();
	}

	protected void connectGoogleApiClient() {
		// Skips connect when the client is already connected.
		if (!mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
        }
	}

	/**
	 * Builds and returns a GeofencingRequest. Specifies the list of geofences
	 * to be monitored. Also specifies how the geofence notifications are
	 * initially triggered.
	 */
	private GeofencingRequest getGeofencingRequest() {
		GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

		// The INITIAL_TRIGGER_ENTER flag indicates that geofencing service
		// should trigger a GEOFENCE_TRANSITION_ENTER notification when the
		// device is already inside the geofence.
		builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

		// Add the geofences to be monitored by geofencing service.
		builder.addGeofences(mGeofenceList);

		// Return a GeofencingRequest.
		return builder.build();
	}

	/**
	 * Successful results are ignored. Failures are logged with a message chosen by status code.
	 */
	@Override
	public void onResult(Status status) {
		if (!status.isSuccess()) {
            // Get the status code for the error and log it using a user-friendly message.
            String errorMessage = GeofenceErrorMessages.getErrorString(this, status.getStatusCode());
			Log.e("GeofenceBaseService", errorMessage);
		}
	}

	/**
	 * Gets a PendingIntent to send with the request to add or remove Geofences.
	 * Location Services issues the Intent inside this PendingIntent whenever a
	 * geofence transition occurs for the current list of geofences.
	 *
	 * @return A PendingIntent for the IntentService that handles geofence
	 *         transitions.
	 */
	private PendingIntent getGeofencePendingIntent() {
		// Reuse the PendingIntent if we already have it.
		if (mGeofencePendingIntent != null) {
			return mGeofencePendingIntent;
		}
		Intent intent = new Intent(this, TrackingTransitionsIntentService.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call and
		// replaces its extras, so add and remove requests refer to one intent.
		return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * <b>Location Update</b>
	 * 
	 */

	public void createLocationRequest() {
		// Creates a new request on every call. It must run before startLocationUpdates, which does
		// nothing while this is null.
		mLocationRequest = new LocationRequest();
		
		// Sets the desired interval for active location updates.
		// This interval is inexact. You may not receive updates at all if no location sources are available, or
		// you may receive them slower than requested. You may also receive updates faster than requested
		// if other applications are requesting location at a faster interval.
		long INTERVAL = 1000 * 10;	// 10 sec
		// 1000 * 10 = 10000 ms.
		mLocationRequest.setInterval(INTERVAL);

		// Sets the fastest rate for active location updates. This interval is exact, and your application will never
		// receive updates faster than this value.
		long FASTEST_INTERVAL = 1000 * 5;	// 5 sec
		// 1000 * 5 = 5000 ms, half the normal interval.
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		
		// Sets the priority of the request.
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("GeofenceBaseService", "onLocationChanged: " + location.getLatitude() + ", " + location.getLongitude());

		// Keeps the latest fix for subclasses to read.
		mCurrentLocation = location;
	}
	
	public void startLocationUpdates() {
		// Needs a connected client and a created request. Otherwise the call only logs and
		// returns.
		if (!mGoogleApiClient.isConnected() || mLocationRequest == null) {
			Log.d("GeofenceBaseService", "startLocationUpdates - just returned");
			return;
		}

		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}
	
	public void stopLocationUpdates() {
		// Updates can only be removed through a connected client. If it is disconnected, nothing
		// is removed here.
		if (!mGoogleApiClient.isConnected()) {
			Log.d("GeofenceBaseService", "stopLocationUpdates - just returned");
			return;
		}
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
	}

}
