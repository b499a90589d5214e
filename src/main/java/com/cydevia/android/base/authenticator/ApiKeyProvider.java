/*
 * Fetches an auth token for the configured account type and token type from the injected platform
 * AccountManager.
 */
package com.cydevia.android.base.authenticator;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AccountsException;
import android.app.Activity;
import android.os.Bundle;

import com.cydevia.android.base.core.objects.AccountConfiguration;

import java.io.IOException;

import javax.inject.Inject;

public class ApiKeyProvider {

    @Inject
    protected AccountConfiguration config;

    @Inject
    protected AccountManager accountManager;

    public String getAuthKey(Activity activity)
            throws AccountsException, IOException {
        // No required features, options, callback or handler are passed; the activity lets the
        // account manager start its own sign-in or account-picker screens when needed.
        AccountManagerFuture<Bundle> future =
                accountManager.getAuthTokenByFeatures(config.getAccountType(), config.getAccountTokenType(),
                new String[0], activity, null, null,
                 null, null);
        // getResult blocks until the request finishes, so it cannot run on the main thread;
        // cancellation or authenticator failure surfaces as the declared exceptions.
        Bundle bundle = future.getResult();
        return bundle.getString(AccountManager.KEY_AUTHTOKEN);
    }

}
