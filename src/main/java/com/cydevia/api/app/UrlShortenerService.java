package com.cydevia.api.app;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Turns a long link into a short one.
 */
public interface UrlShortenerService {

    @GET("/app/api/shorten")
    void shorten(@Query("longUrl") String longUrl, Callback<UrlShortenResponse> callback);

    /**
     * id is the short link.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UrlShortenResponse {
        private String id;

        public String getId() {
            return id;
        }
    }
}
