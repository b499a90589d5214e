package com.cydevia.android.loyaltea.core;

import com.cydevia.android.base.core.db.ObjectDBHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A manager of bindings and their dependencies.
 */
public final class AlarmService$$InjectAdapter extends Binding<AlarmService> implements MembersInjector<AlarmService>, Provider<AlarmService> {
  private Binding<ObjectDBHelper> dbHelper;
  private Binding<PersistenceService> persistence;

  public AlarmService$$InjectAdapter() {
    // This is the provider key, then the members key. NOT_SINGLETON means each get() builds a new
    // service.
    super("com.cydevia.android.loyaltea.core.AlarmService", "members/com.cydevia.android.loyaltea.core.AlarmService", NOT_SINGLETON, AlarmService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The key strings must match the fields' fully qualified type names, or the linker resolves a
    // different binding.
    dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", AlarmService.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", AlarmService.class, getClass().getClassLoader());
  }

  /**
   * Returns the fully provisioned instance satisfying this binding. Dependencies must
   * have already been provisioned.
   */
  @Override
  public AlarmService get() {
    // The constructor already calls Injector.inject, so injectMembers assigns both fields a second
    // time.
    AlarmService result = new AlarmService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying its' dependencies.
   * The dependencies must have already been provisioned.
   */
  @Override
  public void injectMembers(AlarmService object) {
    object.dbHelper = dbHelper.get();
    object.persistence = persistence.get();
  }
}
