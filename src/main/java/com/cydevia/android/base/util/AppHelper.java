/*
 * Launches the app's own launcher activity, marking the intent with a sign-in extra.
 */
package com.cydevia.android.base.util;

import android.content.Context;
import android.content.Intent;

public class AppHelper {
    public static void startMainActivity(Context context) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.putExtra("LAUNCHED_BY_SIGNIN",true);
        context.startActivity(i);
    }
}
