package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics, which no registry serves: the crash-reporting kit that Fabric.with
 * starts. It sends nothing; what it is given goes to the log under "Crashlytics".
 */
public class Crashlytics {

    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logged exception", throwable);
    }
}
