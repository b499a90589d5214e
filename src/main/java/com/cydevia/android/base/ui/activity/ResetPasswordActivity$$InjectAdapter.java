package com.cydevia.android.base.ui.activity;

import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.api.app.AppApiService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding represents a single mapping from a key to the ways to acquire
 * its value.
 */
public final class ResetPasswordActivity$$InjectAdapter extends Binding<ResetPasswordActivity> implements Provider<ResetPasswordActivity>, MembersInjector<ResetPasswordActivity> {
  private Binding<AppApiService> api;
  private Binding<BootstrapActivity> supertype;

  public ResetPasswordActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, not a singleton, and the class that
    // requires it.
    super("com.cydevia.android.base.ui.activity.ResetPasswordActivity", "members/com.cydevia.android.base.ui.activity.ResetPasswordActivity", false, ResetPasswordActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // attach must run before get or injectMembers, because these bindings stay null until then.
    api = (Binding<AppApiService>)linker.requestBinding("com.cydevia.api.app.AppApiService", ResetPasswordActivity.class, getClass().getClassLoader());
    supertype = (Binding<BootstrapActivity>)linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", ResetPasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the fully-provisioned instance satisfying this binding.
   */
  @Override
  public ResetPasswordActivity get() {
    // Builds the activity and injects its fields before returning it.
    ResetPasswordActivity result = new ResetPasswordActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses and interfaces.
   */
  @Override
  public void injectMembers(ResetPasswordActivity object) {
    object.api = api.get();
    // The api field is set first, then BootstrapActivity's fields through the members binding.
    supertype.injectMembers(object);
  }
}
