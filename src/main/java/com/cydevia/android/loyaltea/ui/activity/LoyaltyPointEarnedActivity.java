/*
 * Screen shown after loyalty points are earned. onCreate reads the point count and an end-of-day
 * flag from the launching intent's extras. When the flag is set it shows the scan-complete message
 * from an EodLoyaltyModel built from the stored campaign; otherwise it shows a plural "earned
 * points" text. The continue action and the back key both post LoyaltyRefreshEvent on the bus
 * before the screen closes.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.ContentProviderModule;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.EodLoyaltyModel;
import com.cydevia.android.loyaltea.events.LoyaltyRefreshEvent;
import com.cydevia.api.app.entities.AppCampaign;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyPointEarnedActivity extends BootstrapActivity {
    protected TextView tvPoint;
    @Inject
    protected ObjectPersistenceManager opm;
    @Inject
    protected PersistenceService persistence;
    private boolean isEodEnabled = false;
    private long point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_earned);
        // Without extras, point stays 0 and the flag stays false, so the plural text is shown with
        // zero points.
        if(getIntent() != null && getIntent().getExtras()!=null) {
            point = getIntent().getExtras().getLong("item");
            isEodEnabled = getIntent().getExtras().getBoolean("EOD_ENABLED");
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        EodLoyaltyModel eodModel = new EodLoyaltyModel(opm.read(AppCampaign.class), ContentProviderModule.mapper, persistence, this);
        if(isEodEnabled && eodModel != null){
            String message = eodModel.getMessageScanComplete();
            tvPoint.setText(message);
        }else {
            // The int cast only selects the plural form, and the long value is what appears in the
            // text.
            tvPoint.setText(getResources().getQuantityString(R.plurals.earned_x_loyalty_points, (int) point, point));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Routed through onBackPressed so the continue action and the back key behave the same way.
     */
    public void actionContinue(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The refresh event goes out before super closes the activity, so subscribers hear about
        // the new points as the user leaves.
        bus.post(LoyaltyRefreshEvent.instance);
        super.onBackPressed();
    }
}
