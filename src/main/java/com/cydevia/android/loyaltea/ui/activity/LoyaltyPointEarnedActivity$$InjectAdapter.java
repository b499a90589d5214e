/*
 * Supplies LoyaltyPointEarnedActivity to Dagger's object graph and fills its injected fields.
 * attach has to run before get or injectMembers: it asks the Linker for bindings of
 * ObjectPersistenceManager, PersistenceService and the BootstrapActivity member injector. get
 * creates a fresh activity and passes it to injectMembers. That method sets one instance from each
 * field binding, then lets the supertype binding fill the fields inherited from BootstrapActivity.
 */
package com.cydevia.android.loyaltea.ui.activity;

import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class LoyaltyPointEarnedActivity$$InjectAdapter extends Binding<LoyaltyPointEarnedActivity> implements MembersInjector<LoyaltyPointEarnedActivity>, Provider<LoyaltyPointEarnedActivity> {
  private Binding<ObjectPersistenceManager> opm;
  private Binding<PersistenceService> persistence;
  private Binding<BootstrapActivity> supertype;

  public LoyaltyPointEarnedActivity$$InjectAdapter() {
    // The provide key is the class name and the members key is the same name with the "members/"
    // prefix; the false flag means it is not a singleton, so each get builds a new activity.
    super("com.cydevia.android.loyaltea.ui.activity.LoyaltyPointEarnedActivity", "members/com.cydevia.android.loyaltea.ui.activity.LoyaltyPointEarnedActivity", false, LoyaltyPointEarnedActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", LoyaltyPointEarnedActivity.class, getClass().getClassLoader());
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", LoyaltyPointEarnedActivity.class, getClass().getClassLoader());
    // The superclass is requested by its members key so that only its field injection is reused
    // here, not a provider for it.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", LoyaltyPointEarnedActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public LoyaltyPointEarnedActivity get() {
    LoyaltyPointEarnedActivity result = new LoyaltyPointEarnedActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoyaltyPointEarnedActivity object) {
    object.opm = opm.get();
    object.persistence = persistence.get();
    // The superclass's fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
