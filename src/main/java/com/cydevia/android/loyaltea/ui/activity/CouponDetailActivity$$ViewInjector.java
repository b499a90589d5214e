/*
 * Binds nine view fields of the activity to views found by id in the given source. inject looks
 * each id up through the finder, which raises an error naming the field when the view is absent,
 * and then casts the view to the field's type. reset sets the same nine fields back to null.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydevia.android.base.ui.NetworkImageView;

import loyaltea.m666910.tonixmobil.R;

/**
 * A class responsible for injecting objects into views.
 */
public class CouponDetailActivity$$ViewInjector {
  /**
   * Each description string only labels the field in the error for a missing id. A view of the
   * wrong class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity target, Object source) {
    View view;
    // offer
    view = finder.findRequiredView(source, R.id.tv_coupon_offer, "field 'offer'");
    target.offer = (TextView) view;
      // offerEnds
    view = finder.findRequiredView(source, R.id.tv_offer_ends, "field 'offerEnds'");
    target.offerEnds = (TextView) view;
      // desc
    view = finder.findRequiredView(source, R.id.tv_description, "field 'desc'");
    target.desc = (TextView) view;
      // actionUseIt
    view = finder.findRequiredView(source, R.id.action_useIt, "field 'actionUseIt'");
    target.actionUseIt = (Button) view;
      // couponImage
    view = finder.findRequiredView(source, R.id.iv_coupon, "field 'couponImage'");
    target.couponImage = (NetworkImageView) view;
      // couponScreen
    view = finder.findRequiredView(source, R.id.iv_coupon_screen, "field 'couponScreen'");
    // Stored as a plain View without a cast, so any widget type may carry this id.
    target.couponScreen = view;
      // status
    view = finder.findRequiredView(source, R.id.iv_status, "field 'status'");
    target.status = (ImageView) view;
      // statusText
    view = finder.findRequiredView(source, R.id.tv_status, "field 'statusText'");
    target.statusText = (TextView) view;
      // finePrintText
    view = finder.findRequiredView(source, R.id.tv_fineprint, "field 'finePrintText'");
    target.finePrintText = (TextView) view;
    }

  /**
   * Clears exactly the fields that inject assigned, so the activity holds no view references
   * afterwards.
   */
  public static void reset(com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity target) {
    target.offer = null;
    target.offerEnds = null;
    target.desc = null;
    target.actionUseIt = null;
    target.couponImage = null;
    target.couponScreen = null;
    target.status = null;
    target.statusText = null;
    target.finePrintText = null;
  }
}
