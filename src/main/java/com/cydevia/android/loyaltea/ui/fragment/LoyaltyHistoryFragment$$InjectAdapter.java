/*
 * Lets Dagger create LoyaltyHistoryFragment instances and fill their service provider, persistence
 * service and object persistence manager fields. attach resolves one binding per dependency plus
 * the members binding of ItemCursorListFragment, and it must run before get or injectMembers. get
 * constructs the fragment with its no-argument constructor and injects it. injectMembers sets the
 * subclass fields first, then delegates to the superclass binding for the fields
 * ItemCursorListFragment declares.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.ItemCursorListFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Code for Dagger to inject dependencies into fields annotated with @Inject in LoyaltyHistoryFragment.
 */
public final class LoyaltyHistoryFragment$$InjectAdapter extends Binding<LoyaltyHistoryFragment> implements MembersInjector<LoyaltyHistoryFragment>,
    Provider<LoyaltyHistoryFragment> {
  private Binding<ObjectPersistenceManager> opm;
  private Binding<PersistenceService> persistence;
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<ItemCursorListFragment> supertype;

  public LoyaltyHistoryFragment$$InjectAdapter() {
    // The plain key makes the fragment providable, and the members/ key serves field injection.
    // false means a new instance on every get.
    super("com.cydevia.android.loyaltea.ui.fragment.LoyaltyHistoryFragment", "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyHistoryFragment",
        false, LoyaltyHistoryFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider",
        LoyaltyHistoryFragment.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService",
        LoyaltyHistoryFragment.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager",
        LoyaltyHistoryFragment.class, getClass().getClassLoader());
    // Asks only for ItemCursorListFragment's field injection, not a way to build it.
    supertype = (Binding<ItemCursorListFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.ItemCursorListFragment",
        LoyaltyHistoryFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public LoyaltyHistoryFragment get() {
    LoyaltyHistoryFragment result = new LoyaltyHistoryFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoyaltyHistoryFragment object) {
    object.serviceProvider = serviceProvider.get();
    object.persistence = persistence.get();
    object.opm = opm.get();
    supertype.injectMembers(object);
  }
}
