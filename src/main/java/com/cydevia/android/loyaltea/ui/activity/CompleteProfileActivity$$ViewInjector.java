package com.cydevia.android.loyaltea.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydevia.android.base.ui.NetworkImageView;

import loyaltea.m666910.tonixmobil.R;

/**
 * View injection helper for CompleteProfileActivity.
 * <br />The static method inject(Finder finder, T target, Object source) binds the android Views
 * to the target's fields based on their resource ids&#046; The reset method sets all injected fields to null&#046;
 */
public class CompleteProfileActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, so the content view must contain all four ids.
   * The target fields must stay non-private for these assignments.
   */
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.ivLogo = (NetworkImageView)view;
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'");
    target.tvPrompt = (TextView)view;
    view = finder.findRequiredView(source, R.id.additional_field_panel, "field 'additionalSignUpFieldView'");
    target.additionalSignUpFieldView = (LinearLayout)view;
    view = finder.findRequiredView(source, R.id.action_useIt, "field 'btnRedeem'");
    target.btnRedeem = (Button)view;
  }

  /**
   * After reset, code that touches these views, such as updateUIWithValidation(), would
   * dereference null.
   */
  public static void reset(com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity target) {
    target.ivLogo = null;
    target.tvPrompt = null;
    target.additionalSignUpFieldView = null;
    target.btnRedeem = null;
  }
}
