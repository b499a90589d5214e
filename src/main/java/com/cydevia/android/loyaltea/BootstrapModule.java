/*
 * Declares the application's singleton objects for the dependency graph. These are a Volley
 * request queue on OkHttp that Glide also loads through, an ImageLoader on that queue, the account
 * configuration, an event bus, login, logout and persistence services, a default fragment, a GCM
 * helper and a date format. BootstrapModule$$ModuleAdapter calls these methods and supplies their
 * parameters from other bindings.
 */
package com.cydevia.android.loyaltea;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.BitmapLruCache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.android.gcm.GcmHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.authenticator.LogoutService;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.util.AndroidBus;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.OkHttpStack;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyStampListFragment;
import com.cydevia.api.app.AppApiService;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.inject.Singleton;

/**
 * DI Module for Application.
 */
public class BootstrapModule {

    /**
     * A singleton Volley request queue backed by an OkHttp stack.
     */
    @Singleton
    RequestQueue provideRequestQueue(Context context) {

        // The queue's network layer sends HTTP through this OkHttp client instead of Volley's
        // default stack.
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpStack okHttpStack = new OkHttpStack(okHttpClient);

        // 50 * 1024 * 1024 = 52,428,800 is the limit of the disk cache in context.getCacheDir().
        RequestQueue queue = new RequestQueue(new DiskBasedCache(context.getCacheDir(), 50 * 1024 * 1024), new BasicNetwork(okHttpStack));
        // Started here so the returned queue already runs its dispatchers and handles requests as
        // soon as dependents add them.
        queue.start();
        // Routes Glide's loading of GlideUrl models through this same queue, so images share its
        // disk cache and OkHttp stack.
        Glide.get(context).register(GlideUrl.class, InputStream.class, new VolleyUrlLoader.Factory(queue));

        return queue;
    }

    @Singleton
    AccountConfiguration provideAccountConfiguration() {
        AccountConfiguration configuration = new AccountConfiguration();
        // The token type and the account type use the same value.
        configuration.setAccountTokenType("loyaltea.m666910.tonixmobil");
        configuration.setAccountType("loyaltea.m666910.tonixmobil");
        configuration.setGcmSenderId("YOUR_GCM_SENDER_ID");
        configuration.setDefaultLogoResId(loyaltea.m666910.tonixmobil.R.drawable.logo_default);
        return configuration;
    }

    @Singleton
    ImageLoader provideImageLoader(RequestQueue requestQueue) {
        // Built on the singleton queue, so image requests share the queue's cache and network
        // stack.
        return new ImageLoader(requestQueue, new BitmapLruCache());
    }

    @Singleton
    LoyaltyBaseFragment provideLoyaltyBaseFragment() {
        // Supplies a LoyaltyStampListFragment wherever LoyaltyBaseFragment is injected; as a
        // singleton, every injection gets the same fragment instance.
        return new LoyaltyStampListFragment();
    }

    @Singleton
    Bus provideOttoBus() {
        return new AndroidBus();
    }

    @Singleton
    LogoutService provideLogoutService(Context context, AccountConfiguration configuration, AccountManager accountManager, ObjectPersistenceManager objectPersistenceManager, ObjectDBHelper dbHelper) {
        // Reorders the injected values into the LogoutService constructor's order, with the
        // configuration last.
        return new LogoutService(context, accountManager, objectPersistenceManager, dbHelper, configuration);
    }

    @Singleton
    LoginService provideLoginService(Context context, AppApiService service, ObjectPersistenceManager opm) {
        // Passes opm before service, the order the LoginService constructor takes.
        return new LoginService(context, opm, service);
    }

    @Singleton
    PersistenceService persistenceService(Context context, ObjectDBHelper helper, AppApiService service, ObjectPersistenceManager objectPersistenceManager, LogoutService logoutService, SharedPreferences prefs, Bus bus, NotificationManager mNotificationManager) {
        return new PersistenceService(context, helper, service, objectPersistenceManager, logoutService, prefs, bus, mNotificationManager);
    }

    @Singleton
    GcmHelper provideGcmHelper(){
        return new GcmHelper();
    }

    @Singleton
    DateFormat provideDateFormat(){
        // The no-argument SimpleDateFormat uses the default pattern and symbols for the default
        // locale.
        return new SimpleDateFormat();
    }
}
