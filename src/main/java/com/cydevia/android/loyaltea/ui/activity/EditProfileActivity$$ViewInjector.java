/*
 * Binds the additional_field_panel view to ll as a LinearLayout, and reset clears it; a missing
 * view or a different class fails injection.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class EditProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.activity.EditProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.additional_field_panel, "field 'll'");
    target.ll = (android.widget.LinearLayout) view;
  }

  public static void reset(com.cydevia.android.loyaltea.ui.activity.EditProfileActivity target) {
    target.ll = null;
  }
}
