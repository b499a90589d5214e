/*
 * Builds AppContentProvider instances and fills their dbHelper field through Dagger. attach must
 * run first, because it resolves the ObjectDBHelper binding that get and injectMembers then read;
 * get calls the no-arg constructor and reuses injectMembers.
 */
package com.cydevia.android.loyaltea.core.content;

import com.cydevia.android.base.core.db.ObjectDBHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Dagger binding that creates an AppContentProvider and injects its
 * {@code dbHelper} field.
 */
public final class AppContentProvider$$InjectAdapter extends
		Binding<AppContentProvider> implements
				MembersInjector<AppContentProvider>, Provider<AppContentProvider> {
	/**
	 * Registers the class under both its provide key and its members key and marks the binding as
	 * not a singleton, so each get call builds a new provider.
	 */
	public AppContentProvider$$InjectAdapter() {
		super(
				"com.cydevia.android.loyaltea.core.content.AppContentProvider",
				"members/com.cydevia.android.loyaltea.core.content.AppContentProvider",
				false,
				com.cydevia.android.loyaltea.core.content.AppContentProvider.class);
	}

	@Override
	public void attach(Linker linker) {
		dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding(
				"com.cydevia.android.base.core.db.ObjectDBHelper",
				AppContentProvider.class, getClass().getClassLoader());
	}

	@Override
	public AppContentProvider get() {
		AppContentProvider result = new AppContentProvider();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(AppContentProvider object) {
		object.dbHelper = dbHelper.get();
	}

	private Binding<ObjectDBHelper> dbHelper;
}
