/*
 * Shows the loyalty history screen. It inflates a layout holding the history fragment, enables up
 * navigation and looks that fragment up by its id.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;

import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyHistoryFragment;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyHistoryListActivity extends BootstrapActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.loyalty_history_list_activity);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The cast throws if the fragment at that id is a different class.
        LoyaltyHistoryFragment fragment = (LoyaltyHistoryFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment);


    }
}
