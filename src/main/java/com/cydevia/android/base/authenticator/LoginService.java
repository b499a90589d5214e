/*
 * Bridges login responses and server lookups to the local object store held by an
 * ObjectPersistenceManager. onUserLogin writes the session token and push settings into the stored
 * Installation, then merges the returned user into the stored Account. getAppCampaign and
 * getStoreInformation read the cached object first and call the AppApiService only when nothing is
 * cached, or when a refresh is forced. The callback paths save a fetched result back only when
 * exactly one is returned. Results reach callers as a return value and through an optional
 * BaseNetworkCallBack, which gets either a value or an error.
 */
package com.cydevia.android.base.authenticator;

import android.content.Context;

import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.util.AndroidId;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.BusinessInformation;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.Data;
import com.cydevia.api.app.objects.ListResponseObject;
import com.cydevia.api.app.objects.LoginResponse;
import com.cydevia.api.app.objects.RequestObject;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * User Signin API Handler
 * It handles all the business logic for retrieving data from API Server.
 */
public class LoginService {
    /**
     * Filled by members injection from the object graph, or directly by the constructor below.
     */
    @Inject
    Context mContext;
    @Inject
    AppApiService api;
    @Inject
    ObjectPersistenceManager opm;

    public LoginService(Context context, ObjectPersistenceManager opm, AppApiService apiService) {
        this.mContext = context;
        this.api = apiService;
        this.opm = opm;
    }

    /**
     * Runs two read-modify-write passes through opm, Installation first and then Account. Each
     * update callback receives the stored object, or null when none exists yet. The token, email
     * and account are read from the response before either pass so the anonymous callbacks can
     * capture them.
     */
    public void onUserLogin(LoginResponse.Holder response) {
        final LoginResponse loginResult = response.getResponse();
        final String token = loginResult.getSessionToken();
        final String username = loginResult.getAuthData().getEmail();
        final Account acct = loginResult.getData();

        Account account = acct;
        // A response without account data still yields an Account whose username is the login
        // email.
        if (acct == null) {
            account = new Account();
            account.setUsername(username);
        }

        opm.update(
                Installation.class,
                new ObjectPersistenceManager.UpdateCallback<Installation>() {

                    @Override
                    public Installation update(Installation o) {
                        // First login on this device: the installation record is created with the
                        // device id and platform type before the login-specific fields below are
                        // set.
                        if (o == null) {
                            o = new Installation();
                            o.setInstallationId(AndroidId.getId(mContext));
                            o.setDeviceType("android");
                        }
                        // These three fields are overwritten on every login, whether the record is
                        // new or existing.
                        o.setPushId(loginResult.getAuthData().getPushId().toString());
                        o.setHasPushAvailable(true);
                        o.setSessionToken(token);
                        return o;
                    }

                }
        );

        // Effectively final copy so the anonymous callback can capture the chosen account.
        final Account user = account;
        opm.update(
                Account.class,
                new ObjectPersistenceManager.UpdateCallback<Account>() {

                    @Override
                    public Account update(Account o) {
                        // With nothing stored, the response account itself becomes the stored one;
                        // otherwise the stored account is kept and only its fields are refreshed.
                        if (o == null) {
                            o = user;
                        }
                        o.setUsername(username);
                        // Null profile or auth data in the response leaves the stored values in
                        // place instead of clearing them.
                        if (user.getProfileData() != null) {
                            o.setProfileData(user.getProfileData());
                        }
                        if (user.getAuthData() != null) {
                            o.setAuthData(user.getAuthData());
                        }
                        return o;
                    }

                }
        );
    }

    /**
     * Returns the cached campaign, or null whenever a request is started; in that case the fetched
     * value arrives only through the callback. Example: forceRefresh true with a cached campaign
     * discards it locally, fires the request and returns null.
     */
    public AppCampaign getAppCampaign(boolean forceRefresh, final BaseNetworkCallBack<AppCampaign> callback) {
        AppCampaign bizInfo = opm.read(AppCampaign.class);
        if(forceRefresh) {
            bizInfo = null;
        }
        if (bizInfo == null) {
            RequestObject<AppCampaign> request = new RequestObject<>();
            request.setData(new AppCampaign());
            api.find(request.getSessionToken(), request, new Callback<ListResponseObject<AppCampaign>>() {
                @Override
                public void success(ListResponseObject<AppCampaign> listResult, Response response) {
                    List<Data<AppCampaign>> results = listResult.getResult().getResults();
                    AppCampaign bizInfo;
                    // Zero or several results count as no usable answer, and the callback gets
                    // whatever is cached, possibly null; exactly one result replaces the stored
                    // campaign.
                    if (results.size() != 1) {
                        bizInfo = opm.read(AppCampaign.class);
                    } else {
                        final AppCampaign updatedBizInfo = results.get(0).getData();
                        // The update callback ignores the old value and stores the fetched one
                        // outright.
                        opm.update(AppCampaign.class,
                                new ObjectPersistenceManager.UpdateCallback<Object>() {
                                    @Override
                                    public Object update(Object o) {
                                        return updatedBizInfo;
                                    }
                                });
                        bizInfo = updatedBizInfo;
                    }
                    if (callback != null)
                        callback.onResult(bizInfo, null);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (callback != null)
                        callback.onResult(null, error);
                }
            });
        } else {
            if (callback != null)
                callback.onResult(bizInfo, null);
        }
        return bizInfo;
    }

    /**
     * Without a callback the Retrofit call is synchronous, blocking the calling thread, and the
     * first result, if any, is returned. With a callback the request is asynchronous and the
     * method returns null, as getAppCampaign does.
     */
    public BusinessInformation getStoreInformation(final BaseNetworkCallBack<BusinessInformation> callback) {
        BusinessInformation bizInfo = opm.read(BusinessInformation.class);
        if (bizInfo == null) {
            RequestObject<BusinessInformation> request = new RequestObject<>();
            request.setData(new BusinessInformation());
            if (callback == null) {
                ListResponseObject<BusinessInformation> response = api.find(request.getSessionToken(), request);
                List<Data<BusinessInformation>> results = response.getResult().getResults();
                // An empty result list leaves bizInfo null; with two or more results the first one
                // is taken.
                if(results.size() > 0) {
                    bizInfo = results.get(0).getData();
                }
            } else {
                api.find(request.getSessionToken(), request, new Callback<ListResponseObject<BusinessInformation>>() {
                    @Override
                    public void success(ListResponseObject<BusinessInformation> listResult, Response response) {
                        List<Data<BusinessInformation>> results = listResult.getResult().getResults();
                        BusinessInformation bizInfo;
                        // The asynchronous branch accepts only a single result and persists it.
                        if (results.size() != 1) {
                            bizInfo = opm.read(BusinessInformation.class);
                        } else {
                            final BusinessInformation updatedBizInfo = results.get(0).getData();
                            opm.update(BusinessInformation.class,
                                    new ObjectPersistenceManager.UpdateCallback<Object>() {
                                        @Override
                                        public Object update(Object o) {
                                            return updatedBizInfo;
                                        }
                                    });
                            bizInfo = updatedBizInfo;
                        }
                        if (callback != null)
                            callback.onResult(bizInfo, null);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (callback != null)
                            callback.onResult(null, error);
                    }
                });
            }
        } else {
            // A cached value goes to the callback at once and is also returned.
            if (callback != null)
                callback.onResult(bizInfo, null);
        }
        return bizInfo;
    }

}
