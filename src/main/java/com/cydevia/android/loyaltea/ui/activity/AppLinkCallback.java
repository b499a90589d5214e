/*
 * Receives the shortened store link for the coupon screen. On success it saves the short id in
 * shared preferences and on the activity. If a share menu item was supplied, it also configures
 * and reveals that item. Failures are only printed.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.view.MenuItem;

import com.cydevia.api.app.UrlShortenerService;

import loyaltea.m666910.tonixmobil.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AppLinkCallback implements Callback<UrlShortenerService.UrlShortenResponse> {

    CouponDetailActivity activity;
    MenuItem shareItem;

    @Override
    public void success(
            UrlShortenerService.UrlShortenResponse urlShortenResponse,
            Response response) {
        String applinkShort = urlShortenResponse.getId();
        activity.prefs.edit().putString(activity.getString(R.string.pref_key_appLink), applinkShort).apply();
        activity.appLinkShort = applinkShort;
        // The activity field must be set before the request completes; a null shareItem means only
        // the link is stored.
        if(shareItem != null) {
            activity.setUpSharedMenuItem(shareItem);
            shareItem.setVisible(true);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        error.printStackTrace();
    }
}
