/*
 * Builds and fills LoginFragment instances for the Dagger object graph. attach() must run first:
 * it resolves each dependency key through the Linker into a Binding held in a field. get()
 * constructs a fragment and passes it to injectMembers(), which copies one instance from each
 * binding into the matching field and then hands the object to the BaseFragment members binding so
 * the superclass fields are filled too.
 */
package com.cydevia.android.base.authenticator;

import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.AppApiService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * Injection adapter for {@link LoginFragment}, with
 * {@link com.cydevia.android.base.ui.BaseFragment} as super class.
 */
public final class LoginFragment$$InjectAdapter extends Binding<LoginFragment>
                implements MembersInjector<LoginFragment>, Provider<LoginFragment> {
    private Binding<AppApiService> api;
    private Binding<ObjectPersistenceManager> opm;
    private Binding<LoginService> loginService;
    private Binding<AccountConfiguration> config;
    private Binding<BaseFragment> supertype;

    public LoginFragment$$InjectAdapter() {
        // The first key is used for provider requests and the "members/" key for member injection;
        // false marks the binding as not a singleton, so each get() builds a new fragment.
        super("com.cydevia.android.base.authenticator.LoginFragment", "members/com.cydevia.android.base.authenticator.LoginFragment", false, LoginFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        api = (Binding<AppApiService>) linker.requestBinding("com.cydevia.api.app.AppApiService", LoginFragment.class, getClass().getClassLoader());
        opm = (Binding<ObjectPersistenceManager>) linker.requestBinding("com.cydevia.android.base.util.ObjectPersistenceManager", LoginFragment.class, getClass().getClassLoader());
        loginService = (Binding<LoginService>) linker.requestBinding("com.cydevia.android.base.authenticator.LoginService", LoginFragment.class, getClass().getClassLoader());
        config = (Binding<AccountConfiguration>) linker.requestBinding("com.cydevia.android.base.core.objects.AccountConfiguration", LoginFragment.class, getClass().getClassLoader());
        // The "members/" key asks for BaseFragment's member-injection binding rather than a
        // provider, so the superclass fields are set on this existing object.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.cydevia.android.base.ui.BaseFragment", LoginFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public LoginFragment get() {
        LoginFragment result = new LoginFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(LoginFragment object) {
        object.api = api.get();
        object.opm = opm.get();
        object.loginService = loginService.get();
        object.config = config.get();
        // Runs last, after this class's four fields are set.
        supertype.injectMembers(object);
    }
}
