/*
 * Dagger binding that both creates CouponFragment instances and fills their injected fields. The
 * linker calls attach first, which looks up bindings for the four field types by their key
 * strings, plus the members-only binding of ItemCursorListFragment. get and injectMembers rely on
 * those lookups and would dereference null fields if called before attach. get builds the fragment
 * with its no-argument constructor and hands it to injectMembers, which sets the fragment's own
 * fields and then lets the superclass binding inject the inherited ones.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.content.SharedPreferences;

import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.ItemCursorListFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class CouponFragment$$InjectAdapter extends Binding<CouponFragment>
        implements Provider<CouponFragment>, MembersInjector<CouponFragment> {
    private Binding<BootstrapServiceProvider> serviceProvider;
    private Binding<PersistenceService> persistence;
    private Binding<ObjectPersistenceManager> opm;
    private Binding<SharedPreferences> prefs;
    private Binding<ItemCursorListFragment> supertype;

    public CouponFragment$$InjectAdapter() {
        // Passes the provide key, the members key, false so the binding is not a singleton and
        // each get returns a new fragment, and the class the binding serves.
        super("com.cydevia.android.loyaltea.ui.fragment.CouponFragment", "members/com.cydevia.android.loyaltea.ui.fragment.CouponFragment", false, CouponFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", CouponFragment.class, getClass().getClassLoader());
        persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", CouponFragment.class, getClass().getClassLoader());
        opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", CouponFragment.class, getClass().getClassLoader());
        prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", CouponFragment.class, getClass().getClassLoader());
        supertype = (Binding<ItemCursorListFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.ItemCursorListFragment", CouponFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public CouponFragment get() {
        CouponFragment result = new CouponFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CouponFragment object) {
        object.serviceProvider = serviceProvider.get();
        object.persistence = persistence.get();
        object.opm = opm.get();
        object.prefs = prefs.get();
        // Runs after the subclass fields are set, so inherited members are injected last.
        supertype.injectMembers(object);
    }
}
