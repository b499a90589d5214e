/*
 * Binds the fragment's view fields to widgets inside an inflated layout. inject looks up each
 * widget by resource id in source through the finder and casts it to the field's type, and reset
 * clears the same eight fields.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.support.v4.view.SlideShowViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydevia.android.base.ui.NetworkImageView;
import com.viewpagerindicator.CirclePageIndicator;

import loyaltea.m666910.tonixmobil.R;

/**
 * A class responsible for injecting views and performing other view actions for
 * {@link StoreInformationFragment}.
 */

public class StoreInformationFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final StoreInformationFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these views stops injection at that view.
    view = finder.findRequiredView(source, R.id.vp_pages, "field 'storeImagePager'");
    target.storeImagePager = (SlideShowViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.title, "field 'storeTitle'");
    target.storeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_storeStatus, "field 'storeStatus'");
    target.storeStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_call, "field 'actionCall'");
    target.actionCall = (TextView) view;
    view = finder.findRequiredView(source, R.id.action_map, "field 'actionMap'");
    target.actionMap = (TextView) view;
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = (NetworkImageView) view;
    view = finder.findRequiredView(source, R.id.container_hoursList, "field 'availableHoursContainer'");
    target.availableHoursContainer = (ViewGroup) view;
  }

  /**
   * Nulling every view field drops the fragment's references to the old view hierarchy; inject
   * must run again before the fields are used.
   */
  public static void reset(StoreInformationFragment target) {
    target.storeImagePager = null;
    target.mIndicator = null;
    target.storeTitle = null;
    target.storeStatus = null;
    target.actionCall = null;
    target.actionMap = null;
    target.mapView = null;
    target.availableHoursContainer = null;
  }
}
