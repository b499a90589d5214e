package com.google.android.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.cydevia.android.base.util.AndroidId;
import com.cydevia.android.base.util.Ln;

import java.io.IOException;

/**
 * Registers the device for push messages and keeps the registration id, together with the app
 * version that got it, in its own SharedPreferences.
 */
public class GcmHelper {

    private static final String PREFS_NAME = "gcm";
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "app_version";

    public interface GcmRegistrationCallBack {
        void sendRegistrationIdToBackend(String registrationId);

        void error(Exception ex);
    }

    /**
     * True when Google Play services can be used; otherwise the result code is logged.
     */
    public boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            Ln.w("Google Play services not available: resultCode=" + resultCode);
            return false;
        }
        return true;
    }

    /**
     * The stored registration id, or "" when none is stored or the app was updated since, as a
     * new version has to register again.
     */
    public String getRegistrationId(Context context) {
        if (isAppUpdated(context)) {
            return "";
        }
        return getGcmPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public String getDeviceId(Context context) {
        return AndroidId.getId(context);
    }

    /**
     * Registers with the sender id off the main thread and stores the id. The callback runs on the
     * main thread, with the id or with the registration's IOException.
     */
    public void registerInBackground(final String senderId, final Context context, final GcmRegistrationCallBack callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    String registrationId = GoogleCloudMessaging.getInstance(context).register(senderId);
                    getGcmPreferences(context).edit()
                            .putString(PROPERTY_REG_ID, registrationId)
                            .putInt(PROPERTY_APP_VERSION, getAppVersion(context))
                            .commit();
                    return registrationId;
                } catch (IOException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception) {
                    callback.error((Exception) result);
                } else {
                    callback.sendRegistrationIdToBackend((String) result);
                }
            }
        }.execute();
    }

    /**
     * True when an id was registered by a version other than the running one. Before the first
     * registration it is false.
     */
    public static boolean isAppUpdated(Context context) {
        int registeredVersion = getGcmPreferences(context).getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        return registeredVersion != Integer.MIN_VALUE && registeredVersion != getAppVersion(context);
    }

    private static SharedPreferences getGcmPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package is always installed
            throw new RuntimeException(e);
        }
    }
}
