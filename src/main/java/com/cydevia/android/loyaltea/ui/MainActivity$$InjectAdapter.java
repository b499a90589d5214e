/*
 * Dagger binding that creates and injects MainActivity by assigning its fields directly. attach
 * runs first, asking the Linker for a binding for each of the eleven injected fields plus the
 * members binding of BootstrapFragmentActivity. get and injectMembers read those bindings, so they
 * must not be called before attach. get builds a MainActivity with its no-argument constructor and
 * injects it; injectMembers fills each field from its binding's get and then lets the superclass
 * binding inject the inherited fields.
 */
package com.cydevia.android.loyaltea.ui;

import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.authenticator.LogoutService;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.ui.BootstrapFragmentActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.AppApiService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding for {@code class MainActivity}
 */
public final class MainActivity$$InjectAdapter
    extends Binding<MainActivity>
    implements MembersInjector<MainActivity>, Provider<MainActivity>
{
  private Binding<AccountManager> mAccountManager;
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<AppApiService> apiService;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<PersistenceService> persistence;
  private Binding<AccountConfiguration> config;
  private Binding<LoginService> service;
  private Binding<SharedPreferences> prefs;
  private Binding<PackageInfo> packageInfo;
  private Binding<ObjectDBHelper> dbHelper;
  private Binding<LogoutService> logoutService;
  /**
   * Members binding of the superclass, used to inject the fields MainActivity inherits from
   * BootstrapFragmentActivity.
   */
  private Binding<BootstrapFragmentActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // The first key is MainActivity's provide key and the second its members-injection key with
    // the members/ prefix; false marks the binding as not a singleton, and MainActivity.class is
    // recorded as the class requiring it, so linking errors can name it.
    super("com.cydevia.android.loyaltea.ui.MainActivity", "members/com.cydevia.android.loyaltea.ui.MainActivity", false, MainActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the matching field, with MainActivity as the
    // requester, so a missing binding is reported against it.
    mAccountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", MainActivity.class, getClass().getClassLoader());
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", MainActivity.class, getClass().getClassLoader());
    apiService = (Binding<AppApiService>) linker.requestBinding("com.cydevia.api.app.AppApiService", MainActivity.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", MainActivity.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", MainActivity.class, getClass().getClassLoader());
    config = (Binding<AccountConfiguration>) linker.requestBinding("com.cydevia.android.base.core.objects.AccountConfiguration", MainActivity.class, getClass().getClassLoader());
    service = (Binding<LoginService>) linker.requestBinding("com.cydevia.android.base.authenticator.LoginService", MainActivity.class, getClass().getClassLoader());
    prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MainActivity.class, getClass().getClassLoader());
    packageInfo = (Binding<PackageInfo>) linker.requestBinding("android.content.pm.PackageInfo", MainActivity.class, getClass().getClassLoader());
    dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", MainActivity.class, getClass().getClassLoader());
    logoutService = (Binding<LogoutService>) linker.requestBinding("com.cydevia.android.base.authenticator.LogoutService", MainActivity.class, getClass().getClassLoader());
    // The extra false and true arguments are mustHaveInjections and library in Dagger's Linker, so
    // a superclass with nothing to inject does not fail linking.
    supertype = (Binding<BootstrapFragmentActivity>) linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapFragmentActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public MainActivity get() {
    // The instance is built with the no-argument constructor and fully injected before it is
    // returned.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each get asks a binding for a value; whether that is a new or a shared object depends on how
    // the binding is scoped.
    object.mAccountManager = mAccountManager.get();
    object.serviceProvider = serviceProvider.get();
    object.apiService = apiService.get();
    object.opm = opm.get();
    object.persistence = persistence.get();
    object.config = config.get();
    object.service = service.get();
    object.prefs = prefs.get();
    object.packageInfo = packageInfo.get();
    object.dbHelper = dbHelper.get();
    object.logoutService = logoutService.get();
    // Runs last, so when injectMembers returns, both MainActivity's own fields and the ones it
    // inherits are set.
    supertype.injectMembers(object);
  }

}
