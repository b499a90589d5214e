/*
 * Mutable settings for account handling: the account type, the token type, the GCM sender id, the
 * default logo resource, the navigation-up behaviour, and the class names of the login-select and
 * authenticator activities. Both class-name getters return a fully qualified default when no name
 * has been set. Setting a name back to null restores that default.
 */
package com.cydevia.android.base.core.objects;

import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity;
import com.cydevia.android.base.authenticator.LoginSelectMethodActivity;

public class AccountConfiguration {

    String accountType;
    String accountTokenType;
    String gcmSenderId;
    /**
     * Stays 0 until set, since no default resource is supplied.
     */
    int defaultLogoResId;
    /**
     * Defaults to false until a caller enables it.
     */
    boolean navigationUpAsFinish = false;
    String loginSelectActivityClassName;
    /**
     * Custom AuthenticatorActivity class name; BootstrapAuthenticatorActivity is used when not set
     **/
    String authenticatorActivityClassName;
    /**
     * Class.getName() gives fully qualified names, the form needed to name an activity class by
     * string.
     */
    private static final String DEFAULT_loginSelectActivityClassName= LoginSelectMethodActivity.class.getName();
    private static final String DEFAULT_authenticatorActivityClassName=BootstrapAuthenticatorActivity.class.getName();

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountTokenType() {
        return accountTokenType;
    }

    public void setAccountTokenType(String accountTokenType) {
        this.accountTokenType = accountTokenType;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public void setGcmSenderId(String gcmSenderId) {
        this.gcmSenderId = gcmSenderId;
    }

    public int getDefaultLogoResId() {
        return defaultLogoResId;
    }

    public void setDefaultLogoResId(int defaultLogoResId) {
        this.defaultLogoResId = defaultLogoResId;
    }

    public boolean isNavigationUpAsFinish() {
        return navigationUpAsFinish;
    }

    public void setNavigationUpAsFinish(boolean b) {
        this.navigationUpAsFinish = b;
    }

    public String getLoginSelectActivityClassName() {
        // Returns LoginSelectMethodActivity's name while the field is null; any non-null value
        // set, even an empty one, is returned as is.
        return loginSelectActivityClassName==null ? DEFAULT_loginSelectActivityClassName : loginSelectActivityClassName;
    }

    public void setLoginSelectActivityClassName(String loginSelectActivityClassName) {
        this.loginSelectActivityClassName = loginSelectActivityClassName;
    }

    public String getAuthenticatorActivityClassName() {
        // Falls back to BootstrapAuthenticatorActivity's name in the same way when no name is set.
        return authenticatorActivityClassName==null ? DEFAULT_authenticatorActivityClassName : authenticatorActivityClassName;
    }

    public void setAuthenticatorActivityClassName(String authenticatorActivityClassName) {
        this.authenticatorActivityClassName = authenticatorActivityClassName;
    }
}
