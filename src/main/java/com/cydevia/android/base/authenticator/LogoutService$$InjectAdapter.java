/*
 * Dagger binding that builds a new LogoutService through its injectable constructor. In attach,
 * the linker resolves one binding per constructor argument, keyed by type name. get then asks each
 * binding for its value and passes the values in constructor order. The false passed to the
 * superclass marks the binding as not a singleton, so each get creates a fresh service.
 */
package com.cydevia.android.base.authenticator;

import android.accounts.AccountManager;
import android.content.Context;

import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.util.ObjectPersistenceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A {@code Provider<T>} implementation that creates {@link LogoutService}
 * instances through its {@code @Inject} constructor.
 */
public final class LogoutService$$InjectAdapter extends Binding<LogoutService>
    implements Provider<LogoutService> {
  /**
   * Filled by attach; every binding must be linked before get is called.
   */
  private Binding<Context> context;
  private Binding<AccountManager> accountManager;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<ObjectDBHelper> dbHelper;
  private Binding<AccountConfiguration> config;

  public LogoutService$$InjectAdapter() {
    super("com.cydevia.android.base.authenticator.LogoutService", "members/com.cydevia.android.base.authenticator.LogoutService", false, LogoutService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names, and LogoutService is passed as the class that requires
    // each binding.
    context = (Binding<Context>)
        linker.requestBinding("android.content.Context",
            LogoutService.class, getClass().getClassLoader());
    accountManager = (Binding<AccountManager>)
        linker.requestBinding("android.accounts.AccountManager",
            LogoutService.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>)
        linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager",
            LogoutService.class, getClass().getClassLoader());
    dbHelper = (Binding<ObjectDBHelper>)
        linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper",
            LogoutService.class, getClass().getClassLoader());
    config = (Binding<AccountConfiguration>)
        linker.requestBinding("com.cydevia.android.base.core.objects.AccountConfiguration",
            LogoutService.class, getClass().getClassLoader());
  }

  /**
   * Provides the instance defined in {@linkplain LogoutService#LogoutService constructor}.
   */
  @Override
  public LogoutService get() {
    // Argument order must match the LogoutService constructor: context, account manager,
    // persistence manager, database helper, configuration.
    LogoutService result =new LogoutService(context.get(), accountManager.get(), opm.get(), dbHelper.get(), config.get());
    return result;
  }
}
