package com.cydevia.android.base.authenticator;

import android.content.Context;

import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.AppApiService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A {@code dagger.internal.Binding} implementation that injects the
 * {@code @Inject} annotated fields of {@link LoginService}.
 */
public final class LoginService$$InjectAdapter extends Binding<LoginService>
    implements
        MembersInjector<LoginService> {
  private Binding<Context> mContext;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<AppApiService> api;

  public LoginService$$InjectAdapter() {
    // The null provide key means this binding never constructs a LoginService. It only fills the
    // @Inject fields of an existing one.
    super(null, "members/com.cydevia.android.base.authenticator.LoginService", false, LoginService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is a fully qualified type name and must be bound in the object graph. injectMembers
    // relies on attach having run first.
    mContext = (Binding<Context>)
        linker.requestBinding("android.content.Context",
            LoginService.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>)
        linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager",
            LoginService.class, getClass().getClassLoader());
    api = (Binding<AppApiService>)
        linker.requestBinding("com.cydevia.api.app.AppApiService",
            LoginService.class, getClass().getClassLoader());
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(LoginService object) {
    // The fields are package-private, which is why this adapter must stay in the same package as
    // LoginService.
    object.mContext = mContext.get();
    object.opm = opm.get();
    object.api = api.get();
  }
}
