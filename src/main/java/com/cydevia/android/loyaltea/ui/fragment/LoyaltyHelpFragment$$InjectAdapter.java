/*
 * Supplies LoyaltyHelpFragment instances and fills their injected fields through Dagger's binding
 * graph. attach must run first. It asks the Linker for one binding per dependency and for a
 * members binding of ItemListFragment, and keeps them in fields. get builds a fragment with the
 * no-argument constructor and hands it to injectMembers. injectMembers assigns the three fields
 * from their bindings, then lets the superclass binding inject whatever ItemListFragment declares.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.ItemListFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Code for Dagger to inject dependencies into fields annotated with @Inject in LoyaltyHelpFragment.
 */
public final class LoyaltyHelpFragment$$InjectAdapter extends Binding<LoyaltyHelpFragment> implements MembersInjector<LoyaltyHelpFragment>,
    Provider<LoyaltyHelpFragment> {
  private Binding<ObjectPersistenceManager> opm;
  private Binding<PersistenceService> persistence;
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<ItemListFragment> supertype;

  public LoyaltyHelpFragment$$InjectAdapter() {
    // The plain key lets the fragment be requested as a type, and the members/ key serves field
    // injection. false means it is not a singleton, so each get returns a new instance.
    super("com.cydevia.android.loyaltea.ui.fragment.LoyaltyHelpFragment", "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyHelpFragment",
        false, LoyaltyHelpFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider",
        LoyaltyHelpFragment.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService",
        LoyaltyHelpFragment.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager",
        LoyaltyHelpFragment.class, getClass().getClassLoader());
    // The members/ key with the extra flags requests only the superclass's field injection, not a
    // way to construct it.
    supertype = (Binding<ItemListFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.ItemListFragment",
        LoyaltyHelpFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public LoyaltyHelpFragment get() {
    LoyaltyHelpFragment result = new LoyaltyHelpFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoyaltyHelpFragment object) {
    object.serviceProvider = serviceProvider.get();
    object.persistence = persistence.get();
    object.opm = opm.get();
    supertype.injectMembers(object);
  }
}
