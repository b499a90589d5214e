/*
 * Binds and clears the fragment's gridView. inject finds the view with id gv_grid in the source
 * through the ButterKnife finder and casts it to GridView, and reset sets the field back to null.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

/**
 * A {@see butterknife.ButterKnife.Injector} implementation for {@link com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment}.
 */
public class LoyaltyRewardListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment target, Object source) {
        View view;
        // findRequiredView fails if the view is absent, and the string names the field in that
        // failure.
        view = finder.findRequiredView(source, R.id.gv_grid, "field 'gridView'");
        target.gridView = (GridView) view;
    }

    public static void reset(com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment target) {
        target.gridView = null;
    }
}
