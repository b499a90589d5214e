/*
 * Gives the platform account manager the binder of one authenticator, created lazily and kept in a
 * static field so every bind of this service returns that same instance's binder.
 */
package com.cydevia.android.base.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {

    private static BootstrapAccountAuthenticator authenticator = null;

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        // A null intent or any other action yields a null binder, which refuses the bind.
        if (intent != null && android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            ret = getAuthenticator().getIBinder();
        }
        return ret;
    }

    private BootstrapAccountAuthenticator getAuthenticator() {
        if (authenticator == null) {
            authenticator = new BootstrapAccountAuthenticator(this);
        }
        return authenticator;
    }

}
