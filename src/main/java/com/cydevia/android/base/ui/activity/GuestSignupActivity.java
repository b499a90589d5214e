/*
 * Shows the guest try-out screen and always reports acceptance when the user continues. onCreate
 * reads the persisted AppCampaign through the injected ObjectPersistenceManager. It hands that
 * campaign to LoginSelectMethodActivity.setLogo, with the configured default logo, and to
 * BootstrapAuthenticatorActivity.setTermsDescriptionView for the description text. The try-out
 * button calls onActionAgree, which finishes with RESULT_OK. The Up button finishes without a
 * result.
 */
package com.cydevia.android.base.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.cydevia.android.base.R;
import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity;
import com.cydevia.android.base.authenticator.LoginSelectMethodActivity;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.entities.AppCampaign;

import javax.inject.Inject;

public class GuestSignupActivity extends BootstrapActivity {

    /**
     * The three injected fields must be filled before onCreate, which reads all of them.
     */
    @Inject protected ObjectPersistenceManager opm;

    @Inject protected ImageLoader imageLoader;

    @Inject protected AccountConfiguration config;

    protected TextView descriptionView;

    @Override
    protected void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guest);

        descriptionView = (TextView)findViewById(R.id.tv_description);
        findViewById(R.id.b_tryout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActionAgree();
            }
        });

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same campaign object drives both the logo and the description, so both reflect one
        // stored value.
        AppCampaign bi = opm.read(AppCampaign.class);

        NetworkImageView iv = (NetworkImageView)findViewById(R.id.logo);
        // The default image is set before setLogo so the view already carries the configured
        // fallback when setLogo runs.
        iv.setDefaultImageResId(this.config.getDefaultLogoResId());
        LoginSelectMethodActivity.setLogo(bi, iv, imageLoader);

        BootstrapAuthenticatorActivity.setTermsDescriptionView(bi, this, descriptionView, R.string.message_tryout_description);
    }

    public void onActionAgree () {
        // isAgreed always returns true, so this always sends RESULT_OK.
        setResult(isAgreed() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }


//    Handles the Home (Up) button in the Action Bar.
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves the result unset, so the caller sees RESULT_CANCELED.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Guest signup is always treated as agreed.
     */
    private boolean isAgreed() {
        return true;
    }
}
