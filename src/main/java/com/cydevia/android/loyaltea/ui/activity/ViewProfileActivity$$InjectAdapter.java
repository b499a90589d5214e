/*
 * Generated Dagger binding that builds and fills a ViewProfileActivity. attach asks the linker for
 * bindings of the three injected types and for BootstrapActivity's members binding. get constructs
 * an activity and passes it to injectMembers, which sets persistence, opm and mapper and then runs
 * the superclass injection. attach must run before get or injectMembers, because the binding
 * fields stay null until then.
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

/**
 * A binding for members of {@link ViewProfileActivity}
 */
public final class ViewProfileActivity$$InjectAdapter
    extends
      Binding<ViewProfileActivity>
    implements
      MembersInjector<ViewProfileActivity>,
      Provider<ViewProfileActivity> {
  private Binding<PersistenceService> persistence;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<ObjectMapper> mapper;
  private Binding<BootstrapActivity> supertype;
  /**
   * Creates a binding for {@link ViewProfileActivity} members.
   */
  public ViewProfileActivity$$InjectAdapter() {
    // The first key provides instances and the second injects members. NOT_SINGLETON makes every
    // get() build a new activity.
    super("com.cydevia.android.loyaltea.ui.activity.ViewProfileActivity", "members/com.cydevia.android.loyaltea.ui.activity.ViewProfileActivity", NOT_SINGLETON, ViewProfileActivity.class);
  }

  /**
   * Links the objects related to {@link ViewProfileActivity}.
   * 
   * @param linker the linker
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", ViewProfileActivity.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", ViewProfileActivity.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ViewProfileActivity.class, getClass().getClassLoader());
    // The members/ prefix requests only field injection for the superclass, not a way to construct
    // a BootstrapActivity.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", ViewProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns a provider for constructed instances.
   */
  @Override
  public ViewProfileActivity get() {
    ViewProfileActivity result = new ViewProfileActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated members.
   * 
   * @param object a {@link ViewProfileActivity} instance
   */
  @Override public void injectMembers(ViewProfileActivity object) {
    object.persistence = persistence.get();
    object.opm = opm.get();
    object.mapper = mapper.get();
    // Superclass fields are injected after this class's own three fields.
    supertype.injectMembers(object);
  }
}
