/*
 * Butter Knife view binding for MessagesSlidingPaneFragment: inject looks up the sliding pane view
 * in the source and stores it on the fragment, and reset drops that reference.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.support.v4.widget.LockableSlidingPaneLayout;
import android.view.View;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class MessagesSlidingPaneFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment target, Object source) {
    View view;
    // findRequiredView fails with the given field description in its message when the id is
    // absent, so the fragment never gets a null pane from this call.
    view = finder.findRequiredView(source, R.id.sliding_pane_layout, "field 'slidingPane'");
    target.slidingPane = (LockableSlidingPaneLayout) view;
  }

  public static void reset(com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment target) {
     // Clearing the field lets the fragment stop holding the destroyed view hierarchy.
     target.slidingPane = null;
  }
}
