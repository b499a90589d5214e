/*
 * Connects ContentProviderModule's factory methods to Dagger's object graph. The outer adapter
 * names AppContentProvider as the class whose fields the graph may inject. In getBindings it
 * registers one binding for each provided type, keyed by the type's fully qualified name. Each
 * nested binding keeps the module instance, asks the Linker in attach() for the bindings of its
 * factory method's parameters, and in get() resolves those bindings and calls the factory method.
 * Dependencies chain through the keys: the three API services read the RestAdapter binding, which
 * reads the client, interceptor, mapper, Context and LogoutService bindings, and Installation
 * reads the persistence manager binding.
 */
package com.cydevia.android.loyaltea;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.authenticator.LogoutService;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.TimeZoneService;
import com.cydevia.api.app.UrlShortenerService;
import com.cydevia.api.app.entities.Installation;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;

public final class ContentProviderModule$$ModuleAdapter extends ModuleAdapter<ContentProviderModule> {
  /**
   * The members/ prefix requests members injection: the graph can fill the injectable fields of an
   * AppContentProvider instance, which makes that class an entry point of this module.
   */
  private static final String[] INJECTS = {
    "members/com.cydevia.android.loyaltea.core.content.AppContentProvider",
   };
  /**
   * Both arrays are empty, so this module injects no static fields and includes no other module;
   * ContentProviderRootModule includes this one instead.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
   };
  private static final Class<?>[] INCLUDES = {
   };

  public ContentProviderModule$$ModuleAdapter() {
    // Arguments follow ModuleAdapter's constructor order: module class, entry points, static
    // injections, overrides=false, includes, complete=false, library=true. complete=false lets
    // this module request bindings it does not provide, such as Context and LogoutService.
    // library=true keeps its unused bindings from being reported.
    super(ContentProviderModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ContentProviderModule newModule() {
    // The graph uses this when the module is reached only through an include, as from
    // ContentProviderRootModule, so no caller hands in an instance.
    return new ContentProviderModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ContentProviderModule module) {
    // Registration order does not matter, because dependencies are looked up later in each
    // binding's attach(). Keys carry no qualifier, so only one binding per type can exist in the
    // graph unless a module declares overrides.
    map.contributeProvidesBinding("com.cydevia.android.base.core.db.ObjectDBHelper", new ObjectDBHelperProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.client.UrlConnectionClient", new ProvideUrlConnectionClientProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.RestAdapter", new ProvideRestAdapterProvidesAdapter(module));
    map.contributeProvidesBinding("com.fasterxml.jackson.databind.ObjectMapper", new ProvideObjectMapperProvidesAdapter(module));
    map.contributeProvidesBinding("retrofit.RequestInterceptor", new ProvideRequestInterceptorProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.api.app.AppApiService", new ProvideAppApiServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.api.app.UrlShortenerService", new ProvideUrlShortenerServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.api.app.TimeZoneService", new ProvideTimeZoneServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.android.base.util.ObjectPersistenceManager", new ProvideObjectPersistenceManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.cydevia.api.app.entities.Installation", new ProvideInstallationProvidesAdapter(module));
  }

  /**
   * Builds the ObjectDBHelper from the Context and ObjectMapper bindings.
   */
  public static final class ObjectDBHelperProvidesAdapter extends ProvidesBinding<ObjectDBHelper> implements Provider<ObjectDBHelper> {
    private final ContentProviderModule module;
    private Binding<Context> context;
    private Binding<ObjectMapper> mapper;

    public ObjectDBHelperProvidesAdapter(ContentProviderModule module) {
      // ProvidesBinding takes the key, a singleton flag, the declaring module and the method name.
      // true here means the graph calls objectDBHelper at most once and reuses the result.
      super("com.cydevia.android.base.core.db.ObjectDBHelper", true, "com.cydevia.android.loyaltea.ContentProviderModule", "objectDBHelper");
      this.module = module;
      // Marks the binding as library, so the graph does not report it when nothing injects it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // requestBinding can return a binding that is not linked yet, so get() must run only after
      // the graph has finished linking.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ContentProviderModule.class, getClass().getClassLoader());
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ContentProviderModule.class, getClass().getClassLoader());
    }

