/*
 * Binds the fragment's grid field to the gv_grid view of an inflated layout, and reset clears it
 * again. findRequiredView fails with the given field description when that id is absent.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyHelpFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.fragment.LoyaltyHelpFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_grid, "field 'gridView'");
    target.gridView = (GridView) view;
  }

  public static void reset(com.cydevia.android.loyaltea.ui.fragment.LoyaltyHelpFragment target) {
    target.gridView = null;
  }
}
