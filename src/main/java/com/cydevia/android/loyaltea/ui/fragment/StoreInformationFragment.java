/*
 * Shows a store's details: an image slideshow, title, open/closed status, weekly hours, a phone
 * action, an address action and a static map image. onActivityCreated fetches the store through
 * the login service, and showStoreInformation fills every view from it, building the pager, the
 * auto-scroll runner, the hours rows and the click handlers, then starting a location lookup whose
 * result draws the map and sets the time zone before the open/closed task runs. The store, zone,
 * location and gallery-interaction flag are shared across these steps and callbacks, and onPause
 * and onResume stop and restart the slideshow through the same handler.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.SlideShowViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.Toaster;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.SafeAsyncTask;
import com.cydevia.android.base.util.UiHelper;
import com.cydevia.android.loyaltea.core.Location;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.events.StoreInformationUpdatedEvent;
import com.cydevia.android.loyaltea.ui.activity.PhotoGalleryActivity;
import com.cydevia.api.app.TimeZoneService;
import com.cydevia.api.app.entities.BusinessInformation;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class StoreInformationFragment extends BaseFragment {
    @Inject protected LoginService service;
    @Inject protected ObjectMapper mapper;
    @Inject protected TimeZoneService timeZoneService;
    @Inject protected BootstrapServiceProvider serviceProvider;
    @Inject protected ObjectPersistenceManager opm;

    @InjectView(R.id.vp_pages) protected SlideShowViewPager storeImagePager;
    @InjectView(R.id.indicator) protected CirclePageIndicator mIndicator;
    @InjectView(R.id.title) protected TextView storeTitle;
    @InjectView(R.id.tv_storeStatus) protected TextView storeStatus;
    @InjectView(R.id.action_call) protected TextView actionCall;
    @InjectView(R.id.action_map) protected TextView actionMap;
    @InjectView(R.id.map_view) protected NetworkImageView mapView;
    @InjectView(R.id.container_hoursList) protected ViewGroup availableHoursContainer;

    /**
     * The handler is tied to the thread that creates the fragment; all slideshow posts and
     * removals go through it so onPause can cancel them.
     */
    private Handler handler = new Handler();
    /**
     * Set by the fetch callback or an update event; read by every action and by the status check,
     * which treats null as closed.
     */
    BusinessInformation store;
    private Runnable slideRunner;
    private Location location;
    /**
     * Starts as the device's zone and is replaced only when the location lookup succeeds, so
     * open/closed is judged in device time until then.
     */
    private TimeZone zone = TimeZone.getDefault();

    @Inject protected PersistenceService persistenceService;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_information, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // This is the only initial fetch; later changes arrive through onEvent.
        service.getStoreInformation(new BaseNetworkCallBack<BusinessInformation>() {

            @Override
            public void onResult(BusinessInformation item, Exception ex) {
                // Without a store there is nothing to show.
                if (ex != null || item == null) {
                    return;
                }
                store = item;
                showStoreInformation();
            }
        });
    }

    private void showStoreInformation() {
        // The fetch can complete after the fragment has been detached; without an activity the
        // inflater and resources used below are unavailable.
        if (getActivity() == null) {
            return;
        }
        storeTitle.setText(store.getAppCampaign().getAppName());

        SamplePagerAdapter adapter = new SamplePagerAdapter();
        adapter.setImageUrls(store.getFullUrlBusinessImages());
        // An IllegalStateException from setAdapter is reported with a toast and ends rendering
        // here, so hours, actions and the map stay unset.
        try {
            storeImagePager.setAdapter(adapter);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toaster.showShort(getActivity(), "Fatal error(ERR0001): e=" + e);
            return;
        }

        // The runner is built only once per fragment, and size is captured from the first store,
        // so later calls through onEvent reuse the same runner and count.
        if (slideRunner == null) {
            slideRunner = new Runnable() {
                int position = 0;
                int direction = 1;
                int size = store.getBusinessImages().size();

                @Override
                public void run() {
                    // Once the user has touched or clicked the pager, a run only restores normal
                    // scroll speed and does not repost itself, which ends the automatic slideshow;
                    // the flag is never reset, so a later onResume post also stops after one run.
                    if (isUserInteractedGallery) {
                        storeImagePager.setScrollDurationFactor(1);
                    }
                    else {
                        storeImagePager.setScrollDurationFactor(10);
                        // Position bounces between the ends: with three images it goes 1, 2, 1, 0,
                        // 1 and so on, turning at the last and the first index.
                        if (position == size - 1) {
                            direction = -1;
                        }
                        else if (position == 0) {
                            direction = 1;
                        }
                        position = position + direction;
                        storeImagePager.setCurrentItem(position, true);
                        Ln.d("showStoreInformation: postDelayed");

                        handler.postDelayed(this, 5000);
                    }
                }
            };
            // Once resumed, onResume has passed without a runner, so the slideshow starts here.
            if (isResumed()) {
                handler.postDelayed(slideRunner, 5000);
            }
        }

        storeImagePager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = storeImagePager.getCurrentItem();
                startGallery(position);
                isUserInteractedGallery = true;
            }
        });
        storeImagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserInteractedGallery = true;
                // Returning false leaves the touch unconsumed so the pager still receives it and
                // can swipe.
                return false;
            }
        });
        mIndicator.setViewPager(storeImagePager);

        //WEEKLY HOURS
        List<BusinessInformation.AvailableHour> availableHours = store.toAvailableHourList(mapper);
        // Clearing first keeps repeated calls from onEvent from stacking duplicate hour rows.
        availableHoursContainer.removeAllViews();
        if (getActivity() == null) {
            return;
        }

        // Exactly one of three layouts is built: a single always-open row, one row per hours entry
        // with the day range on the left and the time range on the right, or a single no-hours row
        // when the list is empty.
        if (store.isAlwaysOpen()) {
            View convertView = getActivity().getLayoutInflater().inflate(R.layout.store_information_available_hour_item, null);
            availableHoursContainer.addView(convertView);


            TextView text1 = (TextView) convertView.findViewById(R.id.text_left);
            text1.setText(R.string.always_open);
        }
        else if (availableHours.size() > 0) {
            for (BusinessInformation.AvailableHour hour : availableHours) {
                View convertView = getActivity().getLayoutInflater().inflate(R.layout.store_information_available_hour_item, null);
                availableHoursContainer.addView(convertView);

                TextView text1 = (TextView) convertView.findViewById(R.id.text_left);
                TextView text2 = (TextView) convertView.findViewById(R.id.text_right);

                text1.setText(hour.toDaysRangeString(getResources().getStringArray(R.array.day_names)));
                text2.setText(hour.toTimeRangeString());
            }
        }
        else {
            View convertView = getActivity().getLayoutInflater().inflate(R.layout.store_information_available_hour_item, null);
            availableHoursContainer.addView(convertView);


            TextView text1 = (TextView) convertView.findViewById(R.id.text_left);
            text1.setText(R.string.no_hours_available);
        }

        // A missing address becomes an empty string, which is shown, used by the map and
        // navigation listeners, and passed to the location lookup.
        String address = store.toUsaAddress(mapper) == null ? "" : store.toUsaAddress(mapper).toString();

        final String addressString = address;
        View.OnClickListener navigateClickListener = new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                navigate(addressString);
            }
        };

        actionCall.setText(store.getPhoneNumberFormatted());
        actionMap.setText(address);

        actionCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDial(store);
            }
        });
        actionMap.setOnClickListener(navigateClickListener);
        mapView.setOnClickListener(navigateClickListener);
        String uriString = "geo:0,0?q=" + address;
        Uri uri = Uri.parse(uriString);

        new SafeAsyncTask<Location>() {
            @Override
            public Location call() throws Exception {
                // If the query finds no usable location, the field keeps its earlier value (null
                // on the first run) and zone is left unchanged.
                Location lo = persistenceService.queryLocation(addressString);
                Ln.d("location=" + lo);
                if (lo != null && lo.hasInitialised()) {
                    location = lo;
                    String locationString = location.getLatitude() + "," + location.getLongitude();
                    // The time-zone query gets the coordinates as latitude,longitude and the
                    // current time in whole seconds; for example, 12,345 ms becomes 12.
                    TimeZoneService.TimeZoneResponse response = timeZoneService.create(locationString, new Date().getTime() / 1000);
                    zone = response.getTimeZone();
                }
                return location;
            }
            @Override
            protected void onSuccess(Location lo) throws Exception {
                super.onSuccess(lo);
                // The map is drawn before the status task runs, so the status uses the zone set in
                // call when a location was found.
                updateLocation(lo);

                statusUpdateTask.execute();
            }
        }.execute();
    }

    /**
     * Shared task, started after each location lookup and from every onResume; its result picks
     * the open or closed label.
     */
    SafeAsyncTask<Boolean> statusUpdateTask = new SafeAsyncTask<Boolean>() {
        @Override
        public Boolean call() throws Exception {
            return updateOpenCloseStatus();
        }

        @Override
        protected void onSuccess(Boolean isOpenNow) throws Exception {
            if (isOpenNow == true) {
                storeStatus.setText(R.string.open_now);
            } else {
                storeStatus.setText(R.string.close_now);
            }
        }
    };

    /**
     * Order matters: no store gives false, always-open gives true without consulting hours, and
     * only otherwise are the hours checked against the current time in zone.
     */
    private Boolean updateOpenCloseStatus() {
        if (store == null) {
            return false;
        }
        if (store.isAlwaysOpen()) {
            return true;
        }

        Ln.d("timeZone=" + zone);
        return store.isCurrentTimeInAvailableTime(mapper, zone);
    }

    private void startGallery(int position) {
        // Passes all full image URLs as a string array under item and the starting page under
        // index; the click handler sends the pager's current page, and the menu sends 0.
        startActivity(new Intent(getActivity(), PhotoGalleryActivity.class).
                putExtra("item", store.getFullUrlBusinessImages().toArray(new String[0])).
                putExtra("index", position));
    }

    private void navigate(String address) {
        // A geo URI at 0,0 with the address as query lets a map app search for the address; when
        // no app can handle it, the ActivityNotFoundException is logged and a toast is shown.
        String uriString = "geo:0,0?q=" + address;
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Ln.e("no navigation app found", e);
            Toaster.showShort(getActivity(), R.string.error_no_navigation_app);
        }
    }

    private void showCallDial(BusinessInformation store) {
        // ACTION_DIAL only opens the dialer with the trimmed number filled in; it does not place
        // the call.
        String url = "tel:" + store.getPhoneNumber().trim();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void onEvent(StoreInformationUpdatedEvent event) {
        Ln.d("SYNC: business information updated event: "
                + event);
        // Views are touched, so the store swap and re-render are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                store = event.getUpdatedInfo();
                showStoreInformation();
            }});
    }

    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
        inflater.inflate(R.menu.store_information, optionsMenu);
        super.onCreateOptionsMenu(optionsMenu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without an attached activity nothing is handled and false is returned, even for items
        // the superclass would handle.
        boolean handled = false;
        if (getActivity() != null) {
            switch (item.getItemId()) {
                case R.id.store_call:
                    showCallDial(store);
                    handled = true;
                    break;
                case R.id.store_navigate:
                    navigate(store.toUsaAddress(mapper) == null ? "" : store.toUsaAddress(mapper).toString());
                    handled = true;
                    break;
                case R.id.store_gallery:
                    startGallery(0);
                    handled = true;
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending runner stops the slideshow while paused; onResume posts it again.
        if (handler != null) {
            handler.removeCallbacks(slideRunner);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (slideRunner != null) {
            // Restarts only a runner that is already built; the first one is started from
            // showStoreInformation instead.
            handler.postDelayed(slideRunner, 5000);
        }
        statusUpdateTask.execute();
    }

    /**
     * Shows one NetworkImageView per page, and each page view is its own key object, which
     * isViewFromObject compares by identity and destroyItem removes. setImageUrls must be called
     * before the pager asks for getCount.
     */
    class SamplePagerAdapter extends PagerAdapter {

        List<String> images;

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            NetworkImageView photoView = new NetworkImageView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the image through the injected ImageLoader, with the placeholder background
            // set behind it.
            photoView.setImageUrl(images.get(position), mImageLoader);
            photoView.setBackgroundResource(R.drawable.gallery_place_holder);

            // Add the image view to the pager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setImageUrls(List<String> images) {
            this.images = images;
        }
    }

    @Inject protected ImageLoader mImageLoader;
    /**
     * Builds a static map image URL centered on the location with a marker there; its size follows
     * the screen width at 4:3, so a width of 1080 gives 1080x810.
     */
    public void updateLocation(Location lo) {
        // The lookup may end after the screen has been left.
        if (lo == null || getActivity() == null) {
            return;
        }
        Point screenSize = UiHelper.getDeviceSize(getActivity().getWindowManager());
        int w = screenSize.x;
        int h = screenSize.x * 3 / 4; // 4:3 Ratio
        String url = "http://maps.google.com/maps/api/staticmap?center=" + lo.toString() +
                "&zoom=15&size=" + w + "x" + h + "&maptype=roadmap"
                +"&markers=color:red%7Clabel:*%7C" + lo.toString() +
                "&sensor=false";
        Ln.d("location-image-url=" + url);
        mapView.setImageUrl(url, mImageLoader);
    }

    /**
     * Set true by any touch or click on the pager and never cleared, so it permanently hands the
     * pager back to the user.
     */
    boolean isUserInteractedGallery = false;
}
