/*
 * Hosts the reward list. onCreate sets the layout that contains a LoyaltyRewardListFragment and
 * turns on up navigation in the action bar.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;

import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyRewardListActivity extends BootstrapActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_reward_detail_list_activity);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is declared in the layout and is found under the id fragment.
        LoyaltyRewardListFragment frag = (LoyaltyRewardListFragment)getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

}
