/*
 * Callback that receives a typed response and an exception together in one call.
 */
package com.cydevia.android.base.core;

public interface BaseNetworkCallBack<T> {

    void onResult(T response, Exception e);
}
