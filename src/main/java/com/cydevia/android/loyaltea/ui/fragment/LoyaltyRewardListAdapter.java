/*
 * Binds a list of loyalty rewards to rows showing a name, a point price, an image, a description
 * and a redeem button. The constructor injects the ImageLoader and the event bus through Injector
 * before it sets the items. setLoyaltyInfo supplies the balance that update compares with each
 * reward's price. A click on the button posts a LoyaltyRedeemEvent on the bus and does not redeem
 * anything itself.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.loyaltea.events.LoyaltyRedeemEvent;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyRewardListAdapter extends SingleTypeAdapter<LoyaltyReward> {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMMM dd");

	/**
	 * Null until setLoyaltyInfo is called, and while it is null no row can be redeemed.
	 */
	private LoyaltyInfo info;
	
	@Inject
	protected ImageLoader mImageLoader;
	@Inject
	protected Bus eventBus;

	public void setLoyaltyInfo(LoyaltyInfo info) {
		this.info = info;
	}
	
	public LoyaltyRewardListAdapter(final LayoutInflater inflater,
			final List<LoyaltyReward> items) {
		super(inflater, R.layout.loyalty_reward_detail_list_item);

		Injector.inject(this); 
		
		setItems(items);

	}

	public LoyaltyRewardListAdapter(final LayoutInflater inflater) {
		this(inflater, null);
	}

	@Override
	public long getItemId(final int position) {
		final LoyaltyReward item = getItem(position);
		final String imageUrl = item.getImageUrl();

		// Rows with an image URL use the URL's hash as their id, so the id follows the reward
		// rather than its position. Rows without an image URL fall back to the superclass id.
		return !TextUtils.isEmpty(imageUrl) ? imageUrl.hashCode() : super
				.getItemId(position);
	}

	@Override
	protected int[] getChildViewIds() {
		// update addresses these views by index, so this order is fixed: 0 name, 1 points text, 2
		// image, 3 coupon screen, 4 description, 5 redeem button.
		return new int[] {
				R.id.tv_left,
				R.id.tv_right,
				R.id.iv_image,
				R.id.iv_coupon_screen,
				R.id.tv_description,
				R.id.action_redeem
		};
	}

	@Override
	protected void update(int position, View view, final LoyaltyReward item) {
		super.update(position, view, item);
	}

	@Override
	protected void update(final int position, final LoyaltyReward item) {	
		
		// Example: a balance of 120 and a price of 100 give 20, which is at least 0, so the reward
		// is redeemable. A price of 150 gives -30, so it is not.
		boolean canRedeem = info != null && info.getPointBalance() - item.getPricePoint() >= 0L;
		
		// The plural form is chosen from the price cast to int, while the full long value is
		// formatted into the text.
		String pointString = view(0).getResources().getQuantityString(R.plurals.number_of_point, (int) item.getPricePoint(), item.getPricePoint());
		
		setText(0, item.getName());
		setText(1, pointString);
		
		((NetworkImageView)imageView(2)).setImageUrl(item.getImageUrl(), mImageLoader);
		
		// The coupon-screen view is hidden exactly when the reward can be redeemed, so it shows
		// only over unaffordable rewards.
		setGone(3, canRedeem);
		setText(4, item.getDescription());
		
		view(5).setEnabled(canRedeem);
		// A fresh listener is set on each bind and captures this row's item, so a recycled view
		// posts the reward it currently shows.
		view(5).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				eventBus.post(new LoyaltyRedeemEvent(item));
				
			}
		});
	}

}
