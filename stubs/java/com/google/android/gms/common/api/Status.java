package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status, which no registry serves: the result of a call, as a
 * status code (0 is success; failures use GeofenceStatusCodes and the like).
 */
public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
