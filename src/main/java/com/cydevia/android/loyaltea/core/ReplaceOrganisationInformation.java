/*
 * Gives ObjectPersistenceManager an update that swaps the held organisation information for the
 * value captured when the callback was built, so applying it overwrites whatever was stored.
 */
package com.cydevia.android.loyaltea.core;

import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.documents.OrganisationInformation;

class ReplaceOrganisationInformation implements ObjectPersistenceManager.UpdateCallback<OrganisationInformation> {
    final PersistenceService persistence;
    final OrganisationInformation orgInfo;

    /**
     * Only references are kept here, with no check, so the caller alone decides what update will
     * return.
     */
    ReplaceOrganisationInformation(PersistenceService persistence, OrganisationInformation orgInfo)
    {
        this.persistence = persistence;
        this.orgInfo = orgInfo;
    }

    @Override
    public OrganisationInformation update(OrganisationInformation held)
    {
        // The argument is ignored; the captured info is always returned, null included.
        return orgInfo;
    }

}
