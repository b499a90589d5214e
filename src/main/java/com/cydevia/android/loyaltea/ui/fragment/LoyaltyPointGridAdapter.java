/*
 * Feeds a two-cell grid from a LoyaltyInfo. setLoyaltyInfo works out the cell values and replaces
 * the adapter's items. The constructors call it, so an adapter can start filled or empty. Each
 * Point carries a number and a string resource, which update writes into the two text views.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.squareup.otto.Bus;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyPointGridAdapter extends SingleTypeAdapter<LoyaltyPointGridAdapter.Point> {

    @Inject
    protected Bus eventBus;

    /**
     * Holds one cell's number and label resource. The fields are package-private so update can
     * read them.
     */
    public static class Point {
        long point;
        int textResource;

        Point(long point, int resId) {
            this.point = point;
            this.textResource = resId;
        }
    }

    public void setLoyaltyInfo(LoyaltyInfo loyaltyInfo) {
        // A null argument leaves the current items untouched.
        if (loyaltyInfo != null) {
            // The points still missing for the cheapest reward the balance does not cover yet;
            // 0 when it covers them all.
            long untilNext = 0;
            for (LoyaltyReward reward : loyaltyInfo.getRewards()) {
                long missing = reward.getPricePoint() - loyaltyInfo.getPointBalance();
                // Zero doubles as "none found yet", which works because only positive shortfalls
                // are taken. Example: a balance of 120 with rewards at 100, 150 and 300 gives -20,
                // 30 and 180, so untilNext ends at 30.
                if (missing > 0 && (untilNext == 0 || missing < untilNext)) {
                    untilNext = missing;
                }
            }
            // Two cells in a fixed order: the balance, then the points until the next prize.
            Point[] points = new Point[]{
                    new Point(loyaltyInfo.getPointBalance(), R.string.my_point),
                    new Point(untilNext, R.string.points_until_next_prize)
            };
            setItems(points);
        }
    }


    public LoyaltyPointGridAdapter(LayoutInflater inflater, LoyaltyInfo loyaltyInfo) {
        super(inflater, R.layout.loyalty_point_grid_item);
        setLoyaltyInfo(loyaltyInfo);
    }

    public LoyaltyPointGridAdapter(LayoutInflater inflater) {
        // Starts with no items until setLoyaltyInfo gets a non-null argument.
        this(inflater, null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int[] getChildViewIds() {
        // Index 0 receives the number, index 1 the label.
        return new int[] { R.id.tv_up, R.id.tv_down };
    }

    @Override
    protected void update(int position, View view, Point point) {
        super.update(position, view, point);
    }

    @Override
    protected void update(int position, final Point point) {
        setText(0, String.valueOf(point.point));
        // Uses the resource-id overload, so the label is looked up from string resources rather
        // than printed as a number.
        setText(1, point.textResource);
    }


}
