/*
 * Binds the views of CouponUseActivity's layout to its fields, and reset clears the same eleven
 * fields again. inject looks up each id in source through the finder and casts the result to the
 * field's type. Every lookup is required, so a layout missing any of these ids stops injection
 * with an error naming the field. A view of a different class fails at the cast.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class CouponUseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.activity.CouponUseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_redeem_kind, "field 'tvRedeemKind'");
    target.tvRedeemKind = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon_offer, "field 'tvCouponOffer'");
    target.tvCouponOffer = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_redeem_date, "field 'tvRedeemDate'");
    target.tvRedeemDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_redeem_time, "field 'tvRedeemTime'");
    target.tvRedeemTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.action_done, "field 'actionDone'");
    target.actionDone = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.iv_coupon, "field 'couponImage'");
    // The cast here is to the project's own NetworkImageView class, so the layout must declare
    // that class for this id.
    target.couponImage = (com.cydevia.android.base.ui.NetworkImageView) view;
    view = finder.findRequiredView(source, R.id.iv_coupon_screen, "field 'couponScreen'");
    // couponScreen and vCategoryInstruction are kept as plain View, so any widget type is accepted
    // for these two ids.
    target.couponScreen = view;
    view = finder.findRequiredView(source, R.id.iv_status, "field 'status'");
    target.status = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusText'");
    target.statusText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_instruction, "field 'instructionText'");
    target.instructionText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_category_instruction, "field 'vCategoryInstruction'");
    target.vCategoryInstruction = view;
  }

  /**
   * Clearing every field drops the activity's references to its views; any field read after reset
   * is null.
   */
  public static void reset(com.cydevia.android.loyaltea.ui.activity.CouponUseActivity target) {
    target.tvRedeemKind = null;
    target.tvCouponOffer = null;
    target.tvRedeemDate = null;
    target.tvRedeemTime = null;
    target.actionDone = null;
    target.couponImage = null;
    target.couponScreen = null;
    target.status = null;
    target.statusText = null;
    target.instructionText = null;
    target.vCategoryInstruction = null;
  }
}
