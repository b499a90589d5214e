package com.cydevia.android.loyaltea.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import loyaltea.m666910.tonixmobil.R;

/**
 * A view injector for {@link PhotoGalleryActivity}
 */
public class PhotoGalleryActivity$$ViewInjector {
  /**
   * Injects views in {@link PhotoGalleryActivity}.
   * 
   * @param target the object containing views to be injected.
   * @param source the object containing the injector method and views or view ids.
   * @param finder the utility class for injection of views.
   */
  public static void inject(final ButterKnife.Finder finder, final PhotoGalleryActivity target, Object source) {
    View view;
    // Both ids must be present in photo_gallery, or findRequiredView fails, naming the field in
    // its error.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) view;
  }

  /**
   * Resets references to views that were injected into {@link PhotoGalleryActivity}.
   * 
   * @param target the object containing views to be reset.
   */
  public static void reset(final PhotoGalleryActivity target) {
    // Clears both view references so they are not kept once the views are released.
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
