/*
 * Binds AppMessage items into the rows of a MultiTypeAdapter list. The constructor fills the
 * injected ImageLoader, ObjectMapper, PersistenceService and ObjectPersistenceManager, and each
 * message's ContentType ordinal serves as its view type. update fills the avatar, title, body and
 * time views, and for HTML and IMAGE rows it inflates a stub to show an attached image. That
 * attachment comes from a Coupon parsed from embedded JSON or from the message's own image URL.
 * Clicks on it reach onClick, which saves a tapped coupon through PersistenceService or opens the
 * URL in PhotoGalleryActivity.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.MultiTypeAdapter;
import com.github.kevinsawicki.wishlist.Toaster;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.ui.activity.PhotoGalleryActivity;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.AppMessage;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.Data;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class MessageCompositionAndListAdapter extends MultiTypeAdapter implements View.OnClickListener {
	/**
	 * KK counts hours 0 to 11, so half past noon prints as 00:30 PM.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("KK:mm aa");
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd KK:mm aa");
	private final LayoutInflater layoutInflater;
	@Inject
	protected ImageLoader mImageLoader;
	@Inject
	protected ObjectMapper mapper;
	@Inject
	protected PersistenceService persistence;
	@Inject
	ObjectPersistenceManager objectPersistenceManager;

	/**
	 * Injection runs inside the constructor, so the injected fields are set before any row is
	 * bound.
	 */
	public MessageCompositionAndListAdapter(LayoutInflater inflater, List<Coupon> items) {
		super(inflater);
		this.layoutInflater = inflater;
		Injector.inject(this);
	}

	public MessageCompositionAndListAdapter(LayoutInflater inflater) {
		this(inflater, null);
	}

	@Override
	public int getViewTypeCount() {
		// There is one view type per ContentType constant, matching the ordinals that
		// getItemViewType returns.
		return AppMessage.ContentType.values().length;
	}

	@Override
	protected int getChildLayoutId(int type) {
		AppMessage.ContentType.values()[type].ordinal();
		// Every type shares one layout, and the types differ only in which parts update shows or
		// hides.
		return R.layout.message_list_item;
	}

	@Override
	public int getItemViewType(int position) {
		// Every item must be an AppMessage, or the cast throws.
		AppMessage message = (AppMessage) getItem(position);
		return message.getContentType().ordinal();

	}

	@Override
	protected int[] getChildViewIds(int type) {
		// This order fixes the indexes that update uses: 0 avatar, 1 title, 2 body text, 3 date, 4
		// attachment stub.
		return new int[]{R.id.avatar, R.id.tv_title, R.id.text_view, R.id.date_view, R.id.html_view_stub};
	}

	@Override
	protected void update(int position, Object itemObject, int type) {
		final AppMessage item = (AppMessage) itemObject;

		// Only owner "store" gets the launcher icon and the app name from the stored AppCampaign
		// (no name while none is stored). Any other owner, null included, shows as "me".
		final boolean isStore = "store".equals(item.getOwner());
		if (isStore) {
			AppCampaign campaign = objectPersistenceManager.read(AppCampaign.class);
			String appName = (campaign != null) ? campaign.getAppName() : null;
			imageView(0).setImageResource(R.mipmap.ic_launcher);
			setText(1, appName);
		} else {
			imageView(0).setImageResource(R.drawable.ic_person);
			setText(1, R.string.me);
		}

		// Messages older than a day also show the date
		if (new Date().getTime() - item.getDateSent() > (24 * 60 * 60 * 1000L)) {
			// The limit is 86,400,000 ms, so a message sent 25 hours ago gets the month-day
			// prefix, while one sent 23 hours ago shows only the time.
			setText(3, dateTimeFormat.format(item.getDateSent()));
		} else {
			setText(3, timeFormat.format(item.getDateSent()));
		}
		if (AppMessage.ContentType.HTML.ordinal() == type || AppMessage.ContentType.IMAGE.ordinal() == type) {
			View view;
			// A ViewStub can inflate only once, so the first bind stores the inflated view in the
			// stub's tag and a recycled row takes it back from there.
			if (view(4).getTag() == null) {
				ViewStub stub = (ViewStub) view(4);
				view = stub.inflate();
				stub.setVisibility(View.VISIBLE);
				stub.setTag(view);
			} else {
				view = (View) view(4).getTag();
			}
			// Hidden until an attachment below shows it, so a recycled row keeps no old one.
			view.setVisibility(View.GONE);

			String embeddedData = item.getEmbeddedData();
			Ln.d("embeddedData=" + embeddedData);
			// The literal string "null" counts as absent, just like a real null.
			if (embeddedData != null && !"null".equals(embeddedData)) {
				try {
					// Embedded JSON wraps its payload in Data. Only a Coupon payload is shown. On
					// a parse error the exception is printed and no attachment is shown.
					Data wrapper = mapper.readValue(embeddedData, Data.class);
					Object data = wrapper.getData();
					if (data instanceof Coupon) {
						final Coupon eCoupon = (Coupon) data;
						final String imgUrl = eCoupon.getImageUrl();

						View desc = view.findViewById(R.id.tv_attachment_desc);
						desc.setVisibility(View.VISIBLE);
						loadAttachedImage(view, imgUrl, eCoupon);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (item.getImageUrl() != null && !"null".equals(item.getImageUrl())) {
				View desc = view.findViewById(R.id.tv_attachment_desc);
				desc.setVisibility(View.GONE);
				final String imgUrl = item.getImageUrl();
				// Passing no tag makes loadAttachedImage store the URL itself, so a click opens
				// the gallery instead of saving a coupon.
				loadAttachedImage(view, imgUrl, null);
			}
		}

		boolean isHtml = AppMessage.ContentType.HTML.ordinal() == type;
		// HTML rows hide the avatar, title and date, which leaves only the body and any
		// attachment.
		setGone(0, isHtml);
		setGone(1, isHtml);
		setGone(3, isHtml);
		// A message with no content empties the text view, so a recycled row keeps no old text.
		setText(2, item.getContent());
	}

	/**
	 * Shows the attachment container and its image, then loads imageUrl through the injected
	 * ImageLoader. It stores tag as the image's second tag, or the URL when tag is null, for
	 * onClick to read back.
	 */
	private void loadAttachedImage(View view, String imageUrl, Object tag) {
		final NetworkImageView image = (NetworkImageView) view.findViewById(R.id.iv_image);
		if (tag instanceof Coupon) {
			TextView desc = ((TextView) view.findViewById(R.id.tv_attachment_desc));
			desc.setVisibility(View.VISIBLE);
		}
		view.setVisibility(View.VISIBLE);
		image.setVisibility(View.VISIBLE);
		image.setOnClickListener(this);
		image.setTag2((tag == null) ? imageUrl : tag);
		Ln.d("mImageLoader=" + mImageLoader);
		image.setImageUrl(imageUrl, mImageLoader);
	}

	@Override
	public void onClick(View v) {
		// The attachment image is the only view this class registers itself on, so other ids are
		// ignored.
		if (v.getId() == R.id.iv_image) {
			Object tag;
			if (v instanceof NetworkImageView) {
				tag = ((NetworkImageView) v).getTag2();
			} else {
				// A view that is not a NetworkImageView falls back to its ordinary tag.
				tag = v.getTag();
			}

			if (tag instanceof Coupon) {
				Coupon coupon = (Coupon) tag;
				// The coupon is flagged private before saving, and a false result from onAddCoupon
				// picks the already-added toast.
				coupon.setPrivate(true);
				boolean added = persistence.onAddCoupon(coupon);
				if (added) {
					// The cast requires the view's context to be an Activity.
					Toaster.showShort((Activity) v.getContext(), R.string.new_coupon_added);
				} else {
					Toaster.showShort((Activity) v.getContext(), R.string.new_coupon_already_added);
				}
			} else if (tag instanceof String) {
				String imageUrl = (String) tag;
				Context context = v.getContext();
				context.startActivity(new Intent(context, PhotoGalleryActivity.class).putExtra("item", imageUrl));
			}
		}
	}
}
