/*
 * Binds the five views CouponUseActivity2 uses to its fields, and reset clears them. Each lookup
 * is required, so a missing id stops injection with an error naming the field, and a view of
 * another class fails at the cast.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class CouponUseActivity2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon_offer, "field 'tvCouponOffer'");
    target.tvCouponOffer = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_redeem_date, "field 'tvRedeemDate'");
    target.tvRedeemDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_redeem_time, "field 'tvRedeemTime'");
    target.tvRedeemTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.action_done, "field 'actionDone'");
    target.actionDone = (android.widget.Button) view;
  }

  /**
   * Setting the fields back to null drops the activity's references to its views.
   */
  public static void reset(com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2 target) {
    target.tvItemName = null;
    target.tvCouponOffer = null;
    target.tvRedeemDate = null;
    target.tvRedeemTime = null;
    target.actionDone = null;
  }
}
