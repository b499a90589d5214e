/*
 * Supplies CouponUseActivity instances to the dependency graph and fills their injected fields.
 * The linker first calls attach to resolve the ImageLoader binding and the BootstrapActivity
 * members binding. get then constructs an activity and runs injectMembers, which sets the loader
 * and passes the same object to the superclass binding. Both binding fields stay null until attach
 * has run, so calling get or injectMembers earlier fails.
 */
package com.cydevia.android.loyaltea.ui.activity;

import com.android.volley.toolbox.ImageLoader;
import com.cydevia.android.base.ui.BootstrapActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class CouponUseActivity$$InjectAdapter extends Binding<CouponUseActivity> implements MembersInjector<CouponUseActivity>, Provider<CouponUseActivity> {
  private Binding<ImageLoader> mImageLoader;
  private Binding<BootstrapActivity> supertype;

  public CouponUseActivity$$InjectAdapter() {
    // The first key provides new instances and the "members/" key covers field injection alone.
    // The false flag marks the binding as not a singleton.
    super("com.cydevia.android.loyaltea.ui.activity.CouponUseActivity", "members/com.cydevia.android.loyaltea.ui.activity.CouponUseActivity", false, com.cydevia.android.loyaltea.ui.activity.CouponUseActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mImageLoader = (Binding<ImageLoader>)linker.requestBinding("com.android.volley.toolbox.ImageLoader", com.cydevia.android.loyaltea.ui.activity.CouponUseActivity.class, getClass().getClassLoader());
    supertype = (Binding<BootstrapActivity>)linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", com.cydevia.android.loyaltea.ui.activity.CouponUseActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding for {@code com.cydevia.android.loyaltea.ui.activity.CouponUseActivity}.
   */
  @Override
  public CouponUseActivity get() {
    CouponUseActivity result = new CouponUseActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any supertypes.
   */
  @Override
  public void injectMembers(CouponUseActivity object) {
    object.mImageLoader = mImageLoader.get();
    supertype.injectMembers(object);
  }

}
