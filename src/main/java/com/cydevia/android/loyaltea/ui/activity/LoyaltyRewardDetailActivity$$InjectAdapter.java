/*
 * Supplies LoyaltyRewardDetailActivity to Dagger's object graph and fills its injected fields.
 * attach runs first and asks the Linker for bindings of PersistenceService,
 * ObjectPersistenceManager, Jackson's ObjectMapper and the BootstrapActivity member injector. get
 * creates a fresh activity and hands it to injectMembers. injectMembers assigns one instance from
 * each of the three field bindings and then delegates to the supertype binding for the inherited
 * fields. Each field binding must be attached before get or injectMembers is called, or the
 * bindings are still null.
 */
package com.cydevia.android.loyaltea.ui.activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class LoyaltyRewardDetailActivity$$InjectAdapter extends Binding<LoyaltyRewardDetailActivity> implements MembersInjector<LoyaltyRewardDetailActivity>, Provider<LoyaltyRewardDetailActivity> {
  private Binding<PersistenceService> persistence;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<ObjectMapper> mapper;
  private Binding<BootstrapActivity> supertype;

  public LoyaltyRewardDetailActivity$$InjectAdapter() {
    // The class name is the provide key and the "members/" form is the members key; false marks
    // the binding as not a singleton.
    super("com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardDetailActivity", "members/com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardDetailActivity", false, LoyaltyRewardDetailActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", LoyaltyRewardDetailActivity.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", LoyaltyRewardDetailActivity.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", LoyaltyRewardDetailActivity.class, getClass().getClassLoader());
    // Only the superclass's member injection is requested, through its members key.
    supertype = (Binding<BootstrapActivity>) linker.requestBinding("members/com.cydevia.android.base.ui.BootstrapActivity", LoyaltyRewardDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public LoyaltyRewardDetailActivity get() {
    LoyaltyRewardDetailActivity result = new LoyaltyRewardDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoyaltyRewardDetailActivity object) {
    object.persistence = persistence.get();
    object.opm = opm.get();
    object.mapper = mapper.get();
    // The superclass fields are filled last, after this class's own fields.
    supertype.injectMembers(object);
  }

}
