package com.cydevia.android.loyaltea.core;

/**
 * A point found for an address. It stays uninitialised until both coordinates are known.
 */
public class Location {
    private Double latitude;
    private Double longitude;

    public Location() {
    }

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean hasInitialised() {
        return latitude != null && longitude != null;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * "lat,lng", e.g. "40.7128,-74.006", as map URLs and the time zone service take it.
     */
    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
