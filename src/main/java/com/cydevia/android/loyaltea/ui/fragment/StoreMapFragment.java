/*
 * Shows store locations as markers on a Google map and keeps at most one marker selected, telling
 * a sliding-panel listener which store index to show. newInstance stores a start point and whether
 * it is the user's own position. onActivityCreated requests the map asynchronously. Markers are
 * built only once both the map (onMapReady) and the locations (setLocations) are present,
 * whichever arrives last. storesLatLng must already be set by then, because it is indexed in
 * parallel with locations. Selection state lives in markerClickMap and markerIdxPairs, which
 * makeMarkerByList clears and rebuilds together with the map's markers.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.util.MapUtils;
import com.cydevia.api.app.documents.LocationComponentAddress;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.documents.OrganisationLocationComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class StoreMapFragment extends SupportMapFragment implements OnMapReadyCallback{

	private static final String ARG_LATLNG = "ARG_LATLNG";
	private static final String ARG_USER_LOC = "ARG_USER_LOC";
	/**
	 * Start point from the arguments; when isUserLoc is set it is the same point as userLatLng.
	 */
	private LatLng currLatLng;
	private LatLng userLatLng;
	private boolean isUserLoc;
	
	private Context mContext;
	
	private GoogleMap map;
	private ISlidingUpPanelLayoutListener mListener;
	
	/**
	 * Holds true only for the selected marker; a missing entry counts as not selected.
	 */
	private HashMap<Marker, Boolean> markerClickMap = new HashMap<Marker, Boolean>();
	/**
	 * Each pair links a map marker to its index in locations and storesLatLng; stores without a
	 * usable position get no pair.
	 */
	private ArrayList<MarkerIdxPair> markerIdxPairs = new ArrayList<StoreMapFragment.MarkerIdxPair>();	// 마커와 인덱스 pair set
	@Inject
	protected ObjectPersistenceManager opm;
	List<OrganisationLocation> locations;
	
	/**
	 * Same indexing as locations; a (0,0) entry means the store has no position and gets no
	 * marker.
	 */
	private ArrayList<LatLng> storesLatLng;
	
	class MarkerIdxPair {
		Marker marker;
		int idx;
		MarkerIdxPair(Marker m, int i) {
			marker=m;
			idx=i;
		}
	}
	
	/**
	 * The values go into the fragment arguments so they are still there when the fragment is
	 * recreated.
	 */
	public static StoreMapFragment newInstance(LatLng latLng, boolean isUserLoc) {
		StoreMapFragment fragment = new StoreMapFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_LATLNG, latLng);
		args.putBoolean(ARG_USER_LOC, isUserLoc);
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setSlidingUpPanelLayoutListener(ISlidingUpPanelLayoutListener listener) {
		this.mListener = listener;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
        	currLatLng = getArguments().getParcelable(ARG_LATLNG);
        	isUserLoc = getArguments().getBoolean(ARG_USER_LOC);
        	// userLatLng stays null unless the start point is the user's, and moveCenterMap then
        	// falls back to a plain zoom.
        	if(isUserLoc)
        		userLatLng = currLatLng;
        }
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    	return super.onCreateView(inflater, viewGroup, bundle);
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getMapAsync(this);
	}
	
	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;
		Ln.d("onMapReady");
		map.setMyLocationEnabled(true);
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				boolean isClicked;
				// Tapping the selected marker deselects it (hue 0); tapping any other marker
				// selects it (hue 210).
				Boolean b = markerClickMap.get(marker);
				if(b != null && b) {
					marker.setIcon(BitmapDescriptorFactory.defaultMarker(0));
					isClicked = false;
				} else {
					marker.setIcon(BitmapDescriptorFactory.defaultMarker(210));
					isClicked = true;
				}
				// The reset must run before the put below: the tapped marker's entry is still
				// false or absent, so its new icon survives the reset, and the put then records
				// the new state.
				makeAllMarkerUnclicked();
				markerClickMap.put(marker, isClicked);
				if(isClicked) {
					// If the marker has no pair, -1 is passed on to createPanel.
					int i = -1;
					for(MarkerIdxPair pair: markerIdxPairs) {
						if(pair.marker.equals(marker)) {
							i = pair.idx;
							break;
						}
					}
					createPanel(i);
					collapsePanel();
					// Returning true consumes the tap, so the map skips its default camera move
					// and info window.
					return true;
				} else {
					hidePanel();
					return true;
				}
			}
		});
		
		final GoogleMap gmap = map;
		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {

				// The my-location button is hidden while the last known user position is on screen
				// and shown once it scrolls out of view. Nothing changes until MapUtils holds a
				// valid position.
				LatLngBounds bounds = gmap.getProjection().getVisibleRegion().latLngBounds;
			    if(MapUtils.isValidLatLng(MapUtils.getMyLatLng())) {
				    if (bounds.contains(MapUtils.getMyLatLng())) {
				    	getMap().getUiSettings().setMyLocationButtonEnabled(false);
				    } else {
				    	getMap().getUiSettings().setMyLocationButtonEnabled(true);
				    }
			    }
			}
		});
		
		map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			
			@Override
			public boolean onMyLocationButtonClick() {
		        if (!MapUtils.isLocationEnabled(StoreMapFragment.this.mContext)) {
					Toast.makeText(StoreMapFragment.this.mContext, R.string.turn_on_gps, Toast.LENGTH_LONG).show();
		        }
				// Returning false keeps the default behaviour of moving the camera to the user's
				// location, even after the GPS toast.
				return false;
			}
		});
		
		map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			
			@Override
			public void onMyLocationChange(Location location) {
				// The shared MapUtils position is what the camera listener tests against the
				// visible bounds.
				MapUtils.setMyLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
				
			}
		});

		
		initMap();
	}
	
	private void initMap() {
		// Whichever of onMapReady and setLocations arrives second passes this guard and builds the
		// markers.
		if(map==null || locations==null)
			return;
		makeMarkerByList(getIndexListContainsAddress());
		this.initFirstMap();
	}
	
	// 모든 마커 클릭 해제
	public void makeAllMarkerUnclicked() {
		synchronized(markerClickMap) {
			Ln.d("makeAllMarkerUnclicked");
			Iterator<Marker> markerIterator = markerClickMap.keySet().iterator();
			while(markerIterator.hasNext()) {
				Marker m = markerIterator.next();
				// Values are never null here, since only booleans are stored, so the unboxing
				// cannot fail.
				if(markerClickMap.get(m) == true) {
					markerClickMap.put(m, false);
					m.setIcon(BitmapDescriptorFactory.defaultMarker(0));
				}
			}
		}
	}
	
	// 패널 최소화
	private void collapsePanel() {
		if(mListener!=null)
			mListener.collapsePanel();
	}
	
	// 패널 숨김
	private void hidePanel() {
		if(mListener!=null)
			mListener.hidePanel();
	}
	
	// 패널 생성(특정 매장의 정보를 담음)
	private void createPanel(int storeIdx) {
		if(mListener!=null) {
			Ln.d("createPanel: " + storeIdx);
			mListener.createPanel(storeIdx, false);
		}
	}
	
	// 지도 이동(isWithCurrLoc 이 키면, 현재 위치가 주어진 좌표와 함께 잡히도록 줌 캠을 이동
	public void moveCenterMap(LatLng l, boolean isWithCurrLoc) {
	
		// A null point is ignored. The map must already be ready, or moveCamera throws.
		if(l!=null) {
			if(!isWithCurrLoc) {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 14));
			} else {
				if(!isUserLoc || userLatLng == null) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 14));
				} else {
					final LatLng nearStore = l;
			    	// The store is mirrored away from the user: opposite = 2·store − user. For
			    	// example, user (37.50, 127.00) and store (37.52, 127.03) give (37.54,
			    	// 127.06), which keeps the store near the middle of the bounds.
			    	double diffLati = nearStore.latitude - userLatLng.latitude;
					double diffLongi = nearStore.longitude - userLatLng.longitude;
					final LatLng oppositeCurr = new LatLng(nearStore.latitude + diffLati, nearStore.longitude + diffLongi);
					boolean isTooNear = false;
				    // Below 0.8 as measured by MapUtils.getDistance, the bounds would be too
				    // tight, so a fixed zoom on the store is used instead.
				    if(MapUtils.getDistance(userLatLng, nearStore) < 0.8f) {
				    	isTooNear = true;
				    }
					
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
	
					// currLatLng equals userLatLng on this path, because onCreate sets both
					// together.
					builder.include(currLatLng);
					builder.include(nearStore);
					
					builder.include(oppositeCurr);
		
					LatLngBounds bounds = builder.build();
					// The 100 px padding keeps the edge points off the screen border.
					final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
					if(!isTooNear) {
						map.moveCamera(cu);
					} else {
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(l, 14));
					}
				}
			}
		}
		
	}
	
	/**
	 * 첫 화면 줌 세팅
	 */
	private void initFirstMap() {
		// Without a user position, the map just centres on the start point at zoom 14.
		if(!isUserLoc) {
			moveCenterMap(currLatLng, false);
		} else {
			LatLng nearStore = getNearestStore(getIndexListContainsAddress());
			LatLng oppositeCurr = null;
			boolean isTooNear = false;
			if(nearStore != null) {
		    	// Here the mirror is taken around the user: opposite = 2·user − store. For
		    	// example, user (37.50, 127.00) and store (37.52, 127.03) give (37.48, 126.97), so
		    	// the user sits mid-bounds with the nearest store in view.
		    	double diffLati = userLatLng.latitude - nearStore.latitude;
				double diffLongi = userLatLng.longitude - nearStore.longitude;
				oppositeCurr = new LatLng(userLatLng.latitude + diffLati, userLatLng.longitude + diffLongi);
			    if(MapUtils.getDistance(userLatLng, nearStore) < 0.8f) {
			    	isTooNear = true;
			    }
				Ln.d("currLatLng: " + userLatLng.latitude + ", " + userLatLng.longitude);
				Ln.d("nearStore: " + nearStore.latitude + ", " + nearStore.longitude);
				Ln.d("oppositeCurr: " + oppositeCurr.latitude + ", " + oppositeCurr.longitude);
			} else{
				Ln.d("There is no store");
			}
			
			// With no store, the bounds hold only the user's point.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			builder.include(userLatLng);

			if(nearStore != null) {
				builder.include(nearStore);
				builder.include(oppositeCurr);
			}
	
			LatLngBounds bounds = builder.build();
			final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
			if(!isTooNear) {
				map.moveCamera(cu);
			} else {
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 14));
			}
		}
	}

	public void makeMarkerByList(ArrayList<Integer> indexListContainsAddress) {
		synchronized(map) {
			Ln.d("locations=" + locations + "makeMarkerByList: " + indexListContainsAddress + ", storesLatLng=" + storesLatLng);
			// Clearing the map removes every old marker, so the pair list and the click map are
			// cleared with it and never point at removed markers.
			this.map.clear();
			markerIdxPairs.clear();
			markerClickMap.clear();
			for(Integer i : indexListContainsAddress) {
				OrganisationLocation location = locations.get(i);
				for(OrganisationLocationComponent c : location.getComponents()) {
					if(c instanceof LocationComponentAddress) {
						// Only the first address component matters; a (0,0) position adds no
						// marker, and the break stops after that component.
						if(storesLatLng.get(i).latitude != 0 || storesLatLng.get(i).longitude != 0) {
							Marker m = map.addMarker((new MarkerOptions()).position(storesLatLng.get(i)).title(location.getName()));
							markerIdxPairs.add(new MarkerIdxPair(m, i));
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * The list must be indexed the same way as the one passed to setStoresLatLng.
	 */
	public void setLocations(List<OrganisationLocation> locations) {
		Ln.d("setLocations: locations=" + locations);
		this.locations = locations;
		initMap();
	}

	public void setStoresLatLng(ArrayList<LatLng> latLngs) {
		this.storesLatLng = latLngs;
	}

	/**
	 * Lets outside code select the store at index i. Nothing happens if that index has no marker.
	 */
	public void makeClickedMarker(int i) {
		Marker m = null;
		for(MarkerIdxPair pair: markerIdxPairs) {
			if(pair.idx == i) {
				m = pair.marker;
				break;
			}
		}
		if(m != null) {
			makeAllMarkerUnclicked();
			m.setIcon(BitmapDescriptorFactory.defaultMarker(210));
			markerClickMap.put(m, true);
			createPanel(i);
			collapsePanel();
		}
	}
	
	/**
	 * Measures distances from currLatLng and returns null for an empty list. There is no break, so
	 * a location with several address components is compared once per component, with the same
	 * result.
	 */
	private LatLng getNearestStore(ArrayList<Integer> arrInt) {
		float shortestDist = Float.MAX_VALUE;
		LatLng nearestStore = null;
		for(Integer i: arrInt) {
			for(OrganisationLocationComponent c : locations.get(i).getComponents()) {
				if(c instanceof LocationComponentAddress) {
					// i번째 매장과 내 위치화의 거리 계산
					LatLng l = storesLatLng.get(i);
					// This reads currLatLng, so distances are measured from the fragment's start
					// point.
					float dist = MapUtils.getDistance(currLatLng, l);
					if(dist < shortestDist) {
						shortestDist = dist;
						nearestStore = l;
					}
				}
			}
		}
		return nearestStore;
	}
	
	/**
	 * 주소 값이 유효한 매장만 (lat. long. 0f, 0f가 아닌) 골라내는 작업
	 */
	private ArrayList<Integer> getIndexListContainsAddress() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		// The last ADDRESS definition wins. If none exists, addrId stays null, equals(null) is
		// false, and no index is returned.
		String addrId = null;
		OrganisationLocationComponent.Definition[] defs = opm.read(OrganisationInformation.class)
				.getComponentDefinitions();
		for(OrganisationLocationComponent.Definition def : defs) {
			if(def.getType() == OrganisationLocationComponent.Definition.Types.ADDRESS)
				addrId = def.getId();
		}
		for (int i = 0, l = locations.size(); i < l; i++) {
			OrganisationLocation loc = locations.get(i);
			for (OrganisationLocationComponent c : loc.getComponents()) {
				if (c instanceof LocationComponentAddress) {
					// Locations with an invalid position are skipped, and only their first address
					// component is checked.
					if(!MapUtils.isValidLatLng(MapUtils.getLatLngFromPosition(loc.getPosition())))
						break;
					// add the address
					if(((LocationComponentAddress) c).getId().equals(addrId)
							&& !((LocationComponentAddress) c).getStreetAddress().trim().equals(""))
						result.add(i);
					break;
				}
			}
		}
		
		return result;
	}

}
