/*
 * Supplies StoreMapFragment instances to a Dagger object graph and fills their injected field.
 * attach resolves the two bindings first. get builds a new fragment and hands it to injectMembers,
 * which sets opm and then lets the SupportMapFragment members binding inject the inherited fields.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A Binding that injects the dependencies of StoreMapFragment.
 */
public final class StoreMapFragment$$InjectAdapter extends Binding<StoreMapFragment> implements MembersInjector<StoreMapFragment>, Provider<StoreMapFragment> {
  private Binding<ObjectPersistenceManager> opm;
  private Binding<SupportMapFragment> supertype;

  public StoreMapFragment$$InjectAdapter() {
    // The fragment is registered under both a provide key and a members key, and is not a
    // singleton.
    super("com.cydevia.android.loyaltea.ui.fragment.StoreMapFragment", "members/com.cydevia.android.loyaltea.ui.fragment.StoreMapFragment", false, StoreMapFragment.class);
  }

  @Override public void attach(Linker linker) {
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", StoreMapFragment.class, getClass().getClassLoader());
    // The supertype binding is requested as a library binding that need not have injections, so
    // linking still works if SupportMapFragment declares no injectable members.
    supertype = (Binding<SupportMapFragment>) linker.requestBinding("members/com.google.android.gms.maps.SupportMapFragment", StoreMapFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public StoreMapFragment get() {
    StoreMapFragment result = new StoreMapFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(StoreMapFragment object) {
    // attach must have run first; otherwise opm is still null here and this call throws.
    object.opm = opm.get();
    supertype.injectMembers(object);
  }

}
