/*
 * Carries a LoyaltyReward to show in detail; the setter lets the same event object be repointed at
 * another reward after construction.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.objects.LoyaltyReward;

public class DisplayLoyaltyDetailEvent {

    private LoyaltyReward reward;

    public DisplayLoyaltyDetailEvent(LoyaltyReward reward) {
        this.reward = reward;
    }

    public LoyaltyReward getReward() {
        return reward;
    }

    public void setReward(LoyaltyReward reward) {
        this.reward = reward;
    }
}
