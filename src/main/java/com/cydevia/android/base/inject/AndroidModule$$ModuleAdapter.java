/*
 * Lets Dagger build AndroidModule's six bindings. getBindings puts one adapter per provider method
 * into the graph's binding group, and each adapter's get calls that method on the module instance
 * passed in. Because the instance is handed in rather than created, the module works only when
 * supplied to ObjectGraph.create, as Injector.init does. The adapters all follow one pattern,
 * differing only in key, method and type.
 */
package com.cydevia.android.base.inject;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Registers each AndroidModule provider method with the Dagger object graph, keyed by the fully
 * qualified name of the type it provides.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * All empty: the module names no classes to inject, no static injections and no other modules,
   * so it only contributes bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  /**
   * The false is overrides, so these bindings may not replace another binding for the same key.
   */
  public AndroidModule$$ModuleAdapter() {
    // complete = true: every binding here is built from the module's own Context. library = true,
    // since a graph need not use them all. There is no newModule(): the module needs its Context,
    // so Injector.init passes an instance in.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, AndroidModule module) {
    // Keys are plain class names with no qualifier and must match the key Dagger derives at each
    // injection site; for example UserAgentProvider's @Inject PackageInfo field resolves through
    // "android.content.pm.PackageInfo".
    map.contributeProvidesBinding("android.content.Context", new ProvideAppContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.accounts.AccountManager", new ProvideAccountManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideDefaultSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.pm.PackageInfo", new ProvidePackageInfoProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.pm.ApplicationInfo", new ProvideApplicationInfoProvidesAdapter(module));
  }

  /**
   * Each adapter keeps the module it was built with, so get always uses that module's context.
   */
  public static final class ProvideAppContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final AndroidModule module;

    public ProvideAppContextProvidesAdapter(AndroidModule module) {
      // The arguments are the provided key, singleton true to match @Singleton on
      // provideAppContext, and the module and method names that identify where the binding comes
      // from.
      super("android.content.Context", true, "com.cydevia.android.base.inject.AndroidModule", "provideAppContext");
      this.module = module;
      // As a library binding, it is not reported as unused when graph validation finds no
      // injection site for it.
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Called only the first time: the singleton flag makes the graph keep and reuse this result.
      return module.provideAppContext();
    }
  }

  public static final class ProvideAccountManagerProvidesAdapter extends ProvidesBinding<AccountManager> implements Provider<AccountManager> {
    private final AndroidModule module;

    public ProvideAccountManagerProvidesAdapter(AndroidModule module) {
      // Singleton too, so AccountManager.get runs once per graph and every injection site shares
      // the result.
      super("android.accounts.AccountManager", true, "com.cydevia.android.base.inject.AndroidModule", "provideAccountManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AccountManager get() {
      return module.provideAccountManager();
    }
  }

  public static final class ProvideDefaultSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final AndroidModule module;

    public ProvideDefaultSharedPreferencesProvidesAdapter(AndroidModule module) {
      super("android.content.SharedPreferences", true, "com.cydevia.android.base.inject.AndroidModule", "provideDefaultSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SharedPreferences get() {
      // Cached after the first call, so all callers share one SharedPreferences object.
      return module.provideDefaultSharedPreferences();
    }
  }

  public static final class ProvideNotificationManagerProvidesAdapter extends ProvidesBinding<NotificationManager> implements Provider<NotificationManager> {
    private final AndroidModule module;

    public ProvideNotificationManagerProvidesAdapter(AndroidModule module) {
      super("android.app.NotificationManager", true, "com.cydevia.android.base.inject.AndroidModule", "provideNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public NotificationManager get() {
      return module.provideNotificationManager();
    }
  }

  public static final class ProvidePackageInfoProvidesAdapter extends ProvidesBinding<PackageInfo> implements Provider<PackageInfo> {
    private final AndroidModule module;

    public ProvidePackageInfoProvidesAdapter(AndroidModule module) {
      super("android.content.pm.PackageInfo", true, "com.cydevia.android.base.inject.AndroidModule", "providePackageInfo");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PackageInfo get() {
      // providePackageInfo throws IllegalStateException if the lookup of the app's own package
      // fails; that would surface at the first injection that needs PackageInfo.
      return module.providePackageInfo();
    }
  }

  public static final class ProvideApplicationInfoProvidesAdapter extends ProvidesBinding<ApplicationInfo> implements Provider<ApplicationInfo> {
    private final AndroidModule module;

    public ProvideApplicationInfoProvidesAdapter(AndroidModule module) {
      super("android.content.pm.ApplicationInfo", true, "com.cydevia.android.base.inject.AndroidModule", "provideApplicationInfo");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ApplicationInfo get() {
      // Read straight from the context, with no lookup that can fail.
      return module.provideApplicationInfo();
    }
  }
}
