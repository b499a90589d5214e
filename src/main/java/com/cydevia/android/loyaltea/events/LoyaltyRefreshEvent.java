/*
 * Refresh signal with no payload; the private constructor makes the shared instance the only one.
 */
package com.cydevia.android.loyaltea.events;

public class LoyaltyRefreshEvent {

    public static final LoyaltyRefreshEvent instance = new LoyaltyRefreshEvent();

    private LoyaltyRefreshEvent() {
    }
}
