/*
 * Fills the injected fields of a LoyaltyBaseFragment from the object graph, then passes the same
 * object to the BaseFragment members binding so the superclass's own injections run too. attach
 * has to run before injectMembers, because injectMembers calls get() on the Binding fields that
 * attach fills in and they are null until then. The binding only sets fields and never constructs
 * the fragment.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A binding representing fields, not a constructor.
 */
public final class LoyaltyBaseFragment$$InjectAdapter extends Binding<LoyaltyBaseFragment> implements MembersInjector<LoyaltyBaseFragment> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<PersistenceService> persistence;
  private Binding<SharedPreferences> appCodePrefs;
  private Binding<ObjectMapper> mapper;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<RequestQueue> requestQueue;
  private Binding<BaseFragment> supertype;

  public LoyaltyBaseFragment$$InjectAdapter() {
    // The null provide key and the "members/" key make this a members-only binding, and false
    // means it is not a singleton.
    super(null, "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment", false, LoyaltyBaseFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name. LoyaltyBaseFragment.class is passed as the class
    // that requires the binding.
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", LoyaltyBaseFragment.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", LoyaltyBaseFragment.class, getClass().getClassLoader());
    appCodePrefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", LoyaltyBaseFragment.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", LoyaltyBaseFragment.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", LoyaltyBaseFragment.class, getClass().getClassLoader());
    requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", LoyaltyBaseFragment.class, getClass().getClassLoader());
    // The superclass binding is requested by its members key, with the two flags set to false and
    // true, so BaseFragment is linked for field injection only.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.BaseFragment", LoyaltyBaseFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to inject dependencies from Dagger's object graph.
   */
  @Override
  public void injectMembers(LoyaltyBaseFragment object) {
    // Fields are assigned directly, so the target fields must stay visible to this class in the
    // same package.
    object.serviceProvider = serviceProvider.get();
    object.persistence = persistence.get();
    object.appCodePrefs = appCodePrefs.get();
    object.mapper = mapper.get();
    object.opm = opm.get();
    object.requestQueue = requestQueue.get();
    // Superclass members are injected after this class's fields.
    supertype.injectMembers(object);
  }

}
