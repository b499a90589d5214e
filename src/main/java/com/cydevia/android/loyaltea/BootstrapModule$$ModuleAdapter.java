/*
 * Dagger 1 module adapter for BootstrapModule. It tells the object graph which classes' members
 * may be injected, that ContentProviderModule is included, and which keys this module provides.
 * getBindings registers one ProvidesBinding per provider method, keyed by the fully qualified type
 * name. Each binding's attach asks the Linker for the bindings of its dependencies; get, which
 * needs those links in place, reads their values and calls the matching BootstrapModule method.
 */
package com.cydevia.android.loyaltea;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gcm.GcmHelper;
import com.squareup.otto.Bus;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.authenticator.LogoutService;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment;
import com.cydevia.api.app.AppApiService;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.text.DateFormat;

import javax.inject.Provider;

public final class BootstrapModule$$ModuleAdapter extends ModuleAdapter<BootstrapModule> {
  /**
   * Keys take the form "members/" plus the class name. Dagger 1 only members-injects classes
   * registered this way, so a new injected class must be listed here with its exact name.
   */
  private static final String[] INJECTS = {
      "members/com.cydevia.android.base.authenticator.BootstrapAccountAuthenticator", 
      "members/com.cydevia.android.loyaltea.BootstrapApplication", 
      "members/com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity", 
      "members/com.cydevia.android.loyaltea.ui.MainActivity", 
      "members/com.cydevia.android.loyaltea.ui.fragment.CouponFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.SettingsFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.MessageThreadListFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.StoreInformationFragment", 
      "members/com.cydevia.android.loyaltea.ui.NavigationDrawerFragment", 
      "members/com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity", 
      "members/com.cydevia.android.loyaltea.ui.fragment.CouponListCursorAdapter", 
      "members/com.cydevia.android.loyaltea.ui.activity.PhotoGalleryActivity", 
      "members/com.cydevia.android.loyaltea.ui.activity.LoyaltyPointEarnedActivity", 
      "members/com.cydevia.android.loyaltea.ui.activity.CouponUseActivity", 
      "members/com.cydevia.android.loyaltea.ui.activity.MessageCompositionActivity", 
      "members/com.cydevia.android.loyaltea.ui.fragment.MessageCompositionAndListFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListAdapter", 
      "members/com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardListActivity", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyHelpFragment", 
      "members/com.cydevia.android.loyaltea.ui.activity.LoyaltyHelpListActivity", 
      "members/com.cydevia.android.loyaltea.ui.activity.LoyaltyHistoryListActivity", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyStampListFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyStampListAdapter", 
      "members/com.cydevia.android.loyaltea.ui.fragment.MessageCompositionAndListAdapter", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyHelpPrizeAdapter", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyHistoryFragment", 
      "members/com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardDetailActivity", 
      "members/com.cydevia.android.loyaltea.ui.activity.MessagingTagManagementActivity", 
      "members/com.cydevia.android.loyaltea.ui.fragment.MessagingTagManagementFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.MessagingTagCursorAdapter", 
      "members/com.cydevia.android.loyaltea.ui.fragment.StoreListFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LocationListCursorAdapter", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LocationListAdapter", 
      "members/com.cydevia.android.loyaltea.ui.fragment.MultiStoreInformationFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.StoreMapFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.StoreListFragment", 
      "members/com.cydevia.android.base.authenticator.LoginSelectMethodActivity", 
      "members/com.cydevia.android.base.ui.activity.ResetPasswordActivity", 
      "members/com.cydevia.android.base.ui.activity.LocalWebViewActivity", 
      "members/com.cydevia.android.base.ui.activity.GuestSignupActivity", 
      "members/com.cydevia.android.loyaltea.ui.fragment.StoreTile", 
      "members/com.cydevia.android.loyaltea.ui.activity.MapDetailActivity", 
      "members/com.cydevia.android.loyaltea.ui.activity.ViewProfileActivity", 
      "members/com.cydevia.android.loyaltea.ui.fragment.ViewProfileFragment", 
      "members/com.cydevia.android.loyaltea.ui.activity.EditProfileActivity", 
      "members/com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity", 
      "members/com.google.android.gcm.GcmIntentService", 
      "members/com.cydevia.android.loyaltea.core.LinkService", 
      "members/com.cydevia.android.loyaltea.core.AlarmService", 
      "members/com.cydevia.android.loyaltea.core.content.ContentSyncAdapter", 
      "members/com.cydevia.android.loyaltea.core.PersistenceService", 
      "members/com.cydevia.android.base.ui.activity.AgreementActivity", 
      "members/com.cydevia.android.loyaltea.ui.activity.CouponUseActivity2", 
      "members/com.cydevia.android.base.authenticator.LoginFragment", 
      "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyFragment", 
      "members/com.cydevia.android.base.location.db.DbUtil", 
  };
  /**
   * Empty, so this module injects no static fields.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  /**
   * Installing this module also brings ContentProviderModule's bindings into the graph.
   */
  private static final Class<?>[] INCLUDES = {
      ContentProviderModule.class, 
  };

