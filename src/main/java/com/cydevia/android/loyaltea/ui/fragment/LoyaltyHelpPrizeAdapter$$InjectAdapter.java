/*
 * Fills the image loader and event bus of an existing LoyaltyHelpPrizeAdapter through Dagger, then
 * runs SingleTypeAdapter's members binding on the same object. The null provide key means Dagger
 * can only inject an adapter, never create one, so this class offers injectMembers but no get.
 * attach must run before injectMembers so both dependency bindings are set.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * Code for Dagger to inject dependencies into fields annotated with @Inject in LoyaltyHelpPrizeAdapter.
 */
public final class LoyaltyHelpPrizeAdapter$$InjectAdapter extends Binding<LoyaltyHelpPrizeAdapter> implements MembersInjector<LoyaltyHelpPrizeAdapter> {
  private Binding<Bus> eventBus;
  private Binding<ImageLoader> mImageLoader;
  private Binding<SingleTypeAdapter> supertype;

  public LoyaltyHelpPrizeAdapter$$InjectAdapter() {
    super(null, "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyHelpPrizeAdapter",
        false, LoyaltyHelpPrizeAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
        LoyaltyHelpPrizeAdapter.class, getClass().getClassLoader());
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader",
        LoyaltyHelpPrizeAdapter.class, getClass().getClassLoader());
    // Requests only SingleTypeAdapter's field injection, not construction.
    supertype = (Binding<SingleTypeAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.SingleTypeAdapter",
        LoyaltyHelpPrizeAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(LoyaltyHelpPrizeAdapter object) {
    object.eventBus = eventBus.get();
    object.mImageLoader = mImageLoader.get();
    supertype.injectMembers(object);
  }
}
