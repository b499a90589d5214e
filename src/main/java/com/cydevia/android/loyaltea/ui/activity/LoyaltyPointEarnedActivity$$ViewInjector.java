/*
 * Connects LoyaltyPointEarnedActivity to its inflated layout. inject looks up the point text view
 * and the continue action through the given Finder, stores the text view in the target, and sends
 * clicks on the action to actionContinue. reset clears the stored view reference.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyPointEarnedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.activity.LoyaltyPointEarnedActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_continue, "method 'actionContinue'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.actionContinue(p0);
      }
    });
  }

  public static void reset(com.cydevia.android.loyaltea.ui.activity.LoyaltyPointEarnedActivity target) {
    target.tvPoint = null;
  }
}
