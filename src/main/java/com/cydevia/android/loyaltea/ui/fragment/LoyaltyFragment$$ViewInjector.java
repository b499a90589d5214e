/*
 * Looks up six views in the given source and stores them, cast to concrete widget types, in
 * LoyaltyFragment's view fields; reset sets the same fields back to null. Each lookup is a
 * required find whose description string names the field in the failure message when the view is
 * missing. A layout whose view has a different type fails at the cast.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.fragment.LoyaltyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_badge, "field 'badgeView'");
    target.badgeView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_rankTitle, "field 'rankTitle'");
    target.rankTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.gv_grid, "field 'gridView'");
    target.gridView = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.action_scan, "field 'actionScan'");
    target.actionScan = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.action_cashIn, "field 'actionCashIn'");
    target.actionCashIn = (android.widget.Button) view;
    // The framework list id is bound as a LinearLayout, not a ListView, so the layout must use
    // that type under this id.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (android.widget.LinearLayout) view;
  }

  /**
   * Clearing the fields drops the references to the old view hierarchy.
   */
  public static void reset(com.cydevia.android.loyaltea.ui.fragment.LoyaltyFragment target) {
    target.badgeView = null;
    target.rankTitle = null;
    target.gridView = null;
    target.actionScan = null;
    target.actionCashIn = null;
    target.listView = null;
  }
}
