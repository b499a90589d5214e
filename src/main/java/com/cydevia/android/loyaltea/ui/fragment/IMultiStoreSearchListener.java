/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.cydevia.android.loyaltea.ui.fragment;

public interface IMultiStoreSearchListener {
}
