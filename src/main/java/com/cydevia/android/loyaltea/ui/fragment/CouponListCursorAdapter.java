/*
 * Binds each coupon cursor row to a list item showing the title, description, image, countdown
 * text and an expired or redeemed overlay. bindView rebuilds a Coupon from the row and picks the
 * countdown label from its valid-from and expiry dates through updateTime. When it detects that a
 * coupon has expired, it saves that state. Because CouponFragment calls notifyDataSetChanged every
 * second, bindView and updateTime rerun often, which keeps the countdown current. The detail
 * button gets its listener once in newView and its Coupon tag on every bind; onClick turns that
 * tag into a CouponSelectedEvent on the bus.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.BootstrapApplication;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.events.CouponSelectedEvent;
import com.cydevia.api.app.objects.Coupon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class CouponListCursorAdapter extends SingleTypeCursorAdapter implements View.OnClickListener {

    @Inject protected PersistenceService persistence;
    @Inject protected ObjectPersistenceManager opm;

    @Inject protected Bus eventBus;
    @Inject protected ImageLoader mImageLoader;

    public CouponListCursorAdapter(Activity activity, Cursor cursor, int flags,
                                   int layout) {
        super(activity, cursor, flags, layout);
        // Injection runs in the constructor, before the adapter can bind any row.
        Injector.inject(this);
    }

    @Override
    protected int[] getChildViewIds() {
        // Order matters: bindView's setText calls address these views by position, so index 2 is
        // tv_coupon_offer and index 3 is tv_description.
        return new int[]{R.id.iv_coupon, R.id.iv_coupon_screen, R.id.tv_coupon_offer, R.id.tv_description, R.id.tv_expiresIn, R.id.action_detail,
                R.id.iv_status, R.id.tv_status};
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        ///////////////////// data ///////////////
        Ln.d("position=" + cursor.getPosition());
        Coupon coupon = new Coupon().fromCursor(cursor);
        Ln.d("coupon availability=" + coupon.isRedeemed());

        // The column index is the enum ordinal, so each ordinal must equal that column's position
        // in the cursor.
        setText(2, Coupon.COLUMN_NAMES.title.ordinal());
        setText(3, Coupon.COLUMN_NAMES.description.ordinal());

        NetworkImageView iv = (NetworkImageView) view.findViewById(R.id.iv_coupon);
        // Both null and the literal text "null" skip loading; the row, which may be recycled, then
        // shows the placeholder.
        if (coupon.getImageUrl() != null && !"null".equals(coupon.getImageUrl())) {
            iv.setImageUrl(coupon.getImageUrl(), mImageLoader);
        } else {
            iv.setImageResource(R.drawable.coupon_place_holder);
        }

        // Tagged on every bind so that a recycled row's button carries its current coupon into
        // onClick.
        view.findViewById(R.id.action_detail).setTag(coupon);
        ///////////////////// list item background ///////////////
        View screen = view.findViewById(R.id.iv_coupon_screen);
        ImageView status = (ImageView) view.findViewById(R.id.iv_status);
        TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
        // Hidden first because row views are recycled; only the expired and redeemed cases show it
        // again.
        screen.setVisibility(View.GONE);

        ///////////////////// listview item expiry text ///////////////
        final TextView expiresLabel = (TextView) view.findViewById(R.id.tv_expiresText);
        final TextView expiresText = (TextView) view.findViewById(R.id.tv_expiresIn);

        // True when the valid-from time is still in the future; the coupon is then shown as
        // upcoming, and the expiry and redeemed checks are skipped.
        boolean isAssignedYet = false;
        if (coupon.getValidFromDate() != null) {
            long currentTimeInMillis = new Date().getTime();
            long validFromTimeInMillis = coupon.getValidFromDate().getTime();
            if (currentTimeInMillis - validFromTimeInMillis < 0) {
                isAssignedYet = true;
            }
        }

        if (isAssignedYet) {
            expiresLabel.setText(R.string.available_on);
            // Counts down to the start date; a start 3 hours ahead shows 03:00:00.
            expiresText.setText(updateTime(coupon.getValidFromDate().getTime()));
        } else {
            if (coupon.getExpiryDate() != null) {
                boolean isExpired = coupon.isExpired();
                Ln.d("ExpiredDate: " + coupon.getExpiryDate());
                // Set before the expiry check; for a past date, updateTime returns the date
                // itself.
                expiresText.setText(updateTime(coupon.getExpiryDate().getTime()));
                if (!coupon.isExpired()) {
                    long currentTimeInMillis = new Date().getTime();
                    long expiryTimeInMillis = coupon.getExpiryDate().getTime();
                    // A coupon not yet flagged as expired is checked against the clock; once past
                    // expiry it is flagged and saved through persistence, so later binds skip this
                    // test.
                    isExpired = (currentTimeInMillis - expiryTimeInMillis > 0) ? true : false;
                    if (isExpired) {
                        coupon.setExpired(true);
                        // set coupon as expired locally
                        persistence.setCouponExpired(coupon);
                    }
                }
                // if it is expired or not.
                if (isExpired) {
                    screen.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.ic_expired);
                    tvStatus.setText(R.string.EXPIRED);
                    expiresLabel.setText(R.string.expired_on);
                } else {
                    expiresLabel.setText(R.string.expires_in);
                }

            } else {
                expiresLabel.setText(R.string.no_expiration_date);
                expiresText.setText("");
            }
            // Runs after the expiry styling, so a redeemed coupon shows the redeemed icon and text
            // even when it has expired, while its label keeps the expiry wording.
            if (coupon.isRedeemed()) {
                screen.setVisibility(View.VISIBLE);
                status.setImageResource(R.drawable.ic_redeemed);
                tvStatus.setText(R.string.REDEEMED);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);
        // Attached once per created view; the adapter itself handles the click.
        v.findViewById(R.id.action_detail).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.action_detail:
                Coupon taggedCoupon = (Coupon) v.getTag();
                // The coupon returned by selectCoupon, not the tag itself, goes into the event;
                // CouponFragment's onDetailClicked subscribes to that event type.
                Coupon coupon = persistence.selectCoupon(taggedCoupon);

                eventBus.post(new CouponSelectedEvent(coupon));
                break;
        }
    }

    public static String updateTime(long endDate) {
        long now = new Date().getTime();
        // Negative once endDate has passed.
        long remainTime = endDate - now;

        Resources res = BootstrapApplication.getInstance().getResources();
        // Whole hours, truncated: 11 h 59 min counts as 11.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(remainTime);
        String remainTimeString = null;
        if (remainTime < 0) {
            DateFormat dt = new SimpleDateFormat("MM/dd/yy");
            // Past dates print as MM/dd/yy in the device's default time zone.
            remainTimeString = dt.format(endDate);
        } else {
            if (hours < 12) {
                DateFormat dt = new SimpleDateFormat("HH:mm:ss");
                dt.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Formats the remaining span as a UTC clock so that it reads as a duration:
                // 3,723,000 ms gives 01:02:03.
                remainTimeString = dt.format(remainTime);
            } else if (hours >= 12 && hours < 24) {

                remainTimeString = res.getQuantityString(R.plurals.number_of_hours, hours, hours);
            } else if (hours >= 24 && hours < 24 * 7) {
                // Truncated days: 100 hours gives 4 days.
                int days = (int) TimeUnit.MILLISECONDS.toDays(remainTime);
                remainTimeString = res.getQuantityString(R.plurals.number_of_days, days, days);

            } else if (hours >= 24 * 7 && hours < 24 * 8) {


                // Anything from 168 to 191 hours reads as one week.
                remainTimeString = res.getQuantityString(R.plurals.number_of_weeks, 1, 1);

            } else {
                DateFormat dt = new SimpleDateFormat("MM/dd/yy");
                dt.setTimeZone(TimeZone.getTimeZone("UTC"));
                // From 192 hours on, the target date itself is printed, this time in UTC.
                remainTimeString = dt.format(endDate);
            }
        }
        return remainTimeString;
    }
}
