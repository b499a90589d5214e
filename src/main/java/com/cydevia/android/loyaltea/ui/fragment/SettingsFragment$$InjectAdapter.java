/*
 * Supplies SettingsFragment instances and fills their injected fields. attach asks the Linker for
 * one binding per injected field and a members-only binding for BasePreferenceFragment.
 * injectMembers copies each binding's value into the matching field of the given fragment, then
 * lets the supertype binding fill the inherited fields. get builds a new fragment with the
 * no-argument constructor and runs the same injection. The binding fields stay null until attach
 * runs, so attach must come before any get or injectMembers call.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.ui.preference.BasePreferenceFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Serves as the binding, the members injector and the provider for SettingsFragment, so one object
 * can both create fragments and inject existing ones.
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> implements MembersInjector<SettingsFragment>, Provider<SettingsFragment> {
  private Binding<AccountManager> accountManager;
  private Binding<LoginService> service;
  private Binding<ObjectDBHelper> dbHelper;
  private Binding<Bus> bus;
  private Binding<PackageInfo> packageInfo;
  private Binding<SharedPreferences> prefs;
  private Binding<ObjectPersistenceManager> opm;
  private Binding<PersistenceService> persistenceService;
  private Binding<ObjectMapper> mapper;
  /**
   * Requested under the members key of BasePreferenceFragment, so it is used only to inject fields
   * into an existing object and never to construct one.
   */
  private Binding<BasePreferenceFragment> supertype;

  public SettingsFragment$$InjectAdapter() {
    // Registers both the plain key and the members key for SettingsFragment; the false argument
    // marks the binding as not a singleton, so each get returns a new fragment.
    super("com.cydevia.android.loyaltea.ui.fragment.SettingsFragment", "members/com.cydevia.android.loyaltea.ui.fragment.SettingsFragment", false, SettingsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    packageInfo = (Binding<PackageInfo>) linker.requestBinding("android.content.pm.PackageInfo", SettingsFragment.class, getClass().getClassLoader());
    prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", SettingsFragment.class, getClass().getClassLoader());
    opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", SettingsFragment.class, getClass().getClassLoader());
    persistenceService = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", SettingsFragment.class, getClass().getClassLoader());
    service = (Binding<LoginService>) linker.requestBinding("com.cydevia.android.base.authenticator.LoginService", SettingsFragment.class, getClass().getClassLoader());
    mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", SettingsFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingsFragment.class, getClass().getClassLoader());
    dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", SettingsFragment.class, getClass().getClassLoader());
    accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", SettingsFragment.class, getClass().getClassLoader());
    // Unlike the other requests, this one uses the members key of the parent class, which matches
    // how injectMembers uses it at the end.
    supertype = (Binding<BasePreferenceFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.preference.BasePreferenceFragment", SettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public SettingsFragment get() {
    SettingsFragment result = new SettingsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsFragment object) {
    object.packageInfo = packageInfo.get();
    object.prefs = prefs.get();
    object.opm = opm.get();
    object.persistenceService = persistenceService.get();
    object.service = service.get();
    object.mapper = mapper.get();
    object.bus = bus.get();
    object.dbHelper = dbHelper.get();
    object.accountManager = accountManager.get();
    // Runs after the subclass fields are set and fills the inherited injected fields on the same
    // object.
    supertype.injectMembers(object);
  }

}
