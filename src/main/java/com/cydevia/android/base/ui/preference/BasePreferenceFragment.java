/*
 * Empty base fragment; subclasses get PreferenceFragment behaviour unchanged.
 */
package com.cydevia.android.base.ui.preference;

import android.support.v4.preference.PreferenceFragment;

public class BasePreferenceFragment extends PreferenceFragment {

}
