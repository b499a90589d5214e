/*
 * Shows one selected coupon and lets the user redeem it or share a shortened store link. The
 * coupon is read from PersistenceService on create and on each resume. refresh derives the status
 * overlay and the use button's enabled state from redemption and the coupon's dates. Building the
 * options menu starts URL shortening, and its callback stores the short link and prepares the
 * share provider. Facebook shares go through a FacebookDialog tracked by uiHelper, which receives
 * each lifecycle call. Redeeming first checks the profile for empty fields, then calls
 * redeemCoupon and opens CouponUseActivity on success.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.Toaster;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.ImageItem;
import com.cydevia.android.loyaltea.core.objects.ProfileModel;
import com.cydevia.android.loyaltea.events.CouponUpdatedEvent;
import com.cydevia.api.app.UrlShortenerService;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.CustomDataField;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

import my.android.support.v7.widget.ShareActionProvider;

public class CouponDetailActivity extends BootstrapActivity {

	@Inject protected PersistenceService persistence;
	@Inject protected ApplicationInfo appInfo;
	@Inject protected ObjectMapper mapper;
	@Inject protected ObjectPersistenceManager opm;
	protected TextView offer, offerEnds, desc;
	protected Button actionUseIt;
	NetworkImageView couponImage;
	@Inject DateFormat format;
	@Inject ImageLoader mImageLoader;
	View couponScreen;
	/**
	 * The coupon on screen; replaced on resume and by CouponUpdatedEvent, and read by refresh and
	 * the share setup.
	 */
	Coupon coupon;
	ImageView status;
	TextView statusText;
	TextView finePrintText;
	@Inject
	UrlShortenerService shortener;
	@Inject SharedPreferences prefs;
	private UiLifecycleHelper uiHelper;
	/**
	 * Short store link; null until AppLinkCallback stores it, and both the share text and the
	 * Facebook link read it.
	 */
	String appLinkShort;
	private Activity mAct;
	/**
	 * The app's package name is appended to form the store URL that is shortened.
	 */
	private final String APPLINK_PREFIX = "https://play.google.com/store/apps/details?id=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_detail_activity);
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// showCoupon fills the static texts here; status and button state are left to refresh in
		// onResume.
		coupon = persistence.getSelectedCoupon();
		if(coupon != null)
			showCoupon(coupon);

		// Made whether or not a coupon is selected; its callback only logs Facebook session errors.
		uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
		    @Override
		    public void call(Session session, SessionState state, Exception exception) {
		        if (exception != null) {
	                Ln.e("Error on share to facebook", exception);
	            }
		    }
		});
		// The saved state is forwarded so the helper can restore a pending Facebook dialog call
		// after recreation.
		uiHelper.onCreate(savedInstanceState);
		
		// Kept for the redeem dialog, which starts CompleteProfileActivity through it.
		mAct = this;
	}
	
	/**
	 * May be called off the main thread, so the field is assigned directly while the view update
	 * is posted with runOnUiThread.
	 */
	public void onEvent(CouponUpdatedEvent event) {
		coupon = event.getItem();
		
		runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				refresh();
			}
		});
	}
	
	/**
	 * A null image URL leaves the image untouched, and a missing expiry shows the no-expiration
	 * text. Fine print that is null or the literal text "null" is blanked.
	 */
	public void showCoupon(Coupon coupon) {
		Ln.d("coupon objectId=" + coupon.getObjectId());
		if(coupon.getImageUrl() != null)
			couponImage.setImageUrl(coupon.getImageUrl(), mImageLoader);
		offer.setText(coupon.getTitle());
		if(coupon.getExpiryDate() != null)
			offerEnds.setText(format.format(coupon.getExpiryDate()));
		else
			offerEnds.setText(R.string.no_expiration_date);
		desc.setText(coupon.getDetail());
		if(coupon.getFinePrint() != null && !"null".equals(coupon.getFinePrint())) {
		    finePrintText.setText(coupon.getFinePrint());
		} else {
		    finePrintText.setText("");
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results from the Facebook app back to uiHelper so the tracked share dialog can
        // finish; errors and success are only logged.
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                error.printStackTrace();
                Ln.e(String.format("Error: %s", error.toString()));
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                Ln.i("Success!");
            }
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The selected coupon is read again on every resume, so changes made elsewhere show up;
		// with none selected (the app's process was started again) the screen closes.
		coupon = persistence.getSelectedCoupon();
		if(coupon != null)
			refresh();
		else
			finish();
        uiHelper.onResume();
	}
	
	@Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    uiHelper.onDestroy();
	}
	
	/**
	 * enable starts true and is cleared by redemption, by a valid-from date still in the future,
	 * or by expiry. A missing valid-from counts as now, and with no expiry date only redemption
	 * matters. Example: valid from now+1 day and expiring at now+7 days gives preExpiry false and
	 * isExpired false, so the button is disabled and no overlay appears unless the coupon is
	 * redeemed.
	 */
	private void refresh() {
		boolean enable = true;
		couponScreen.setVisibility(coupon.isRedeemed() ? View.VISIBLE : View.GONE);
		if(coupon.isRedeemed()) {
			enable = false;
		}
		if(coupon.getExpiryDate() != null) {
			Ln.d("expiryDate=" + coupon.getExpiryDate());
			long now = new Date().getTime();
			long validFrom = (coupon.getValidFromDate() == null)?now:coupon.getValidFromDate().getTime();
			boolean preExpiry = (validFrom <= now)?true:false;
			boolean isExpired = (now > coupon.getExpiryDate().getTime())?true:false;
			if(isExpired) {
				couponScreen.setVisibility(View.VISIBLE);
				status.setImageResource(R.drawable.ic_expired);
				statusText.setText(R.string.EXPIRED);
			}
			// Same as enable &= preExpiry && !isExpired.
			enable &= (!preExpiry || isExpired)?false:true; 
		}
		
		// Runs after the expiry branch, so a coupon that is both redeemed and expired shows the
		// redeemed icon and text.
		if(coupon.isRedeemed()) {
			status.setImageResource(R.drawable.ic_redeemed);
			statusText.setText(R.string.REDEEMED);
		}
		actionUseIt.setEnabled(enable);
	}
	
	private String getAppLink() {
		return appLinkShort;
	}

	/**
	 * Each menu creation sends a new shortening request. The share item is configured and made
	 * visible only when AppLinkCallback succeeds.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu optionsMenu) {
		getMenuInflater().inflate(R.menu.coupon_detail, optionsMenu);
		AppLinkCallback appLinkCallback = new AppLinkCallback();
		appLinkCallback.activity = this;
		appLinkCallback.shareItem = optionsMenu.findItem(R.id.share);
		shortener.shorten(APPLINK_PREFIX + appInfo.packageName, appLinkCallback);
		return super.onCreateOptionsMenu(optionsMenu);
	}
	
	/**
	 * Called by AppLinkCallback once the short link exists. It tints the icon by the item's
	 * enabled state, then gives its ShareActionProvider a text/plain send intent and a target
	 * listener.
	 */
	final void setUpSharedMenuItem(MenuItem shareItem) {
        Drawable icon = shareItem.getIcon();
        
        // Gray out the icon while sharing is disabled
        if(!shareItem.isEnabled()) {
            // mutate() keeps the filter on this item's drawable instead of the drawable state
            // shared with other users of the icon.
            icon.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        } else {
            icon.mutate().setColorFilter(null); 
        }
        shareItem.setIcon(icon);
        ShareActionProvider mShareActionProvider = (ShareActionProvider)MenuItemCompat
                .getActionProvider(shareItem);
      
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        if(coupon == null) {
            Ln.w("coupon should not be null: maybe memory issue");
        } else {
            String msgText = coupon.getTitle();
            // Titles longer than 24 characters become their first 21 characters plus three dots,
            // 24 in all; a 30-character title therefore shares as 24 characters.
            if(msgText.length() > 24) {
                msgText = msgText.substring(0, 21) + "...";
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.dont_miss_out, msgText, getString(R.string.app_name), getAppLink()));
            sendIntent.setType("text/plain");
            
            final Activity activity = this;
            mShareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
                @Override
                public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
                    boolean isFacebookShare = false;
                    Ln.d("onShareTargetSelected: appLinkShort=" + getAppLink());
                    
                    String packageName = intent
                            .getComponent().getPackageName();
                    if ("com.facebook.katana"
                            .equals(packageName)) {
                        String msg = intent
                                .getStringExtra(Intent.EXTRA_TEXT);
                        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
                                activity).setName(msg)
                                .setApplicationName(
                                        getString(R.string.app_name))
                                .setLink(getAppLink()).build();
                        uiHelper.trackPendingDialogCall(shareDialog
                                .present());
                        isFacebookShare = true;
                    }
                    return isFacebookShare;
                }
            });
            // The listener is registered before the intent is set.
            mShareActionProvider.setShareIntent(sendIntent);
        }
    }
	
	/**
	 * Asks for confirmation first. On OK, if the profile model reports empty fields for 2, the
	 * user goes to CompleteProfileActivity with FEATURE 2 and the coupon is not redeemed.
	 */
	public void actionRedeem(View view) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(R.string.are_you_sure_want_to_redeem_coupon);
		final Activity activity = this;
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ProfileModel pModel = new ProfileModel(opm.read(Account.class), opm.read(AppCampaign.class), mapper);
    			if(pModel != null) {
    				List<CustomDataField> cdf = pModel.getEmptyFields(2);
    				if(cdf.size() != 0 && mAct != null) {
    					Intent i = new Intent(mAct, CompleteProfileActivity.class);
    					i.putExtra("FEATURE", 2);
    					mAct.startActivity(i);
    					return;
    				}
    			}
				
				// The spinner stays until the redeem callback. The coupon is re-read from
				// persistence rather than taken from the field.
				final ProgressDialog progressDialog = ProgressDialog.show(CouponDetailActivity.this, "",
		                getString(R.string.redeeming), true);
				
				final Coupon coupon = persistence.getSelectedCoupon();
				coupon.setRedeemed(false);
				persistence.redeemCoupon(coupon, new PersistenceService.CouponCallback() {
				
					@Override
					public void onResult(Coupon t, Exception error) {
						 refresh();
						 progressDialog.dismiss();
						 if(error != null) {
							 if(error instanceof PersistenceService.CouponInvalidException) {
								 Toaster.showShort(CouponDetailActivity.this, R.string.error_coupon_invalid);
							 } else if(error instanceof PersistenceService.CouponAlreadRedeemedException) {
							     Toaster.showShort(CouponDetailActivity.this, R.string.error_coupon_already_redeemed);
							 } else {
								 Toaster.showShort(CouponDetailActivity.this, R.string.error_loading_data);
							 }
						 } else {
							 ImageItem item = new ImageItem(coupon.getImageUrl(), coupon.getTitle(), coupon.getInstruction());
							 startActivity(new Intent(activity, CouponUseActivity.class).putExtra("item", item));
						 }
					}
				});
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		AlertDialog d = dialog.create();
		// The title-less feature is requested after create() and before show().
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.show();
	}
}
