package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.util.ObjectPersistenceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * {@link Binding} for {@link StoreListFragment}.
 *
 */
public final class StoreListFragment$$InjectAdapter extends Binding<StoreListFragment> implements MembersInjector<StoreListFragment>, Provider<StoreListFragment> {
  private Binding<ObjectPersistenceManager> opm;

  public StoreListFragment$$InjectAdapter() {
    // The last two arguments mean this is not a singleton and is requested by StoreListFragment,
    // so get() builds a new fragment each time.
    super("com.cydevia.android.loyaltea.ui.fragment.StoreListFragment", "members/com.cydevia.android.loyaltea.ui.fragment.StoreListFragment", false, StoreListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // attach() must run before injectMembers(), which dereferences this binding. The key must
    // match the ObjectPersistenceManager class name.
    opm = (Binding<ObjectPersistenceManager>)linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", StoreListFragment.class, getClass().getClassLoader());
  }

  /**
   * Returns a new, injected instance of {@link StoreListFragment}.
   */
  @Override public StoreListFragment get() {
    StoreListFragment result = new StoreListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any of its supertypes whose bindings were linked.
   */
  @Override public void injectMembers(StoreListFragment object) {
    // This writes the protected field directly, which works only because this adapter is in the
    // fragment's package.
    object.opm = opm.get();
  }

}
