/*
 * Immutable message pairing an AppCampaign with a flag telling subscribers whether applying it
 * needs a restart; MainActivity posts it with the flag false.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.entities.AppCampaign;

public class AppCampaignUpdatedEvent {
    private AppCampaign updatedInfo;
    private boolean restartRequired;

    public AppCampaignUpdatedEvent(AppCampaign updatedInfo, boolean restartRequired) {
        this.updatedInfo = updatedInfo;
        this.restartRequired = restartRequired;
    }

    public AppCampaign getUpdatedInfo() {
        return updatedInfo;
    }

    public boolean isRestartRequired() {
        return restartRequired;
    }
}
