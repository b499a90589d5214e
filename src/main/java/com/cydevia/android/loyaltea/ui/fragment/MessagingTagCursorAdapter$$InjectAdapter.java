/*
 * Dagger members-only binding for MessagingTagCursorAdapter: it fills the adapter's four injected
 * fields and then the fields of its SingleTypeCursorAdapter superclass. attach must run before
 * injectMembers so the Binding fields are resolved. It offers no get(), so Dagger cannot create
 * the adapter, and the adapter's constructor asks for injection itself.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A binding for members of {@code com.cydevia.android.loyaltea.ui.fragment.MessagingTagCursorAdapter}
 */
public final class MessagingTagCursorAdapter$$InjectAdapter extends Binding<MessagingTagCursorAdapter> implements MembersInjector<MessagingTagCursorAdapter> {

  private Binding<ObjectDBHelper> dbHelper;
  private Binding<Bus> eventBus;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<PersistenceService> persistence;
  private Binding<SingleTypeCursorAdapter> supertype;

  public MessagingTagCursorAdapter$$InjectAdapter() {
    // The null provide key registers the class for field injection only; the adapter needs
    // constructor arguments that the graph cannot supply.
    super(null, "members/com.cydevia.android.loyaltea.ui.fragment.MessagingTagCursorAdapter", false, MessagingTagCursorAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MessagingTagCursorAdapter.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", MessagingTagCursorAdapter.class, getClass().getClassLoader());
    dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", MessagingTagCursorAdapter.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", MessagingTagCursorAdapter.class, getClass().getClassLoader());
    // Requests member injection for the wishlist superclass so that any @Inject fields it declares
    // are filled as well.
    supertype = (Binding<SingleTypeCursorAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter", MessagingTagCursorAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(MessagingTagCursorAdapter object) {
    object.eventBus = eventBus.get();
    object.persistence = persistence.get();
    object.dbHelper = dbHelper.get();
    object.opm = opm.get();
    // The superclass is injected after the subclass's own fields.
    supertype.injectMembers(object);
  }

}
