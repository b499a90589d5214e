/*
 * Binds the fragment's title view. inject finds tag_title in the given source and stores it in
 * titleText, failing if that view is absent. reset nulls the field so the fragment stops holding
 * the view.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class MessagingTagManagementFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.fragment.MessagingTagManagementFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_title, "field 'titleText'");
    target.titleText = (TextView) view;
  }

  public static void reset(com.cydevia.android.loyaltea.ui.fragment.MessagingTagManagementFragment target) {
    target.titleText = null;
  }
}
