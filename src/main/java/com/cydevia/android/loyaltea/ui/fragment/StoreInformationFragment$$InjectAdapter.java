/*
 * Supplies and fills StoreInformationFragment instances for a dependency-injection graph. The
 * linker first calls attach, which looks up one binding per injected dependency by its type-name
 * key, plus a members binding for BaseFragment. get then builds a fragment with its no-argument
 * constructor and passes it to injectMembers. injectMembers copies each binding's value into the
 * matching field, and the supertype binding then fills BaseFragment's own fields.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.TimeZoneService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding for {@code com.cydevia.android.loyaltea.ui.fragment.StoreInformationFragment}
 **/
public final class StoreInformationFragment$$InjectAdapter extends Binding<StoreInformationFragment> implements MembersInjector<StoreInformationFragment>, Provider<StoreInformationFragment> {
  /**
   * Each field holds the binding that attach resolves for one injected field of the fragment; all
   * are null until attach runs, so get and injectMembers must not be called before it.
   */
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<ImageLoader> mImageLoader;
  private Binding<PersistenceService> persistenceService;
  private Binding<LoginService> service;
  private Binding<ObjectMapper> mapper;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<TimeZoneService> timeZoneService;
  private Binding<BaseFragment> supertype;

  public StoreInformationFragment$$InjectAdapter() {
    // Registers both the provide key and the members key for the fragment; the false flag means
    // each get call builds a new instance rather than reusing one.
    super("com.cydevia.android.loyaltea.ui.fragment.StoreInformationFragment", "members/com.cydevia.android.loyaltea.ui.fragment.StoreInformationFragment", false, StoreInformationFragment.class);
  }

  @Override public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", StoreInformationFragment.class, getClass().getClassLoader());
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", StoreInformationFragment.class, getClass().getClassLoader());
    persistenceService = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", StoreInformationFragment.class, getClass().getClassLoader());
    service = (Binding<LoginService>) linker.requestBinding("com.cydevia.android.base.authenticator.LoginService", StoreInformationFragment.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", StoreInformationFragment.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", StoreInformationFragment.class, getClass().getClassLoader());
    timeZoneService = (Binding<TimeZoneService>) linker.requestBinding("com.cydevia.api.app.TimeZoneService", StoreInformationFragment.class, getClass().getClassLoader());
    // The members/ key asks only for BaseFragment's field injection, not for a way to construct
    // one, since the fragment itself is built in get.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.BaseFragment", StoreInformationFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public StoreInformationFragment get() {
    StoreInformationFragment result = new StoreInformationFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(StoreInformationFragment object) {
    object.serviceProvider = serviceProvider.get();
    object.mImageLoader = mImageLoader.get();
    object.persistenceService = persistenceService.get();
    object.service = service.get();
    object.mapper = mapper.get();
    object.opm = opm.get();
    object.timeZoneService = timeZoneService.get();
    // Runs after the subclass fields are set, so BaseFragment's injected fields are filled last.
    supertype.injectMembers(object);
  }
}
