/*
 * Declares one method that maps an int to a recalculated counter value.
 */
package com.cydevia.android.loyaltea.ui.fragment;

public interface NotificationCountable {
	public int recalculateCounter(int i);
}
