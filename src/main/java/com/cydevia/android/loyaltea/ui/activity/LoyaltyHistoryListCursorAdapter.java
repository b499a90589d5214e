/*
 * Binds each row of a loyalty-activity cursor to a history list item. The wishlist base adapter
 * inflates the row layout and is given the three child view ids. bindView rebuilds a
 * LoyaltyActivity from the cursor's current row, picks an icon and detail text by the activity
 * type, and formats the creation time. The Activity passed to the constructor is kept only so its
 * resources can be reached.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter;
import com.cydevia.api.app.objects.LoyaltyActivity;

import java.text.SimpleDateFormat;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyHistoryListCursorAdapter extends SingleTypeCursorAdapter{
    /**
     * Static and shared by every adapter instance: a 12-hour time with AM/PM marker, followed by
     * abbreviated weekday, month, day of month and year.
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("hh:mm aa EEE, MMM dd, yyyy");
    private Activity activity;

    public LoyaltyHistoryListCursorAdapter(Activity activity, Cursor cursor, int flags, int layoutResourceId) {
        super(activity, cursor, flags, layoutResourceId);
        this.activity =activity;
    }

    @Override
    protected int[] getChildViewIds() {
        // These are the child view ids the base adapter is told about for each row layout.
        return new int[]{
                R.id.tv_time,

                R.id.iv_image,
                R.id.tv_detail

        };
    }

    @Override
    public void bindView(android.view.View view, android.content.Context context, Cursor cursor) {
        // The base adapter binds first; the row's own views are filled in after it.
        super.bindView(view, context, cursor);

        LoyaltyActivity act = (new LoyaltyActivity()).fromCursor(cursor);
        Resources r =activity.getResources();
        ImageView icon = (ImageView) view.findViewById(R.id.iv_image);
        TextView tvTime = (TextView)view.findViewById(R.id.tv_time);
        TextView tvDetail = (TextView)view.findViewById(R.id.tv_detail);
        String detail;
        // The type chooses icon and text. EARN uses a plural string keyed on the point count.
        // REDEEM puts the reward name into a template. FAILED shows the stored name as it is. Any
        // other type falls back to the started-using-app entry.
        switch(act.getType()) {
            case EARN:
                icon.setImageResource(R.drawable.ic_earned_point);
                long pp = act.getPoint();
                // The count is narrowed to int only to choose the plural form, while the full long
                // is the format argument, so 1 picks the singular form and 5 the plural, each
                // showing the exact number.
                detail = r.getQuantityString(R.plurals.earned_x_points1,(int)pp,pp);
                break;
            case REDEEM:
                icon.setImageResource(R.drawable.ic_redeem_prize);
                detail =r.getString(R.string.redeemed_my_x, act.getName());
                break;
            case FAILED:
                icon.setImageResource(R.drawable.ic_loyalty_verification_fail);
                detail =act.getName();
                break;
            default:
                icon.setImageResource(R.drawable.ic_started_using_app);
                detail = r.getString(R.string.started_using_app);
                break;
        }

        String time = format.format(act.getCreatedAt());
        tvTime.setText(time);
        tvDetail.setText(detail);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = super.newView(context, cursor, parent);
        return v;
    }

}