    @Override
    public ObjectDBHelper get() {
      // Both dependencies are resolved on each call, but because the binding is a singleton the
      // graph makes that call only once.
      return module.objectDBHelper(context.get(), mapper.get());
    }
  }

  /**
   * There is no attach() override: provideUrlConnectionClient takes no parameters, so there is
   * nothing to link. The mapper and interceptor bindings below are the same.
   */
  public static final class ProvideUrlConnectionClientProvidesAdapter extends ProvidesBinding<UrlConnectionClient> implements Provider<UrlConnectionClient> {
    private final ContentProviderModule module;

    public ProvideUrlConnectionClientProvidesAdapter(ContentProviderModule module) {
      super("retrofit.client.UrlConnectionClient", true, "com.cydevia.android.loyaltea.ContentProviderModule", "provideUrlConnectionClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public UrlConnectionClient get() {
      return module.provideUrlConnectionClient();
    }
  }

  /**
   * Gathers the five inputs of provideRestAdapter. The single RestAdapter it yields is shared by
   * the three API service bindings below.
   */
  public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter> implements Provider<RestAdapter> {
    private final ContentProviderModule module;
    private Binding<Context> context;
    private Binding<UrlConnectionClient> client;
    private Binding<LogoutService> logout;
    private Binding<RequestInterceptor> interceptor;
    private Binding<ObjectMapper> mapper;

    public ProvideRestAdapterProvidesAdapter(ContentProviderModule module) {
      super("retrofit.RestAdapter", true, "com.cydevia.android.loyaltea.ContentProviderModule", "provideRestAdapter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ContentProviderModule.class, getClass().getClassLoader());
      client = (Binding<UrlConnectionClient>) linker.requestBinding("retrofit.client.UrlConnectionClient", ContentProviderModule.class, getClass().getClassLoader());
      // This adapter has no binding for LogoutService, so the key must resolve elsewhere in the
      // graph or linking fails.
      logout = (Binding<LogoutService>) linker.requestBinding("com.cydevia.android.base.authenticator.LogoutService", ContentProviderModule.class, getClass().getClassLoader());
      interceptor = (Binding<RequestInterceptor>) linker.requestBinding("retrofit.RequestInterceptor", ContentProviderModule.class, getClass().getClassLoader());
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ContentProviderModule.class, getClass().getClassLoader());
    }

    @Override
    public RestAdapter get() {
      // Arguments must match provideRestAdapter's parameter order: context, client, logout,
      // interceptor, mapper.
      return module.provideRestAdapter(context.get(), client.get(), logout.get(), interceptor.get(), mapper.get());
    }
  }

  /**
   * Returns the module's static mapper. The same instance reaches ObjectDBHelper, RestAdapter and
   * ObjectPersistenceManager through their mapper bindings.
   */
  public static final class ProvideObjectMapperProvidesAdapter extends ProvidesBinding<ObjectMapper> implements Provider<ObjectMapper> {
    private final ContentProviderModule module;

    public ProvideObjectMapperProvidesAdapter(ContentProviderModule module) {
      super("com.fasterxml.jackson.databind.ObjectMapper", true, "com.cydevia.android.loyaltea.ContentProviderModule", "provideObjectMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectMapper get() {
      return module.provideObjectMapper();
    }
  }

  public static final class ProvideRequestInterceptorProvidesAdapter extends ProvidesBinding<RequestInterceptor> implements Provider<RequestInterceptor> {
    private final ContentProviderModule module;

    public ProvideRequestInterceptorProvidesAdapter(ContentProviderModule module) {
      super("retrofit.RequestInterceptor", true, "com.cydevia.android.loyaltea.ContentProviderModule", "provideRequestInterceptor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public RequestInterceptor get() {
      return module.provideRequestInterceptor();
    }
  }

  /**
   * Turns the shared RestAdapter into an AppApiService proxy.
   */
  public static final class ProvideAppApiServiceProvidesAdapter extends ProvidesBinding<AppApiService> implements Provider<AppApiService> {
    private final ContentProviderModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideAppApiServiceProvidesAdapter(ContentProviderModule module) {
      super("com.cydevia.api.app.AppApiService", true, "com.cydevia.android.loyaltea.ContentProviderModule", "provideAppApiService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // All three service bindings request the same RestAdapter key, so each service proxy uses
      // one adapter with the same endpoint, interceptor and error handler.
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ContentProviderModule.class, getClass().getClassLoader());
    }

    @Override
    public AppApiService get() {
      return module.provideAppApiService(restAdapter.get());
    }
  }

  /**
   * Same pattern as the AppApiService binding, for UrlShortenerService.
   */
  public static final class ProvideUrlShortenerServiceProvidesAdapter extends ProvidesBinding<UrlShortenerService> implements Provider<UrlShortenerService> {
    private final ContentProviderModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideUrlShortenerServiceProvidesAdapter(ContentProviderModule module) {
      super("com.cydevia.api.app.UrlShortenerService", true, "com.cydevia.android.loyaltea.ContentProviderModule", "provideUrlShortenerService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ContentProviderModule.class, getClass().getClassLoader());
    }

    @Override
    public UrlShortenerService get() {
      return module.provideUrlShortenerService(restAdapter.get());
    }
  }

  /**
   * Same pattern again, for TimeZoneService.
   */
  public static final class ProvideTimeZoneServiceProvidesAdapter extends ProvidesBinding<TimeZoneService> implements Provider<TimeZoneService> {
    private final ContentProviderModule module;
    private Binding<RestAdapter> restAdapter;

    public ProvideTimeZoneServiceProvidesAdapter(ContentProviderModule module) {
      super("com.cydevia.api.app.TimeZoneService", true, "com.cydevia.android.loyaltea.ContentProviderModule", "provideTimeZoneService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ContentProviderModule.class, getClass().getClassLoader());
    }

    @Override
    public TimeZoneService get() {
      return module.provideTimeZoneService(restAdapter.get());
    }
  }

  /**
   * This binding is a singleton, so the stored-campaign migration in
   * provideObjectPersistenceManager runs once per graph.
   */
  public static final class ProvideObjectPersistenceManagerProvidesAdapter extends ProvidesBinding<ObjectPersistenceManager> implements Provider<ObjectPersistenceManager> {
    private final ContentProviderModule module;
    private Binding<Context> context;
    private Binding<ObjectMapper> mapper;

    public ProvideObjectPersistenceManagerProvidesAdapter(ContentProviderModule module) {
      super("com.cydevia.android.base.util.ObjectPersistenceManager", true, "com.cydevia.android.loyaltea.ContentProviderModule", "provideObjectPersistenceManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ContentProviderModule.class, getClass().getClassLoader());
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ContentProviderModule.class, getClass().getClassLoader());
    }

    @Override
    public ObjectPersistenceManager get() {
      return module.provideObjectPersistenceManager(context.get(), mapper.get());
    }
  }

  public static final class ProvideInstallationProvidesAdapter extends ProvidesBinding<Installation> implements Provider<Installation> {
    private final ContentProviderModule module;
    private Binding<ObjectPersistenceManager> persistenceManager;

    public ProvideInstallationProvidesAdapter(ContentProviderModule module) {
      // The flag is false here, unlike every other binding in this adapter. Installation is not
      // cached, so each injection calls provideInstallation and reads storage again.
      super("com.cydevia.api.app.entities.Installation", false, "com.cydevia.android.loyaltea.ContentProviderModule", "provideInstallation");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      persistenceManager = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", ContentProviderModule.class, getClass().getClassLoader());
    }

    @Override
    public Installation get() {
      // The persistence manager it uses is the singleton, so repeated calls share one store and
      // differ only in what is read from it.
      return module.provideInstallation(persistenceManager.get());
    }
  }
}
