/*
 * Retrofit interface for the app's JSON API, where each endpoint is declared twice: as a blocking
 * method that returns the parsed body, and as a void method that hands the result to a Callback.
 * Most calls send the session token in the X-SESSION-TOKEN header. Signup, login, verification,
 * password reset and the user DELETE send no such header. The nested types hold named API status
 * codes, a bean of client identity values, and a preconfigured Jackson ObjectMapper.
 */
package com.cydevia.api.app;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.ListResponseObject;
import com.cydevia.api.app.objects.LoginRequest;
import com.cydevia.api.app.objects.LoginResponse;
import com.cydevia.api.app.objects.MobileVerification;
import com.cydevia.api.app.objects.RequestObject;
import com.cydevia.api.app.objects.ResponseObject;
import com.cydevia.api.app.objects.SyncMessage;
import com.cydevia.api.app.objects.SyncRequest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface AppApiService {

    /**
     * Names for numeric API status codes, read through getCode. Two codes fall in the 2xx range
     * (201, 202) and two use 510 and 511.
     */
    enum ResponseCode {
        SignUpVerificationRequired(201), //Mobile verifiction needed to complete sign up

        UsernameDuplication(202),

        NotValidResource(510),

        LoyaltyNotYetJoind(511),
        ;
        private int code;

        private ResponseCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The blocking form runs on the calling thread and returns the list response directly; in
     * Retrofit a failed call throws instead of returning.
     */
    @POST("/app/api/find")
    <T> ListResponseObject<T> find(@Header("X-SESSION-TOKEN") String sessionToken, @Body RequestObject<T> requestObject);

    /**
     * The method returns at once, and Retrofit later passes the ListResponseObject or an error to
     * the callback.
     */
    @POST("/app/api/find")
    <T> void find(@Header("X-SESSION-TOKEN") String sessionToken, @Body RequestObject<T> requestObject, Callback<ListResponseObject<T>> listResponseObjectCallback);

    /**
     * The response body is parsed as a JSON array of SyncMessage.
     */
    @POST("/app/api/sync")
    SyncMessage[] sync(@Header("X-SESSION-TOKEN") String sessionToken, @Body SyncRequest syncRequest);

    @POST("/app/api/sync")
    void sync(@Header("X-SESSION-TOKEN") String sessionToken, @Body SyncRequest syncRequest, Callback<SyncMessage[]> callback);

    @POST("/app/api/update")
    <T> ResponseObject<T> update(@Header("X-SESSION-TOKEN") String sessionToken, @Body RequestObject<T> requestObject);

    @POST("/app/api/update")
    <T> void update(@Header("X-SESSION-TOKEN") String sessionToken, @Body RequestObject<T> requestObject, Callback<ResponseObject<T>> responseObjectCallback);

    @POST("/app/api/create")
    <T> ResponseObject<T> create(@Header("X-SESSION-TOKEN") String sessionToken, @Body RequestObject<T> requestObject);

    @POST("/app/api/create")
    <T> void create(@Header("X-SESSION-TOKEN") String sessionToken, @Body RequestObject<T> requestObject, Callback<ResponseObject<T>> responseObjectCallback);

    @POST("/app/api/delete")
    <T> ResponseObject<T> delete(@Header("X-SESSION-TOKEN") String sessionToken, @Body RequestObject<T> request);

    @POST("/app/api/delete")
    <T> void delete(@Header("X-SESSION-TOKEN") String sessionToken, @Body RequestObject<T> request, Callback<ResponseObject<T>> responseObjectCallback);

    /**
     * Sends only the MobileVerification body with no session header; the same type comes back
     * wrapped in a ResponseObject.
     */
    @POST("/app/api/user_send_verification_code")
    ResponseObject<MobileVerification> sendVerificationCode(@Body MobileVerification mobileVerification);

    @POST("/app/api/user_send_verification_code")
    void sendVerificationCode(@Body MobileVerification mobileVerification, Callback<ResponseObject<MobileVerification>> responseObjectCallback);

    @POST("/app/api/user_signup")
    LoginResponse.Holder usersignup(@Body LoginRequest loginCredential);

    @POST("/app/api/user_signup")
    void usersignup(@Body LoginRequest loginCredential, Callback<LoginResponse.Holder> loginResponseCallback);

    /**
     * Only a callback form exists, and the caller chooses T for the ResponseObject because nothing
     * in the request fixes it.
     */
    @POST("/app/api/user_request_password_reset")
    <T> void requestPasswordReset(@Body LoginRequest loginRequest, Callback<ResponseObject<T>> callback);

    /**
     * Posts to the same user_signup path as usersignup; on the wire the difference is the
     * X-SESSION-TOKEN header sent with it.
     */
    @POST("/app/api/user_signup")
    LoginResponse.Holder updateProfile(@Header("X-SESSION-TOKEN") String sessionToken, @Body LoginRequest loginCredential);

    @POST("/app/api/user_signup")
    void updateProfile(@Header("X-SESSION-TOKEN") String sessionToken, @Body LoginRequest loginCredential, Callback<LoginResponse.Holder> loginResponseCallback);

    @POST("/app/api/user_login")
    LoginResponse.Holder userLogin(@Body LoginRequest loginCredential);

    @POST("/app/api/user_login")
    void userLogin(@Body LoginRequest loginCredential, Callback<LoginResponse.Holder> loginResponseCallback);

    /**
     * Returns Retrofit's raw Response, so no body conversion happens and the caller reads the
     * status or body itself.
     */
    @POST("/app/api/user_signout")
    Response userSignout(@Header("X-SESSION-TOKEN") String sessionToken);

    @POST("/app/api/user_signout")
    void userSignout(@Header("X-SESSION-TOKEN") String sessionToken, Callback<Response> callback);


    /**
     * HTTP DELETE with the id placed into the path. It overloads the POST-based delete through its
     * different parameter types, and the Void callback means no body is parsed.
     */
    @DELETE("/app/api/user/{id}")
    void delete(@Path("id") String id, Callback<Void> callback);


    /**
     * Mutable bean for the API key, session token, client platform, campaign and installation. The
     * interface methods do not take it; they receive the token as a String.
     */
    public static class Headers {
        private String apiKey;
        private String sessionToken;
        private UserAgents userAgent;
        /**
         * These two fields have package access, unlike the private ones above, so other classes in
         * this package can use them without the accessors.
         */
        AppCampaign appCampaign;
        Installation installation;

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public UserAgents getUserAgent() {
            return userAgent;
        }

        public void setUserAgent(UserAgents userAgent) {
            this.userAgent = userAgent;
        }

        public enum UserAgents {
            Android,
            iPhone,
            iPad,
        }

        public AppCampaign getAppCampaign() {
            return appCampaign;
        }

        public void setAppCampaign(AppCampaign appCampaign) {
            this.appCampaign = appCampaign;
        }

        public Installation getInstallation() {
            return installation;
        }

        public void setInstallation(Installation installation) {
            this.installation = installation;
        }

        @Override
        public String toString() {
            return "Headers=" +
                    "apiKey=" + apiKey +
                    ", sessionToken=" + sessionToken +
                    ", userAgent=" + userAgent +
                    ", appCampaign=" + appCampaign +
                    ", installation=" + installation;
        }
    }

    /**
     * The private constructor forces creation through create(), so every instance gets the rules
     * below.
     */
    public static class ApiObjectMapper extends ObjectMapper {
        private ApiObjectMapper() {
            super();
            setupApiDefaultRules();
        }

        private void setupApiDefaultRules() {
            // Null fields are left out of written JSON, and incoming properties with no matching
            // field are skipped instead of failing the read.
            setSerializationInclusion(JsonInclude.Include.NON_NULL);
            configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }

        public static ObjectMapper create() {
            return new ApiObjectMapper();
        }
    }

}
