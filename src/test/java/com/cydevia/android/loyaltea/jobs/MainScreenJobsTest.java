package com.cydevia.android.loyaltea.jobs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;
import android.os.ResultReceiver;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevia.android.loyaltea.core.content.ContentSyncAdapter;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.android.loyaltea.ui.fragment.CouponFragment;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment;
import com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment;
import com.cydevia.android.loyaltea.ui.fragment.MultiStoreInformationFragment;
import com.cydevia.android.loyaltea.ui.fragment.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import loyaltea.m666910.tonixmobil.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the main screen and its drawer, built from the stand-in server's campaign. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenJobsTest.PostingResultReceiver.class)
public class MainScreenJobsTest {

    /** Android's ResultReceiver posts to its handler (Robolectric's answers at once). */
    @Implements(ResultReceiver.class)
    public static class PostingResultReceiver {
    }

    static final String ACCOUNT_TYPE = "loyaltea.m666910.tonixmobil";
    static final String AUTHORITY = "loyaltea.m666910.tonixmobil.sync";

    /** Android binds the app's own services for real (the Stores screen binds GeofenceService). */
    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void noRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void drawerListsTheCampaignsFeaturesAndOpensEach() {
        MainActivity main = signIn(newAccount("Grace"));
        // the "initialising" dialog shows until the first sync has finished
        ProgressDialog init = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(init.isShowing());
        assertEquals(main.getString(R.string.initialising), shadowOf(init).getMessage());
        sync();
        assertFalse(init.isShowing());

        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        ListView drawer = drawer(main);
        assertTrue(drawerLayout.isDrawerVisible(GravityCompat.START));
        String[] titles = {"Coupons", "Stamp card", "News", "Our tea rooms", "Settings"};
        int[] icons = {R.drawable.ic_nav_coupons, R.drawable.ic_nav_loyalty, R.drawable.ic_nav_announcements, R.drawable.ic_nav_stores, R.drawable.ic_nav_settings};
        assertEquals(titles.length, drawer.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) drawer.getChildAt(i).findViewById(R.id.title)).getText().toString());
            ImageView icon = (ImageView) drawer.getChildAt(i).findViewById(R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // back closes the open drawer and leaves the screen as it is
        main.onBackPressed();
        for (int frame = 0; frame < 60; frame++) { // the display's frames run the drawer's slide
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawerLayout.computeScroll();
        }
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        Class<?>[] screens = {CouponFragment.class, LoyaltyBaseFragment.class, MessagesSlidingPaneFragment.class,
                MultiStoreInformationFragment.class, SettingsFragment.class};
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

    /** Signs up a fresh account at the shop's server (so no state leaks between tests); its email. */
    static String newAccount(String firstName) {
        String email = "h9-" + System.nanoTime() + "@example.com";
        call("user_signup", "{\"auth_data\":{\"email\":\"" + email + "\",\"password\":\"earlgrey\"},"
                + "\"signup_data\":[{\"id\":\"firstName\",\"type\":1,\"value\":\"" + firstName + "\"},"
                + "{\"id\":\"lastName\",\"type\":1,\"value\":\"Hopper\"}]}");
        return email;
    }

    private static void call(String op, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server() + "/app/api/" + op).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("X-API-KEY", "YOUR_API_KEY");
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes("UTF-8"));
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app and signs in by email as a person does; the main screen. */
    static MainActivity signIn(String email) {
        Activity a = Host.launch();
        a.findViewById(com.cydevia.android.base.R.id.signin_email).performClick();
        a = Host.settle();
        ((EditText) a.findViewById(com.cydevia.android.base.R.id.et_email)).setText(email);
        ((EditText) a.findViewById(com.cydevia.android.base.R.id.et_password)).setText("earlgrey");
        a.findViewById(com.cydevia.android.base.R.id.b_signin).performClick();
        return (MainActivity) Host.settle();
    }

    /**
     * Runs the sync the app asked for (requestSync) as Android's sync manager does: the system
     * starts the sync adapter that ContentSyncService hosts and waits for it to finish.
     */
    static void sync() {
        Account account = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(ACCOUNT_TYPE)[0];
        assertTrue(ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests > 0);
        final CountDownLatch done = new CountDownLatch(1);
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        try {
            ISyncAdapter.Stub.asInterface(new ContentSyncAdapter(RuntimeEnvironment.getApplication(), true).getSyncAdapterBinder())
                    .startSync(new ISyncContext.Stub() {
                        @Override
                        public void sendHeartbeat() {
                        }

                        @Override
                        public void onFinished(SyncResult result) {
                            done.countDown();
                        }
                    }, AUTHORITY, account, new Bundle());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            ShadowBinder.setCallingUid(Process.myUid());
        }
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            Host.settle();
        }
        assertEquals(0, done.getCount());
        Host.settle();
    }

    static ListView drawer(MainActivity main) {
        return (ListView) main.getNavigationDrawer().getView();
    }

    /** Taps the drawer's item at position; the top activity after. */
    static Activity open(MainActivity main, int position) {
        ListView drawer = drawer(main);
        drawer.performItemClick(drawer.getChildAt(position), position, drawer.getItemIdAtPosition(position));
        return Host.settle();
    }
}
