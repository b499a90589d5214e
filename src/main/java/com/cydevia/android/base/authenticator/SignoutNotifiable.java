/*
 * Callback invoked by the logout task before local app data is cleared.
 */
package com.cydevia.android.base.authenticator;

public interface SignoutNotifiable {
    public void signout();
}
