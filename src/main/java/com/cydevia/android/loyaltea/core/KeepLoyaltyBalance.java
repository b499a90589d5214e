/*
 * Update callback that swaps a held LoyaltyInfo for the given one but carries over the held point
 * balance and pending points; the given object is changed in place and returned.
 */
package com.cydevia.android.loyaltea.core;

import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.objects.LoyaltyInfo;

class KeepLoyaltyBalance implements ObjectPersistenceManager.UpdateCallback<LoyaltyInfo> {
    final PersistenceService persistence;
    final LoyaltyInfo loyaltyInfo;

    KeepLoyaltyBalance(PersistenceService persistence, LoyaltyInfo loyaltyInfo)
    {
        this.persistence = persistence;
        this.loyaltyInfo = loyaltyInfo;
    }

    @Override
    public LoyaltyInfo update(LoyaltyInfo held)
    {
        // With nothing held yet, the given info goes through with its own balance and pending
        // points.
        if(held != null)
        {
            loyaltyInfo.setPointBalance(held.getPointBalance());
            loyaltyInfo.setPendingPoint(held.getPendingPoint());
        }
        return loyaltyInfo;
    }

}
