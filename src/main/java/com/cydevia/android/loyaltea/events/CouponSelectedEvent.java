/*
 * Wraps one Coupon as the payload of a selection notification, stored exactly as passed in.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.objects.Coupon;

public class CouponSelectedEvent {
    private Coupon item;

    public CouponSelectedEvent(Coupon item) {
        this.item = item;
    }

    public Coupon getItem() {
        return item;
    }
}
