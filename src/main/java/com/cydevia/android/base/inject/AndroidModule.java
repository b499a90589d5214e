package com.cydevia.android.base.inject;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import javax.inject.Singleton;

/**
 * DI module for what Android itself provides, all taken from the application context given at
 * construction.
 */
public class AndroidModule {
    Context context;

    public AndroidModule(Context context) {
        this.context = context;
    }

    @Singleton
    Context provideAppContext() {
        return context;
    }

    @Singleton
    AccountManager provideAccountManager() {
        return AccountManager.get(context);
    }

    /**
     * The default preferences, the same file the settings screen writes.
     */
    @Singleton
    SharedPreferences provideDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Singleton
    NotificationManager provideNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * This app's own package, which is always installed.
     */
    @Singleton
    PackageInfo providePackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Singleton
    ApplicationInfo provideApplicationInfo() {
        return context.getApplicationInfo();
    }
}
