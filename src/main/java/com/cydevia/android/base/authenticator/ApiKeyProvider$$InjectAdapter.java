/*
 * Dagger binding that builds an ApiKeyProvider: attach looks up bindings for its two dependencies
 * through the linker, then get creates the object with its no-argument constructor and
 * injectMembers fills both fields from those bindings. attach must run before get or
 * injectMembers, because both binding fields are null until it does.
 */
package com.cydevia.android.base.authenticator;

import android.accounts.AccountManager;

import com.cydevia.android.base.core.objects.AccountConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class ApiKeyProvider$$InjectAdapter extends Binding<ApiKeyProvider>
        implements MembersInjector<ApiKeyProvider>, Provider<ApiKeyProvider> {
    private Binding<AccountManager> accountManager;
    private Binding<AccountConfiguration> config;

    public ApiKeyProvider$$InjectAdapter() {
        // The two keys name the provided type and its members-injection entry; false marks the
        // binding as not a singleton, so each get returns a new instance.
        super("com.cydevia.android.base.authenticator.ApiKeyProvider", "members/com.cydevia.android.base.authenticator.ApiKeyProvider", false, ApiKeyProvider.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", ApiKeyProvider.class, getClass().getClassLoader());
        config = (Binding<AccountConfiguration>) linker.requestBinding("com.cydevia.android.base.core.objects.AccountConfiguration", ApiKeyProvider.class, getClass().getClassLoader());
    }

    @Override
    public ApiKeyProvider get() {
        ApiKeyProvider result = new ApiKeyProvider();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ApiKeyProvider object) {
        // Writes straight to the protected fields, which works because this adapter sits in
        // ApiKeyProvider's package.
        object.accountManager = accountManager.get();
        object.config = config.get();
    }
}
