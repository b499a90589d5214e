/*
 * Carries updated BusinessInformation to subscribers through getUpdatedInfo, along with a restart
 * flag; both values are set once at construction and never changed.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.entities.BusinessInformation;

public class StoreInformationUpdatedEvent {
    private BusinessInformation updatedInfo;
    private boolean restartRequired;

    public StoreInformationUpdatedEvent(BusinessInformation updatedInfo, boolean restartRequired) {
        this.updatedInfo = updatedInfo;
        this.restartRequired = restartRequired;
    }

    public BusinessInformation getUpdatedInfo() {
        return updatedInfo;
    }
}
