/*
 * Shows the loyalty help screen. It inflates a layout holding the help fragment, enables up
 * navigation in the action bar and looks that fragment up by its id.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;

import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyHelpFragment;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyHelpListActivity extends BootstrapActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.loyalty_help_list_activity);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cast throws if the fragment at that id is a different class.
        LoyaltyHelpFragment fragment = (LoyaltyHelpFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}
