package com.cydevia.android.loyaltea.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.cydevia.android.base.authenticator.AccountAuthenticatorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of AccountManager that Robolectric leaves out: getAuthTokenByFeatures binds the
 * app's authenticator service, as Android does, and asks it to add an account (starting the intent
 * it answers with over the caller's activity) or for the token of the account that is there.
 * Accounts themselves stay in Robolectric's AccountManager.
 */
@Implements(AccountManager.class)
public class HostAccountManager extends ShadowAccountManager {

    /** The requests made in the app's process, which the account service answers later. */
    private static final List<Response> requests = new CopyOnWriteArrayList<Response>();

    /**
     * The app's process has ended: its requests still unanswered end with it, so that the threads
     * waiting for them (gone with the process on Android) are let go.
     */
    static void endProcess() {
        for (Response response : requests) {
            if (!response.isDone()) {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "the process ended");
            }
        }
        requests.clear();
    }

    @Implementation
    protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(final String accountType, final String authTokenType,
            final String[] features, final Activity activity, final Bundle addAccountOptions,
            final Bundle getAuthTokenOptions, AccountManagerCallback<Bundle> callback, Handler handler) {
        final Response response = new Response(activity, authTokenType);
        requests.add(response);
        final Account[] accounts = getAccountsByType(accountType);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // On Android the system's account service makes these calls, holding ACCOUNT_MANAGER.
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
                try {
                    response.authenticator = IAccountAuthenticator.Stub.asInterface(
                            Robolectric.buildService(AccountAuthenticatorService.class).create().get()
                                    .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
                    if (accounts.length == 0) {
                        response.authenticator.addAccount(response, accountType, authTokenType, features, addAccountOptions);
                    } else {
                        response.authenticator.getAuthToken(response, accounts[0], authTokenType, getAuthTokenOptions);
                    }
                } catch (RemoteException e) {
                    response.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, e.toString());
                }
            }
        });
        return response;
    }

    /** The authenticator's answer, handed to the caller as its future. */
    static class Response extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
        private final CountDownLatch done = new CountDownLatch(1);
        private final Activity activity;
        private final String authTokenType;
        IAccountAuthenticator authenticator;
        private Bundle result;
        private Exception error;

        Response(Activity activity, String authTokenType) {
            this.activity = activity;
            this.authTokenType = authTokenType;
        }

        @Override
        public void onResult(Bundle bundle) {
            Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
            try {
                if (intent != null && activity != null) {
                    // The user answers in the activity; its result comes back to this response.
                    activity.startActivity(intent);
                    return;
                }
                if (bundle.containsKey(AccountManager.KEY_ACCOUNT_NAME) && !bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                    // An account was added: its token is asked for next.
                    authenticator.getAuthToken(this, new Account(bundle.getString(AccountManager.KEY_ACCOUNT_NAME),
                            bundle.getString(AccountManager.KEY_ACCOUNT_TYPE)), authTokenType, null);
                    return;
                }
            } catch (RemoteException e) {
                error = new AuthenticatorException(e);
            }
            result = bundle;
            done.countDown();
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            error = code == AccountManager.ERROR_CODE_CANCELED ? new OperationCanceledException(message) : new AuthenticatorException(message);
            done.countDown();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return done.getCount() == 0;
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
            return getResult(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, AuthenticatorException {
            try {
                if (!done.await(timeout, unit)) {
                    throw new OperationCanceledException("timed out");
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            if (error instanceof OperationCanceledException) {
                throw (OperationCanceledException) error;
            }
            if (error != null) {
                throw (AuthenticatorException) error;
            }
            return result;
        }
    }
}
