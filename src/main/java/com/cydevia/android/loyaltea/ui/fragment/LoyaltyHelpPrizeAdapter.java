/*
 * Turns each LoyaltyReward into a grid item showing its image, its point price and its name. The
 * constructor injects its own dependencies, so the image loader is in place before any row is
 * bound. update then fills the child views listed in getChildViewIds, addressing each by its index
 * in that array.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.api.app.objects.LoyaltyReward;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

/**
 * Adapter for displaying the loyalty rewards with their image, price in points and name.
 */
public class LoyaltyHelpPrizeAdapter extends SingleTypeAdapter<LoyaltyReward> {

    @Inject
    protected ImageLoader mImageLoader;
    @Inject
    protected Bus eventBus;

    public LoyaltyHelpPrizeAdapter(LayoutInflater inflater) {
        super(inflater, R.layout.loyalty_help_prizes_list_item);
        // Must follow super so the fields exist on a fully built adapter; update fails on
        // mImageLoader if this injection is skipped.
        Injector.inject(this);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row slot, not a particular reward, once the
        // items change.
        return position;
    }

    @Override
    protected int[] getChildViewIds() {
        // The order fixes the indexes update uses: 0 is the image, 1 the price, 2 the name.
        return new int[] { R.id.iv_image, R.id.tv_text1, R.id.tv_text2 };
    }

    @Override
    protected void update(int position, View view, LoyaltyReward item) {
        super.update(position, view, item);
    }

    @Override
    protected void update(int position, final LoyaltyReward item) {
        NetworkImageView networkImageView = (NetworkImageView) imageView(0);
        networkImageView
                .setImageUrl(
                        item.getImageUrl(),
                        mImageLoader);

        setText(1, String.valueOf(item.getPricePoint()));
        setText(2, String.valueOf(item.getName()));
    }


}
