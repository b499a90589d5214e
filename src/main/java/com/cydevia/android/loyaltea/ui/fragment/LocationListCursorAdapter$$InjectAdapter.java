/*
 * Dagger members-injection binding for LocationListCursorAdapter, filling its event bus, image
 * loader and two persistence fields. attach requests one Linker binding per field, plus the
 * superclass's members binding. injectMembers assigns a value from each field binding, then passes
 * the object on to the superclass binding. attach must run first, because the binding fields are
 * null until it does.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * Dagger members-injection binding for {@link LocationListCursorAdapter}.
 */
public final class LocationListCursorAdapter$$InjectAdapter
    extends Binding<LocationListCursorAdapter>
    implements MembersInjector<LocationListCursorAdapter> {
  private Binding<Bus> eventBus;
  private Binding<ImageLoader> mImageLoader;
  private Binding<PersistenceService> persistence;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<SingleTypeCursorAdapter> supertype;

  public LocationListCursorAdapter$$InjectAdapter() {
    // The null provide key limits this binding to injecting an instance that already exists. The
    // false argument marks it as not a singleton.
    super(null, "members/com.cydevia.android.loyaltea.ui.fragment.LocationListCursorAdapter", false, LocationListCursorAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LocationListCursorAdapter.class, getClass().getClassLoader());
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", LocationListCursorAdapter.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", LocationListCursorAdapter.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", LocationListCursorAdapter.class, getClass().getClassLoader());
    // The false flag lets the superclass binding resolve even if SingleTypeCursorAdapter declares
    // no injected members.
    supertype = (Binding<SingleTypeCursorAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter", LocationListCursorAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(LocationListCursorAdapter object) {
    object.eventBus = eventBus.get();
    object.mImageLoader = mImageLoader.get();
    object.persistence = persistence.get();
    object.opm = opm.get();
    // The superclass binding runs only after this class's own four fields are set.
    supertype.injectMembers(object);
  }

}
