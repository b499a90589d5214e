/*
 * Binds the stamp list fragment's five view fields to views found in a source, and clears them
 * again. inject asks the ButterKnife finder for each id as a required view, passing the field name
 * for its error text, and casts the result to the field's type. reset nulls the same five fields
 * so the fragment stops holding those views once its view is torn down.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyStampListFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.cydevia.android.loyaltea.ui.fragment.LoyaltyStampListFragment target, Object source) {
		View view;
		view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
		target.listView = (ListView) view;
		view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
		target.emptyView = (TextView) view;
		view = finder.findRequiredView(source, android.R.id.progress, "field 'progressBar'");
		target.progressBar = (ProgressBar) view;
		view = finder.findRequiredView(source, R.id.common_list_custom_header_stub, "field 'listHeaderStub'");
		target.listHeaderStub = (ViewStub) view;
		view = finder.findRequiredView(source, R.id.list_container, "field 'listContainer'");
		target.listContainer = (ViewGroup) view;
	}

	public static void reset(com.cydevia.android.loyaltea.ui.fragment.LoyaltyStampListFragment target) {
		target.listView = null;
		target.emptyView = null;
		target.progressBar = null;
		target.listHeaderStub = null;
		target.listContainer = null;
	}
}