  public BootstrapModule$$ModuleAdapter() {
    // Arguments in order are the module class, injectable keys, static injections, overrides
    // false, includes, complete false and library false. Because complete is false, bindings may
    // request types such as Context, AccountManager or ObjectDBHelper that this module does not
    // provide. Another module in the graph must bind them, or linking fails.
    super(BootstrapModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public BootstrapModule newModule() {
    // Creates the module instance whose methods every adapter below calls.
    return new BootstrapModule();
  }

  @Override
  public void getBindings(BindingsGroup bindings, BootstrapModule module) {
    // Each key must equal the fully qualified name under which dependents request the type. Moving
    // or renaming a type without updating these strings leaves the binding unreachable.
    bindings.contributeProvidesBinding("com.android.volley.RequestQueue", new ProvideRequestQueueProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.cydevia.android.base.core.objects.AccountConfiguration", new ProvideAccountConfigurationProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.android.volley.toolbox.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment", new ProvideLoyaltyBaseFragmentProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideOttoBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.cydevia.android.base.authenticator.LogoutService", new ProvideLogoutServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.cydevia.android.base.authenticator.LoginService", new ProvideLoginServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.cydevia.android.loyaltea.core.PersistenceService", new PersistenceServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.android.gcm.GcmHelper", new ProvideGcmHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("java.text.DateFormat", new ProvideDateFormatProvidesAdapter(module));
  }

  /**
   * Provides the RequestQueue and depends only on a Context bound elsewhere in the graph.
   */
  public static final class ProvideRequestQueueProvidesAdapter extends ProvidesBinding<RequestQueue> implements Provider<RequestQueue> {
    private final BootstrapModule module;
    /**
     * Stays null until attach runs; get dereferences it, so get must not be called before linking.
     */
    private Binding<Context> context;

    public ProvideRequestQueueProvidesAdapter(BootstrapModule module) {
      // Arguments are the key, the singleton flag set to true to match @Singleton, and the module
      // class and method name. The last two identify the source of the value and must stay in step
      // with BootstrapModule.
      super("com.android.volley.RequestQueue", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideRequestQueue");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Passes BootstrapModule as the requiring class, so a missing Context binding is reported
      // against this module.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public RequestQueue get() {
      // Reads the linked Context and delegates; the singleton flag keeps the graph from building a
      // second queue.
      return module.provideRequestQueue(context.get());
    }
  }

  /**
   * Has no dependencies, so it has no binding fields and does not override attach.
   */
  public static final class ProvideAccountConfigurationProvidesAdapter extends ProvidesBinding<AccountConfiguration> implements Provider<AccountConfiguration> {
    private final BootstrapModule module;

    public ProvideAccountConfigurationProvidesAdapter(BootstrapModule module) {
      super("com.cydevia.android.base.core.objects.AccountConfiguration", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideAccountConfiguration");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public AccountConfiguration get() {
      // Delegates straight to the module, which sets the account and token types, GCM sender id
      // and default logo.
      return module.provideAccountConfiguration();
    }
  }

  /**
   * The ImageLoader depends on the RequestQueue binding this same module contributes.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends ProvidesBinding<ImageLoader> implements Provider<ImageLoader> {
    private final BootstrapModule module;
    private Binding<RequestQueue> requestQueue;

    public ProvideImageLoaderProvidesAdapter(BootstrapModule module) {
      super("com.android.volley.toolbox.ImageLoader", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideImageLoader");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Links to this module's own RequestQueue key, so the ImageLoader uses the one singleton
      // queue rather than a new one.
      requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public ImageLoader get() {
      return module.provideImageLoader(requestQueue.get());
    }
  }

  /**
   * Binds the abstract fragment type; BootstrapModule.provideLoyaltyBaseFragment chooses the
   * concrete class.
   */
  public static final class ProvideLoyaltyBaseFragmentProvidesAdapter extends ProvidesBinding<LoyaltyBaseFragment> implements Provider<LoyaltyBaseFragment> {
    private final BootstrapModule module;

    public ProvideLoyaltyBaseFragmentProvidesAdapter(BootstrapModule module) {
      super("com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideLoyaltyBaseFragment");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public LoyaltyBaseFragment get() {
      return module.provideLoyaltyBaseFragment();
    }
  }

  /**
   * The key is the Otto Bus type even though the module builds an AndroidBus, so dependents must
   * request Bus to receive it.
   */
  public static final class ProvideOttoBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
    private final BootstrapModule module;

    public ProvideOttoBusProvidesAdapter(BootstrapModule module) {
      super("com.squareup.otto.Bus", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideOttoBus");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Bus get() {
      return module.provideOttoBus();
    }
  }

  /**
   * Has five dependencies. AccountConfiguration is bound in this module; the others come from
   * elsewhere in the graph.
   */
  public static final class ProvideLogoutServiceProvidesAdapter extends ProvidesBinding<LogoutService> implements Provider<LogoutService> {
    private final BootstrapModule module;
    private Binding<Context> context;
    private Binding<AccountConfiguration> config;
    private Binding<AccountManager> accountManager;
    private Binding<ObjectPersistenceManager> objectPersistenceManager;
    private Binding<ObjectDBHelper> dbHelper;

    public ProvideLogoutServiceProvidesAdapter(BootstrapModule module) {
      super("com.cydevia.android.base.authenticator.LogoutService", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideLogoutService");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // All five links are resolved here; get fails if any of them was not attached.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BootstrapModule.class, getClass().getClassLoader());
      config = (Binding<AccountConfiguration>) linker.requestBinding("com.cydevia.android.base.core.objects.AccountConfiguration", BootstrapModule.class, getClass().getClassLoader());
      accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", BootstrapModule.class, getClass().getClassLoader());
      objectPersistenceManager = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", BootstrapModule.class, getClass().getClassLoader());
      dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public LogoutService get() {
      // Arguments follow the parameter order of provideLogoutService, not that of the
      // LogoutService constructor; the module method reorders them.
      return module.provideLogoutService(context.get(), config.get(), accountManager.get(), objectPersistenceManager.get(), dbHelper.get());
    }
  }

  /**
   * Needs Context, AppApiService and ObjectPersistenceManager, none of which this module
   * contributes.
   */
  public static final class ProvideLoginServiceProvidesAdapter extends ProvidesBinding<LoginService> implements Provider<LoginService> {
    private final BootstrapModule module;
    private Binding<Context> context;
    private Binding<AppApiService> api;
    private Binding<ObjectPersistenceManager> opm;

    public ProvideLoginServiceProvidesAdapter(BootstrapModule module) {
      super("com.cydevia.android.base.authenticator.LoginService", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideLoginService");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BootstrapModule.class, getClass().getClassLoader());
      api = (Binding<AppApiService>) linker.requestBinding("com.cydevia.api.app.AppApiService", BootstrapModule.class, getClass().getClassLoader());
      opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public LoginService get() {
      // Values are passed in provideLoginService's parameter order.
      return module.provideLoginService(context.get(), api.get(), opm.get());
    }
  }

  /**
   * The widest binding, with eight dependencies. LogoutService and Bus are bound in this module,
   * so linking this one also pulls in LogoutService's own five dependencies.
   */
  public static final class PersistenceServiceProvidesAdapter extends ProvidesBinding<PersistenceService> implements Provider<PersistenceService> {
    private final BootstrapModule module;
    private Binding<Context> context;
    private Binding<ObjectDBHelper> helper;
    private Binding<AppApiService> service;
    private Binding<ObjectPersistenceManager> objectPersistenceManager;
    private Binding<LogoutService> logoutService;
    private Binding<SharedPreferences> prefs;
    private Binding<Bus> bus;
    private Binding<NotificationManager> mNotificationManager;

    public PersistenceServiceProvidesAdapter(BootstrapModule module) {
      // The method name is persistenceService, without the provide prefix used elsewhere, and it
      // matches the module method exactly.
      super("com.cydevia.android.loyaltea.core.PersistenceService", true, "com.cydevia.android.loyaltea.BootstrapModule", "persistenceService");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BootstrapModule.class, getClass().getClassLoader());
      helper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", BootstrapModule.class, getClass().getClassLoader());
      service = (Binding<AppApiService>) linker.requestBinding("com.cydevia.api.app.AppApiService", BootstrapModule.class, getClass().getClassLoader());
      objectPersistenceManager = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", BootstrapModule.class, getClass().getClassLoader());
      // Links the LogoutService binding above, so PersistenceService gets the same singleton
      // LogoutService as every other dependent.
      logoutService = (Binding<LogoutService>) linker.requestBinding("com.cydevia.android.base.authenticator.LogoutService", BootstrapModule.class, getClass().getClassLoader());
      prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", BootstrapModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BootstrapModule.class, getClass().getClassLoader());
      mNotificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", BootstrapModule.class, getClass().getClassLoader());
    }

    @Override
    public PersistenceService get() {
      // Values are passed in the parameter order of BootstrapModule.persistenceService.
      return module.persistenceService(context.get(), helper.get(), service.get(), objectPersistenceManager.get(), logoutService.get(), prefs.get(), bus.get(), mNotificationManager.get());
    }
  }

  /**
   * Has no dependencies; get returns whatever provideGcmHelper builds.
   */
  public static final class ProvideGcmHelperProvidesAdapter extends ProvidesBinding<GcmHelper> implements Provider<GcmHelper> {
    private final BootstrapModule module;

    public ProvideGcmHelperProvidesAdapter(BootstrapModule module) {
      super("com.google.android.gcm.GcmHelper", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideGcmHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public GcmHelper get() {
      return module.provideGcmHelper();
    }
  }

  /**
   * Has no dependencies. As a singleton, one DateFormat instance is handed to every dependent.
   */
  public static final class ProvideDateFormatProvidesAdapter extends ProvidesBinding<DateFormat> implements Provider<DateFormat> {
    private final BootstrapModule module;

    public ProvideDateFormatProvidesAdapter(BootstrapModule module) {
      super("java.text.DateFormat", true, "com.cydevia.android.loyaltea.BootstrapModule", "provideDateFormat");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public DateFormat get() {
      return module.provideDateFormat();
    }
  }
}
