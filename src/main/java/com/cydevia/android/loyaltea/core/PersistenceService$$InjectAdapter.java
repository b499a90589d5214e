package com.cydevia.android.loyaltea.core;

import com.android.volley.RequestQueue;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.api.app.AppApiService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A manager of bindings and their dependencies.
 */
public final class PersistenceService$$InjectAdapter extends Binding<PersistenceService> implements MembersInjector<PersistenceService>, Provider<PersistenceService> {
  private Binding<LoginService> loginService;
  private Binding<RequestQueue> mRequestQueue;
  private Binding<AppApiService> api;

  public PersistenceService$$InjectAdapter() {
    // NOT_SINGLETON: every get() returns a separate PersistenceService with its own field
    // instances as the bindings supply them.
    super("com.cydevia.android.loyaltea.core.PersistenceService", "members/com.cydevia.android.loyaltea.core.PersistenceService", NOT_SINGLETON, PersistenceService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The request order here differs from the field order; only the key strings matter, not their
    // sequence.
    mRequestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", PersistenceService.class, getClass().getClassLoader());
    loginService = (Binding<LoginService>) linker.requestBinding("com.cydevia.android.base.authenticator.LoginService", PersistenceService.class, getClass().getClassLoader());
    api = (Binding<AppApiService>) linker.requestBinding("com.cydevia.api.app.AppApiService", PersistenceService.class, getClass().getClassLoader());
  }

  /**
   * Returns the fully provisioned instance satisfying this binding. Dependencies must
   * have already been provisioned.
   */
  @Override
  public PersistenceService get() {
    // The constructor is called directly, and the fields are filled in only by the injectMembers
    // call that follows.
    PersistenceService result = new PersistenceService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying its' dependencies.
   * The dependencies must have already been provisioned.
   */
  @Override
  public void injectMembers(PersistenceService object) {
    // Each dependency binding must already be linked by attach, or these get() calls have nothing
    // to provide.
    object.mRequestQueue = mRequestQueue.get();
    object.loginService = loginService.get();
    object.api = api.get();
  }
}
