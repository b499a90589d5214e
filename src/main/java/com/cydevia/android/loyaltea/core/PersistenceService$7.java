package com.cydevia.android.loyaltea.core;

import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.objects.LoyaltyInfo;

class PersistenceService$7 implements ObjectPersistenceManager.UpdateCallback<LoyaltyInfo> {
    final PersistenceService this$0;
    final LoyaltyInfo val$loyaltyInfo;

    PersistenceService$7(PersistenceService persistenceservice, LoyaltyInfo loyaltyinfo)
    {
        this$0 = persistenceservice;
        val$loyaltyInfo = loyaltyinfo;
    }

    @Override
    public LoyaltyInfo update(LoyaltyInfo loyaltyinfo)
    {
        // A non-null argument's point balance and pending points overwrite those on the captured
        // info. The captured object is changed in place and returned either way.
        if(loyaltyinfo != null)
        {
            val$loyaltyInfo.setPointBalance(loyaltyinfo.getPointBalance());
            val$loyaltyInfo.setPendingPoint(loyaltyinfo.getPendingPoint());
        }
        return val$loyaltyInfo;
    }

}
