/*
 * Wires dependency injection for BootstrapAuthenticatorActivity. attach asks the Linker for one
 * binding per injected field plus a members-only binding for the BootstrapFragmentActivity
 * superclass. injectMembers copies a value from each binding into the activity's fields and then
 * lets the superclass binding inject its own members. get builds a new activity and injects it the
 * same way. attach must run before get or injectMembers, because the binding fields stay null
 * until then.
 */
package com.cydevia.android.base.authenticator;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.ui.BootstrapFragmentActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.AppApiService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A {@code Binding<BootstrapAuthenticatorActivity>} implementation which injects the
 * {@code @Inject} annotated fields of {@code BootstrapAuthenticatorActivity} and also
 * provides new instances of it.
 */
public final class BootstrapAuthenticatorActivity$$InjectAdapter extends Binding<BootstrapAuthenticatorActivity>
        implements MembersInjector<BootstrapAuthenticatorActivity>, Provider<BootstrapAuthenticatorActivity> {
  private Binding<AppApiService> api;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<LoginService> loginService;
  private Binding<AccountConfiguration> config;
  private Binding<ObjectMapper> mapper;
  private Binding<BootstrapFragmentActivity> supertype;

  /**
   * Registers the class under its plain key and its "members/"-prefixed key, so this binding
   * serves both full provision and members-only injection requests.
   */
  public BootstrapAuthenticatorActivity$$InjectAdapter() {
    super("com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity", "members/com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity", false, BootstrapAuthenticatorActivity.class);
  }

  /**
   * Used internally to initialize each binding with its dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified type name of a field in BootstrapAuthenticatorActivity. The
    // activity class is passed as the requester, and this adapter's class loader is used to
    // resolve the binding.
    api = (Binding<AppApiService>) linker.requestBinding("com.cydevia.api.app.AppApiService", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
    loginService = (Binding<LoginService>) linker.requestBinding("com.cydevia.android.base.authenticator.LoginService", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
    config = (Binding<AccountConfiguration>) linker.requestBinding("com.cydevia.android.base.core.objects.AccountConfiguration", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", BootstrapAuthenticatorActivity.class, getClass().getClassLoader());
    // The "members/" key requests only field injection for the superclass, not a way to construct
    // one. injectMembers uses it to fill the fields that BootstrapFragmentActivity declares.
    supertype = (Binding<BootstrapFragmentActivity>) linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapFragmentActivity", BootstrapAuthenticatorActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns a new, injected {@code BootstrapAuthenticatorActivity}.
   */
  @Override public BootstrapAuthenticatorActivity get() {
    BootstrapAuthenticatorActivity result = new BootstrapAuthenticatorActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying the
   * dependencies of {@code BootstrapAuthenticatorActivity}.
   */
  @Override public void injectMembers(BootstrapAuthenticatorActivity object) {
    // Fields are set directly rather than through setters, which is why the activity declares them
    // protected or package-private. The superclass members are injected last, after these five.
    object.api = api.get();
    object.opm = opm.get();
    object.loginService = loginService.get();
    object.config = config.get();
    object.mapper = mapper.get();
    supertype.injectMembers(object);
  }
}
