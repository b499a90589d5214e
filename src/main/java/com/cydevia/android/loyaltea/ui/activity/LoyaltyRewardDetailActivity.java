/*
 * Shows one loyalty reward, looked up by the id in the "item" extra, and lets the user redeem it.
 * refreshUI compares the reward price with the stored point balance to fill the texts and enable
 * or disable the redeem button. It runs in onCreate and again on each onResume. The redeem
 * callback posts LoyaltyRedeemEvent, and this activity, registered on the bus by hand, finishes
 * when it receives the event.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.ProfileModel;
import com.cydevia.android.loyaltea.events.LoyaltyRedeemEvent;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyRewardDetailActivity extends BootstrapActivity{
    protected TextView tvRewardPts;
    protected TextView tvYouHavePts;
    protected TextView tvNeedMorePts;
    protected Button btnRedeem;
    private LoyaltyInfo info;
    protected NetworkImageView ivLoyaltyDetail;
    protected TextView tvTitle;
    protected TextView tvDetail;

    @Inject
    PersistenceService persistence;
    @Inject
    ObjectPersistenceManager opm;
    @Inject
    ObjectMapper mapper;

    private    ProfileModel pModel;
    private LoyaltyReward reward;
    private Activity mAct;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_detail_activity);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAct = this;
        String loyaltyObjectId = getIntent().getStringExtra("item");
        // When no reward is stored for the id, the views stay empty and no redeem listener is set,
        // and onResume skips the refresh as well.
        reward = persistence.getLoyaltyReward(loyaltyObjectId);
        // Registration is done by hand here and undone in onDestroy, so handleActionRedeem keeps
        // receiving events for the activity's whole lifetime.
        setAutoBus(false);
        bus.register(this);

        if (reward != null) {
            ivLoyaltyDetail.setImageUrl(reward.getImageUrl());
            tvTitle.setText(reward.getName());
            tvDetail.setText(reward.getDescription());
            refreshUI();
            btnRedeem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The profile model is built at click time from the stored account and
                    // campaign, so it reflects the data current at the moment of redeeming.
                    pModel = new ProfileModel(opm.read(Account.class), opm.read(AppCampaign.class), mapper);
                     LoyaltyRewardListFragment.actionRedeem(mAct, reward,pModel, persistence , new PersistenceService.LoyaltyRedeemCallback(){

                        @Override
                        public void onResult(LoyaltyInfo info, Exception e) {
                            // refresh at onResume
                            bus.post(new LoyaltyRedeemEvent(null));

                        }
                    });
                }

            });
        }
    }
    @Subscribe
    public void handleActionRedeem(LoyaltyRedeemEvent e) {
        finish();
    }
    @Override public void onResume(){
         super.onResume();
        if (reward != null) {
            refreshUI();
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        bus.unregister(this);
    }

    /**
     * For example, a price of 500 against a balance of 320 shows "need 180 more" and disables
     * redeem. A price equal to the balance hides that text and enables the button.
     */
    private void refreshUI() {
        info = persistence.getLoyaltyInfo();
        tvRewardPts.setText(String.valueOf(reward.getPricePoint()));
        tvYouHavePts.setText(String.valueOf(info.getPointBalance()));
        if (reward.getPricePoint() > info.getPointBalance()) {
            tvNeedMorePts.setVisibility(View.VISIBLE);
            tvNeedMorePts.setText(getResources().getString(R.string.you_need_more_points, (reward.getPricePoint() - info.getPointBalance())));
            btnRedeem.setEnabled(false);
        } else {
            tvNeedMorePts.setVisibility(View.GONE);
            btnRedeem.setEnabled(true);
        }
    }
}
