/*
 * Wires CompleteProfileActivity into a Dagger object graph. The constructor registers the binding
 * under the class's provider key and its members key. attach then looks up bindings for four
 * injected dependencies plus the BootstrapActivity members binding. get and injectMembers pull
 * instances from those bindings into the activity's fields. attach must run before get or
 * injectMembers, because until then every binding field is null. The activity's own fields are
 * filled before the supertype's members.
 */
package com.cydevia.android.loyaltea.ui.activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Injection adapter for CompleteProfileActivity.
 * <br />Associates the &#064;Inject annotated fields with the instance and performs the actual injection
 * during object graph instantiation&#046;
 */
public final class CompleteProfileActivity$$InjectAdapter extends Binding<CompleteProfileActivity> implements MembersInjector<CompleteProfileActivity>, Provider<CompleteProfileActivity> {
  /**
   * Each field holds the linked binding for one injected field of the activity, not the dependency
   * itself; all five are assigned only in attach.
   */
  private Binding<PersistenceService> persistence;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<ObjectMapper> mapper;
  private Binding<LoginService> loginService;
  private Binding<BootstrapActivity> supertype;

  public CompleteProfileActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a new
    // activity instance.
    super("com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity", "members/com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity", false, com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime&#046;
   */
  @Override
  public void attach(Linker linker) {
    persistence = (Binding<PersistenceService>)linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>)linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>)linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity.class, getClass().getClassLoader());
    loginService = (Binding<LoginService>)linker.requestBinding("com.cydevia.android.base.authenticator.LoginService", com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity.class, getClass().getClassLoader());
    // The supertype is requested by its members key, so only BootstrapActivity's injectable fields
    // are filled, never a new instance. The trailing flags ask for it without requiring injectable
    // members and as a library binding.
    supertype = (Binding<BootstrapActivity>)linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the fully-instantiated type represented by this binding&#046;
   */
  @Override
  public com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity get() {
    // The no-argument constructor is used and all injected state comes afterwards from
    // injectMembers, so nothing injected is available inside the constructor.
    com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity result = new com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the injectable fields, in the order above, then the supertype's members&#046;
   */
  @Override
  public void injectMembers(com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity object) {
    // Each binding's get supplies the value, so every field receives whatever its linked binding
    // provides at call time.
    object.persistence = persistence.get();
    object.opm = opm.get();
    object.mapper = mapper.get();
    object.loginService = loginService.get();
    supertype.injectMembers(object);
  }

}
