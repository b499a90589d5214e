/*
 * The address piece of a location, picked for JSON whose "type" is ADDRESS. It holds street, city,
 * state and zip code as plain strings, with getters only.
 */
package com.cydevia.api.app.documents;

public class LocationComponentAddress extends OrganisationLocationComponent {
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public Definition.Types getTypeEnum() {
        return Definition.Types.ADDRESS;
    }
}
