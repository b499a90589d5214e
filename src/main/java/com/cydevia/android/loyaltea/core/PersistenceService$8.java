package com.cydevia.android.loyaltea.core;

import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.documents.OrganisationInformation;

class PersistenceService$8 implements ObjectPersistenceManager.UpdateCallback<OrganisationInformation> {
    final PersistenceService this$0;
    final OrganisationInformation val$orgInfo;

    PersistenceService$8(PersistenceService persistenceservice, OrganisationInformation organisationinformation)
    {
        this$0 = persistenceservice;
        val$orgInfo = organisationinformation;
    }

    @Override
    public OrganisationInformation update(OrganisationInformation organisationinformation)
    {
        // The argument is ignored; the captured info is always returned, null included.
        return val$orgInfo;
    }

}
