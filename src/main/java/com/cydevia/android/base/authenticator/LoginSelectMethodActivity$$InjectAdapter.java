/*
 * Builds LoginSelectMethodActivity instances and fills their injected fields for Dagger's runtime
 * linker. The linker first calls attach, which looks up one binding per injected field, plus the
 * member injector of ActionBarAccountAuthenticatorActivity. Only after that can get or
 * injectMembers run: both read those bindings, and they are null until attach fills them. get
 * builds the activity with its no-argument constructor and then runs injectMembers, which copies
 * each binding's instance into the matching field.
 */
package com.cydevia.android.base.authenticator;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gcm.GcmHelper;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.AppApiService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding for {@code LoginSelectMethodActivity}'s members.
 *
 */
public final class LoginSelectMethodActivity$$InjectAdapter extends Binding<LoginSelectMethodActivity> implements MembersInjector<LoginSelectMethodActivity>,Provider<LoginSelectMethodActivity> {
  /**
   * One binding per injected field of the activity, keyed by type; each stays null until attach
   * resolves it.
   */
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<LoginService> loginService;
  private Binding<AppApiService> api;
  private Binding<ImageLoader> imageLoader;
  private Binding<Bus> bus;
  private Binding<AccountConfiguration> config;
  private Binding<GcmHelper> gcmHelper;
  private Binding<ObjectMapper> mapper;
  /**
   * Member injector of the superclass, used so that fields it declares for injection are also
   * filled.
   */
  private Binding<ActionBarAccountAuthenticatorActivity> supertype;

  public LoginSelectMethodActivity$$InjectAdapter() {
    // The first key provides the activity and the "members/" key injects an existing one; false
    // marks it as not a singleton, so each get returns a new activity.
    super("com.cydevia.android.base.authenticator.LoginSelectMethodActivity", "members/com.cydevia.android.base.authenticator.LoginSelectMethodActivity", false, LoginSelectMethodActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, and the activity class is passed as the class
    // requiring it; an unresolvable key fails at link time rather than during injection.
    serviceProvider = (Binding<BootstrapServiceProvider>)linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", LoginSelectMethodActivity.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>)linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", LoginSelectMethodActivity.class, getClass().getClassLoader());
    loginService = (Binding<LoginService>)linker.requestBinding("com.cydevia.android.base.authenticator.LoginService", LoginSelectMethodActivity.class, getClass().getClassLoader());
    api = (Binding<AppApiService>)linker.requestBinding("com.cydevia.api.app.AppApiService", LoginSelectMethodActivity.class, getClass().getClassLoader());
    imageLoader = (Binding<ImageLoader>)linker.requestBinding("com.android.volley.toolbox.ImageLoader", LoginSelectMethodActivity.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", LoginSelectMethodActivity.class, getClass().getClassLoader());
    config = (Binding<AccountConfiguration>)linker.requestBinding("com.cydevia.android.base.core.objects.AccountConfiguration", LoginSelectMethodActivity.class, getClass().getClassLoader());
    gcmHelper = (Binding<GcmHelper>)linker.requestBinding("com.google.android.gcm.GcmHelper", LoginSelectMethodActivity.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>)linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", LoginSelectMethodActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's member injector, not a provider of a superclass
    // instance.
    supertype = (Binding<ActionBarAccountAuthenticatorActivity>)linker.requestBinding("members/com.cydevia.android.base.authenticator.ActionBarAccountAuthenticatorActivity", LoginSelectMethodActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public LoginSelectMethodActivity get() {
    LoginSelectMethodActivity result = new LoginSelectMethodActivity();
    // Injection runs right after construction, so the fields are set before the caller receives
    // the activity.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginSelectMethodActivity object) {
    // The activity's own fields are set first; the superclass injector then fills the inherited
    // ones on the same object.
    object.serviceProvider = serviceProvider.get();
    object.opm = opm.get();
    object.loginService = loginService.get();
    object.api = api.get();
    object.imageLoader = imageLoader.get();
    object.bus = bus.get();
    object.config = config.get();
    object.gcmHelper = gcmHelper.get();
    object.mapper = mapper.get();
    supertype.injectMembers(object);
  }

}
