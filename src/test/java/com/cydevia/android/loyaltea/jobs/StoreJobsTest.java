/*
 * Exercises MainActivity's Stores screen: the list and map pages of MultiStoreInformationFragment,
 * search, the sliding store tile and the activities it starts, with location on or off. openStores
 * sets the shadow LocationManager before signing in and opening the drawer item, fixAtTimesSquare
 * feeds one GPS fix, and page picks the list or map page out of the child fragments. The sliding
 * panel moves only as it is drawn, so frames idles the looper and draws the window before panel
 * states are read. rows and text read the shown strings the assertions compare.
 */
package com.cydevia.android.loyaltea.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.android.loyaltea.ui.activity.MapDetailActivity;
import com.cydevia.android.loyaltea.ui.activity.PhotoGalleryActivity;
import com.cydevia.android.loyaltea.ui.fragment.MultiStoreInformationFragment;
import com.cydevia.android.loyaltea.ui.fragment.StoreInformationFragment;
import com.cydevia.android.loyaltea.ui.fragment.StoreListFragment;
import com.cydevia.android.loyaltea.ui.fragment.StoreMapFragment;
import com.cydevia.api.app.documents.LocationComponentAddress;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.documents.OrganisationLocationComponent;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import loyaltea.m666910.tonixmobil.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J20: the Stores screen and a store's tile, against the stand-in server's three stores. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * Location is switched before the screen opens, because the tests show the screen behaves
     * differently from the start: a toast and an immediate list when off, a waiting dialog when
     * on.
     */
    private static MainActivity openStores(boolean locationOn) {
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Both the global location switch and the GPS provider are set, so false leaves neither
        // available.
        lm.setLocationEnabled(locationOn);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        MainActivity main = Host.signIn("ada@example.com", "earlgrey");
        MainScreenJobsTest.open(main, "Our tea rooms");
        return main;
    }

    /** A GPS fix at Times Square, half a mile from the Station Kiosk. */
    private static void fixAtTimesSquare() {
        // The fix is made for the GPS provider and stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.758);
        fix.setLongitude(-73.9855);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        // Settling lets the app handle the simulated fix before callers read the rows.
        Host.settle();
    }

    /** The phone draws frames; the sliding panel moves only as it is drawn. */
    private static void frames(Activity a) {
        // Two rounds, each idling the main looper one second, drawing the decor view into a bitmap
        // of its size and then settling.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View root = a.getWindow().getDecorView();
            // Bitmap.createBitmap throws on a zero width or height, so the window must already be
            // laid out.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            Host.settle();
        }
    }

    private static <T> T page(MainActivity main, Class<T> type) {
        // The drawer's current fragment must be the Stores screen; otherwise the cast throws.
        MultiStoreInformationFragment stores = (MultiStoreInformationFragment) main.getNavigationDrawer().getCurrentFragment();
        for (Fragment f : stores.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // null means no page of that type is added yet, as in the five-second wait test, where the
        // list is still absent.
        return null;
    }

    /** The list's rows as "name: status - distance". */
    private static List<String> rows(MainActivity main) {
        ListView list = page(main, StoreListFragment.class).getListView();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row joins its title and its info text with ": ", e.g. "Station Kiosk: Open now
            // - 0.6 mi".
            rows.add(text(list.getChildAt(i), R.id.title) + ": " + text(list.getChildAt(i), R.id.info));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static PanelState panel(Activity main) {
        return ((SlidingUpPanelLayout) main.findViewById(R.id.sliding_layout)).getPanelState();
    }

    @Test
    public void j19_storesListOpenFirstThenNearestAndShowOnTheMap() {
        MainActivity main = openStores(true);
        fixAtTimesSquare();
        TextView toggle = (TextView) main.findViewById(R.id.tv_btn_map_list);
        // The toggle names the page it would switch to, so "Map" means the list is showing.
        assertEquals("Map", toggle.getText().toString()); // the organisation's defaultView: the list
        List<String> rows = rows(main);
        assertEquals(3, rows.size());
        assertEquals("Station Kiosk: Open now - 0.6 mi", rows.get(0));
        // Which of the others are open depends on the hour: open ones first, each group nearest first.
        boolean closedSeen = false;
        double last = 0;
        for (String row : rows) {
            boolean open = row.contains(": Open");
            assertFalse(open && closedSeen);
            // last is reset at the first closed row, so the closed group may start nearer than the
            // last open row: open rows at 0.6 and 2.0 mi followed by a closed row at 1.0 mi
            // passes.
            if (!open && !closedSeen) last = 0;
            closedSeen |= !open;
            // The regex keeps only the number before " mi"; a row without a distance keeps the
            // whole string, and parseDouble throws.
            double miles = Double.parseDouble(row.replaceAll(".* - ([0-9.]+) mi", "$1"));
            assertTrue(miles >= last);
            last = miles;
        }

        SearchView search = (SearchView) main.findViewById(R.id.searchView);
        search.setQuery("chicago", false); // by address
        Host.settle();
        // The query matches by address and leaves one row, Lakeview.
        assertEquals(1, rows(main).size());
        assertTrue(rows(main).get(0).startsWith("Lakeview: "));
        // Clearing the query brings back the full list before the page switch.
        search.setQuery("", false);

        toggle.performClick();
        Host.settle();
        // After the switch the toggle reads "List", since the map is now showing.
        assertEquals("List", toggle.getText().toString());
        // The nearest store is under a mile away: the camera centres the user.
        LatLng camera = page(main, StoreMapFragment.class).getMap().getCameraPosition().target;
        // The camera target equals the fix exactly, the centring rule for a nearest store under a
        // mile away.
        assertEquals(new LatLng(40.758, -73.9855), camera);

        // The search view is expanded on the map page, where "quay" gives one suggestion by store
        // name.
        search.setIconified(false);
        search.setQuery("quay", false); // by name, suggested on the map
        Host.settle();
        ListView suggestions = (ListView) main.findViewById(R.id.lv_suggestions);
        assertEquals(1, suggestions.getCount());
        // performItemClick with a null view still reports position 0 to the listener.
        suggestions.performItemClick(null, 0, 0);
        frames(main);
        camera = page(main, StoreMapFragment.class).getMap().getCameraPosition().target;
        // The camera moves to Quayside's coordinates to within 1e-6 degrees, and its tile opens
        // collapsed.
        assertEquals(37.7955, camera.latitude, 1e-6);
        assertEquals(-122.3959, camera.longitude, 1e-6);
        assertEquals("Quayside", text(main.findViewById(android.R.id.content), R.id.store_name));
        assertEquals(PanelState.COLLAPSED, panel(main));
        // More info expands the panel; back then collapses it again instead of leaving the screen.
        main.findViewById(R.id.btn_more_info).performClick();
        frames(main);
        assertEquals(PanelState.EXPANDED, panel(main));
        main.onBackPressed();
        frames(main);
        assertEquals(PanelState.COLLAPSED, panel(main));
    }

    @Test
    public void j20_aStoresTileShowsItsComponentsAndActsOnThem() {
        MainActivity main = openStores(true);
        fixAtTimesSquare();
        // Tapping the first row, the 0.6 mi store, opens its tile fully expanded.
        page(main, StoreListFragment.class).getListView().performItemClick(null, 0, 0);
        frames(main);
        assertEquals(PanelState.EXPANDED, panel(main));
        View content = main.findViewById(android.R.id.content);
        assertEquals("Station Kiosk", text(content, R.id.store_name));
        assertEquals("Open now - 0.6 mi", text(content, R.id.hours_distance));
        List<String> texts = Host.visibleTexts(main);
        for (String shown : new String[] {"Address", "89 East 42nd Street, New York, NY, 10017", "Call us",
                "(212) 555-0199", "Opening hours", "Open 24 hours", "Pictures", "About this tea room",
                "Tea to go, on the main concourse."}) {
            // The missing text is the assertion message, so a failure names it.
            assertTrue(shown, texts.contains(shown));
        }

        main.findViewById(R.id.btn_call).performClick();
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so each check
        // reads the next one.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps the number exactly as shown.
        assertEquals("tel:(212) 555-0199", dial.getDataString());
        main.findViewById(R.id.btn_get_direction).performClick();
        // Directions start an intent with a geo URI of the store's coordinates.
        assertEquals("geo:40.7527,-73.9772", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.ll_store_tile_body).findViewById(R.id.map_view).performClick();
        Activity map = Host.settle();
        assertTrue(map instanceof MapDetailActivity);
        // The detail map gets the store position in the STORE_LOCATION extra.
        assertEquals(new LatLng(40.7527, -73.9772), map.getIntent().getParcelableExtra("STORE_LOCATION"));
        map.findViewById(R.id.btn_close).performClick();
        Host.settle();

        ViewPager slides = (ViewPager) main.findViewById(R.id.vp_pages);
        // Page 1 is the second picture; a click on the pager opens the gallery at that same index.
        slides.setCurrentItem(1);
        slides.performClick();
        Activity gallery = Host.settle();
        assertTrue(gallery instanceof PhotoGalleryActivity);
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.viewPager)).getCurrentItem());
        // The item extra is a String array of picture URLs; entry 1 ends with the menu image path.
        assertTrue(((String[]) gallery.getIntent().getSerializableExtra("item"))[1].endsWith("/images/station-menu.png"));
        gallery.onBackPressed();
        Host.settle();

        main.onBackPressed(); // on the list, back hides the tile
        frames(main);
        // Back on the list leaves the panel hidden, not collapsed as on the map.
        assertEquals(PanelState.HIDDEN, panel(main));
    }

    @Test
    public void withoutLocationTheListShowsAtOnceAndAZonelessStoreAsksTheServer() {
        MainActivity main = openStores(false);
        // With location off, a toast asks for GPS and the list shows at once.
        assertEquals(main.getString(R.string.turn_on_gps), ShadowToast.getTextOfLatestToast());
        List<String> rows = rows(main);
        assertEquals(3, rows.size());
        // Without a fix no row carries a distance in miles.
        assertFalse(rows.toString().contains(" mi"));

        // A store that comes without its time zone: the tile asks the time zone service for it.
        ListView list = page(main, StoreListFragment.class).getListView();
        int lakeview = 0;
        while (!"Lakeview".equals(((OrganisationLocation) list.getItemAtPosition(lakeview)).getName())) lakeview++;
        OrganisationLocation store = (OrganisationLocation) list.getItemAtPosition(lakeview);
        // The zone is cleared on the object the adapter returns, so opening its tile has to fetch
        // the zone again.
        store.setTimeZoneId(null);
        list.performItemClick(null, lakeview, lakeview);
        Host.settle();
        // The fetched zone is written back onto that same store object.
        assertEquals("America/Chicago", store.getTimeZoneId());
        // Either status is accepted, since which one shows depends on the current hour in that
        // zone.
        assertTrue(text(main.findViewById(android.R.id.content), R.id.hours_distance).matches("Open now|Closed"));
    }

    @Test
    public void withoutAFixTheStoresShowAfterFiveSeconds() {
        MainActivity main = openStores(true);
        // With location on and no fix yet, a waiting dialog shows and the list page has not been
        // added.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertNull(page(main, StoreListFragment.class));
        // Five seconds of looper time end the wait without a fix; the dialog closes and all three
        // stores are listed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Host.settle();
        assertFalse(waiting.isShowing());
        assertEquals(3, rows(main).size());
    }

    // Issue 29: the location wait, an address without state or zip, the store screen's slideshow.

    @Test
    public void leavingDuringTheLocationWaitEndsItsTimeout() {
        MainActivity main = openStores(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back during the wait destroys MainActivity; idling past the five seconds afterwards must
        // not throw.
        main.onBackPressed();
        Host.settle();
        assertTrue(main.isDestroyed());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Host.settle();
    }

    @Test
    public void aStoreWithoutStateOrZipShowsItsStreetAndCity() throws Exception {
        MainActivity main = openStores(false);
        ListView list = page(main, StoreListFragment.class).getListView();
        // The first store's address component is replaced, in its array, by one parsed from JSON
        // that has only a street and a city.
        OrganisationLocationComponent[] parts = ((OrganisationLocation) list.getItemAtPosition(0)).getComponents();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] instanceof LocationComponentAddress) {
                parts[i] = new ObjectMapper().readValue("{\"type\":\"ADDRESS\",\"id\":\"address\","
                        + "\"streetAddress\":\"1 Tea Lane\",\"city\":\"Leeds\"}", OrganisationLocationComponent.class);
            }
        }
        list.performItemClick(null, 0, 0);
        Host.settle();
        // Missing parts are left out of the shown address, giving "1 Tea Lane, Leeds".
        assertTrue(Host.visibleTexts(main.findViewById(R.id.ll_store_tile_body)).contains("1 Tea Lane, Leeds"));
        main.findViewById(R.id.ll_store_tile_body).findViewById(R.id.map_view).performClick();
        // The map activity's STORE_ADDRESS extra joins the same parts with a space instead of a
        // comma.
        assertEquals("1 Tea Lane Leeds", Host.settle().getIntent().getStringExtra("STORE_ADDRESS"));
    }

    @Test
    public void theStoreScreenStartsItsSlideshowOnceTheStoreHasCome() {
        MainActivity main = Host.signIn("ada@example.com", "earlgrey");
        // StoreInformationFragment is added straight into the container, outside the Stores
        // screen.
        StoreInformationFragment screen = new StoreInformationFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, screen).commit();
        Host.settle();
        ViewPager slides = (ViewPager) screen.getView().findViewById(R.id.vp_pages);
        // Two slides, so the pager has another page to move to.
        assertEquals(2, slides.getAdapter().getCount());
        int shown = slides.getCurrentItem();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five seconds of looper time must move the slideshow away from the page shown first.
        assertNotEquals(shown, slides.getCurrentItem());
    }

    @Test
    public void aGalleryStartedWithoutPicturesCloses() {
        Activity chooser = Host.launch();
        // The gallery started with no extras closes, leaving the chooser on top, and toasts "No
        // image found".
        chooser.startActivity(new Intent(chooser, PhotoGalleryActivity.class));
        assertTrue(Host.settle() == chooser);
        assertEquals("No image found", ShadowToast.getTextOfLatestToast());
    }
}
