/*
 * Injects the event bus into an existing LoyaltyPointGridAdapter, then runs SingleTypeAdapter's
 * members binding on it. The null provide key means Dagger never constructs this adapter, so there
 * is no get. attach must resolve both bindings before injectMembers is called.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * Code for Dagger to inject dependencies into fields annotated with @Inject in LoyaltyPointGridAdapter.
 */
public final class LoyaltyPointGridAdapter$$InjectAdapter extends Binding<LoyaltyPointGridAdapter> implements MembersInjector<LoyaltyPointGridAdapter> {
  private Binding<Bus> eventBus;
  private Binding<SingleTypeAdapter> supertype;

  public LoyaltyPointGridAdapter$$InjectAdapter() {
    super(null, "members/com.cydevia.android.loyaltea.ui.fragment.LoyaltyPointGridAdapter", false, LoyaltyPointGridAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LoyaltyPointGridAdapter.class,
        getClass().getClassLoader());
    // Requests only the superclass's field injection.
    supertype = (Binding<SingleTypeAdapter>) linker.requestBinding("members/com.github.kevinsawicki.wishlist.SingleTypeAdapter",
        LoyaltyPointGridAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(LoyaltyPointGridAdapter object) {
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }
}
