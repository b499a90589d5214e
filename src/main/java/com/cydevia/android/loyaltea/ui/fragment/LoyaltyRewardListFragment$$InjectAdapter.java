/*
 * Supplies and injects LoyaltyRewardListFragment through Dagger's linker. attach requests bindings
 * for the service provider, the persistence service and the ItemListFragment superclass members.
 * get builds a fragment with the no-argument constructor and runs injectMembers on it.
 * injectMembers sets the two fields, then lets the superclass binding inject its own members.
 * attach has to run before either method.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.ItemListFragment;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A {@see dagger.MembersInjector} implementation for {@link LoyaltyRewardListFragment}.
 */
public final class LoyaltyRewardListFragment$$InjectAdapter extends Binding<LoyaltyRewardListFragment> implements MembersInjector<LoyaltyRewardListFragment>, Provider<LoyaltyRewardListFragment> {
    private Binding<PersistenceService> persistence;
    private Binding<BootstrapServiceProvider> serviceProvider;
    private Binding<ItemListFragment> supertype;

    public LoyaltyRewardListFragment$$InjectAdapter() {
        // Both a provide key and a members key are given, so the fragment can be obtained from the
        // graph as well as injected after it is created.
        super("com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment", "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment", false, LoyaltyRewardListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", LoyaltyRewardListFragment.class, getClass().getClassLoader());
        persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", LoyaltyRewardListFragment.class, getClass().getClassLoader());
        supertype = (Binding<ItemListFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.ItemListFragment", LoyaltyRewardListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public LoyaltyRewardListFragment get() {
        LoyaltyRewardListFragment result = new LoyaltyRewardListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LoyaltyRewardListFragment object) {
        object.serviceProvider = serviceProvider.get();
        object.persistence = persistence.get();
        // The superclass members are injected after this class's fields.
        supertype.injectMembers(object);
    }
}
