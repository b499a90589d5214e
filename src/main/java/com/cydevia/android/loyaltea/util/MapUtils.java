/*
 * Static helpers for map code: miles between two coordinates, a check of the device location
 * setting, conversion of a [longitude, latitude] array into a LatLng, and a validity test; it also
 * holds one shared current position.
 */
package com.cydevia.android.loyaltea.util;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

public class MapUtils {
	/**
	 * Process-wide position shared through the static accessors; null until setMyLatLng is called.
	 */
	private static LatLng myLatLng;

	public static float getDistance(LatLng latLng1, LatLng latLng2){
		float[] results = new float[1];
		Location.distanceBetween(latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, results);
		// distanceBetween writes metres into results[0]; dividing by 1609 gives miles, e.g. 3218 m
		// becomes 2.0.
		float distanceMile = results[0] / 1609;		  
		return distanceMile;
	}

	public static boolean isLocationEnabled(Context context) {
		int locationMode = 0;
		String locationProviders;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

			return locationMode != Settings.Secure.LOCATION_MODE_OFF;

		}else{
		    locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		    return !TextUtils.isEmpty(locationProviders);
		}
	}

	public static LatLng getMyLatLng() {
		return myLatLng;
	}

	public static void setMyLatLng(LatLng myLatLng) {
		MapUtils.myLatLng = myLatLng;
	}

	public static LatLng getLatLngFromPosition(Double[] position){
		// Index 0 is longitude and index 1 latitude; null or wrong-length input yields (0,0),
		// which isValidLatLng rejects.
		if (!(position != null && position.length == 2)) return new LatLng(0.0, 0.0);
		LatLng loc = new LatLng(position[1], position[0]);
		return loc;
	}

	public static boolean isValidLatLng(LatLng l) {
		if (l == null || l.equals(new LatLng(0.0, 0.0)))	{
			return false;
		}

		return true;
	}
}
