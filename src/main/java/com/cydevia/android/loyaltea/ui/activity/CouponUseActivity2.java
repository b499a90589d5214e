/*
 * Shows the confirmation screen after a coupon or loyalty reward is used. onCreate inflates the
 * coupon_redeem layout, picks the item class from the "type" extra and reads the serialized item
 * from "item". It writes the item's title or name and a label, then puts the current date and the
 * current time into separate text views. actionDone leaves the screen the way the back key does.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.LoyaltyReward;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class CouponUseActivity2 extends BootstrapActivity {

    /**
     * Callers must send the simple class name, "LoyaltyReward" or "Coupon", as the type extra for
     * the matching branch to run.
     */
    private static final String TYPE_REWARD = LoyaltyReward.class.getSimpleName();
    private static final String TYPE_COUPON = Coupon.class.getSimpleName();

    @InjectView(R.id.tv_item_name)
    protected TextView tvItemName;

    @InjectView(R.id.tv_coupon_offer)
    protected TextView tvCouponOffer;

    @InjectView(R.id.tv_redeem_date)
    protected TextView tvRedeemDate;

    @InjectView(R.id.tv_redeem_time)
    protected TextView tvRedeemTime;

    @InjectView(R.id.action_done)
    protected Button actionDone;

    @Inject
    DateFormat format;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon_redeem);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String type;
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");

            // Comparing from the constant side treats a missing type extra as an unknown type.
            // With an unknown type, neither the title nor the label is set, but the date and time
            // still are.
            if (TYPE_COUPON.equals(type)) {
                Coupon coupon = (Coupon) getIntent().getExtras().getSerializable("item");
                tvCouponOffer.setText(coupon.getTitle());
                tvItemName.setText(R.string.coupon);
            } else if (TYPE_REWARD.equals(type)) {
                LoyaltyReward reward = (LoyaltyReward) getIntent().getExtras().getSerializable("item");
                tvCouponOffer.setText(reward.getName());
                tvItemName.setText(R.string.reward);
            }

            // One Date feeds both patterns, so the shown date and time come from the same moment.
            // Each formatted string fills its resource template as the single format argument.
            Date now = new Date();
            final String dateFormat = "MMM dd, yyyy (EEEE)";
            final String timeFormat = "hh:mm aa";

            tvRedeemDate.setText(getResources().getString(
                    R.string.redeem_date,
                    new SimpleDateFormat(dateFormat).format(now)
            ));
            tvRedeemTime.setText(getResources().getString(
                    R.string.redeem_time,
                    new SimpleDateFormat(timeFormat).format(now)
            ));

        }
    }



    public void actionDone(View v){
        onBackPressed();
    }
}
