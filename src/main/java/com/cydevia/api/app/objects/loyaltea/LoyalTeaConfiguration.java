/*
 * Extends the shared app configuration with loyalty settings: a loyalty UID, tag display options,
 * user messaging permissions, the number of days for expired-coupon removal and a nested
 * end-of-day block. Each value passes through its own getter and setter, and one getter is limited
 * to a serialization view.
 */
package com.cydevia.api.app.objects.loyaltea;

import com.fasterxml.jackson.annotation.JsonView;
import com.cydevia.api.app.objects.AppConfiguration;
import com.cydevia.api.app.objects.meta.Views;

public class LoyalTeaConfiguration extends AppConfiguration{
    private long loyaltyUid;

    /**
     * The accessors isUseTag and setUseTag give this the JSON property name useTag; Jackson does
     * not pick up the private field name by default.
     */
    private boolean isUseTag;

    private String tagTitle;

    private EodLoyalty eodLoyalty;

    private boolean messagingAllowUserToRespond;

    private boolean messagingAllowUserNewThread;

    /**
     * Starts at 1 rather than 0, so a configuration that never sets it keeps the value 1.
     */
    private int daysToRemoveExpiredCoupon = 1;

    public boolean isMessagingAllowUserToRespond() {
        return messagingAllowUserToRespond;
    }

    public void setMessagingAllowUserToRespond(boolean messagingAllowUserToRespond) {
        this.messagingAllowUserToRespond = messagingAllowUserToRespond;
    }

    public boolean isMessagingAllowUserNewThread() {
        return messagingAllowUserNewThread;
    }

    public void setMessagingAllowUserNewThread(boolean messagingAllowUserNewThread) {
        this.messagingAllowUserNewThread = messagingAllowUserNewThread;
    }

    public int getDaysToRemoveExpiredCoupon() {
        return daysToRemoveExpiredCoupon;
    }

    public void setDaysToRemoveExpiredCoupon(int daysToRemoveExpiredCoupon) {
        this.daysToRemoveExpiredCoupon = daysToRemoveExpiredCoupon;
    }

    public long getLoyaltyUid() {
        return loyaltyUid;
    }

    public void setLoyaltyUid(long loyaltyUid) {
        this.loyaltyUid = loyaltyUid;
    }

    public boolean isUseTag() {
        return isUseTag;
    }

    public void setUseTag(boolean isUseTag) {
        this.isUseTag = isUseTag;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    /**
     * When a Jackson view is active during serialization, eodLoyalty is written only if that view
     * is Views.V4 or a subclass of it.
     */
    @JsonView({Views.V4.class})
    public EodLoyalty getEodLoyalty() {
        return eodLoyalty;
    }

    public void setEodLoyalty(EodLoyalty eodLoyalty) {
        this.eodLoyalty = eodLoyalty;
    }
}
