/*
 * Shows the confirmation screen for a used coupon or reward. onCreate inflates the coupon_redeem
 * layout and reads the serialized ImageItem from the "item" extra. It then fills in the name,
 * image, redeemed status, current date and time, and optional instruction. actionDone closes the
 * screen the same way the back key does.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.loyaltea.core.objects.ImageItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class CouponUseActivity extends BootstrapActivity {

    @Inject
    ImageLoader mImageLoader;

    @InjectView(R.id.tv_redeem_kind)
    protected TextView tvRedeemKind;

    @InjectView(R.id.tv_coupon_offer)
    protected TextView tvCouponOffer;

    @InjectView(R.id.tv_redeem_date)
    protected TextView tvRedeemDate;

    @InjectView(R.id.tv_redeem_time)
    protected TextView tvRedeemTime;

    @InjectView(R.id.action_done)
    protected Button actionDone;

    @InjectView(R.id.iv_coupon)
    NetworkImageView couponImage;

    @InjectView(R.id.iv_coupon_screen)
    View couponScreen;

    @InjectView(R.id.iv_status)
    ImageView status;

    @InjectView(R.id.tv_status)
    TextView statusText;

    @InjectView(R.id.tv_instruction)
    TextView instructionText;

    @InjectView(R.id.tv_category_instruction)
    View vCategoryInstruction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_redeem);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Nothing is filled in unless the launching intent carries extras; in that case the
        // layout's own texts stay.
        if (getIntent() != null && getIntent().getExtras() != null) {

            ImageItem item = (ImageItem) getIntent().getExtras().getSerializable("item");

            // REDEEM_KIND defaults to false, so the redeem-kind text is replaced with the
            // reward-redeemed string only when a caller sets this flag.
            if (getIntent().getBooleanExtra("REDEEM_KIND", false)) {
                tvRedeemKind.setText(getResources().getString(R.string.reward_redeemed));
            }

            tvCouponOffer.setText(item.getName());
            couponImage.setImageUrl(item.getImageUrl(), mImageLoader);
            couponScreen.setVisibility(View.VISIBLE);
            status.setImageResource(R.drawable.ic_redeemed);
            statusText.setText(R.string.redeemed1);
            // A SimpleDateFormat built from a pattern alone uses the device's default locale, so
            // month and weekday names follow the device language.
            Date now = new Date();
            // hh is the 1-12 hour, so 12:05 pm shows as "12:05 PM". Date and time both go into
            // tvRedeemDate.
            tvRedeemDate.setText((new SimpleDateFormat("MMM dd, yyyy (EEEE) hh:mm aa")).format(now));
            // A description that is null, or the literal four-letter text "null", hides the
            // instruction block. Any other value, including an empty one, shows it.
            if (item.getDescription() != null && !"null".equals(item.getDescription()))
                vCategoryInstruction.setVisibility(View.VISIBLE);
            else
                vCategoryInstruction.setVisibility(View.GONE);

            instructionText.setText(item.getDescription());
        }
    }

    public void actionDone(View v){
        onBackPressed();
    }
}
