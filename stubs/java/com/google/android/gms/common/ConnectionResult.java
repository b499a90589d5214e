package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, which no registry serves: the outcome of a
 * connection attempt, as an error code (SUCCESS when connected).
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
