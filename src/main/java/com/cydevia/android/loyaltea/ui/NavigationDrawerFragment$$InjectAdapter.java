/*
 * Dagger binding that both builds NavigationDrawerFragment and fills its injected fields. attach
 * asks the Linker for one binding per dependency by its string key. get then creates the fragment
 * with its no-argument constructor and passes it to injectMembers, which takes a value from each
 * resolved binding and finally lets the BaseFragment members binding fill the inherited fields.
 * attach must run before get or injectMembers, because until then every binding field is null.
 */
package com.cydevia.android.loyaltea.ui;

import android.content.SharedPreferences;

import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.ui.fragment.CouponFragment;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment;
import com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Binding for {@link com.cydevia.android.loyaltea.ui.NavigationDrawerFragment}
 *
 */
public final class NavigationDrawerFragment$$InjectAdapter extends Binding<NavigationDrawerFragment> implements MembersInjector<NavigationDrawerFragment>, Provider<NavigationDrawerFragment> {
	private Binding<ObjectPersistenceManager> opm;
	private Binding<CouponFragment> frag1;
	private Binding<LoyaltyBaseFragment> frag2;
	private Binding<MessagesSlidingPaneFragment> frag3;
	private Binding<SharedPreferences> prefs;
	private Binding<BaseFragment> supertype;

	public NavigationDrawerFragment$$InjectAdapter() {
		// The first key serves providers of the type and the members/ key serves field-only
		// injection; NOT_SINGLETON means each get builds a fresh fragment.
		super("com.cydevia.android.loyaltea.ui.NavigationDrawerFragment", "members/com.cydevia.android.loyaltea.ui.NavigationDrawerFragment", NOT_SINGLETON, NavigationDrawerFragment.class);
	}

	/**
	 * Used internally link bindings/providers together at run time
	 * according to their dependencies.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		opm = (Binding<ObjectPersistenceManager>)linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", NavigationDrawerFragment.class, getClass().getClassLoader());
		frag1 = (Binding<CouponFragment>)linker.requestBinding("com.cydevia.android.loyaltea.ui.fragment.CouponFragment", NavigationDrawerFragment.class, getClass().getClassLoader());
		frag2 = (Binding<LoyaltyBaseFragment>)linker.requestBinding("com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment", NavigationDrawerFragment.class, getClass().getClassLoader());
		frag3 = (Binding<MessagesSlidingPaneFragment>)linker.requestBinding("com.cydevia.android.loyaltea.ui.fragment.MessagesSlidingPaneFragment", NavigationDrawerFragment.class, getClass().getClassLoader());
		prefs = (Binding<SharedPreferences>)linker.requestBinding("android.content.SharedPreferences", NavigationDrawerFragment.class, getClass().getClassLoader());
		// The members/ key resolves the base class's field injector rather than a provider, so the
		// parent's fields are filled on the same object.
		supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.cydevia.android.base.ui.BaseFragment", NavigationDrawerFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Returns the binding for the injected type.
	 */
	@Override
	public NavigationDrawerFragment get() {
		NavigationDrawerFragment result = new NavigationDrawerFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects any members of {@code object} that this {@code Binding} has been bound for.
	 */
	@Override
	public void injectMembers(NavigationDrawerFragment object) {
		// Each value comes from the dependency's own binding, so whether a shared or a new
		// instance arrives depends on how that binding is scoped.
		object.opm = opm.get();
		object.frag1 = frag1.get();
		object.frag2 = frag2.get();
		object.frag3 = frag3.get();
		object.prefs = prefs.get();
		// Runs last, so fields declared on BaseFragment are set after this class's own fields.
		supertype.injectMembers(object);
	}

}
