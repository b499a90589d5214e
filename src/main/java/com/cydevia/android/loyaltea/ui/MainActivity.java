/*
 * Main screen that gates its content on authentication and drives the first sync and its loading
 * state. onResume starts checkAuth until the user is authenticated or has cancelled login;
 * checkAuth succeeds only when a BootstrapService and a stored Installation both exist, and
 * initScreen then shows progress while sync is pending, checks the push id, clears stored
 * notifications, sets up the drawer and may reload the app campaign. Otto subscriptions close the
 * loop: SyncFinishedEvent dismisses progress, LoginCancelledEvent and a failed check finish the
 * activity, SignoutEvent logs out and rechecks auth, and QRScanRequestEvent starts the scanner.
 */
package com.cydevia.android.loyaltea.ui;

import android.accounts.AccountManager;
import android.accounts.OperationCanceledException;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.Window;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.android.gcm.GcmHelper;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.authenticator.LoginSelectMethodActivity;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.authenticator.LogoutService;
import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.core.BootstrapService;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.events.LoginCancelledEvent;
import com.cydevia.android.base.events.SignoutEvent;
import com.cydevia.android.base.events.SyncFinishedEvent;
import com.cydevia.android.base.ui.BootstrapFragmentActivity;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.SafeAsyncTask;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.content.ContentSyncAdapter;
import com.cydevia.android.loyaltea.events.AppCampaignUpdatedEvent;
import com.cydevia.android.loyaltea.events.QRScanRequestEvent;
import com.cydevia.android.loyaltea.ui.activity.QrScanActivity;
import com.cydevia.android.loyaltea.util.UIUtils;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.Installation;

