/*
 * Dagger binding that creates MultiStoreInformationFragment instances and fills their injected
 * fields. The linker calls attach first, which looks up one binding per field plus the members
 * binding of BaseFragment; get and injectMembers read those bindings, so they need attach to have
 * run. get builds the fragment with its no-argument constructor and passes it to injectMembers,
 * which copies each dependency into the fragment's fields before the BaseFragment binding injects
 * the inherited ones.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.accounts.AccountManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Modifier and Type	Binding Key	Target
 Field	accountManager	android.accounts.AccountManager
 Field	mapper	com.fasterxml.jackson.databind.ObjectMapper
 Field	serviceProvider	com.cydevia.android.base.core.BootstrapServiceProvider
 Field	persistence	com.cydevia.android.loyaltea.core.PersistenceService
 Field	opm	com.cydevia.android.base.util.ObjectPersistenceManager
 Field	dbHelper	com.cydevia.android.base.core.db.ObjectDBHelper
 Inject	members/com.cydevia.android.base.ui.BaseFragment
 */
public final class MultiStoreInformationFragment$$InjectAdapter extends Binding<MultiStoreInformationFragment> implements MembersInjector<MultiStoreInformationFragment>, Provider<MultiStoreInformationFragment> {

	/**
	 * Each binding field stays null until attach runs; injectMembers reads them afterwards.
	 */
	private Binding<BootstrapServiceProvider> serviceProvider;
	private Binding<PersistenceService> persistence;
	private Binding<ObjectPersistenceManager> opm;
	private Binding<ObjectDBHelper> dbHelper;
	private Binding<AccountManager> accountManager;
	private Binding<ObjectMapper> mapper;
	private Binding<BaseFragment> supertype;

	public MultiStoreInformationFragment$$InjectAdapter() {

		// Registers the provide key (the class name) and the members key (prefixed 'members/');
		// the false flag marks the binding as not a singleton, so each get returns a new fragment.
		super("com.cydevia.android.loyaltea.ui.fragment.MultiStoreInformationFragment", "members/com.cydevia.android.loyaltea.ui.fragment.MultiStoreInformationFragment", false, MultiStoreInformationFragment.class);

	}

	@Override
	public void attach(Linker linker) {
		serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", MultiStoreInformationFragment.class, getClass().getClassLoader());
		persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", MultiStoreInformationFragment.class, getClass().getClassLoader());
		opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", MultiStoreInformationFragment.class, getClass().getClassLoader());
		dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", MultiStoreInformationFragment.class, getClass().getClassLoader());
		accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", MultiStoreInformationFragment.class, getClass().getClassLoader());
		mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", MultiStoreInformationFragment.class, getClass().getClassLoader());
		// Requested by its members key so only BaseFragment's own fields are injected; the two
		// trailing flags are requestBinding's must-have-injections and library options.
		supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.BaseFragment", MultiStoreInformationFragment.class, getClass().getClassLoader(), false, true);

	}

	@Override
	public MultiStoreInformationFragment get() {
		MultiStoreInformationFragment result = new MultiStoreInformationFragment();
		// Fields are injected after construction, so the fragment's constructor cannot use any
		// injected field.
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(MultiStoreInformationFragment object) {
		object.serviceProvider = serviceProvider.get();
		object.persistence = persistence.get();
		object.opm = opm.get();
		object.dbHelper = dbHelper.get();
		object.accountManager = accountManager.get();
		object.mapper = mapper.get();
		// This class's fields are set first and the superclass members last; code that needs both
		// sets must run after this method returns.
		supertype.injectMembers(object);
	}

}
