/*
 * Builds a BootstrapService in API-key mode. The key comes from the injected key provider, looked
 * up for the given activity, and the injected user-agent provider is passed along unchanged.
 */
package com.cydevia.android.base.core;

import android.accounts.AccountsException;
import android.app.Activity;

import com.cydevia.android.base.authenticator.ApiKeyProvider;

import java.io.IOException;

import javax.inject.Inject;

public class BootstrapServiceProvider {
    @Inject
    ApiKeyProvider keyProvider;

    @Inject
    UserAgentProvider userAgentProvider;

    /**
     * Both injected fields must already be populated; failures in the key lookup surface as
     * IOException or AccountsException.
     */
    public BootstrapService getService( Activity activity ) throws IOException, AccountsException {

        return new BootstrapService( keyProvider.getAuthKey( activity ),userAgentProvider );
    }
}
