/*
 * Wires the injected fields of LoyaltyRewardListAdapter through Dagger's linker. attach resolves
 * bindings for the Bus, the ImageLoader and the members of the SingleTypeAdapter superclass;
 * injectMembers then fills the two fields and passes the same object to the superclass binding.
 * attach must run before injectMembers, because the binding fields stay null until then.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A {@see dagger.MembersInjector} implementation for {@link com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListAdapter}.
 */
public final class LoyaltyRewardListAdapter$$InjectAdapter extends Binding<LoyaltyRewardListAdapter> implements MembersInjector<LoyaltyRewardListAdapter> {
    private Binding<Bus> eventBus;
    private Binding<ImageLoader> mImageLoader;
    private Binding<SingleTypeAdapter> supertype;

    public LoyaltyRewardListAdapter$$InjectAdapter() {
        // The null first key registers no way to construct the adapter, only to inject one that
        // already exists, which matches this class not implementing Provider.
        super(null, "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListAdapter", false, com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListAdapter.class, getClass().getClassLoader());
        mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListAdapter.class, getClass().getClassLoader());
        // Unlike the two calls above, this request uses the superclass's members key and passes
        // two extra flags.
        supertype = (Binding<SingleTypeAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.SingleTypeAdapter", com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListAdapter.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void injectMembers(com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListAdapter object) {
        object.eventBus = eventBus.get();
        object.mImageLoader = mImageLoader.get();
        // The superclass's own members are injected last, after this class's two fields are set.
        supertype.injectMembers(object);
    }
}
