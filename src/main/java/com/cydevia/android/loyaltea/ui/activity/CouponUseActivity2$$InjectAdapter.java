package com.cydevia.android.loyaltea.ui.activity;

import com.cydevia.android.base.ui.BootstrapActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.text.DateFormat;

import javax.inject.Provider;

/**
 * Fills CouponUseActivity2's DateFormat field, then passes the object to the BootstrapActivity
 * members binding.
 */
public final class CouponUseActivity2$$InjectAdapter extends Binding<CouponUseActivity2> implements MembersInjector<CouponUseActivity2>, Provider<CouponUseActivity2> {
  private Binding<DateFormat> format;
  private Binding<BootstrapActivity> supertype;

  public CouponUseActivity2$$InjectAdapter() {
    super("com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2", "members/com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2", false, com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key is the bare class name, so the graph must provide an unqualified
    // java.text.DateFormat or linking fails.
    format = (Binding<DateFormat>)linker.requestBinding("java.text.DateFormat", com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2.class, getClass().getClassLoader());
    supertype = (Binding<BootstrapActivity>)linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding for {@code com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2}.
   */
  @Override
  public CouponUseActivity2 get() {
    // Builds through the no-arg constructor and then injects; activities started by Android only
    // go through injectMembers.
    CouponUseActivity2 result = new CouponUseActivity2();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any supertypes.
   */
  @Override
  public void injectMembers(CouponUseActivity2 object) {
    // The field gets whatever the DateFormat binding supplies on each injection.
    object.format = format.get();
    supertype.injectMembers(object);
  }

}
