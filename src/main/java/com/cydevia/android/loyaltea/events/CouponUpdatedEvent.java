/*
 * Wraps one Coupon as the payload of an update notification, stored exactly as passed in.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.objects.Coupon;

public class CouponUpdatedEvent {
    private Coupon item;

    public CouponUpdatedEvent(Coupon item) {
        this.item = item;
    }

    public Coupon getItem() {
        return item;
    }
}
