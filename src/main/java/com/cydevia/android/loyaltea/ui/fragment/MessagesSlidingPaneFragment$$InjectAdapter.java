/*
 * Dagger binding that builds MessagesSlidingPaneFragment objects and fills their injected fields.
 * attach must run first, because the per-field Binding references stay null until the linker
 * resolves them. get() creates the fragment with its no-argument constructor and then hands it to
 * injectMembers. injectMembers sets the fragment's six injected fields and then lets the
 * BaseFragment members binding fill the inherited ones.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.accounts.AccountManager;
import android.content.SharedPreferences;

import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding for {@code com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment}
 */
public final class MessagesSlidingPaneFragment$$InjectAdapter extends Binding<MessagesSlidingPaneFragment> implements MembersInjector<MessagesSlidingPaneFragment>, Provider<MessagesSlidingPaneFragment> {

  private Binding<AccountManager> accountManager;
  private Binding<ObjectDBHelper> dbHelper;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<PersistenceService> persistence;
  private Binding<SharedPreferences> prefs;
  private Binding<BootstrapServiceProvider> serviceProvider;
  private Binding<BaseFragment> supertype;

  public MessagesSlidingPaneFragment$$InjectAdapter() {
    // The arguments are the provide key, the members-only key, a non-singleton flag and the class
    // used as the requiring object, so each get() call yields a new fragment.
    super("com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment", "members/com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment", false, MessagesSlidingPaneFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each requestBinding names its dependency by fully qualified key and records this fragment as
    // the requiring class.
    prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MessagesSlidingPaneFragment.class, getClass().getClassLoader());
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", MessagesSlidingPaneFragment.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", MessagesSlidingPaneFragment.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", MessagesSlidingPaneFragment.class, getClass().getClassLoader());
    dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", MessagesSlidingPaneFragment.class, getClass().getClassLoader());
    accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", MessagesSlidingPaneFragment.class, getClass().getClassLoader());
    // The members/ key requests only field injection for BaseFragment, not a way to construct it,
    // so the superclass's @Inject fields can be filled on an existing object.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.BaseFragment", MessagesSlidingPaneFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public MessagesSlidingPaneFragment get() {
    MessagesSlidingPaneFragment result = new MessagesSlidingPaneFragment();
    // The fragment is injected before it is returned, so callers never see it with null service
    // fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MessagesSlidingPaneFragment object) {
    object.prefs = prefs.get();
    object.serviceProvider = serviceProvider.get();
    object.opm = opm.get();
    object.persistence = persistence.get();
    object.dbHelper = dbHelper.get();
    object.accountManager = accountManager.get();
    // The superclass binding runs last, after the subclass fields are set, and fills whatever
    // BaseFragment declares itself.
    supertype.injectMembers(object);
  }

}
