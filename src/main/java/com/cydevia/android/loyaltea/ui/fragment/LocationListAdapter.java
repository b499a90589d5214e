/*
 * Binds organisation locations from a list into store cards, each with a title, an address
 * summary, an info line and an image. The constructor injects the persistence objects. It then
 * reads the app campaign for image URLs and the organisation information, whose component
 * definitions decide which of a location's components count. For each row, update keeps the
 * recognised address, gallery and hours components. It then fills the four child views by index
 * from those components, the device position and the location's time zone. Where a component is
 * absent, the matching view is blanked or the app logo is shown.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.util.MapUtils;
import com.cydevia.api.app.documents.LocationComponentAddress;
import com.cydevia.api.app.documents.LocationComponentHours;
import com.cydevia.api.app.documents.LocationComponentPhotoGallery;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.documents.OrganisationLocationComponent;
import com.cydevia.api.app.entities.AppCampaign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class LocationListAdapter extends SingleTypeAdapter<OrganisationLocation> {
	
	@Inject
	protected PersistenceService persistence;
	@Inject
	protected ObjectPersistenceManager opm;
	private final LayoutInflater layoutInflater;
	private List<OrganisationLocation> mItems = new ArrayList<OrganisationLocation>();
	private String imageBaseUrl;
	private String logoImageUrl;
	private Activity act;
	protected OrganisationInformation orgInfo;
	
	/**
	 * setItems runs before Injector.inject, so it must not touch injected fields. opm has to be
	 * injected before the reads below, or they would hit a null field.
	 */
	public LocationListAdapter(Activity act, LayoutInflater inflater, List<OrganisationLocation> items) {
		super(inflater, R.layout.store_location_card_item);
		layoutInflater = inflater;
		setItems(items);
		Injector.inject(this);
		AppCampaign ac = opm.read(AppCampaign.class);
		this.imageBaseUrl = ac.getImageBaseUrl();
		// The logo URL is the campaign's image base plus its logo path, and every card falls back
		// to it for its image.
		logoImageUrl = imageBaseUrl + ac.getAppLogo();
		this.act = act;
		this.orgInfo = opm.read(OrganisationInformation.class);
	}
	
	@Override
	public void setItems(Collection<?> items) {
		// A null collection is ignored, and the current items stay as they were.
		if (items != null) {
			for(Object item : items) {
				mItems.add((OrganisationLocation)item);
			}
			super.setItems(items);
		}
	}
	
	@Override
	public long getItemId(int position) {
		// The row ID is just the position, so an ID is not tied to a particular location.
		return position;
	}
	
	@Override
	protected int[] getChildViewIds() {
		// This order fixes the indexes used below: 0 is the title, 1 the summary, 2 the info line
		// and 3 the card image.
		return new int[]{R.id.title, R.id.summary, R.id.info, R.id.cardImage};
	}
	
	@Override
	protected void update(int position, View view, OrganisationLocation item) {
		super.update(position, view, item);
	}
	
	@Override
	protected void update(int position, OrganisationLocation item) {
		Ln.d("position=" + position);
		OrganisationLocationComponent[] components = item.getComponents();
		//Only components that have a matching component definition are used.
		OrganisationLocationComponent.Definition[] defs = orgInfo.getComponentDefinitions();
		// The definition map is rebuilt on every call. Only its keys matter, as the set of
		// accepted component ids.
		Map<String, OrganisationLocationComponent.Definition> defMap = new HashMap<String, OrganisationLocationComponent.Definition>();
		//Add definitions to our hashmap
		for (OrganisationLocationComponent.Definition def : defs) {
			defMap.put(def.getId(), def);
		}
		
		LocationComponentAddress addressComp = null;
		LocationComponentPhotoGallery galleryComp = null;
		LocationComponentHours hoursComp = null;
		// If a location has several accepted components of one type, the last one wins. Components
		// of other types are ignored.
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
		
		setText(0, item.getName());
		if (addressComp != null) {
			String streetAddress = addressComp.getStreetAddress();
			String city = addressComp.getCity();
			String state = addressComp.getState();
			String zipCode = addressComp.getZipCode();
			// The parts are joined with spaces only to test whether the whole address is blank.
			String address = streetAddress + " " + city + " " + state + " " + zipCode;
			if (!(address.trim().equals(""))) {
				// Example: street "1 Main St", city "Springfield", a blank state and zip "12345"
				// give "1 Main St, Springfield, 12345". Blank parts add no comma.
				StringBuffer sb = new StringBuffer(streetAddress);
				if (city.trim().length() > 0) sb.append(", " + city);
				if (state != null && state.trim().length() > 0) sb.append(", " + state);
				if (zipCode != null && zipCode.trim().length() > 0) sb.append(", " + zipCode);
				setText(1, sb.toString());
			} else {
				setText(1, "");
			}
			String distanceString = null;
			LatLng storeLatLng = MapUtils.getLatLngFromPosition(item.getPosition());
			LatLng myLatLng = MapUtils.getMyLatLng();
			// The distance is shown only when both positions pass MapUtils.isValidLatLng;
			// otherwise distanceString stays null.
			if (MapUtils.isValidLatLng(myLatLng) && MapUtils.isValidLatLng(storeLatLng)) {
				distanceString = String.format(act.getString(R.string.distance_format), MapUtils.getDistance(storeLatLng, myLatLng), act.getString(R.string.miles));
			}
			if (hoursComp != null) {
				TimeZone tz = TimeZone.getDefault();
				// The location's own time zone is used when it is set, and the device default
				// otherwise.
				if (item.getTimeZoneId() != null) {
					tz = TimeZone.getTimeZone(item.getTimeZoneId());
				}
				String statusString = MultiStoreInformationFragment.getOpenStatus(act, hoursComp, tz);
				if (distanceString != null) {
					setText(2, act.getString(R.string.status_message_format, statusString, distanceString));
				} else {
					// With no distance, the status still shows when the store position is valid,
					// the hours say always open, or no hours are listed. Otherwise the info line
					// is blanked.
					if (MapUtils.isValidLatLng(storeLatLng) || (hoursComp.getAlwaysOpen() != null && hoursComp.getAlwaysOpen()) 
							|| hoursComp.getHours() == null || hoursComp.getHours().length == 0) {
						setText(2, statusString);
					} else {
						setText(2, "");
					}
				}
			} else {
				// With no hours component, the info line shows only the distance, which may be
				// null.
				setText(2, distanceString);
			} 
		}
		else {
			if (hoursComp != null) {
				// Without an address, status is computed in the location's time zone as above, and a
				// null status becomes "".
				String statusString = MultiStoreInformationFragment.getOpenStatus(act, hoursComp,
						item.getTimeZoneId() != null ? TimeZone.getTimeZone(item.getTimeZoneId()) : TimeZone.getDefault());
				if (statusString == null) {
					statusString = "";
				}
				setText(2, statusString);
			} else {
				setText(2, "");
			}
			setText(1, "");
		}
		// Index 3 is the card image from getChildViewIds.
		NetworkImageView iv = (NetworkImageView)view(3);
		if (galleryComp != null) {
			String[] urls = galleryComp.getImageUrls();
			// Integer.MAX_VALUE makes the length test fail when no default index is given, so the
			// logo is used. Example: a default index of 2 with three URLs loads the third URL, but
			// with two URLs the logo is shown.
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
	
	
}
