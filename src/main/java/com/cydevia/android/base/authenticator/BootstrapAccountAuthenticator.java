/*
 * Answers AccountManager's requests. addAccount, and getAuthToken without a stored token, both
 * return a KEY_INTENT bundle built by loginIntentBundle, which asks AccountManager to start the
 * chooser activity; getAuthToken with a token answers at once. The injected config and opm are
 * filled by Injector.inject in the constructor, and every request method reads them. Confirming or
 * updating credentials returns null, every feature query answers false, and editProperties throws.
 */
package com.cydevia.android.base.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.entities.Installation;

import javax.inject.Inject;

/**
 * The app's account authenticator. Signing in happens in the sign-in chooser that the
 * configuration names; the auth token is the session token of the stored Installation.
 */
public class BootstrapAccountAuthenticator extends AbstractAccountAuthenticator {
    @Inject protected AccountConfiguration config;
    @Inject protected ObjectPersistenceManager opm;

    private final Context context;

    public BootstrapAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
        // Injector.init must already have built the static graph, since inject works on it.
        Injector.inject(this);
    }

    /**
     * Hands back the sign-in chooser; it returns the account through the response.
     */
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
            String authTokenType, String[] requiredFeatures, Bundle options) {
        // A null username tells the sign-in screens that no account exists yet.
        return loginIntentBundle(response, authTokenType, null);
    }

    /**
     * The stored session token; without one, the sign-in chooser for this account.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) {
        // Read on each call, so a token stored after signing in is seen at once; a missing
        // Installation and one without a session token both lead to sign-in.
        Installation installation = opm.read(Installation.class);
        String token = installation == null ? null : installation.getSessionToken();
        if (token == null) {
            // Returning KEY_INTENT instead of KEY_AUTHTOKEN makes AccountManager have the user
            // sign in; the account name goes along as the username extra.
            return loginIntentBundle(response, authTokenType, account.name);
        }
        // These three keys are what AccountManager reads from an auth-token result.
        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        bundle.putString(AccountManager.KEY_AUTHTOKEN, token);
        return bundle;
    }

    /**
     * The extras are those the sign-in screens read: "authtokenType", and "username" for an
     * account that already exists.
     */
    private Bundle loginIntentBundle(AccountAuthenticatorResponse response, String authTokenType,
            String username) {
        // setClassName resolves the configured class against context's package, so the chooser
        // must be an activity of this app.
        Intent intent = new Intent().setClassName(context, config.getLoginSelectActivityClassName());
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra("username", username);
        // The response travels in the intent; ActionBarAccountAuthenticatorActivity reads it in
        // onCreate and answers it in finish.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
            Bundle options) {
        // A null Bundle tells AccountManager the answer comes through response instead.
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type itself serves as its label.
        return authTokenType;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
            String[] features) {
        Bundle result = new Bundle();
        // False whatever features asks for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) {
        return null;
    }
}
