/*
 * Lets a screen adjust the support ActionBar once it is ready.
 */
package com.cydevia.android.loyaltea.ui;

import android.support.v7.app.ActionBar;

/**
 * customise actionbar
 */
public interface ActionBarCustomisable {
    boolean onActionBarReady(ActionBar actionBar);
}
