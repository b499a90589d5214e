/*
 * Store-tile image gallery built from a ViewPager with a circle page indicator. setImageUrls feeds
 * the URLs to the inner adapter and creates, once, a runner that bounces through the pages every
 * five seconds. startGalleryAnimation schedules the runner and stopGalleryAnimation cancels it.
 * The runner stops reposting after any touch or click, and a click also opens PhotoGalleryActivity
 * at the current page. The runner, the interaction flag and the handler are shared;
 * onDetachedFromWindow clears the handler and the runner, which turns both animation methods into
 * no-ops afterwards.
 */
package com.cydevia.android.loyaltea.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.SlideShowViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.ui.activity.PhotoGalleryActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import loyaltea.m666910.tonixmobil.R;

public class StoreTileGalleryView extends LinearLayout{
    
    protected CirclePageIndicator mIndicator;
    
    /**
     * Set by any touch or click on the pager; once it is true the slideshow stops rescheduling
     * itself.
     */
    private boolean isUserInteractedGallery = false;

    protected SlideShowViewPager storeImagePager;
    
    /**
     * Runs the slide runner on the thread that created the view.
     */
    private Handler handler =  new Handler();
    
    private SamplePagerAdapter adapter;

    private Runnable slideRunner;
    
    /**
     * No layout is inflated here, so the pager, adapter and indicator stay null; only the attrs
     * constructor sets them up.
     */
    public StoreTileGalleryView(Context context) {
        super(context);
    }
    
    public StoreTileGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.store_tile_gallery, this);
        storeImagePager = (SlideShowViewPager) findViewById(R.id.vp_pages);
        adapter = new SamplePagerAdapter();
        storeImagePager.setAdapter(adapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(storeImagePager);

        try {
            // The adapter is set a second time; if that throws IllegalStateException, the
            // constructor returns without the click and touch listeners.
            storeImagePager.setAdapter(adapter);
        } catch (IllegalStateException e) {
            // setting the adapter may fail with an IllegalStateException; skip listener setup then
            e.printStackTrace();
            return;
        }
        // open the full gallery at the current page
        storeImagePager.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = storeImagePager.getCurrentItem();
                startGallery(position);
                isUserInteractedGallery = true;

            }
        });

        this.storeImagePager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserInteractedGallery = true;
                // Returning false lets the pager still handle the swipe; the listener only records
                // that the user touched it.
                return false;
            }
        });
    }
    
    private void startGallery(int position) {
        // The current URL list is copied into an array because the intent extra "item" carries a
        // String array, with "index" as the page to open.
        String[] imageUrl = adapter.images.toArray(new String[0]);
        Context context = getContext();
        context.startActivity(new Intent(context, PhotoGalleryActivity.class)
                .putExtra("item", imageUrl)
                .putExtra("index", position));

    }
    
    public void setImageUrls(List<String> images){
        adapter.setImageUrls(images);
        adapter.notifyDataSetChanged();
        
        // slides back and forth through the pages until the user interacts
       if(slideRunner == null){
            slideRunner = new Runnable() {
                int position = 0;
                int direction = 1;
                int size = adapter.getCount();

                @Override
                public void run() {

                    // After user interaction the scroll speed goes back to normal and the runner
                    // is not reposted, which ends the slideshow.
                    if (isUserInteractedGallery) {
                        storeImagePager.setScrollDurationFactor(1);
                    } else {
                        // Factor 10 slows the automatic scroll compared with a swipe.
                        storeImagePager.setScrollDurationFactor(10);
                        // Read on each run, as a later setImageUrls may bring another page count.
                        size = adapter.getCount();
                        
                        // Bounces between the ends: with 3 pages, position goes 0, 1, 2, 1, 0, 1
                        // as direction flips at size - 1 and at 0.
                        if(position >= size -1){
                            direction = -1;
                        }else if(position == 0){
                            direction = 1;
                        }
                        
                        position += direction;
                        
                        storeImagePager.setCurrentItem(position,true);
                        Ln.d("showStoreInformation: postDelayed");
                        // Reposts itself every 5000 ms while there is no interaction.
                        handler.postDelayed(this, 5000);
                    }
                }
            }; 
        }
       
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Cancels any pending slide so the runner does not keep firing after the view leaves
            // the window.
            handler.removeCallbacks(slideRunner);
        }
        // With the handler nulled, startGalleryAnimation does nothing once the view is detached,
        // even after setImageUrls has made a new runner.
        handler = null;
        slideRunner = null;
    }

    /**
     * Pager adapter that creates one NetworkImageView per URL; images stays null until
     * setImageUrls is called.
     */
    class SamplePagerAdapter extends PagerAdapter {

        List<String> images;

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            NetworkImageView photoView = new NetworkImageView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setImageUrl(images.get(position));
            // The placeholder background stays visible behind the image until it loads.
            photoView.setBackgroundResource(R.drawable.gallery_place_holder);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        public void setImageUrls(List<String> images) {
            this.images = images;
        }
    }

    public void stopGalleryAnimation() {
        // Cancels only when there is more than one page.
        if (this.handler != null && this.adapter.getCount() > 1) {
            this.handler.removeCallbacks(this.slideRunner);
        }
    }

    public void startGalleryAnimation() {
        // Removing first keeps repeated calls from queuing more than one pending slide.
        if (this.slideRunner != null && this.handler != null) {
            this.handler.removeCallbacks(this.slideRunner);
            this.handler.postDelayed(this.slideRunner, 5000);
        }
        
    }
}
