/*
 * Dagger binding that only performs members injection for CouponListCursorAdapter. It has a null
 * provide key and implements no Provider, so it fills fields on an adapter that already exists and
 * never constructs one. attach must run first: it requests the Bus, ImageLoader,
 * PersistenceService and ObjectPersistenceManager bindings by key, plus the members binding of
 * SingleTypeCursorAdapter. injectMembers then copies each resolved value into the matching field
 * and finishes with the superclass binding.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

public final class CouponListCursorAdapter$$InjectAdapter extends Binding<CouponListCursorAdapter> implements MembersInjector<CouponListCursorAdapter> {
    private Binding<PersistenceService> persistence;
    private Binding<ObjectPersistenceManager> opm;
    private Binding<Bus> eventBus;
    private Binding<ImageLoader> mImageLoader;
    private Binding<SingleTypeCursorAdapter> supertype;

    public CouponListCursorAdapter$$InjectAdapter() {
        // The null first argument leaves no provide key; false marks the binding as not a
        // singleton.
        super(null, "members/com.cydevia.android.loyaltea.ui.fragment.CouponListCursorAdapter", false, CouponListCursorAdapter.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CouponListCursorAdapter.class, getClass().getClassLoader());
        mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", CouponListCursorAdapter.class, getClass().getClassLoader());
        persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", CouponListCursorAdapter.class, getClass().getClassLoader());
        opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", CouponListCursorAdapter.class, getClass().getClassLoader());
        supertype = (Binding<SingleTypeCursorAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter", CouponListCursorAdapter.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void injectMembers(CouponListCursorAdapter object) {
        object.eventBus = eventBus.get();
        object.mImageLoader = mImageLoader.get();
        object.persistence = persistence.get();
        object.opm = opm.get();
        // Superclass fields are filled after the adapter's own.
        supertype.injectMembers(object);
    }
}
