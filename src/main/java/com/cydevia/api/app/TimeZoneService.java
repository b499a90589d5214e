package com.cydevia.api.app;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.TimeZone;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Looks up the time zone of a place.
 */
public interface TimeZoneService {

    /**
     * location is "lat,lng", e.g. "40.7,-74.0"; timestamp is in Unix seconds, so the answer can
     * tell daylight saving time.
     */
    @GET("/app/api/timezone")
    TimeZoneResponse create(@Query("location") String location, @Query("timestamp") long timestamp);

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TimeZoneResponse {
        private String timeZoneId;

        public String getTimeZoneId() {
            return timeZoneId;
        }

        /**
         * An id Java does not know gives GMT, as TimeZone.getTimeZone does.
         */
        @JsonIgnore
        public TimeZone getTimeZone() {
            return TimeZone.getTimeZone(timeZoneId);
        }
    }
}
