package com.cydevia.android.loyaltea.core;

import com.squareup.otto.Bus;
import com.cydevia.android.base.core.db.ObjectDBHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A manager of bindings and their dependencies.
 */
public final class LinkService$$InjectAdapter extends Binding<LinkService> implements MembersInjector<LinkService>, Provider<LinkService> {
  private Binding<Bus> bus;
  private Binding<ObjectDBHelper> dbHelper;

  public LinkService$$InjectAdapter() {
    // This is the provider key, then the members key. NOT_SINGLETON means every get() creates a
    // new service.
    super("com.cydevia.android.loyaltea.core.LinkService", "members/com.cydevia.android.loyaltea.core.LinkService", NOT_SINGLETON, LinkService.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The key strings must equal the fully qualified type names of the injected fields.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LinkService.class, getClass().getClassLoader());
    dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", LinkService.class, getClass().getClassLoader());
  }

  /**
   * Returns the fully provisioned instance satisfying this binding. Dependencies must
   * have already been provisioned.
   */
  @Override
  public LinkService get() {
    // The constructor already calls Injector.inject, so injectMembers sets bus and dbHelper again.
    LinkService result = new LinkService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying its' dependencies.
   * The dependencies must have already been provisioned.
   */
  @Override
  public void injectMembers(LinkService object) {
    object.bus = bus.get();
    object.dbHelper = dbHelper.get();
  }
}
