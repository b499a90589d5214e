/*
 * Supplies the objects AppContentProvider's graph is built from: a local object database, a
 * persistence store, and REST service proxies with their HTTP client, request headers and error
 * handling. The static ObjectMapper is the one JSON mapper given to the database, the REST
 * converter and the persistence store. provideRestAdapter combines the client, interceptor,
 * mapper, Context and LogoutService, and each of the three service methods turns that one adapter
 * into a proxy. provideObjectPersistenceManager may copy an older stored campaign into its newer
 * key before returning, and provideInstallation reads from that store.
 */
package com.cydevia.android.loyaltea;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;
import com.cydevia.android.base.authenticator.LogoutService;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.UserNotification;
import com.cydevia.android.base.location.objects.BeaconParam;
import com.cydevia.android.base.location.objects.ServiceConfig;
import com.cydevia.android.base.location.objects.UserLocation;
import com.cydevia.android.base.location.objects.UserTransition;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.objects.MessagingTagStore;
import com.cydevia.android.loyaltea.core.objects.OrganisationLocationStore;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.TimeZoneService;
import com.cydevia.api.app.UrlShortenerService;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.BusinessInformation;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.AppMessage;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.DBCachableObject;
import com.cydevia.api.app.objects.GcmMessageStore;
import com.cydevia.api.app.objects.LoyaltyActivity;
import com.cydevia.api.app.objects.LoyaltyReward;
import com.cydevia.api.app.objects.MessageThread;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.JacksonConverter;

public class ContentProviderModule {

    /**
     * Static and public, so code outside the graph can use the same mapper instance as injected
     * consumers.
     */
    public static final ObjectMapper mapper = AppApiService.ApiObjectMapper.create();

    @Singleton
    ObjectDBHelper objectDBHelper( Context context, ObjectMapper mapper ) {
        // Thirteen DBCachableObject instances, one for each stored type, are handed to the helper
        // along with the mapper.
        DBCachableObject[] objects = {
                new Coupon(),
                new AppMessage(),
                new MessageThread(),
                new LoyaltyReward(),
                new LoyaltyActivity(),
                new GcmMessageStore(),
                new UserNotification(),
                new MessagingTagStore(),
                new OrganisationLocationStore(),
                new ServiceConfig(),
                new BeaconParam(),
                new UserLocation(),
                new UserTransition(),
        };

        ObjectDBHelper dbHelper = new ObjectDBHelper( context, 24, objects, mapper );
        // This is set before the helper is returned, so every consumer receives a helper that is
        // already configured.
        dbHelper.setIsIgnoreNull( true );
        return dbHelper;
    }

    @Singleton
    UrlConnectionClient provideUrlConnectionClient() {
        // Both timeouts are 60 * 1000 ms, which is 60 seconds. OkClient wraps the OkHttp client
        // and satisfies the UrlConnectionClient return type.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout( 60 * 1000, TimeUnit.MILLISECONDS);
        okHttpClient.setConnectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        return new OkClient( okHttpClient );
    }

    /**
     * The server's address: the app.endpoint setting, the shop's server by default.
     */
    public static String endpoint() {
        // The property is read on each call, but the singleton RestAdapter calls this only once,
        // so the property has an effect only if it is set before the adapter is first injected.
        return System.getProperty( "app.endpoint", "https://app.example:6002" );
    }

    @Singleton
    RestAdapter provideRestAdapter( final Context context, UrlConnectionClient client, final LogoutService logout, RequestInterceptor interceptor, ObjectMapper mapper ) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint( endpoint() )
                .setClient( client )
                .setRequestInterceptor( interceptor )
                // Requests and answers carry the API key and the person's data: logged in debug builds only.
                .setLogLevel( ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0 ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE )
                .setConverter( new JacksonConverter( mapper ) )
                .setErrorHandler( new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // Every failure is reported to Crashlytics first, network errors included.
                        Crashlytics.logException(cause);

                        if( !cause.isNetworkError() ) {
                            Response response = cause.getResponse();
                            // A non-network error with no response gets status 0 and falls to the
                            // default case. For example, an HTTP 409 reply logs the user out
                            // through logout(null, null), while a 500 reply is only reported.
                            int status = response != null ? response.getStatus() : 0;
                            switch( status ) {
                                case 409:
                                    logout.logout( null, null );
                                    break;

                                default:
                                    break;
                            }
                        }
                        // The original error is always returned unchanged, so Retrofit still
                        // throws it to the caller, even after a logout.
                        return cause;
                    }
                })
                .build();
        return restAdapter;
    }

    @Singleton
    ObjectMapper provideObjectMapper() {
        return mapper;
    }

    @Singleton
    RequestInterceptor provideRequestInterceptor() {

        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Runs before every request sent through the adapter and adds three headers: user
                // agent, API key and API level, which is 4 here.
                request.addHeader( "User-Agent", AppApiService.Headers.UserAgents.Android.toString() );
                request.addHeader( "X-API-KEY", "YOUR_API_KEY" );
                request.addHeader( "X-API-LEVEL", String.valueOf( 4 ) );
                Crashlytics.log( request.toString() );
            }
        };
    }

    @Singleton
    AppApiService provideAppApiService( RestAdapter restAdapter ) {
        // Retrofit builds a proxy whose calls go through the shared adapter's endpoint, client,
        // headers, converter and error handler.
        AppApiService api = restAdapter.create( AppApiService.class );
        return api;
    }

    @Singleton
    UrlShortenerService provideUrlShortenerService( RestAdapter restAdapter ) {
        UrlShortenerService api = restAdapter.create( UrlShortenerService.class );
        return api;
    }

    @Singleton
    TimeZoneService provideTimeZoneService( RestAdapter restAdapter ) {
        TimeZoneService api = restAdapter.create( TimeZoneService.class );
        return api;
    }

    @Singleton
    ObjectPersistenceManager provideObjectPersistenceManager( Context ctx, ObjectMapper mapper ) {
        ObjectPersistenceManager opm = new ObjectPersistenceManager( mapper, ctx );
        // Try from new class first. Fallback to old remnants.
        AppCampaign app = opm.read( AppCampaign.class );
        // The older key is checked only when no AppCampaign is stored. If a BusinessInformation
        // exists, its embedded campaign is written under AppCampaign, so later reads find it
        // directly. If neither is stored, nothing is written.
        if( app == null ) {
            BusinessInformation biz = opm.read( BusinessInformation.class );
            if( biz != null ) {
                final AppCampaign appOld = biz.getAppCampaign();
                opm.update( AppCampaign.class, new ObjectPersistenceManager.UpdateCallback<Object>() {
                    @Override
                    public Object update(Object current) {
                        // Ignores the current value and always returns the campaign taken from
                        // BusinessInformation.
                        return appOld;
                    }
                } );
            }
        }
        return opm;
    }

    /**
     * Not a singleton. When nothing is stored, a new Installation is returned but not saved here,
     * so a later call gets yet another new one until something writes it.
     */
    Installation provideInstallation( ObjectPersistenceManager opm ) {
        Installation installation = opm.read( Installation.class );
        return ( installation != null ) ? installation : new Installation();
    }
}
