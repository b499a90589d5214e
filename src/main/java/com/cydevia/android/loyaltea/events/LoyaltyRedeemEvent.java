/*
 * Carries the LoyaltyReward a redemption refers to; the field is mutable, so a subscriber sees
 * whatever the last setReward call stored.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.objects.LoyaltyReward;

public class LoyaltyRedeemEvent {

    private LoyaltyReward reward;

    public LoyaltyRedeemEvent(LoyaltyReward reward) {
        this.reward = reward;
    }

    public LoyaltyReward getReward() {
        return reward;
    }

    public void setReward(LoyaltyReward reward) {
        this.reward = reward;
    }
}
