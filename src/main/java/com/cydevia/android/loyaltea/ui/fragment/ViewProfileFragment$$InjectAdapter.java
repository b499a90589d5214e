/*
 * Dagger binding that builds ViewProfileFragment instances and fills their injected fields. attach
 * must run first: it asks the linker for the ObjectPersistenceManager binding and for the
 * members-only binding of BasePreferenceFragment, and until then both fields are null. get
 * constructs a fragment and passes it to injectMembers. injectMembers sets opm and then lets the
 * supertype binding inject the fields inherited from BasePreferenceFragment.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.android.base.ui.preference.BasePreferenceFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class ViewProfileFragment$$InjectAdapter extends Binding<ViewProfileFragment> implements MembersInjector<ViewProfileFragment>, Provider<ViewProfileFragment> {
  private Binding<ObjectPersistenceManager> opm;
  private Binding<BasePreferenceFragment> supertype;

  public ViewProfileFragment$$InjectAdapter() {
    // Registers the provide key, the members key, a non-singleton flag of false and the class that
    // is injected.
    super("com.cydevia.android.loyaltea.ui.fragment.ViewProfileFragment", "members/com.cydevia.android.loyaltea.ui.fragment.ViewProfileFragment", false, ViewProfileFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", ViewProfileFragment.class, getClass().getClassLoader());
    // The members-only key covers field injection of the superclass without constructing one.
    supertype = (Binding<BasePreferenceFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.preference.BasePreferenceFragment", ViewProfileFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public ViewProfileFragment get() {
    ViewProfileFragment result = new ViewProfileFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ViewProfileFragment object) {
    object.opm = opm.get();
    supertype.injectMembers(object);
  }

}
