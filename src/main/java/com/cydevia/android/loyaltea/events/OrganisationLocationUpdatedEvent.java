/*
 * Carries an updated OrganisationLocation; setLocation replaces it on this same event object,
 * which changes it for every holder of the instance.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.documents.OrganisationLocation;

public class OrganisationLocationUpdatedEvent {
    private OrganisationLocation location;

    public OrganisationLocationUpdatedEvent(OrganisationLocation location) {
        this.location = location;
    }

    public OrganisationLocation getLocation() {
        return location;
    }

    public void setLocation(OrganisationLocation location) {
        this.location = location;
    }
}
