/*
 * Lets Dagger create the messaging-tag fragment and fill its injected fields. attach resolves one
 * binding per injected field, plus a members binding for the parent list fragment. injectMembers
 * copies each binding's value into the matching fragment field and then hands the same object to
 * the parent's binding. get builds the fragment with its no-argument constructor and injects it.
 * attach must run before injectMembers or get, because every binding field stays null until then.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.accounts.AccountManager;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.ui.ItemCursorListFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A Binding representing a field injection.
 */
public final class MessagingTagManagementFragment$$InjectAdapter extends Binding<MessagingTagManagementFragment>
        implements MembersInjector<MessagingTagManagementFragment>, Provider<MessagingTagManagementFragment> {

    /**
     * Each binding field feeds the fragment field of the same name and is resolved by the linker
     * in attach.
     */
    private Binding<BootstrapServiceProvider> serviceProvider;

    private Binding<PersistenceService> persistence;

    private Binding<ObjectPersistenceManager> opm;

    private Binding<ObjectMapper> mapper;

    private Binding<SharedPreferences> prefs;

    private Binding<ObjectDBHelper> dbHelper;

    private Binding<AccountManager> accountManager;

    /**
     * Injects the fields that ItemCursorListFragment declares, so this adapter never assigns them
     * itself.
     */
    private Binding<ItemCursorListFragment> supertype;

    public MessagingTagManagementFragment$$InjectAdapter() {
        // The first key lets Dagger provide the fragment and the "members/" key lets it inject an
        // existing instance; false marks it non-singleton, so each get returns a new fragment.
        super("com.cydevia.android.loyaltea.ui.fragment.MessagingTagManagementFragment", "members/com.cydevia.android.loyaltea.ui.fragment.MessagingTagManagementFragment", false, MessagingTagManagementFragment.class);
    }

    @Override public void attach(Linker linker) {
        serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.cydevia.android.base.core.BootstrapServiceProvider", MessagingTagManagementFragment.class, getClass().getClassLoader());
        persistence = (Binding<PersistenceService>) linker.requestBinding("com.cydevia.android.loyaltea.core.PersistenceService", MessagingTagManagementFragment.class, getClass().getClassLoader());
        opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", MessagingTagManagementFragment.class, getClass().getClassLoader());
        mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", MessagingTagManagementFragment.class, getClass().getClassLoader());
        prefs = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", MessagingTagManagementFragment.class, getClass().getClassLoader());
        dbHelper = (Binding<ObjectDBHelper>) linker.requestBinding("com.cydevia.android.base.core.db.ObjectDBHelper", MessagingTagManagementFragment.class, getClass().getClassLoader());
        accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", MessagingTagManagementFragment.class, getClass().getClassLoader());
        // The "members/" prefix asks for the parent class's members injector rather than a
        // provider of it, with the two trailing flags passed to the linker for that request.
        supertype = (Binding<ItemCursorListFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.ItemCursorListFragment", MessagingTagManagementFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override public void injectMembers(MessagingTagManagementFragment object) {
        object.serviceProvider = serviceProvider.get();
        object.persistence = persistence.get();
        object.opm = opm.get();
        object.mapper = mapper.get();
        object.prefs = prefs.get();
        object.dbHelper = dbHelper.get();
        object.accountManager = accountManager.get();
        // The parent's fields are filled last by its own binding, after this class's seven fields.
        supertype.injectMembers(object);
    }

    /**
     * Builds a fresh fragment on each call and runs the same field injection used for instances
     * created by the framework.
     */
    @Override public MessagingTagManagementFragment get() {
        MessagingTagManagementFragment result = new MessagingTagManagementFragment();
        injectMembers(result);
        return result;
    }

}
