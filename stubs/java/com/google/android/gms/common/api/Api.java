package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api, which no registry serves: names a service that a
 * GoogleApiClient is built with (LocationServices.API).
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
