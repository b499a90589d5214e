package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for Fabric, which no registry serves: starts the kits it is given (here Crashlytics,
 * which only logs), and logs that it did.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "started " + Arrays.toString(kits) + " for " + context.getPackageName());
    }
}
