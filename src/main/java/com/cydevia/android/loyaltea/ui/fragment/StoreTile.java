/*
 * Builds and refreshes the tile that describes one store location. A single shared instance from
 * getInstance binds the tile's views once and wires its action buttons. update rebuilds the body
 * from the organisation's component definitions, filling address, call, hours, gallery and
 * custom-content views, then sets the status line and which action buttons show. The open or
 * closed status uses the location's time zone; when none is stored, a StoreTileTimeZoneTask asks
 * the time zone service and later calls calculateOpenClose and setStatusAndDistance to replace the
 * text. The panel buttons call into the ISlidingUpPanelLayoutListener, and opened and closed start
 * or stop the gallery animation.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.android.gms.maps.model.LatLng;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.ui.activity.MapDetailActivity;
import com.cydevia.android.loyaltea.ui.view.StoreTileAddressView;
import com.cydevia.android.loyaltea.ui.view.StoreTileCallView;
import com.cydevia.android.loyaltea.ui.view.StoreTileCustomContentView;
import com.cydevia.android.loyaltea.ui.view.StoreTileDelimiterView;
import com.cydevia.android.loyaltea.ui.view.StoreTileGalleryView;
import com.cydevia.android.loyaltea.ui.view.StoreTileHourView;
import com.cydevia.android.loyaltea.util.MapUtils;
import com.cydevia.android.loyaltea.util.UIUtils;
import com.cydevia.api.app.TimeZoneService;
import com.cydevia.api.app.documents.LocationComponentAddress;
import com.cydevia.api.app.documents.LocationComponentCall;
import com.cydevia.api.app.documents.LocationComponentCustomContent;
import com.cydevia.api.app.documents.LocationComponentHours;
import com.cydevia.api.app.documents.LocationComponentPhotoGallery;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.documents.OrganisationLocationComponent;
import com.cydevia.api.app.entities.AppCampaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class StoreTile {
	@Inject
	ObjectPersistenceManager opm;

	@Inject
	PersistenceService persistence;

	@Inject
	TimeZoneService timeZoneService;

	/**
	 * Static so that getInstance can compare it with the caller's activity; the constructor sets
	 * it, and every later view, string and intent uses it.
	 */
	private static Activity activity;
	private TextView tvName;
	private TextView tvHourDistance;
	private Button btnMoreInfo, btnGetDirection, btnCall, btnClose;
	/**
	 * update empties this container and refills it with component views and delimiters.
	 */
	private LinearLayout ll;
	/**
	 * Read once from the stored AppCampaign and prefixed to every gallery image path.
	 */
	private String imageBaseUrl;

	/**
	 * The distance and status parts of the status line. update resets both to null, and
	 * setStatusAndDistance joins whichever ones are set.
	 */
	private String distanceString = null;
	private String openCloseStatusString = null;

	/**
	 * True once an address component passed its checks in the current update; it drives the
	 * directions button and the time zone choice.
	 */
	private boolean hasValidAddress = false;

	/**
	 * The last gallery view built, so that opened and closed can start or stop its animation.
	 */
	StoreTileGalleryView galleryView;

	/**
	 * Set only from an address component, so the directions button does nothing until an address
	 * has been shown.
	 */
	private LatLng storeLatLng;

	/**
	 * Phone number of the last call component, read when the call button is tapped.
	 */
	private String storeCall;
	private ISlidingUpPanelLayoutListener mListener;
	/**
	 * The MultiStoreInformationFragment.FRAG_IDX ordinal passed to update; it decides what the
	 * close button does.
	 */
	private int currFragIdx;

	/**
	 * v must contain the store tile layout ids; l is not read here.
	 */
	private StoreTile(final Activity act, View v, OrganisationLocation l) {
		activity = act;
		ll = (LinearLayout) v.findViewById(R.id.ll_store_tile_body);

		// Fills opm, persistence and timeZoneService, so it must come before the opm.read below.
		Injector.inject(this);
		tvName = (TextView) v.findViewById(R.id.store_name);
		assert tvName != null;
		tvHourDistance = (TextView) v.findViewById(R.id.hours_distance);
		btnMoreInfo = (Button) v.findViewById(R.id.btn_more_info);
		btnGetDirection = (Button) v.findViewById(R.id.btn_get_direction);
		btnCall = (Button) v.findViewById(R.id.btn_call);
		btnClose = (Button) v.findViewById(R.id.btn_close);

		btnMoreInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.expandPanel();
				}
			}
		});

		// The listener is attached only when the layout contains a close button.
		if (btnClose != null) {
			btnClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// In the list view the panel is hidden entirely, and in the map view it is
						// only collapsed; any other index does nothing.
						if (currFragIdx == MultiStoreInformationFragment.FRAG_IDX.LIST_VIEW.ordinal()) {
							mListener.hidePanel();
						} else if (currFragIdx == MultiStoreInformationFragment.FRAG_IDX.MAP_VIEW.ordinal()) {
							mListener.collapsePanel();
						}
					}
				}
			});
		}

		btnGetDirection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a geo URI such as geo:40.7,-74.0 from the store coordinates. Any
				// exception while starting the activity shows a toast instead.
				if (storeLatLng != null) {
					Uri uri = Uri.parse("geo:" + storeLatLng.latitude + "," + storeLatLng.longitude);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					try {
						act.startActivity(i);
					} catch (Exception e) {
						Toaster.showShort(act, R.string.error_no_navigation_app);
					}
				}
			}
		});

		btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the dialer with the number filled in rather than placing the call; only
				// ActivityNotFoundException is caught.
				try {
					String uri = "tel:" + storeCall;
					Intent i = new Intent(Intent.ACTION_DIAL);
					i.setData(Uri.parse(uri));
					act.startActivity(i);
				} catch (ActivityNotFoundException e) {
					Ln.d("No Activity found to handle " + "Intent { act=android.intent.action.DIAL");
				}
			}
		});

		// base url prefixed to gallery image urls.
		AppCampaign ac = opm.read(AppCampaign.class);
		imageBaseUrl = ac.getImageBaseUrl();
	}

	/**
	 * Set Sliding Up Panel Listener.
	 */
	public void setSlidingUpPanelLayoutListener(ISlidingUpPanelLayoutListener listener) {
		// Until this is called, the more-info and close buttons do nothing.
		this.mListener = listener;
	}

	/**
	 * update store information.
	 */
	@SuppressWarnings("deprecation")
	public void update(OrganisationInformation info, OrganisationLocation l, LatLng userLoc, LatLng storeLoc,
			int fragIdx) {
		// setup store tile information from store
		Ln.d("l=" + l + ", name=" + l.getName() + ", tvName=" + tvName);

		// Cleared first so that values from the previously shown location are not reused when this
		// location lacks an address or hours.
		distanceString = null;
		openCloseStatusString = null;
		hasValidAddress = false;

		tvName.setText(l.getName());
		currFragIdx = fragIdx;
		// Drops the component views of the previous location before rebuilding.
		ll.removeAllViews();

		// component info
		LocationComponentHours hours = null;
		StoreTileHourView hourView = null;

		// Becomes true only when a call component has a non-blank number.
		boolean callVisible = false;

		// create location component definition.
		OrganisationLocationComponent.Definition[] defs = info.getComponentDefinitions();
		// Maps each component id to its component; if two components share an id, the later one
		// wins.
		Map<String, OrganisationLocationComponent> componentMap = new HashMap<String, OrganisationLocationComponent>();
		for (OrganisationLocationComponent c : l.getComponents()) {
			componentMap.put(c.getId(), c);
		}

		// create store component layout.
		for (OrganisationLocationComponent.Definition def : defs) {
			// The loop walks the definitions, so the tile's order follows the organisation's
			// definitions. A definition with no matching component gives null, which matches no
			// branch and adds no view.
			String id = def.getId();
			String name = def.getName();
			OrganisationLocationComponent c = componentMap.get(id);
			Ln.d("TILE UPDATE: " + c);

			// check if component contains valid data
			// if it doesn't, no view will be created for it.
			View compView = null;

			if (c instanceof LocationComponentAddress) {
				final String address;
				String streetAddress = ((LocationComponentAddress) c).getStreetAddress();
				String city = ((LocationComponentAddress) c).getCity();
				String state = ((LocationComponentAddress) c).getState();
				String zipCode = ((LocationComponentAddress) c).getZipCode();

				// Space-joined form passed to the map screen, for example "1 Main St Springfield
				// IL 62701"; a missing state or zip is left out.
				address = streetAddress + " " + city + (state != null ? " " + state : "") + (zipCode != null ? " " + zipCode : "");

				// check if any value is invalid.
				if (streetAddress == null || city == null || address == null || address.trim().equals("")) {
					// not a valid address.
					continue;
				}

				StoreTileAddressView addrView = new StoreTileAddressView(activity, null);
				addrView.setMapOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(activity, MapDetailActivity.class);
						// The user's position is sent only when valid, and USE_USER_LOCATION tells
						// the map screen which case applies. storeLatLng is read at tap time.
						if (MapUtils.isValidLatLng(userLoc)) {
							i.putExtra("CURRENT_LOCATION", userLoc);
							i.putExtra("USE_USER_LOCATION", true);
						} else {
							i.putExtra("USE_USER_LOCATION", false);
						}

						i.putExtra("STORE_LOCATION", storeLatLng);
						i.putExtra("STORE_ADDRESS", address);
						activity.startActivity(i);
					}
				});
				// The display form joins non-blank parts with commas, for example "1 Main St",
				// "Springfield", "IL", "62701" gives "1 Main St, Springfield, IL, 62701". A blank
				// city is left out here even though it passed the validity check.
				StringBuffer sb = new StringBuffer(streetAddress);
				if (city.trim().length() > 0) {
					sb.append(", " + city);
				}
				if (state != null && state.trim().length() > 0) {
					sb.append(", " + state);
				}
				if (zipCode != null && zipCode.trim().length() > 0) {
					sb.append(", " + zipCode);
				}
				addrView.setAddress(sb.toString());

				// update store location.
				this.storeLatLng = storeLoc;

				// distance from current location
				if (MapUtils.isValidLatLng(userLoc) && MapUtils.isValidLatLng(storeLatLng)) {
					// Uses the distance_format string with the MapUtils distance and the miles
					// label, and only when both points are valid.
					this.distanceString = String.format(activity.getString(R.string.distance_format),
							MapUtils.getDistance(storeLatLng, userLoc), activity.getString(R.string.miles));
				}

				addrView.updateMapInStoreTile(storeLatLng, activity);
				// Shows the directions button and makes the hours status use the location's own
				// time zone.
				hasValidAddress = true;
				compView = addrView;
			} else if (c instanceof LocationComponentCall) {
				StoreTileCallView callView = new StoreTileCallView(activity, null);
				// Stored even when blank, but the view is added and the button shown only for a
				// non-blank number.
				storeCall = ((LocationComponentCall) c).getPhoneNumberFormatted();
				callView.setPhoneNumber(storeCall);
				if (storeCall != null && storeCall.trim().length() > 0) {
					callVisible = true;
					compView = callView;
				}

			} else if (c instanceof LocationComponentHours) {

				// If several hours components exist, the last one drives the status line.
				hours = ((LocationComponentHours) c);
				hourView = new StoreTileHourView(activity, null);
				if (hours.getAlwaysOpen()) {
					hourView.setAlwaysOpen(activity.getLayoutInflater());
				} else {
					hourView.setHours(activity.getLayoutInflater(), hours.getHours());
				}

				compView = hourView;
			} else if (c instanceof LocationComponentPhotoGallery) {
				String[] imageUrls = ((LocationComponentPhotoGallery) c).getImageUrls();
				Ln.d("debug1 : imageUrls=" + imageUrls);
				// An empty or missing list adds no gallery and leaves galleryView unchanged.
				if (imageUrls != null && imageUrls.length > 0) {

					ArrayList<String> strings = new ArrayList<String>();
					for (int i = 0; i < imageUrls.length; i++) {
						// Each path gets the campaign base prefix, for example base "img/" and
						// path "a.jpg" give "img/a.jpg".
						strings.add(imageBaseUrl + imageUrls[i]);
					}

					StoreTileGalleryView galleryView = new StoreTileGalleryView(activity, null);
					galleryView.setImageUrls(strings);
					this.galleryView = galleryView;
					compView = galleryView;
				}
			} else if (c instanceof LocationComponentCustomContent) {
				StoreTileCustomContentView ccView = new StoreTileCustomContentView(activity, null);
				String content = ((LocationComponentCustomContent) c).getContent();
				if (content != null && content.trim().length() > 0) {
					ccView.setContent(content);
					compView = ccView;
				}
			}

			if (compView != null) {
				// The label comes from the definition name; views without a tv_component_label
				// keep their own text.
				TextView labelView = (TextView) compView.findViewById(R.id.tv_component_label);
				if (labelView != null) {
					labelView.setText(name);
				}
				ll.addView(compView);

				// add delimiter
				ll.addView(new StoreTileDelimiterView(activity, null));
			}
		}

		// if there's any hour component and a valid address,
		// the location's time zone is used.
		// if there's no valid address, the location's stored time zone
		// is used, or else the device time zone.

		if (hours != null) {
			// A valid address means the location's own time zone id is used. Without one the
			// stored id is used if there is one, else the device zone.
			if (hasValidAddress) {
				// This path may start a time zone request when the location has no stored id.
				updateOpenCloseStatus(l, storeLoc, hours, hourView);
			} else {
				// use the stored or device time zone.
				this.openCloseStatusString = MultiStoreInformationFragment.getOpenStatus(activity, hours,
						l.getTimeZoneId() != null ? TimeZone.getTimeZone(l.getTimeZoneId()) : TimeZone.getDefault());
				// Distance is only ever set together with a valid address, so it is null here and
				// only the status shows.
				setStatusAndDistance();
			}

		} else {
			// Without hours, the line shows only the distance, or empty text.
			if (distanceString != null) {
				tvHourDistance.setText(distanceString);
			} else {
				tvHourDistance.setText("");
			}
		}

		// Both flags come from this update: directions needs a valid address, and call needs a
		// non-blank number.
		updateActionButton(hasValidAddress, callVisible);
	}

	/**
	 * A new tile is built only on first use or when act differs from the stored activity.
	 * Otherwise v and l are ignored and the tile stays bound to its first view.
	 */
	public static StoreTile getInstance(Activity act, View v, OrganisationLocation l) {
		if (_instance == null || activity != act) {
			_instance = new StoreTile(act, v, l);
			Ln.d("StoreTile : new Instance! v=" + v);
		}
		return _instance;
	}

	private static StoreTile _instance;

	public void setVisibilityForRightButton(int visibleButton) {
		// 0 hides both right-side buttons, 1 shows more info, 2 shows close, and any other value
		// throws.
		if (visibleButton == 0) {
			btnMoreInfo.setVisibility(View.GONE);
			btnClose.setVisibility(View.GONE);
		} else if (visibleButton == 1) {
			btnMoreInfo.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.GONE);
		} else if (visibleButton == 2) {
			btnMoreInfo.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
		} else {
			throw new IllegalArgumentException("There is no button type " + visibleButton);
		}

		updateActionButton();
	}

	private void updateOpenCloseStatus(OrganisationLocation location, LatLng storeLoc, LocationComponentHours hours,
			StoreTileHourView hourView) {
		// use the location's time zone if set
		TimeZone zone = null;
		// Without a stored id, StoreTileTimeZoneTask asks the time zone service and sets the status
		// when it answers. An unknown id makes TimeZone return GMT.
		if (location.getTimeZoneId() != null) {
			zone = TimeZone.getTimeZone(location.getTimeZoneId());
		} else {
			// The fields are set before execute because the task reads them when it runs and then
			// calls back into this tile.
			StoreTileTimeZoneTask task = new StoreTileTimeZoneTask();
			task.storeTile = this;
			task.hours = hours;
			task.location = location;
			task.storeLoc = storeLoc;
			task.execute();
		}

		// With no stored id, zone is still null here; a successful task later replaces this
		// status.
		this.openCloseStatusString = MultiStoreInformationFragment.getOpenStatus(activity, hours, zone);

		// you got the result status.
		setStatusAndDistance();
	}

	/**
	 * Called by StoreTileTimeZoneTask on success. It sets only the status string, so
	 * setStatusAndDistance must follow to show it.
	 */
	final void calculateOpenClose(LocationComponentHours hours, String timeZoneId) {
		TimeZone zone = TimeZone.getTimeZone(timeZoneId);
		boolean opened = hours.isCurrentTimeInAvailableTime(zone);

		this.openCloseStatusString = opened ? activity.getString(R.string.open_now) : activity
				.getString(R.string.closed);
	}

	/**
	 * Shows both parts through status_message_format when both are set, otherwise the one that is
	 * set; when both are null, the text is set to null.
	 */
	final void setStatusAndDistance() {
		if (this.distanceString != null && this.openCloseStatusString != null) {
			tvHourDistance.setText(activity.getString(R.string.status_message_format, this.openCloseStatusString,
					this.distanceString));
		} else if (this.distanceString == null) {
			tvHourDistance.setText(this.openCloseStatusString);
		} else if (this.openCloseStatusString == null) {
			tvHourDistance.setText(this.distanceString);
		}
	}

	/**
	 * Reads the visibility that update set, so it belongs after update. When both buttons are
	 * visible they share the row with weight 1. Otherwise weights drop to 0, and the visible
	 * button, or the call button if neither is visible, gets two sixths of the screen width.
	 */
	public void setSingleStore() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnGetDirection.getLayoutParams();
		lp.setMargins(20, 0, 10, 0);

		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) btnCall.getLayoutParams();
		lp2.setMargins(10, 0, 20, 0);

		if (btnGetDirection.getVisibility() == View.VISIBLE && btnCall.getVisibility() == View.VISIBLE) {
			lp.weight = 1;
			lp2.weight = 1;
		} else {
			lp.weight = 0;
			lp2.weight = 0;
			UIUtils.getScreenSize(activity);
			int minButtonWidth = (int) (UIUtils.scrWidth / 6.0F);

			if (btnGetDirection.getVisibility() == View.VISIBLE) {
				btnGetDirection.setWidth(minButtonWidth * 2);
			} else {
				btnCall.setWidth(minButtonWidth * 2);
			}
		}

		btnGetDirection.setLayoutParams(lp);
		btnCall.setLayoutParams(lp2);
	}

	/**
	 * Acts only on the last gallery built; with no gallery, it does nothing.
	 */
	public void closed() {
		if (galleryView != null) {
			galleryView.stopGalleryAnimation();
		}
	}

	public void opened() {
		if (galleryView != null) {
			galleryView.startGalleryAnimation();
		}
	}

	private void updateActionButton(boolean getDirectionVisible, boolean callVisible) {
		this.btnGetDirection.setVisibility(getDirectionVisible ? View.VISIBLE : View.GONE);
		this.btnCall.setVisibility(callVisible ? View.VISIBLE : View.GONE);

		updateActionButton();
	}

	/**
	 * Widths are multiples of a sixth of the screen width; for example, 1080 gives 180, so call
	 * gets 180 and the other three get 360. getScreenSize runs before scrWidth is read.
	 */
	private void updateActionButton() {
		UIUtils.getScreenSize(activity);
		int minButtonWidth = (int) (UIUtils.scrWidth / 6.0F);

		this.btnGetDirection.setWidth(minButtonWidth * 2);
		this.btnCall.setWidth(minButtonWidth);
		this.btnMoreInfo.setWidth(minButtonWidth * 2);
		this.btnClose.setWidth(minButtonWidth * 2);
	}
}
