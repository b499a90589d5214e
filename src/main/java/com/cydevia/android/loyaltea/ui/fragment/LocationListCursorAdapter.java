/*
 * Binds location rows from a database cursor into store cards. The constructor injects its
 * dependencies and reads two things: the app campaign, for image URLs, and the organisation
 * information, whose component definitions filter each location's components. bindView rebuilds
 * the location from the current cursor row and keeps the recognised address, gallery and hours
 * components. It then fills the title, the street address, the open status with distance, and the
 * image. Open status is worked out here from the hours component and the location's time zone. A
 * location without an address component shows only its title and image.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.OrganisationLocationStore;
import com.cydevia.android.loyaltea.util.MapUtils;
import com.cydevia.api.app.documents.LocationComponentAddress;
import com.cydevia.api.app.documents.LocationComponentHours;
import com.cydevia.api.app.documents.LocationComponentPhotoGallery;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocationComponent;
import com.cydevia.api.app.entities.AppCampaign;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class LocationListCursorAdapter extends SingleTypeCursorAdapter implements View.OnClickListener, Filterable {

	@Inject
	protected PersistenceService persistence;
	@Inject
	protected ObjectPersistenceManager opm;
	
	private String imageBaseUrl;
	private String logoImageUrl;
	private Activity act;
	protected OrganisationInformation orgInfo;
	@Inject
	protected ImageLoader mImageLoader;
	@Inject
	protected Bus eventBus;
	
	public LocationListCursorAdapter(Activity activity, Cursor cursor, int flags,
			int layoutResourceId) {
		super(activity, cursor, flags, layoutResourceId);
		// Injection has to come after the superclass constructor and before opm is read below.
		Injector.inject(this);
		AppCampaign ac = opm.read(AppCampaign.class);
		this.imageBaseUrl = ac.getImageBaseUrl();
		logoImageUrl = imageBaseUrl + ac.getAppLogo();
		this.act = activity;
		this.orgInfo = opm.read(OrganisationInformation.class);
	}
	
	@Override
	protected int[] getChildViewIds() {
		// These ids are handed to the superclass; bindView looks up the same views by id itself.
		return new int[]{R.id.title, R.id.summary, R.id.info, R.id.cardImage};
	}
	
	@Override
	public void bindView(View cardview, Context context, Cursor cursor) {
		super.bindView(cardview, context, cursor);
		Ln.d("position=" + cursor.getPosition());
		Ln.d("cursor count: " + cursor.getCount());
		
		// The location is rebuilt from the cursor's current row on every bind.
		OrganisationLocationStore item = new OrganisationLocationStore().fromCursor(cursor);
		
		TextView title = (TextView)cardview.findViewById(R.id.title);
		TextView summary = (TextView)cardview.findViewById(R.id.summary);
		TextView info = (TextView)cardview.findViewById(R.id.info);
		
		NetworkImageView iv = (NetworkImageView)cardview.findViewById(R.id.cardImage);
		OrganisationLocationComponent[] components = item.getComponents();
		//Only components that have a matching component definition are used.
		OrganisationLocationComponent.Definition[] defs = orgInfo.getComponentDefinitions();
		Map<String, OrganisationLocationComponent.Definition> defMap = new HashMap<String, OrganisationLocationComponent.Definition>();
		//Add definitions to our hashmap
		for (OrganisationLocationComponent.Definition def : defs) {
			defMap.put(def.getId(), def);
		}
		
		LocationComponentAddress addressComp = null;
		LocationComponentPhotoGallery galleryComp = null;
		LocationComponentHours hoursComp = null;
		// As in LocationListAdapter, only components with a matching definition count, and a later
		// component of the same type replaces an earlier one.
		for (OrganisationLocationComponent comp : components) {
			String id = comp.getId();
			//if the map contains the id key, then continue, since it is fully formed and correct
			if (defMap.containsKey(id)) {
				if (comp instanceof LocationComponentAddress) {
					addressComp = (LocationComponentAddress)comp;
				} else if (comp instanceof LocationComponentPhotoGallery) {
					galleryComp = (LocationComponentPhotoGallery)comp;
				} else if (comp instanceof LocationComponentHours) {
					hoursComp = (LocationComponentHours)comp;
				}
			} 
		}
		
		title.setText(item.getName());
		if (addressComp != null) {
			// Only the street address is shown here; city, state and zip are left out.
			summary.setText(addressComp.getStreetAddress());
			String distanceString = null;
			// The store position comes from the row's latitude and longitude. The device position
			// is only checked for null, not for validity, before the distance is formatted.
			LatLng storeLatLng = new LatLng(item.getLatitude(), item.getLongitude());
			LatLng myLatLng = MapUtils.getMyLatLng();
			if (myLatLng != null && MapUtils.isValidLatLng(storeLatLng)) {
				distanceString = String.format(act.getString(R.string.distance_format), MapUtils.getDistance(storeLatLng, myLatLng), act.getString(R.string.miles));
			}
			if (hoursComp != null) {
				TimeZone tz = TimeZone.getDefault();
				if (item.getTimeZoneId() != null) {
					tz = TimeZone.getTimeZone(item.getTimeZoneId());
				}
				// An always-open flag wins. Otherwise a non-empty hours list is checked against
				// the current time in tz, and no hours at all count as closed. Example: alwaysOpen
				// null with an empty hours array gives the closed string.
				boolean open = true;
				if (hoursComp.getAlwaysOpen() != null && hoursComp.getAlwaysOpen()) {
					open = true;
				} else if (hoursComp.getHours() != null && hoursComp.getHours().length != 0) {
					open = hoursComp.isCurrentTimeInAvailableTime(tz);
				} else {
					open = false;
				}
				String statusString;
				if (open) {
					statusString = act.getString(R.string.open_now);
				} else {
					statusString = act.getString(R.string.closed);
				}
				if (distanceString != null) {
					info.setText(act.getString(R.string.status_message_format, statusString, distanceString));
				} else {
					// With no distance, the status still shows when the store position is valid,
					// the location is always open or no hours are listed. Otherwise the info line
					// is blanked.
					if (MapUtils.isValidLatLng(storeLatLng) || (hoursComp.getAlwaysOpen() != null && hoursComp.getAlwaysOpen()) 
							|| hoursComp.getHours() == null || hoursComp.getHours().length == 0) {
						info.setText(statusString);
					} else {
						info.setText("");
					}
				}
			} else {
				// With no hours component, the info line shows only the distance, which may be
				// null.
				info.setText(distanceString);
			}
		}
		else {
			// Without an address the hours are never consulted, so both text lines are blank.
			summary.setText("");
			info.setText("");
		}
		if (galleryComp != null) {
			String[] urls = galleryComp.getImageUrls();
			// Integer.MAX_VALUE makes the length test fail when no default index is set, so the
			// logo is used instead.
			int imgIdx = Integer.MAX_VALUE;
			if (galleryComp.getDefaultImageIndex() != null) {
				imgIdx = galleryComp.getDefaultImageIndex().intValue();
			}
			if (urls != null && urls.length > imgIdx) {
				String url = imageBaseUrl + urls[imgIdx];
				iv.setImageUrl(url);
			} else {
				iv.setImageUrl(logoImageUrl);
			}
		} else {
			iv.setImageUrl(logoImageUrl);
		}
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = super.newView(context, cursor, parent);
		
		return v;
	}
	@Override
	public void onClick(View v) {
		v.getId();
		
	}
	
	
}
