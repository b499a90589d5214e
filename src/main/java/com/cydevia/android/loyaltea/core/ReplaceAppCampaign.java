/*
 * Gives ObjectPersistenceManager an update that replaces the held campaign with the one captured
 * at construction, so applying it stores that campaign whatever value was there before.
 */
package com.cydevia.android.loyaltea.core;

import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.entities.AppCampaign;

class ReplaceAppCampaign implements ObjectPersistenceManager.UpdateCallback<AppCampaign> {
    final PersistenceService persistence;
    /**
     * The object every update hands back.
     */
    final AppCampaign campaign;

    ReplaceAppCampaign(PersistenceService persistence, AppCampaign campaign)
    {
        this.persistence = persistence;
        this.campaign = campaign;
    }

    @Override
    public AppCampaign update(AppCampaign held)
    {
        // Always returns the captured campaign and discards the argument.
        return campaign;
    }

}
