/*
 * Connects LoyaltyRewardDetailActivity to its inflated layout. inject finds seven required views
 * through the given Finder: the reward image, title, description, price, current balance, the
 * points-still-needed text and the redeem button. It casts each view and stores it in the matching
 * target field. No click handler is bound here, because the activity sets the redeem button's
 * listener itself. reset sets all seven references back to null.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydevia.android.base.ui.NetworkImageView;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyRewardDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivLoyaltyDetail, "field 'ivLoyaltyDetail'");
    target.ivLoyaltyDetail = (NetworkImageView) view;
    view = finder.findRequiredView(source, R.id.tv_loyalty_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDetail'");
    target.tvDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reward_pts, "field 'tvRewardPts'");
    target.tvRewardPts = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_you_have_pts, "field 'tvYouHavePts'");
    target.tvYouHavePts = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_need_more_pts, "field 'tvNeedMorePts'");
    target.tvNeedMorePts = (TextView) view;
    // The redeem button is found under the action_useIt id.
    view = finder.findRequiredView(source, R.id.action_useIt, "field 'btnRedeem'");
    target.btnRedeem = (Button) view;
  }

  public static void reset(com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardDetailActivity target) {
    target.ivLoyaltyDetail = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.tvRewardPts = null;
    target.tvYouHavePts = null;
    target.tvNeedMorePts = null;
    target.btnRedeem = null;
  }
}
