/*
 * Shows an organisation's stores as a list or a map inside a sliding-panel layout, with a search
 * box and a map/list toggle in the action bar when there are several stores. On creation and
 * resume it loads the organisation information and then its locations through PersistenceService,
 * and it fills locList and the parallel storesLatLng list. handleOnOrgInfoAndLocationsLoaded then
 * decides whether to wait up to five seconds for the user's location from the bound
 * GeofenceService before viewSlidingLayout builds the pager or the single-store panel. Search
 * queries are matched against store names and addresses into suggestItems, which are shown in a
 * cursor-backed suggestion list on the map page or passed to the list fragment. storeCount,
 * currIdx and mapViewEnabled are shared across these paths and steer most branches, while the
 * static getOpenStatus turns a store's opening hours into an open or closed text.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.location.gps_based.GeofenceService;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.events.OrganisationInformationUpdatedEvent;
import com.cydevia.android.loyaltea.events.OrganisationLocationUpdatedEvent;
import com.cydevia.android.loyaltea.ui.ActionBarCustomisable;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.android.loyaltea.ui.NavigationDrawerFragment;
import com.cydevia.android.loyaltea.util.MapUtils;
import com.cydevia.android.loyaltea.util.UIUtils;
import com.cydevia.api.app.documents.LocationComponentAddress;
import com.cydevia.api.app.documents.LocationComponentHours;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.documents.OrganisationLocationComponent;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.BusinessInformation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class MultiStoreInformationFragment extends BaseFragment implements ActionBarCustomisable, BackButtonSensible
        , IMultiStoreSearchListener, ISlidingUpPanelLayoutListener {

    /**
     * Column order for the suggestion cursor; the click handler reads column 0 as the store's
     * index into locList and storesLatLng.
     */
    private static final String[] SEARCH_COLUMNS = {"_id", "name", "searchText"};

    private String mParam1;
    private String mParam2;

    @Inject protected BootstrapServiceProvider serviceProvider;
    @Inject protected PersistenceService persistence;
    @Inject protected ObjectPersistenceManager opm;
    @Inject protected ObjectDBHelper dbHelper;
    @Inject
    protected AccountManager accountManager;
    @Inject
    protected ObjectMapper mapper;
    /**
     * Replaced by each organisation-information result; hasAddressField and
     * placeDefaultLocationView read it.
     */
    OrganisationInformation orgInfo;
    private SearchView searchView;
    private ListView suggestionsListView;
    /**
     * LIST_VIEW and MAP_VIEW ordinals match the pager positions set in viewSlidingLayout, where
     * the list fragment is page 0 and the map fragment page 1.
     */
    public enum FRAG_IDX {
        LIST_VIEW, MAP_VIEW, ONE_STORE_VIEW
    }
    private CustomViewPager pager;
    private SlidingUpPanelLayout mLayout;
    private DefaultSlidingUpPanelListener slidingUpPanelListener = null;
    private StoreListFragment listFrag;
    private StoreMapFragment mapFrag;
    private StoreTile storeTile;
    private ProgressDialog progressDialog;
    private Handler mHandler;
    private TextView noStoreView;
    private LocationResultReceiver mResultReceiver;
    /**
     * Starts at the map page; placeDefaultLocationView and the toggle button change it through
     * setCurrIdx so the pager follows.
     */
    int currIdx = FRAG_IDX.MAP_VIEW.ordinal();
    /**
     * True only when the organisation defines an address component and there are at least two
     * stores; it gates the map page and the toggle button.
     */
    private boolean mapViewEnabled = false;
    /**
     * Index of the searched store for runnableDisplaySearched; closeSearch resets it to -1, which
     * makes that runnable hide the panel.
     */
    private int searchedIdx;
    /**
     * -1 means no location list has been loaded yet; checks against 0 or 1 treat it like zero
     * stores.
     */
    private int storeCount = -1;
    private GeofenceService mGeofenceService;
    /**
     * Set and cleared by mGeofenceConnection so onDestroy unbinds only a service that is still
     * bound.
     */
    private boolean mGeofenceBounded = false;

    private TextView mBtnMapList;
    /**
     * Current search matches, rebuilt by searchSuggest on each query; the suggestion adapter and
     * the enabled state of the suggestion list read it.
     */
    private List<SuggestParam> suggestItems = new ArrayList<SuggestParam>();

    /**
     * locList and storesLatLng hold one entry per store at the same index, so an index from the
     * list, the map or a suggestion addresses both.
     */
    List<OrganisationLocation> locList = new ArrayList<>();
    ArrayList<LatLng> storesLatLng = new ArrayList<>();
    boolean isLoadedLocations = false;

    /**
     * Stores the two strings under 'param1' and 'param2' in the arguments bundle, which onCreate
     * reads back into mParam1 and mParam2.
     */
    public static MultiStoreInformationFragment newInstance(String param1, String param2) {
        MultiStoreInformationFragment fragment = new MultiStoreInformationFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }
    public MultiStoreInformationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // The receiver's Handler is made on the thread running onCreate, so results from
        // GeofenceService are handled on that thread and may touch views.
        mResultReceiver = new LocationResultReceiver(new Handler());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mHandler = new Handler();
        View v = inflater.inflate(R.layout.fragment_multi_store_information, container, false);
        pager = (CustomViewPager)v.findViewById(R.id.pager);
        // Swiping between pages is off; only the map/list button in the action bar changes pages.
        pager.setPagingEnabled(false);
        mLayout = (SlidingUpPanelLayout)v.findViewById(R.id.sliding_layout);

        View lv = inflater.inflate(R.layout.map_fragment_suggestions, null);
        // The layout's root must be a RelativeLayout; the suggestion list is added as its last
        // child so it draws above the pager.
        RelativeLayout mainChild = ((RelativeLayout) v);
        mainChild.addView(lv);
        suggestionsListView = (ListView) v.findViewById(R.id.lv_suggestions);

        suggestionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                // Removes focus from the search box first; 200 ms later the chosen row's column 0,
                // the store index, selects that store's marker and centres the map on it, and the
                // search is collapsed.
                clearFocus();
                final int pos = position;
                mHandler.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        SearchAddressSuggestAdapter suggestAdapter = (SearchAddressSuggestAdapter) suggestionsListView.getAdapter();
                        MatrixCursor cursor = (MatrixCursor) suggestAdapter.getItem(pos);
                        mapFrag.makeClickedMarker(cursor.getInt(0));
                        // The second argument tells the map whether the user's own position is
                        // known.
                        mapFrag.moveCenterMap(storesLatLng.get(cursor.getInt(0)), MapUtils.isValidLatLng(MapUtils.getMyLatLng()));
                        doneSearch();
                    }
                }, 200);
            }

        });

        noStoreView = (TextView)v.findViewById(R.id.empty);

        DisplayMetrics metrics = UIUtils.getScreenSize(getActivity());
        // Only the panel's header (the store name) starts a drag. Touches lower in the panel go to
        // its content.
        mLayout.setDragView(R.id.store_name);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Locations are loaded only once an Account has been stored; the geofence service is bound
        // either way.
        Account account = opm.read(Account.class);
        if (account != null){
            loadOrgInfoAndLocationsAsynchronously();
            if (!MapUtils.isLocationEnabled(getActivity())) {
                Toast.makeText(getActivity(), R.string.turn_on_gps, Toast.LENGTH_LONG).show();
            }
        }

        Intent geofenceIntent = new Intent(getActivity(), GeofenceService.class);
        geofenceIntent.putExtra("RECEIVER", mResultReceiver);
        // The receiver travels in the intent so the service can report readiness and locations
        // back to LocationResultReceiver; BIND_AUTO_CREATE starts the service if it is not
        // running.
        getActivity().bindService(geofenceIntent, mGeofenceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries when nothing has been loaded yet or the last load failed, since both leave
        // isLoadedLocations false.
        if ((opm.read(Account.class) != null) && !isLoadedLocations){
            loadOrgInfoAndLocationsAsynchronously();
            if (!MapUtils.isLocationEnabled(getActivity())) {
                Toast.makeText(getActivity(), R.string.turn_on_gps, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Otto bus handler: a changed location reloads both the organisation information and all
     * locations.
     */
    @Subscribe
    public void onLocationUpdatedEvent(OrganisationLocationUpdatedEvent event) {
        event.getLocation();
        loadOrgInfoAndLocationsAsynchronously();
    }

    /**
     * The event's orgInfo is stored at once but is replaced by the result of the reload started
     * next.
     */
    @Subscribe
    public void onTemplateUpdatedEvent(OrganisationInformationUpdatedEvent event) {
        OrganisationInformation orgInfo = event.getOrgInfo();
        this.orgInfo = orgInfo;
        loadOrgInfoAndLocationsAsynchronously();
    }

    private void loadOrgInfoAndLocationsAsynchronously(){
        Ln.d("loadOrgInfoAndLocationsAsynchronously");
        // The flag is set before the request finishes, so onResume does not start a second load
        // while one is running; a failed load clears it, so the next onResume tries again.
        isLoadedLocations = true;
        // The loading dialog appears only when no organisation information is cached yet and no
        // dialog is already showing.
        if (opm.read(OrganisationInformation.class)==null && progressDialog == null){
            progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.loading));
        }
        // Two chained requests: the organisation information first, then, on success, its
        // locations by organisation id; either failure closes the dialog and clears the loaded
        // flag.
        persistence.getOrganisationInformation(new BaseNetworkCallBack<OrganisationInformation>() {
            @Override
            public void onResult(OrganisationInformation item, Exception ex) {
                orgInfo = item;

                if (ex == null){
                    //load locations.
                    persistence.getOrganisationLocation(orgInfo.getId(), new PersistenceService.ItemListCallback() {
                        @Override
                        public void onResult(List<OrganisationLocation> list1, Exception error) {
                            if (error != null) {
                                isLoadedLocations = false;
                                closeProgress();
                                return;
                            }
                            locList = list1;
                            // A null list is treated as zero stores. storeCount stays -1 until the
                            // first load completes.
                            storeCount = (locList != null)?locList.size():0;
                            storesLatLng.clear();
                            Ln.d("location.size()=" + storeCount);
                            // Example: an address definition and three stores give true; one
                            // store, or no address definition, gives false. The single & evaluates
                            // both sides, and hasAddressField reads the orgInfo just stored.
                            mapViewEnabled = hasAddressField() & storeCount > 1;
                            if (storeCount > 0) {
                                // Stores without a position get a (0,0) placeholder so
                                // storesLatLng keeps the same indexes as locList.
                                for (OrganisationLocation loc : locList) {
                                    if (loc.getPosition() != null) {
                                        storesLatLng.add(toLatLng(loc.getPosition()));
                                    } else {
                                        storesLatLng.add(new LatLng(0, 0));
                                    }
                                }
                            }
                            closeProgress();

                            // Runs only after storesLatLng has been rebuilt, since the map and
                            // getLatLngOfFirstStore read it.
                            handleOnOrgInfoAndLocationsLoaded();
                        }

                    });
                }
                else{
                    Ln.e("error onl loading organisation location", ex);
                    isLoadedLocations = false;
                    closeProgress();
                }
            }
        });
    }

    private void handleOnOrgInfoAndLocationsLoaded(){
        //handles when we need to present UI especially when we load org info and locations
        if (storeCount > 1) {
            if (slidingUpPanelListener == null) {
                slidingUpPanelListener = new DefaultSlidingUpPanelListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                        Ln.d("onPanelSlide, offset " + slideOffset);
                        // Lets the panel rest where it was released within the middle band.
                        // Example: released at 0.5, the anchor becomes 0.5; released at 0.1 or
                        // 0.9, the anchor returns to 1.0.
                        if (slideOffset > 0.25f && slideOffset < 0.75f) {
                            mLayout.setAnchorPoint(slideOffset);
                        } else {
                            mLayout.setAnchorPoint(1.0f);
                        }

                    }

                    @Override
                    public void onPanelExpanded(View panel) {
                        Ln.d("onPanelExpanded");
                        if (storeTile != null && storeCount > 1) storeTile.setVisibilityForRightButton(2);
                        if (storeCount == 1) {
                            mLayout.setEnabled(false);
                        }
                    }
                    @Override
                    public void onPanelCollapsed(View panel) {
                        Ln.d("onPanelCollapsed");
                        if (storeTile != null) storeTile.setVisibilityForRightButton(1);
                    }
                };
                mLayout.setPanelSlideListener(slidingUpPanelListener);
            }
        } else {
            // if there's at most one store
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }

        // The load may finish after the fragment has left its activity, and then all UI work is
        // skipped.
        Activity act = getActivity();
        if (act != null) {
            placeDefaultLocationView();
            ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (ab != null && isVisible()) {
                composeActionBar(ab);
            }
            // Three ways to show the stores: with the map enabled and location services on, wait
            // up to five seconds for a location from GeofenceService, after which runnableTimeOut
            // falls back to the first store's position; with one store and a known own position,
            // centre on it; otherwise show them without a position and reset the stored own
            // position to (0,0).
            if (mapViewEnabled && MapUtils.isLocationEnabled(getActivity())){
                if (progressDialog == null){
                    progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getString(R.string.getting_your_location));
                    mHandler.postDelayed(runnableTimeOut, 5000L);
                }
            }else if (storeCount == 1 && MapUtils.isLocationEnabled(getActivity()) && MapUtils.isValidLatLng(MapUtils.getMyLatLng())){
                viewSlidingLayout(MapUtils.getMyLatLng());
            } else {
                viewSlidingLayout(null);
                MapUtils.setMyLatLng(new LatLng(0,0));
            }
        }else{
            Ln.w("Activity is null");
        }
    }

    private int getCurrIdx(){
        return this.currIdx;
    }

    /**
     * Keeps currIdx and the pager's page in step, and hides any open suggestion list, which
     * belongs only on the map page.
     */
    private void setCurrIdx(int idx){
        this.currIdx = idx;
        pager.setCurrentItem(this.currIdx);
        if(suggestionsListView.getVisibility() == View.VISIBLE) suggestionsListView.setVisibility(View.GONE);
    }

    @Override
    public void createPanel(int storeIdx, boolean isSingleStore) {
        // storeIdx indexes locList; callers pass indexes that also fit storesLatLng.
        OrganisationLocation location = locList.get(storeIdx);
        createPanel(location, isSingleStore);
    }

    @Override
    public void createPanel(OrganisationLocation location, boolean isSingleStore) {
        // The tile is built again for each store shown and gets this fragment as its panel
        // listener, so its buttons can call collapsePanel, expandPanel and hidePanel.
        storeTile = StoreTile.getInstance(getActivity(), getView(), location);
        storeTile.setSlidingUpPanelLayoutListener(this);
        storeTile.update(orgInfo, location, MapUtils.getMyLatLng(), toLatLng(location.getPosition()), currIdx);
        if (storeTile.galleryView != null) storeTile.galleryView.startGalleryAnimation();
        if (isSingleStore) storeTile.setSingleStore();
    }

    /**
     * collapsePanel, expandPanel and hidePanel expect createPanel to have built storeTile already.
     */
    @Override
    public void collapsePanel() {
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        storeTile.closed();
    }

    @Override
    public void expandPanel() {
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        storeTile.opened();
    }

    @Override
    public void hidePanel() {
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        storeTile.closed();
    }

    @Override
    public void onDestroy() {
        // The location wait's timeout and its dialog end with the fragment.
        if (mHandler != null) mHandler.removeCallbacks(runnableTimeOut);
        closeProgress();
        if(mGeofenceBounded) {
            getActivity().unbindService(mGeofenceConnection);
            mGeofenceBounded = false;
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
        // The menu is cleared before the base class adds items, and the action bar is rebuilt for
        // the current store count each time the menu is created.
        optionsMenu.clear();
        super.onCreateOptionsMenu(optionsMenu, inflater);
        composeActionBar(((AppCompatActivity)getActivity()).getSupportActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if(!handleTestMenu(item)){
            switch (item.getItemId()) {
                // If onBackPressed consumes the home tap the switch ends; otherwise control falls
                // through to default and the base class handles the item.
                case android.R.id.home:
                    if(onBackPressed()) break;
                default:
                    handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    /**
     * Fires five seconds after the location wait starts unless a location arrives first; it shows
     * the stores centred on the first store with a valid position, or with no centre if none has
     * one.
     */
    final Runnable runnableTimeOut = new Runnable(){
        @Override
        public void run(){
            viewSlidingLayout(getLatLngOfFirstStore());
        }
    };

    /**
     * Highlights the searched store's marker, or hides the panel when searchedIdx is -1 after
     * closeSearch.
     */
    final Runnable runnableDisplaySearched = new Runnable(){
        @Override
        public void run(){
            if(searchedIdx >= 0) {
                mapFrag.makeClickedMarker(searchedIdx);
            } else {
                hidePanel();
            }
        }
    };

    /**
     * Returns false, so onOptionsItemSelected goes on to the switch.
     */
    private boolean handleTestMenu(MenuItem item){
        boolean handled = false;
        return handled;
    }

    @Override
    public boolean onActionBarReady(ActionBar supportActionBar) {
        composeActionBar(supportActionBar);
        return true;
    }

    /**
     * Keeps the bound GeofenceService so LocationResultReceiver can start and stop location
     * updates through it.
     */
    ServiceConnection mGeofenceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGeofenceBounded = false;
            mGeofenceService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGeofenceBounded = true;
            GeofenceService.LocalBinder mLocalBinder = (GeofenceService.LocalBinder)service;
            mGeofenceService = mLocalBinder.getService();
        }
    };

    /**
     * Needs mGeofenceService from onServiceConnected; the service's GEOFENCE_SERVICE_READY message
     * leads to this call.
     */
    private void findCurrentLocation() {
        mGeofenceService.createLocationRequest();
        mGeofenceService.startLocationUpdates();
    }

    private void stopLocationUpdates() {
        mGeofenceService.stopLocationUpdates();
    }

    /**
     * Closes any pending progress dialog first. A storeCount of zero or -1 hides the panel and
     * shows the empty view; one store opens its tile directly, with the panel locked unless a
     * slide listener exists; more stores build the list and map pages and select the default page.
     */
    private void viewSlidingLayout(LatLng latLng){
        closeProgress();
        if (storeCount <= 0){
            Ln.d("viewSlidingLayout: storeCount == 0");
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            mLayout.setVisibility(View.GONE);
            noStoreView.setVisibility(View.VISIBLE);
        }else {
            noStoreView.setVisibility(View.GONE);
            if (storeCount == 1) {
                createPanel(0, true);
                storeTile.setVisibilityForRightButton(0);
                mLayout.setVisibility(View.VISIBLE);
                if (slidingUpPanelListener == null) {
                    mLayout.setEnabled(false);
                }
            } else {
                mLayout.setEnabled(true);
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                // The map fragment is created once and reused on later calls, centred on latLng
                // when given, else on the first store with a valid position. It comes from
                // newInstance rather than the object graph, so Injector.inject fills its fields.
                if (mapFrag == null) {
                    if (latLng != null) {
                        mapFrag = StoreMapFragment.newInstance(latLng, true);
                    } else {
                        mapFrag = StoreMapFragment.newInstance(getLatLngOfFirstStore(), false);
                    }
                    Injector.inject(mapFrag);
                }
                Ln.d("viewSlidingLayout: locList=" + locList + ", latLng=" + latLng);
                mapFrag.setLocations(locList);
                mapFrag.setStoresLatLng(storesLatLng);
                mapFrag.setSlidingUpPanelLayoutListener(this);
                if (listFrag == null) listFrag = new StoreListFragment();
                listFrag.setSlidingUpPanelLayoutListener(this);
                listFrag.setList(locList);
                // A new adapter is set on every call, with the list at page 0 and the map at page
                // 1 to match FRAG_IDX.
                final ArrayList<Fragment> list = new ArrayList<>();
                list.add(listFrag);
                list.add(mapFrag);
                pager.setAdapter(new FragmentPagerAdapter(this.getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int i) {
                        return list.get(i);
                    }

                    @Override
                    public int getCount() {
                        return list.size();
                    }
                });
                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Re-enables the map/list button, which its click handler disables, once
                        // the pager has settled.
                        if (state == ViewPager.SCROLL_STATE_IDLE) mBtnMapList.setClickable(true);
                    }
                });
                // Called after the adapter is set so the pager has pages to move to.
                placeDefaultLocationView();
                mLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void closeSearch() {
        if (searchView != null){
            Ln.d("searchView.isIconified(): " + searchView.isIconified());
            if (!searchView.isIconified()){
                searchView.onActionViewCollapsed();
            }
        }

        // Setting searchedIdx to -1 makes runnableDisplaySearched hide the panel instead of
        // selecting a store. listFrag must exist when the list page is current.
        searchedIdx = -1;
        if(getCurrIdx() == FRAG_IDX.LIST_VIEW.ordinal()){
            listFrag.closeSearch();
        } else if (getCurrIdx() == FRAG_IDX.MAP_VIEW.ordinal()){
            suggestionsListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed(){
        boolean ret = false;
        // With zero or one store nothing is consumed, and false lets the caller handle back.
        if (storeCount > 1) {
            //only applies to multiple store
            Ln.d("onBackPressed: " + mLayout.getPanelState());
            if ((mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || //shows full hours info
                    (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)){ //store_tile expanded

                // On the list page the open panel is hidden; on the map page it collapses back to
                // its header. Either way the back press is consumed.
                if (getCurrIdx() == FRAG_IDX.LIST_VIEW.ordinal()) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    ret = true;
                } else{
                    if (getCurrIdx() == FRAG_IDX.MAP_VIEW.ordinal()) {
                        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                    ret = true;
                }
            } else {
                if (searchView != null){
                    Ln.d("searchView.isIconified(): " + searchView.isIconified());
                    if (!searchView.isIconified()){
                        closeSearch();
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    private void placeDefaultLocationView() {
        // mapViewEnabled is true only when hasAddressField found a non-null orgInfo, so
        // getDefaultView is reached only with orgInfo set. The map page is used unless the
        // organisation asks for the list.
        if (mapViewEnabled
                && this.orgInfo.getDefaultView() != OrganisationInformation.RepresentationViews.LIST_VIEW) {
            setCurrIdx(FRAG_IDX.MAP_VIEW.ordinal());
        } else {
            setCurrIdx(FRAG_IDX.LIST_VIEW.ordinal());
        }
    }

    private void composeActionBar(ActionBar actionBar) {
        Activity ac = getActivity();
        if (ac != null) {
            // The activity must be a MainActivity. The bar is changed only while this fragment is
            // the drawer's current one, so another fragment's action bar is left alone.
            NavigationDrawerFragment ndf = ((MainActivity) ac).getNavigationDrawer();
            if (ndf.getCurrentFragment() instanceof MultiStoreInformationFragment) {
                // Zero, one or not-yet-loaded stores get a plain title; several stores get the
                // custom search and toggle bar.
                if (storeCount <= 1) {
                    actionBar.setCustomView(null);
                    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
                    actionBar.setTitle(R.string.store_information);
                } else {
                    actionBar.setCustomView(R.layout.actionbar_listview);
                    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
                    actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
                    searchView = (SearchView) actionBar.getCustomView().findViewById(R.id.searchView);
                    searchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the collapsed search box opens it and, on the map page,
                            // lists every matching store for an empty query; a tap on the open box
                            // runs the current query again.
                            if (((SearchView) v).isIconified()) {
                                ((SearchView) v).setIconified(false);
                                clickSearch();
                            } else {
                                String s = searchView.getQuery().toString();
                                queryTextChanged(s);
                            }
                        }
                    });
                    searchView.setOnSearchClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the search button's tap on to the click listener set above.
                            v.performClick();
                        }
                    });
                    searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                        @Override
                        public boolean onClose() {
                            closeSearch();
                            return false;
                        }
                    });
                    SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
                    theTextArea.setTextColor(getResources().getColor(android.R.color.black));
                    // Every text change runs the search again; returning false leaves submit and
                    // change handling to SearchView as well.
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            queryTextChanged(newText);
                            return false;
                        }
                    });
                    final TextView tvBtnMapList = (TextView) actionBar.getCustomView().findViewById(R.id.tv_btn_map_list);
                    mBtnMapList = tvBtnMapList;
                    tvBtnMapList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //disabled until the pager has settled on the new page
                            tvBtnMapList.setClickable(false);

                            if (getCurrIdx() == FRAG_IDX.LIST_VIEW.ordinal()) {
                                setCurrIdx(FRAG_IDX.MAP_VIEW.ordinal());
                                tvBtnMapList.setText(R.string.list);
                            } else {
                                setCurrIdx(FRAG_IDX.LIST_VIEW.ordinal());
                                tvBtnMapList.setText(R.string.map);
                                mapFrag.makeAllMarkerUnclicked();
                            }
                            closeSearch();
                            if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)
                                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            if (searchView != null){
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                            }
                        }
                    });

                    // The button names the page it switches to: 'map' while the list shows, 'list'
                    // while the map shows.
                    if (getCurrIdx() == FRAG_IDX.LIST_VIEW.ordinal()) {
                        tvBtnMapList.setText(R.string.map);
                    } else {
                        tvBtnMapList.setText(R.string.list);
                    }

                    if((storeCount > 1) && !mapViewEnabled) { // no address field, so no map view
                        tvBtnMapList.setVisibility(View.GONE);
                        setCurrIdx(FRAG_IDX.LIST_VIEW.ordinal());
                    } else {
                        tvBtnMapList.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Receives GeofenceService replies keyed by the 'REQUEST' string. Result code 0 means success:
     * readiness starts location updates, and a location stops them, becomes the stored own
     * position, cancels the timeout and shows the stores centred on it. Any other code for either
     * request shows the stores without a position.
     */
    class LocationResultReceiver extends ResultReceiver {
        public LocationResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            String req = resultData.getString("REQUEST");
            if (resultCode == 0) {
                switch(req) {
                case "GEOFENCE_SERVICE_READY":
                    Ln.d("GEOFENCE_SERVICE_READY: ");
                    findCurrentLocation();
                    break;

                case "REQ_LOCATION":
                    stopLocationUpdates();
                    // Expects the bundle to carry a Location under this key whenever the code is
                    // 0.
                    Location currLoc = (Location)resultData.getParcelable("LOCATION_DATA_EXTRA");
                    Ln.d("REQ_LOCATION: " + currLoc.getLatitude() + ", " + currLoc.getLongitude());
                    LatLng latLng = new LatLng(currLoc.getLatitude(), currLoc.getLongitude());
                    MapUtils.setMyLatLng(latLng);
                    // Removing the timeout stops it from drawing the stores again around the first
                    // store after this location has been used.
                    mHandler.removeCallbacks(runnableTimeOut);
                    viewSlidingLayout(latLng);
                    break;
                }
            } else {
                switch(req){
                    case "GEOFENCE_SERVICE_READY":
                    case "REQ_LOCATION":
                        viewSlidingLayout(null);
                        break;
                }
            }
        }
    }

    /**
     * Scans storesLatLng in locList order and returns the first point MapUtils.isValidLatLng
     * accepts, or null when none passes; it relies on both lists having the same length.
     */
    private LatLng getLatLngOfFirstStore() {
        LatLng result = null;
        for (int i=0;i<locList.size();i++){
            if (MapUtils.isValidLatLng(storesLatLng.get(i))){
                result = storesLatLng.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * Returns true as soon as any component definition is of type ADDRESS; false when orgInfo is
     * null or has none.
     */
    private boolean hasAddressField(){
        boolean result = false;
        if (orgInfo != null){
            for (OrganisationLocationComponent.Definition def : orgInfo.getComponentDefinitions()){
                if (def.getType() == OrganisationLocationComponent.Definition.Types.ADDRESS){
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Builds one cursor row (id, name, address) per entry in suggestItems, in their sorted order.
     * With no matches it adds a single row with id -1 and the 'no locations' text, and
     * queryTextChanged then disables the list so that row cannot be chosen. Before Honeycomb it
     * returns null without searching.
     */
    private Cursor loadSuggestData(String query) {
        Cursor result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            searchSuggest(query);
            Object[] temp = new Object[]{0, "default", "default"};

            MatrixCursor cursor = new MatrixCursor(SEARCH_COLUMNS);
            for (int i = 0; i < suggestItems.size(); i++) {

                temp[0] = suggestItems.get(i).getId();
                temp[1] = suggestItems.get(i).getName();
                temp[2] = suggestItems.get(i).getAddr();
                cursor.addRow(temp);
            }
            if(cursor.getCount() == 0) {
                temp[0] = -1;
                temp[1] = getActivity().getString(R.string.no_locations);
                temp[2] = null;
                cursor.addRow(temp);
            }
            result = cursor;
        }
        return result;
    }

    /**
     * A store becomes a suggestion only when it has an address component whose id equals the
     * organisation's address definition id, its name or any address text contains the query
     * ignoring case, and it has a position that is not (0,0). An empty query matches every such
     * store, which clickSearch uses to list all of them.
     */
    public void searchSuggest(String queryStr) {

        suggestItems.clear();

        String queryUpperStr = queryStr.toUpperCase();

        // If several ADDRESS definitions exist, the last one's id is kept.
        String addrId = null;
        for (OrganisationLocationComponent.Definition def : opm.read(OrganisationInformation.class).getComponentDefinitions()){
            if (def.getType() == OrganisationLocationComponent.Definition.Types.ADDRESS){
                addrId = def.getId();
            }
        }
        for (int i=0;i<storeCount;i++){
            boolean found = false;

            String addr = null;
            boolean hasValidAddressComp = false;
            for (OrganisationLocationComponent c : locList.get(i).getComponents()){
                if ((c instanceof LocationComponentAddress)){
                    if(((LocationComponentAddress) c).getId().equals(addrId)) hasValidAddressComp = true;
                }
            }
            if(hasValidAddressComp) {
                if (locList.get(i).getName().toUpperCase().contains(queryUpperStr)){
                    found = true;
                }
                for (OrganisationLocationComponent c : locList.get(i).getComponents()){
                    if (c instanceof LocationComponentAddress){
                        String cityName = ((LocationComponentAddress) c).getCity();
                        String stateName = ((LocationComponentAddress) c).getState();
                        String address = ((LocationComponentAddress) c).getStreetAddress();
                        // Example: street '1 Main St', city 'Springfield' and state 'IL' give '1
                        // Main St, Springfield, IL', which the query 'spring' matches. addr keeps
                        // the last text built for the store and becomes the suggestion's address.
                        addr = address + ", " + cityName + ", " + stateName;
                        if(addr.toUpperCase().contains(queryUpperStr)){
                            found = true;
                            break;
                        }
                    }
                }
            }

            Double[] position = locList.get(i).getPosition();
            boolean hasPosition = (position != null) && (position[0] != 0 || position[1] != 0)?true:false;
            if(found && hasPosition){
                SuggestParam s = new SuggestParam();
                // The id is the store's index, which the suggestion cursor's column 0 carries back
                // to the click handler.
                s.setId(i);
                s.setName(locList.get(i).getName());
                s.setAddr(addr);
                suggestItems.add(s);
            }
        }

        if(suggestItems.size() > 1) Collections.sort(suggestItems, new NameComparator());
    }

    private void clickSearch() {
        // Only the map page shows the suggestion list.
        if(currIdx == FRAG_IDX.MAP_VIEW.ordinal()) {
            queryTextChanged("");
            suggestionsListView.setVisibility(View.VISIBLE);
        }
    }

    private void queryTextChanged(String query) {
        if(currIdx == FRAG_IDX.MAP_VIEW.ordinal()) {

            Cursor cursor = loadSuggestData(query);

            if (suggestionsListView.getVisibility() != View.VISIBLE) {
                suggestionsListView.setVisibility(View.VISIBLE);
            }
            suggestionsListView.setAdapter(new SearchAddressSuggestAdapter(getActivity(), cursor, suggestItems));

            // With no matches the list shows the placeholder row but is disabled so it cannot be
            // tapped.
            if (suggestItems.size() > 0) {
                suggestionsListView.setEnabled(true);
            } else {
                suggestionsListView.setEnabled(false);
            }
        } else if (currIdx == FRAG_IDX.LIST_VIEW.ordinal()) {

            // On the list page the query is handed to the list fragment, which filters its own
            // rows.
            if(listFrag != null) listFrag.onQueryTextChanged(query, null, null);
        }
    }

    private void doneSearch() {
        if(currIdx == FRAG_IDX.MAP_VIEW.ordinal()) {
            if (!searchView.isIconified()) {
                searchView.onActionViewCollapsed();
            }
            suggestionsListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null without an activity, or when hours exist but zone is null. Otherwise it gives
     * 'open now' when always open, 'no hours available' when no hours are set, an 'open until'
     * text when the current time in zone falls inside a range for today or a range that began
     * yesterday and runs past midnight, and 'closed' in every other case.
     */
    public static String getOpenStatus(Activity act, LocationComponentHours hoursComp, TimeZone zone) {
        if (act == null) return null;

        String s = act.getResources().getString(R.string.closed);
        if (hoursComp.getAlwaysOpen() != null && hoursComp.getAlwaysOpen()){
            s = act.getString(R.string.open_now);
        }else if (hoursComp.getHours() == null || hoursComp.getHours().length == 0){
            s = act.getString(R.string.no_hours_available);
        }else{
            if (zone == null) {
                return null;
            }
            BusinessInformation.AvailableHour[] hours = hoursComp.getHours();

            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(zone);
            int dayOfWeekToday = cal.get(Calendar.DAY_OF_WEEK);

            for (BusinessInformation.AvailableHour hour : hours){

                int days[] = hour.getDayOfWeeks();
                if (days !=null){
                    // Calendar numbers days from 1 (Sunday) to 7 (Saturday), so the day before
                    // Sunday wraps from 0 to 7.
                    int yesterday = dayOfWeekToday-1;
                    if (yesterday == 0) yesterday =7;

                    for (int day : days) {
                        boolean usingYesterdayRule = (yesterday == day);

                        if (dayOfWeekToday == day || usingYesterdayRule) {
                            int hourIn24 = cal.get(Calendar.HOUR_OF_DAY);
                            // For yesterday's range the current time is counted from yesterday's
                            // midnight. Example: 01:30 gives 25*60+30 = 1530 minutes.
                            if (usingYesterdayRule) hourIn24+=24;
                            int minute = cal.get(Calendar.MINUTE);
                            int minutesInDay = hourIn24*60+minute; //minutes after midnight

                            int beginHour = hour.getBeginHour();
                            int endHour = hour.getEndHour();
                            // A range that ends earlier than it starts runs past midnight.
                            // Example: 22:00 to 02:00 makes endHour 26, so the range is 1320 to
                            // 1560 minutes and 1530 (01:30 the next day) is inside. A begin hour
                            // of 24 is left unshifted and counts as minute 0 through the modulo
                            // below.
                            if (beginHour != 24 && beginHour > endHour ) endHour+=24;

                            int beginMinutesInDay = (beginHour%24)*60 + hour.getBeginMinute();
                            int endMinutesInDay = (endHour*60) + hour.getEndMinute();
                            Ln.d("getOpenStatus:min - b, e, em: " + beginMinutesInDay + ", " + endMinutesInDay + ", " + minutesInDay);
                            Ln.d("getOpenStatus:hour - b, e, em: " + beginHour + ", " + endHour + ", " + hour.getEndMinute());

                            if (beginMinutesInDay <= minutesInDay && endMinutesInDay >= minutesInDay) {
                                int dispEndHour = (endHour%24);
                                String amPm;
                                if (dispEndHour >= 12) amPm = act.getResources().getString(R.string.pm);
                                else amPm = act.getResources().getString(R.string.am);

                                // Converts to 12-hour form: 26 becomes 2 am, 13 becomes 1 pm, 0
                                // becomes 12 am and 12 stays 12 pm.
                                if (dispEndHour > 12) dispEndHour -= 12;
                                else if (dispEndHour == 0) dispEndHour = 12;
                                // Minutes appear only when the closing minute is not zero;
                                // otherwise the text is 'open until' followed by the hour and am
                                // or pm.
                                return hour.getEndMinute() > 0 ? String.format(act.getResources().getString(R.string.open_until_with_min), dispEndHour, hour.getEndMinute(), amPm) : act.getResources().getString(R.string.open_until)+" "+dispEndHour+amPm;
                            }
                        }
                    }
                }
            }
        }
        return s;
    }

    public void clearFocus() {
        // searchView is set only by composeActionBar when there are several stores.
        searchView.clearFocus();
    }


    private void closeProgress(){
        if (progressDialog != null){
            progressDialog.dismiss();
            // Cleared so later checks for a null dialog can show a new one.
            progressDialog = null;
        }
    }

    /**
     * Positions are stored longitude first. Example: [151.2, -33.8] gives LatLng(-33.8, 151.2);
     * null, or any length other than two, gives null.
     */
    private LatLng toLatLng(Double[] coords){
        LatLng result = null;
        if (coords != null && coords.length == 2){
            double longitude = coords[0];
            double latitude = coords[1];
            result = new LatLng(latitude, longitude);
        }
        return result;
    }

    /**
     * Orders suggestions by name ignoring case, reduced to -1, 0 or 1; names must not be null.
     */
    class NameComparator implements Comparator<SuggestParam> {
        public int compare(SuggestParam left, SuggestParam right) {
            int result;
            if(left.getName().compareToIgnoreCase(right.getName()) < 0) {
                result = -1;
            } else if (left.getName().compareToIgnoreCase(right.getName()) > 0) {
                result = 1;
            } else {
                result = 0;
            }
            return result;
        }
    }

    /**
     * One search match: id is the store's index in locList, name is its name and addr is the
     * address text built during matching.
     */
    public class SuggestParam {
        private int id;
        private String name;
        private String addr;
        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
        public void setAddr(String addr) {
            this.addr = addr;
        }
        public String getAddr() {
            return addr;
        }
    }
}
