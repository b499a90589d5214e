/*
 * Shows one or more images from URLs in a swipeable pager with a circle page indicator. onCreate
 * turns the "item" extra, a single URL or an array of URLs, into a list for the inner adapter. It
 * then binds the adapter and indicator to the pager and opens the page given by "index". Each page
 * is a zoomable PhotoView that ImageHelper loads over a placeholder.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.github.kevinsawicki.wishlist.Toaster;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ImageHelper;
import com.cydevia.android.base.util.Ln;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoGalleryActivity extends BootstrapActivity {

	@InjectView(R.id.viewPager)
	protected ViewPager mViewPager;

	@InjectView(R.id.indicator)
	protected CirclePageIndicator mIndicator;
	
	@Inject
	ImageLoader mImageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gallery);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		SamplePagerAdapter adapter = new SamplePagerAdapter();
		Object data = null;

		if (getIntent() != null) {
			data = getIntent().getSerializableExtra("item");
			// A single URL becomes a one-element list, and the indicator is hidden because there
			// is only one page.
			if (data instanceof String){
				List<String> images = new ArrayList<String>(1);
				images.add((String)data);
				adapter.setImageUrls(images);
				mIndicator.setVisibility(View.GONE);
			}
			else if (data instanceof String[]) {
				// Reads the same "item" extra through the extras bundle, and the indicator shows
				// one circle per URL.
				String[] images = (String[]) getIntent().getExtras().getSerializable("item");
				adapter.setImageUrls(Arrays.asList(images));
				mIndicator.setVisibility(View.VISIBLE);
			}else{
				// finish() only schedules closing, so the adapter and pager setup below are skipped.
				Toaster.showShort(this, "No image found");
				finish();
				return;
			}
		}

		// The adapter must be set before the indicator is bound, because
		// CirclePageIndicator.setViewPager rejects a pager that has no adapter.
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
		if (getIntent() != null) {
			// Defaults to page 0 when there is no "index" extra. For example, index 2 with three
			// URLs opens on the third image.
			int position = getIntent().getIntExtra("index", 0);
			mViewPager.setCurrentItem(position);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) // clear after use <4.4
			Glide.get(this).clearMemory();
	}

	class SamplePagerAdapter extends PagerAdapter {

		List<String> images;

		@Override
		public int getCount() {
			return images.size();
		}

		@SuppressWarnings("deprecation")
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageResource(R.drawable.gallery_place_holder);
			String imageUrl = images.get(position);
			Ln.d("imageUrl=" + imageUrl);

			ImageHelper.load(container.getContext(), photoView, imageUrl, R.drawable.gallery_place_holder);

			// The added view is also returned as the page key. isViewFromObject matches it by
			// identity, and destroyItem removes that same view.
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void setImageUrls(List<String> images) {
			this.images = images;

		}
	}
}
