/*
 * Dagger binding that fills the injected fields of an existing LoyaltyStampListAdapter. attach
 * must run before injectMembers, because every binding field stays null until attach asks the
 * linker for the bus, image loader, persistence manager and MultiTypeAdapter member bindings.
 * injectMembers then copies one instance from each provider into the adapter's fields. It then
 * hands the object to the supertype injector so that MultiTypeAdapter's own injected members are
 * set as well.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.MultiTypeAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.util.ObjectPersistenceManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class LoyaltyStampListAdapter$$InjectAdapter extends Binding<LoyaltyStampListAdapter> implements MembersInjector<LoyaltyStampListAdapter> {

	private Binding<Bus> eventBus;
	private Binding<ImageLoader> mImageLoader;
	private Binding<ObjectPersistenceManager> opm;
	private Binding<MultiTypeAdapter> supertype;

	public LoyaltyStampListAdapter$$InjectAdapter() {
		// Registered only under the members key with no provide key, and not as a singleton.
		super(null, "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyStampListAdapter", false, LoyaltyStampListAdapter.class);
	}

	@Override
	public void attach(Linker linker) {
		eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoyaltyStampListAdapter.class, getClass().getClassLoader());
		mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", LoyaltyStampListAdapter.class, getClass().getClassLoader());
		opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", LoyaltyStampListAdapter.class, getClass().getClassLoader());
		// Asks for the superclass's members injector without requiring the superclass to have any
		// injections of its own.
		supertype = (Binding<MultiTypeAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.MultiTypeAdapter", LoyaltyStampListAdapter.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void injectMembers(LoyaltyStampListAdapter object) {
		object.eventBus = eventBus.get();
		object.mImageLoader = mImageLoader.get();
		object.opm = opm.get();
		supertype.injectMembers(object);
	}

}
