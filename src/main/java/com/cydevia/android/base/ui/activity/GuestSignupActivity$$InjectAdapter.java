package com.cydevia.android.base.ui.activity;

import com.android.volley.toolbox.ImageLoader;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding represents a single mapping from a key to the ways to acquire
 * its value.
 */
public final class GuestSignupActivity$$InjectAdapter extends Binding<GuestSignupActivity> implements Provider<GuestSignupActivity>, MembersInjector<GuestSignupActivity> {
  private Binding<ObjectPersistenceManager> opm;
  private Binding<ImageLoader> imageLoader;
  private Binding<AccountConfiguration> config;
  private Binding<BootstrapActivity> supertype;

  public GuestSignupActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, not a singleton, and the class that
    // requires it.
    super("com.cydevia.android.base.ui.activity.GuestSignupActivity", "members/com.cydevia.android.base.ui.activity.GuestSignupActivity", false, GuestSignupActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // attach must run before get or injectMembers, because these bindings stay null until then.
    opm = (Binding<ObjectPersistenceManager>)linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", GuestSignupActivity.class, getClass().getClassLoader());
    imageLoader = (Binding<ImageLoader>)linker.requestBinding("com.android.volley.toolbox.ImageLoader", GuestSignupActivity.class, getClass().getClassLoader());
    config = (Binding<AccountConfiguration>)linker.requestBinding("com.cydevia.android.base.core.objects.AccountConfiguration", GuestSignupActivity.class, getClass().getClassLoader());
    // Requested by its members/ key, so this binding injects BootstrapActivity's fields rather
    // than constructing one.
    supertype = (Binding<BootstrapActivity>)linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", GuestSignupActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the fully-provisioned instance satisfying this binding.
   */
  @Override
  public GuestSignupActivity get() {
    GuestSignupActivity result = new GuestSignupActivity();
    // The instance is returned only after its fields are injected.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses and interfaces.
   */
  @Override
  public void injectMembers(GuestSignupActivity object) {
    object.opm = opm.get();
    object.imageLoader = imageLoader.get();
    object.config = config.get();
    // This class's three fields are set first, then the superclass fields through the members
    // binding.
    supertype.injectMembers(object);
  }
}