import eu.branebex.zxscan.AutofocusMode;
import eu.branebex.zxscan.ZXScanHelper;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class MainActivity extends BootstrapFragmentActivity {

    @Inject
    protected AccountManager mAccountManager;
    @Inject
    protected BootstrapServiceProvider serviceProvider;
    @Inject
    protected AppApiService apiService;
    @Inject
    protected ObjectPersistenceManager opm;
    @Inject
    protected PersistenceService persistence;
    @Inject
    protected AccountConfiguration config;
    @Inject
    protected LoginService service;
    @Inject
    protected SharedPreferences prefs;
    @Inject
    protected PackageInfo packageInfo;
    @Inject
    ObjectDBHelper dbHelper;
    @Inject
    protected LogoutService logoutService;
    /**
     * Non-null only while the initialising dialog is open; initScreen checks it to avoid opening a
     * second dialog, and the timeout checks it before showing its toast.
     */
    ProgressDialog progressDialog;
    /**
     * Found by id in onCreate; only phones get setUp and onPostCreate, while result forwarding and
     * back handling use it on both layouts.
     */
    private NavigationDrawerFragment navigationDrawerFragment;

    /**
     * Set only by checkAuth's success; while it is false, every resume runs the check again.
     */
    private boolean userHasAuthenticated = false;
    /**
     * Limits loadAppCampaignFromAppServer to one request per activity instance, even when both the
     * version check and a sign-in intent ask for it.
     */
    private boolean isReloadedAppCampaign = false;

    /**
     * Timeout posted 120000 ms (two minutes) after the dialog is requested; if sync has not
     * finished by then, the toast reports a loading error and the dialog is closed.
     */
    private Runnable progressDissmissRunnable = new Runnable() {
        public void run() {
            Ln.d("timeout: " + 120000);
            if (progressDialog != null) {
                Toaster.showShort(MainActivity.this, R.string.error_loading_data);
            }
            dismiss();
        }
    };

    private Handler handler = new Handler();

    /**
     * Set on a cancelled login so that onResume stops rechecking auth while the activity finishes.
     */
    boolean cancelledLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content view is set; it enables the indeterminate spinner toggled
        // through setSupportProgressBarIndeterminateVisibility.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        // Tablets get a separate layout, and the drawer wiring in onPostCreate and initScreen runs
        // only for the phone layout.
        if (isTablet()) {
            setContentView(R.layout.activity_main_tablet);
        } else {
            setContentView(R.layout.activity_main);
        }

        navigationDrawerFragment = (NavigationDrawerFragment)
                       getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    @Subscribe
    public void onEvent(SyncFinishedEvent event) {
        Ln.d("Subscribe: SYNC SyncFinishedEvent: event=" + event);
        // The pending timeout is cancelled first, so it cannot show an error toast after a
        // successful sync.
        handler.removeCallbacks(progressDissmissRunnable);
        dismiss();
        setSupportProgressBarIndeterminateVisibility(false);
    }


    @Subscribe
    public void onEvent(LoginCancelledEvent event) {
        this.cancelledLogin = true;
        finish();
    }

    /**
     * Does nothing when no dialog is open, so repeated calls do no harm; if dismiss throws, the
     * exception is printed and progressDialog keeps its value.
     */
    private void dismiss() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isTablet() {
        return UIUtils.isTablet(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isTablet()) {
            navigationDrawerFragment.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        Ln.d("onNewIntent: NOTI: intent=" + intent);
        // A new intent carrying LAUNCHED_BY_SIGNIN triggers the campaign reload, still subject to
        // the once-only guard.
        if (intent.getBooleanExtra("LAUNCHED_BY_SIGNIN", false)) {
            loadAppCampaignFromAppServer();
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);

        Ln.d("setIntent: NOTI: intent=" + newIntent);
    }

    /**
     * Expects checkAuth to have succeeded first; otherwise it signs out, and that logout reruns
     * checkAuth.
     */
    private void initScreen() {
        if (userHasAuthenticated) {
            Ln.d("initScreen");
            Installation installation = opm.read(Installation.class);
            // Integer.MIN_VALUE is passed straight to isOnSyncStatus; when an Installation exists
            // and that check is false, a non-cancelable dialog blocks the screen, otherwise only
            // the action-bar spinner is shown.
            if (null != installation && !installation.isOnSyncStatus(Integer.MIN_VALUE)) {
                if (progressDialog == null) {
                    try {
                        // If showing throws, the exception is printed, progressDialog stays null
                        // and the timeout is still posted, which then skips its toast.
                        progressDialog = ProgressDialog.show(this, "", getString(R.string.initialising), true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.postDelayed(progressDissmissRunnable, 120000L);
                }
            } else {
                dismiss();
                setSupportProgressBarIndeterminateVisibility(true);
            }

            GcmHelper gcmHelper = new GcmHelper();
            // Both callback paths end in a sync request, so sync starts whether the push id check
            // succeeds or fails.
            LoginSelectMethodActivity.checkPushId(this, config, apiService, opm, gcmHelper, new GcmHelper.GcmRegistrationCallBack() {
                @Override
                public void sendRegistrationIdToBackend(String registrationId) {
                    Ln.d("checkPushId: UPDATE=New registrationId=" + registrationId);

                    Installation installation = opm.read(Installation.class);
                    installation.setPushId(registrationId);
                    ContentSyncAdapter.callSync(mAccountManager);
                }

                @Override
                public void error(Exception ex) {
                    hideProgress();
                    ContentSyncAdapter.callSync(mAccountManager);
                    Ln.w(ex, "failed to check pushId");
                }
            });

            dbHelper.deleteAll("notification");

            if (!isTablet()) {
                navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
            }
            // Default 0 makes a first launch count as an upgrade. Example: stored 5 and installed
            // versionCode 6 saves 6 and reloads the campaign; on the next start 6 < 6 is false and
            // nothing reloads.
            int appVerCode = prefs.getInt("PREF_APP_VERSION_CODE", 0);
            if (appVerCode < packageInfo.versionCode) {
                // The new version is stored before the request is made, so a failed load is not
                // retried on a later launch.
                prefs.edit().putInt("PREF_APP_VERSION_CODE", packageInfo.versionCode).apply();
                loadAppCampaignFromAppServer();
            }

        } else {
            Ln.e("It is not authenticated but called initScreen, logout");
            onLogout(new SignoutEvent());
        }
    }

    private void checkAuth() {
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                BootstrapService svc = serviceProvider.getService(MainActivity.this);
                Installation in = opm.read(Installation.class);
                // Both a service and an Installation are required; if either is missing, the user
                // counts as not authenticated.
                boolean hasAuthenticated = svc != null && in != null;
                if (!hasAuthenticated) {
                    // Throwing instead of returning false sends the failure to onException, so
                    // onSuccess only ever receives true.
                    throw new IllegalStateException("Not authenticated: inst=" + in);
                }
                return true;
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                // Cancellation differs only in what is logged; in both cases the activity
                // finishes.
                if (e instanceof OperationCanceledException) {
                    Ln.d("user cancelled login");
                } else {
                    Ln.d(e, "error on checking auth");
                }
                finish();
            }

            @Override
            protected void onSuccess(Boolean hasAuthenticated) throws Exception {
                super.onSuccess(hasAuthenticated);
                userHasAuthenticated = hasAuthenticated;
                initScreen();
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped once the user is authenticated, and after a cancelled login, when the activity
        // is already finishing.
        if (!userHasAuthenticated && !cancelledLogin) {
            checkAuth();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home clicks are neither consumed here nor passed to the superclass.
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Subscribe
    public void qrcodeScan(QRScanRequestEvent event) {

        // ZXScanHelper is configured through static setters, so these global settings are applied
        // again before every scan; an external scanner app is used when one is available.
        ZXScanHelper.setCustomActivityClass(QrScanActivity.class);
        ZXScanHelper.setCustomScanLayout(R.layout.qr_scan_activity);
        ZXScanHelper.setCustomScanSound(R.raw.checkout_scanner_beep);
        ZXScanHelper.setPlaySoundOnRead(true);
        ZXScanHelper.setVibrateOnRead(true);
        ZXScanHelper.setBlockCameraRotation(false);
        ZXScanHelper.setUseExternalApplicationIfAvailable(true);
        ZXScanHelper.setAutofocusMode(AutofocusMode.On);
        ZXScanHelper.scan(this, event.getRequestCode());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the fragment on screen, so a scan it requested comes back to it; with no
        // current fragment only the superclass sees the result.
        Ln.d("navigationDrawerFragment.getCurrentFragment()=" + navigationDrawerFragment.getCurrentFragment());
        if (navigationDrawerFragment.getCurrentFragment() != null) {
            navigationDrawerFragment.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // The drawer fragment handles back first; the activity's default back action runs only
        // when the fragment returns false.
        if (!navigationDrawerFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Toaster.showShort(this, "Uh, memory is too low to run this app.");
        finish();
    }

    private void loadAppCampaignFromAppServer() {
        if (!isReloadedAppCampaign) {
            // Set before the request starts, so the guard holds even if the request fails.
            isReloadedAppCampaign = true;
            service.getAppCampaign(true, new BaseNetworkCallBack<AppCampaign>() {
                @Override
                public void onResult(AppCampaign item, Exception error) {
                    // Posted whatever error holds, so subscribers get the event even when the
                    // request failed; the restart flag is always false.
                    eventBus.post(new AppCampaignUpdatedEvent(item, false));
                }
            });
        }
    }

    @Subscribe
    public void onLogout(SignoutEvent event) {
        // When logout completes, checkAuth runs again and either initialises the screen or
        // finishes the activity.
        logoutService.logout(persistence, new Runnable() {
            @Override
            public void run() {
                checkAuth();
            }
        });
    }

    public NavigationDrawerFragment getNavigationDrawer() {
        return navigationDrawerFragment;
    }

}
