/*
 * Looks up a store's time zone for StoreTile when the location has none stored. call sends
 * "lat,lng" and the current time in seconds to the time zone service. onSuccess then saves the
 * zone id, recomputes the open status and refreshes the tile's status line.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.google.android.gms.maps.model.LatLng;
import com.cydevia.android.base.util.SafeAsyncTask;
import com.cydevia.api.app.TimeZoneService;
import com.cydevia.api.app.documents.LocationComponentHours;
import com.cydevia.api.app.documents.OrganisationLocation;

import java.util.Date;
import java.util.TimeZone;

class StoreTileTimeZoneTask extends SafeAsyncTask<TimeZone> {
	StoreTile storeTile;
	LocationComponentHours hours;
	OrganisationLocation location;
	LatLng storeLoc;

	@Override
	public TimeZone call() throws Exception {
		String locationString = storeLoc.latitude + "," + storeLoc.longitude;
		Long timeStamp = new Date().getTime() / 1000;
		TimeZoneService.TimeZoneResponse response = storeTile.timeZoneService.create(locationString, timeStamp);

		return response.getTimeZone();
	}

	@Override
	protected void onSuccess(TimeZone zone) throws Exception {
		super.onSuccess(zone);
		// Saving the id lets later updates use it without another request.
		location.setTimeZoneId(zone.getID());
		storeTile.calculateOpenClose(hours, zone.getID());
		storeTile.setStatusAndDistance();
	};
}
