/*
 * Carries updated OrganisationInformation to subscribers; the setter swaps the payload on an
 * existing event object, so every holder of that instance sees the change.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.documents.OrganisationInformation;

public class OrganisationInformationUpdatedEvent {
    private OrganisationInformation orgInfo;

    public OrganisationInformationUpdatedEvent(OrganisationInformation orgInfo) {
        this.orgInfo = orgInfo;
    }

    public OrganisationInformation getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrganisationInformation orgInfo) {
        this.orgInfo = orgInfo;
    }
}
