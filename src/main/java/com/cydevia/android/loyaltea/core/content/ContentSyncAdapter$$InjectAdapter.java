/*
 * Injects ContentSyncAdapter's persistence field and then its supertype's members through Dagger.
 * It only injects members and never creates adapters, since no provide key is registered. attach
 * must run before injectMembers so that both bindings exist.
 */
package com.cydevia.android.loyaltea.core.content;

import com.cydevia.android.base.core.content.BaseContentSyncAdapter;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * Dagger members injector for ContentSyncAdapter: injects its
 * {@code persistence} field, then the members of its supertype.
 */
public final class ContentSyncAdapter$$InjectAdapter extends
		Binding<ContentSyncAdapter> implements
		MembersInjector<ContentSyncAdapter> {

	/**
	 * Resolved by its members key, so it injects into an existing object rather than supplying
	 * one.
	 */
	private Binding<BaseContentSyncAdapter> supertype;
	private Binding<PersistenceService> persistence;

	@SuppressWarnings("unchecked")
	public ContentSyncAdapter$$InjectAdapter() {
		super(null, "members/com.cydevia.android.loyaltea.core.content.ContentSyncAdapter", false,
				ContentSyncAdapter.class);
	}

	@Override
	public void attach(Linker linker) {
		persistence = (Binding<PersistenceService>) linker.requestBinding(
				"com.cydevia.android.loyaltea.core.PersistenceService",
				ContentSyncAdapter.class, getClass().getClassLoader());
		supertype = (Binding<BaseContentSyncAdapter>) linker.requestBinding(
				"members/com.cydevia.android.base.core.content.BaseContentSyncAdapter", 
				ContentSyncAdapter.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void injectMembers(ContentSyncAdapter object) {
		object.persistence = persistence.get();
		// Runs after this class's own field is set, so persistence is filled before the base class
		// members are.
		supertype.injectMembers(object);
	}

}
