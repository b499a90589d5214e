/*
 * Supplies EditProfileActivity instances to the dependency graph and fills their injected fields.
 * attach asks the linker for four bindings: the persistence service, the object persistence
 * manager, the Jackson ObjectMapper and the BootstrapActivity members binding. get constructs the
 * activity and calls injectMembers, which sets the three fields from their bindings. The
 * superclass binding then injects its own fields into the same object. attach must run first,
 * because every binding field is null until then.
 */
package com.cydevia.android.loyaltea.ui.activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class EditProfileActivity$$InjectAdapter extends Binding<EditProfileActivity> implements MembersInjector<EditProfileActivity>, Provider<EditProfileActivity> {
  private Binding<PersistenceService> persistence;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<ObjectMapper> mapper;
  private Binding<BootstrapActivity> supertype;

  public EditProfileActivity$$InjectAdapter() {
    // The plain key serves construction and the "members/" key serves field injection of an
    // existing object. false keeps the binding from being a singleton, so each get call returns a
    // new activity.
    super("com.cydevia.android.loyaltea.ui.activity.EditProfileActivity", "members/com.cydevia.android.loyaltea.ui.activity.EditProfileActivity", false, com.cydevia.android.loyaltea.ui.activity.EditProfileActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    persistence = (Binding<PersistenceService>)linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", com.cydevia.android.loyaltea.ui.activity.EditProfileActivity.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>)linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", com.cydevia.android.loyaltea.ui.activity.EditProfileActivity.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>)linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", com.cydevia.android.loyaltea.ui.activity.EditProfileActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key, because only its fields are wanted here, not
    // a new instance.
    supertype = (Binding<BootstrapActivity>)linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", com.cydevia.android.loyaltea.ui.activity.EditProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding for {@code com.cydevia.android.loyaltea.ui.activity.EditProfileActivity}.
   */
  @Override
  public EditProfileActivity get() {
    EditProfileActivity result = new EditProfileActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any supertypes.
   */
  @Override
  public void injectMembers(EditProfileActivity object) {
    object.persistence = persistence.get();
    object.opm = opm.get();
    object.mapper = mapper.get();
    supertype.injectMembers(object);
  }

}
