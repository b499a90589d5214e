package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback, which no registry serves: receives the
 * result (a Status) of a call.
 */
public interface ResultCallback<R> {

    void onResult(R result);
}
