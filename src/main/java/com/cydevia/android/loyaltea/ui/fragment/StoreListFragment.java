/*
 * Shows an organisation's store locations as a list, ordered with open stores first and then by
 * distance from the user, and narrowed by a search query. Locations arrive through setList and are
 * kept unsorted in items; refresh, setList and onQueryTextChanged each re-sort (and may filter)
 * that list and push the result into the adapter. The injected persistence manager supplies the
 * component definitions that decide whether a location has a usable address, which affects search,
 * open-status time zones and distance ranking. Tapping a row hands the location to the sliding
 * panel listener, which builds and then expands a panel.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.util.MapUtils;
import com.cydevia.api.app.documents.LocationComponentAddress;
import com.cydevia.api.app.documents.LocationComponentHours;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.documents.OrganisationLocationComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class StoreListFragment extends ListFragment {


	/**
	 * The unsorted source list; the adapter only ever receives sorted or filtered copies derived
	 * from it, so filtering always starts from the full set.
	 */
	private List<OrganisationLocation> items;
	private LocationListAdapter mAdapter;
	private ISlidingUpPanelLayoutListener slidingUpPanelLayoutListener;

	/**
	 * Last search text; closeSearch uses it to tell whether a filter is active.
	 */
	private String filterQuery;

	@Inject
	protected ObjectPersistenceManager opm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fills opm, which sorting needs as soon as onCreateView calls refresh, so injection must
		// run here before the view is built.
		Injector.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Locations set before the view existed are handed to the new adapter; refresh below then
		// replaces them with the sorted order.
		if(items!=null) {
			mAdapter = new LocationListAdapter(getActivity(), inflater, items);
		}else {
			mAdapter = new LocationListAdapter(getActivity(), inflater, null);
		}
		setListAdapter(mAdapter);

		refresh();
		return inflater.inflate(R.layout.store_list_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The empty-state view is added to the list's parent so it is in the layout when
		// setEmptyView shows it in place of an empty list.
		View v = getActivity().getLayoutInflater().inflate(R.layout.store_list_empty, null);

		((ViewGroup) getListView().getParent()).addView(v);
		getListView().setEmptyView(v);
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		OrganisationLocation loc = (OrganisationLocation)getListAdapter().getItem(position);
		// The panel is built before it is expanded, so it opens showing this location.
		createPanel(loc);
		expandPanel();
	}

	private void expandPanel() {
		if(slidingUpPanelLayoutListener!=null) {
			slidingUpPanelLayoutListener.expandPanel();
		}
	}

	private void createPanel(OrganisationLocation loc) {
		if(loc!=null && slidingUpPanelLayoutListener!=null) {
			Ln.d("createPanel loc: "+loc.getId());
			slidingUpPanelLayoutListener.createPanel(loc, false);
		}
	}

	public void closeSearch() {
		if(filterQuery!=null && filterQuery.length()>0) {
			// Passing an empty query makes filterText return the whole list, undoing the filter.
			onQueryTextChanged("", null, null);
		}
	}

	public void setSlidingUpPanelLayoutListener(
			ISlidingUpPanelLayoutListener slidingUpPanelLayoutListener) {
		this.slidingUpPanelLayoutListener = slidingUpPanelLayoutListener;
	}

	public void setList(List<OrganisationLocation> items) {
		this.items = items;
		if(mAdapter!=null) {
			mAdapter.setItems(sortList(items));
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onQueryTextChanged(String txt, Cursor c, List<MultiStoreInformationFragment.SuggestParam> suggestItems) {
		filterQuery = txt;

		List<OrganisationLocation> l = sortList(filterText(txt));
		if(mAdapter!=null) {
			mAdapter.setItems(l);
			mAdapter.notifyDataSetChanged();
		}
	}

	private List<OrganisationLocation> filterText(String txt) {
		List<OrganisationLocation> result;
		// A query of only spaces counts as no filter; otherwise matching is case-insensitive
		// against the name, or the address when the location has a valid address component.
		if(txt.trim().equals("")) {
			result = items;
		}else {
			String txtUpper = txt.toUpperCase();
			ArrayList<OrganisationLocation> filteredList = new ArrayList<OrganisationLocation>();
			for (OrganisationLocation o : items) {
				String nameUpper = o.getName().toUpperCase();
				boolean hasValidAddress = hasValidAddressComp(o);
				String addrUpper = o.getAddress().toUpperCase();
				if(nameUpper.contains(txtUpper) || (hasValidAddress && addrUpper.contains(txtUpper))) {
					filteredList.add(o);
				}
			}
			result = filteredList;
		}
		return result;
	}

	// Open stores come first; each group is ordered by distance.
	private List<OrganisationLocation> sortList(List<OrganisationLocation> locs) {
		List<OrganisationLocation> result; 

		// A list of zero or one entries is returned as the same object, unsorted.
		if(locs.size()>1) {
			ArrayList<OrganisationLocation> openedList = new ArrayList<>();
			ArrayList<OrganisationLocation> closedList = new ArrayList<>();

			for (OrganisationLocation l : locs) {

				String str = null;
				OrganisationLocationComponent[] components = l.getComponents();
				// Only the first hours component decides the status; its store time zone is used
				// only when the location has a time zone id and a valid address.
				for (OrganisationLocationComponent c : components) {
					if(c instanceof LocationComponentHours) {
						if (l.getTimeZoneId() != null && hasValidAddressComp(l)) {
							str = MultiStoreInformationFragment.getOpenStatus(getActivity(), (LocationComponentHours) c, TimeZone.getTimeZone(l.getTimeZoneId()));
						} else {
							str = MultiStoreInformationFragment.getOpenStatus(getActivity(), (LocationComponentHours) c, null);
						}
						break;
					}
				}

				// A location is open when its status text contains the localized open string; no
				// hours component leaves str null and puts it among the closed.
				if(str!=null && str.contains(getActivity().getResources().getString(R.string.open))) {
					openedList.add(l);
				}else {
					closedList.add(l);
				}

			}

			Collections.sort(openedList, new DistanceComparator());
			Collections.sort(closedList, new DistanceComparator());

			result = new ArrayList<OrganisationLocation>();
			result.addAll(openedList);
			result.addAll(closedList);
		}else {
			result = locs;
		}


		return result;
	}

	public void refresh() {
		if(mAdapter!=null && items!=null) {
			mAdapter.setItems(sortList(items));
			mAdapter.notifyDataSetChanged();
		}
	}

	private boolean hasValidAddressComp(OrganisationLocation l) {
		boolean result = false;
		// Uses the id of the last ADDRESS definition; with none, addrId stays null and no
		// component can match, so the result is false.
		OrganisationLocationComponent.Definition[] defs = opm.read(OrganisationInformation.class).getComponentDefinitions();
		String addrId = null;
		for(OrganisationLocationComponent.Definition def : defs) {
			if(def.getType() == OrganisationLocationComponent.Definition.Types.ADDRESS) {
				addrId = def.getId();
			}
		}
		for(OrganisationLocationComponent c : l.getComponents()) {
			if(c instanceof LocationComponentAddress) {
				if(((LocationComponentAddress) c).getId().equals(addrId)) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * When the user's position is invalid every pair compares equal, and since Collections.sort is
	 * stable the incoming order is kept.
	 */
	class DistanceComparator implements Comparator<OrganisationLocation> {

		@Override
		public int compare(OrganisationLocation a, OrganisationLocation b) {
			int result = 0;
			LatLng myLatLng = MapUtils.getMyLatLng();
			if(MapUtils.isValidLatLng(myLatLng)) {
				LatLng storeALatLng = MapUtils.getLatLngFromPosition(a.getPosition());
				LatLng storeBLatLng = MapUtils.getLatLngFromPosition(b.getPosition());

				boolean validDistA = false;
				if(MapUtils.isValidLatLng(storeALatLng) && hasValidAddressComp(a)) {
					validDistA = true;
				}
				boolean validDistB = false;
				if(MapUtils.isValidLatLng(storeBLatLng) &&hasValidAddressComp(b)) {
					validDistB = true;
				}

				// Stores with a valid position and address sort before those without; for example
				// A at 200 m and B at 500 m gives -1, so A comes first, while two stores lacking
				// valid positions compare equal.
				if(validDistA && validDistB) {
					float distA = MapUtils.getDistance(storeALatLng, myLatLng);
					float distB = MapUtils.getDistance(storeBLatLng, myLatLng);
					if(distA < distB) {
						result = -1;
					}else if(distA == distB) {
						result = 0;
					}else {
						result = 1;
					}
				}else if(validDistA && !validDistB) {
					result = -1;
				}else if(!validDistA && validDistB){
					result = 1;
				}
			}
			return result;
		}

	}


}
