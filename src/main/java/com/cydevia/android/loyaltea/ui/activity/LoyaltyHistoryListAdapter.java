/*
 * Renders loyalty activity entries as list rows of a single kind. setItems hands the entries to
 * the base adapter as view type 0, and getChildLayoutId maps that type to the row layout.
 * getChildViewIds lists the row's views in the order update addresses them: time at 0, icon at 1,
 * detail at 2. update picks the icon and text from the entry's type and formats its creation time.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.github.kevinsawicki.wishlist.MultiTypeAdapter;
import com.cydevia.api.app.objects.LoyaltyActivity;

import java.text.SimpleDateFormat;
import java.util.List;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyHistoryListAdapter extends MultiTypeAdapter {

    /**
     * Static, so every adapter shares one formatter. The pattern puts the 12-hour time first, then
     * the short weekday, month, day and year.
     */
    public static final SimpleDateFormat format
            = new SimpleDateFormat("hh:mm aa EEE, MMM dd, yyyy");
    private final LayoutInflater layoutInflater;

    public LoyaltyHistoryListAdapter(LayoutInflater inflater) {
        super(inflater);
        this.layoutInflater = inflater;
    }

    public void setItems(List<LoyaltyActivity> items){
        super.addItems(0, items);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    protected int getChildLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.loyalty_history_list_item;
            default:
                // Only type 0 exists, so any other type is rejected.
                throw new IllegalArgumentException("Type is not defined: type=" + viewType);
        }
    }

    protected int [] getChildViewIds(int viewType) {
        return new int[] { R.id.tv_time, R.id.iv_image, R.id.tv_detail};
    }

    protected void update(final int position, final Object oItem, final int viewType) {

        LoyaltyActivity item = (LoyaltyActivity) oItem;
        Resources resources = view(0).getResources();

        String detail;
        switch(item.getType()){
            case EARN:
                imageView(1).setImageResource(R.drawable.ic_earned_point);
                long point = item.getPoint();
                // The point count chooses the plural form and is also the number shown, so counts
                // of 1 and 5 can select different strings for the same template.
                detail = resources.getQuantityString(R.plurals.earned_x_points1, (int) point, point);
                break;
            case REDEEM:
                imageView(1).setImageResource(R.drawable.ic_redeem_prize);
                detail = resources.getString(R.string.redeemed_my_x, item.getName());
                break;
            // Any type other than earn or redeem is shown as the started-using-app entry.
            default:
                imageView(1).setImageResource(R.drawable.ic_started_using_app);
                detail = resources.getString(R.string.started_using_app);
                break;
        }

        String date = format.format(item.getCreatedAt());

        setText(0, date);
        setText(2, detail);
    }
}
