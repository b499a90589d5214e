/*
 * Checks the main screen after sign-in: the progress dialog that waits for the first sync, the
 * drawer's titles and icons, back closing the drawer, each item opening its fragment, and the News
 * counter. Its static helpers are shared with other tests. newAccount signs up an account with a
 * unique email, drawer fetches the navigation ListView, and the two open methods tap an item by
 * position or by title and return the activity Host.settle gives; LoyaltyJobsTest reaches the
 * Stamp card through them.
 */
package com.cydevia.android.loyaltea.jobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevia.android.base.ui.NavDrawerItem;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.host.ShopApi;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.android.loyaltea.ui.fragment.CouponFragment;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment;
import com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment;
import com.cydevia.android.loyaltea.ui.fragment.MultiStoreInformationFragment;
import com.cydevia.android.loyaltea.ui.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import loyaltea.m666910.tonixmobil.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the main screen and its drawer, built from the stand-in server's campaign. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    static final String ACCOUNT_TYPE = "loyaltea.m666910.tonixmobil";

    @Test
    public void drawerListsTheCampaignsFeaturesAndOpensEach() {
        MainActivity main = Host.signIn(newAccount("Grace"), "earlgrey");
        // the "initialising" dialog shows until the first sync has finished
        ProgressDialog init = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog must be up before the sync runs and close only once Host.runRequestedSync has
        // run it.
        assertTrue(init.isShowing());
        assertEquals(main.getString(R.string.initialising), shadowOf(init).getMessage());
        Host.runRequestedSync();
        assertFalse(init.isShowing());

        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is visible at once.
        drawerLayout.openDrawer(GravityCompat.START, false);
        ListView drawer = drawer(main);
        assertTrue(drawerLayout.isDrawerVisible(GravityCompat.START));
        String[] titles = {"Coupons", "Stamp card", "News", "Our tea rooms", "Settings"};
        int[] icons = {R.drawable.ic_nav_coupons, R.drawable.ic_nav_loyalty, R.drawable.ic_nav_announcements, R.drawable.ic_nav_stores, R.drawable.ic_nav_settings};
        // One child per item, in the order of titles and icons; each icon is compared by the
        // resource it was made from.
        assertEquals(titles.length, drawer.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) drawer.getChildAt(i).findViewById(R.id.title)).getText().toString());
            ImageView icon = (ImageView) drawer.getChildAt(i).findViewById(R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // back closes the open drawer and leaves the screen as it is
        main.onBackPressed();
        // Sixty frames of 16 ms advance the clock by about 0.96 s, and computeScroll on each frame
        // moves the slide along until the drawer is shut.
        for (int frame = 0; frame < 60; frame++) { // the display's frames run the drawer's slide
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawerLayout.computeScroll();
        }
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back must close only the drawer and not finish the activity.
        assertFalse(main.isFinishing());

        Class<?>[] screens = {CouponFragment.class, LoyaltyBaseFragment.class, MessagesSlidingPaneFragment.class,
                MultiStoreInformationFragment.class, SettingsFragment.class};
        // Position i maps to titles[i] and screens[i], so both arrays must stay in drawer order.
        for (int i = 0; i < screens.length; i++) {
            open(main, i);
            Fragment shown = main.getNavigationDrawer().getCurrentFragment();
            assertTrue(screens[i].isInstance(shown) && shown.isVisible());
            if (shown instanceof MultiStoreInformationFragment) { // several stores: their search takes the title's place
                assertTrue(main.getSupportActionBar().getCustomView().findViewById(R.id.searchView).isShown());
            } else {
                assertEquals(titles[i], String.valueOf(main.getSupportActionBar().getTitle()));
            }
        }
        // News counts the three new threads the shop starts each account with
        View news = drawer.getAdapter().getView(2, null, drawer);
        assertEquals(View.VISIBLE, news.findViewById(R.id.counter).getVisibility());
        assertEquals("3", ((TextView) news.findViewById(R.id.counter)).getText().toString());
    }

    /** Signs up a fresh account (password earlgrey) at the shop's server, so no state leaks between tests; its email. */
    static String newAccount(String firstName) {
        // System.nanoTime keeps the email unique across tests and runs.
        String email = "h9-" + System.nanoTime() + "@example.com";
        ShopApi.signUp(email, "earlgrey", "[{\"id\":\"firstName\",\"type\":1,\"value\":\"" + firstName + "\"},"
                + "{\"id\":\"lastName\",\"type\":1,\"value\":\"Hopper\"}]");
        return email;
    }

    static ListView drawer(MainActivity main) {
        return (ListView) main.getNavigationDrawer().getView();
    }

    /** Taps the drawer's item at position; the top activity after. */
    static Activity open(MainActivity main, int position) {
        ListView drawer = drawer(main);
        // Clicks through the ListView with the adapter's id so its item-click handler runs; the
        // position also serves as the child index.
        drawer.performItemClick(drawer.getChildAt(position), position, drawer.getItemIdAtPosition(position));
        return Host.settle();
    }

    /** Taps the drawer's item with this title; the top activity after. */
    static Activity open(MainActivity main, String title) {
        ListView drawer = drawer(main);
        // Searches the adapter's items, not only the visible children, by their NavDrawerItem
        // title; the first match is opened by position.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (title.equals(((NavDrawerItem) drawer.getItemAtPosition(i)).getTitle())) {
                return open(main, i);
            }
        }
        throw new AssertionError("no drawer item " + title);
    }
}
