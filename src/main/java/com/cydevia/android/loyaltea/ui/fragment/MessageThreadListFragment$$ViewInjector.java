/*
 * Binds the fragment's list view field to the view with the platform list id, and findRequiredView
 * throws if no such view exists. reset clears the field so the old view is no longer held.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import de.timroes.android.listview.EnhancedListView;

public class MessageThreadListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.fragment.MessageThreadListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (de.timroes.android.listview.EnhancedListView) view;
  }

  public static void reset(com.cydevia.android.loyaltea.ui.fragment.MessageThreadListFragment target) {
    target.mListView = null;
  }
}
