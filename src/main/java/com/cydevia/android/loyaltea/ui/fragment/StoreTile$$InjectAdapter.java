/*
 * Dagger 1 members-injection adapter for StoreTile. attach asks the linker for the
 * PersistenceService, TimeZoneService and ObjectPersistenceManager bindings. injectMembers then
 * copies one instance from each into the matching StoreTile field, so attach must run before
 * injectMembers.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.TimeZoneService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * This class is automatically generated. Do not modify.
 */
@SuppressWarnings("unchecked")
public final class StoreTile$$InjectAdapter extends Binding<StoreTile> implements MembersInjector<StoreTile> {
  /**
   * Each binding stays null until attach resolves it from the linker.
   */
  private Binding<PersistenceService> persistence;
  private Binding<TimeZoneService> timeZoneService;
  private Binding<ObjectPersistenceManager> opm;

  public StoreTile$$InjectAdapter() {
    // There is no provide key, only a members key, so this binding fills fields of an existing
    // StoreTile and never constructs one; false marks it as not a singleton.
    super(null, "members/com.cydevia.android.loyaltea.ui.fragment.StoreTile", false, com.cydevia.android.loyaltea.ui.fragment.StoreTile.class);
  }

  @Override
  public void attach(Linker linker) {
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", com.cydevia.android.loyaltea.ui.fragment.StoreTile.class, getClass().getClassLoader());
    timeZoneService = (Binding<TimeZoneService>) linker.requestBinding("com.cydevia.api.app.TimeZoneService", com.cydevia.android.loyaltea.ui.fragment.StoreTile.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", com.cydevia.android.loyaltea.ui.fragment.StoreTile.class, getClass().getClassLoader());
  }

  @Override
  public void injectMembers(com.cydevia.android.loyaltea.ui.fragment.StoreTile object) {
    object.persistence = persistence.get();
    object.timeZoneService = timeZoneService.get();
    object.opm = opm.get();
  }

}
