package com.cydevia.android.loyaltea.core;

import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.entities.AppCampaign;

class PersistenceService$9 implements ObjectPersistenceManager.UpdateCallback<AppCampaign> {
    final PersistenceService this$0;
    final AppCampaign val$newApp;

    PersistenceService$9(PersistenceService persistenceservice, AppCampaign appcampaign)
    {
        this$0 = persistenceservice;
        val$newApp = appcampaign;
    }

    @Override
    public AppCampaign update(AppCampaign appcampaign)
    {
        // Always returns the captured campaign and discards the argument.
        return val$newApp;
    }

}
