package com.cydevia.android.loyaltea.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Provides various size related functions for dealing with size and dimensions.
 *
 */
public class UIUtils {
	/**
	 * Gets whether the device is a tablet, according to the size qualifier
	 * framework included in the Android resources system.
	 */
	public static boolean isTablet(Context context) {
		// Both LARGE and XLARGE size classes count as a tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * These stay 0 until getScreenSize has run at least once.
	 */
	public static int scrWidth;
	public static int scrHeight;

	/**
	 * 스크린 사이즈를 구한다
	 */


	public static DisplayMetrics getScreenSize(Activity act)
	{
		// The sizes are in pixels for the default display and are cached in scrWidth and
		// scrHeight.
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);

		UIUtils.scrWidth = dm.widthPixels;
		UIUtils.scrHeight = dm.heightPixels;

		return dm;
	}
}
