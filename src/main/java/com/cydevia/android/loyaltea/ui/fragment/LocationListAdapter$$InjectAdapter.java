/*
 * Dagger members-injection binding that fills the two injected fields of LocationListAdapter.
 * attach asks the Linker for one binding per dependency and for the superclass's members binding.
 * injectMembers then assigns a value from each field binding and hands the object on to the
 * superclass binding. attach has to run before injectMembers, because the binding fields stay null
 * until it does.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * Dagger members-injection binding for {@link LocationListAdapter}.
 */
public final class LocationListAdapter$$InjectAdapter
    extends Binding<LocationListAdapter>
    implements MembersInjector<LocationListAdapter> {
  private Binding<PersistenceService> persistence;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<SingleTypeAdapter> supertype;

  public LocationListAdapter$$InjectAdapter() {
    // The null provide key limits this binding to injecting members of an instance that already
    // exists, so it never constructs one. The false argument marks it as not a singleton.
    super(null, "members/com.cydevia.android.loyaltea.ui.fragment.LocationListAdapter", false, LocationListAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", LocationListAdapter.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", LocationListAdapter.class, getClass().getClassLoader());
    // The false flag lets the superclass binding resolve even if SingleTypeAdapter declares no
    // injected members.
    supertype = (Binding<SingleTypeAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.SingleTypeAdapter", LocationListAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(LocationListAdapter object) {
    object.persistence = persistence.get();
    object.opm = opm.get();
    // The superclass binding runs only after this class's own fields are set.
    supertype.injectMembers(object);
  }

}
