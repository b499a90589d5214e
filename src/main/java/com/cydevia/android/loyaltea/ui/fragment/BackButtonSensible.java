/*
 * Declares a single callback that reports a back press through a boolean result.
 */
package com.cydevia.android.loyaltea.ui.fragment;

public interface BackButtonSensible {
	public boolean onBackPressed();
}
