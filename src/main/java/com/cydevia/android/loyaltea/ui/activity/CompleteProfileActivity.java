/*
 * Asks the user to fill in profile fields that are still empty before a coupon or loyalty reward
 * is redeemed. onCreate reads the FEATURE extra, closes the screen for values below 2, and builds
 * a ProfileModel from the stored Account and AppCampaign to list the empty fields. Each field
 * becomes a required input recorded in fieldViews and signupFieldViewList. A shared text watcher
 * and onResume re-run validation, enabling the button only when every field holds non-blank text.
 * The button merges the entered values into the stored account, uploads it, and on success redeems
 * a coupon (feature 2) or the reward loaded in onCreate (feature 4).
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.Toaster;
import com.cydevia.android.base.authenticator.FormValidator;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.ui.adapter.TextWatcherAdapter;
import com.cydevia.android.base.ui.widget.CustomDataText;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.core.objects.ImageItem;
import com.cydevia.android.loyaltea.core.objects.ProfileModel;
import com.cydevia.android.loyaltea.events.LoyaltyRedeemEvent;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyRewardListFragment;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.CustomDataField;
import com.cydevia.api.app.objects.LoginResponse;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class CompleteProfileActivity extends  BootstrapActivity {
	protected NetworkImageView ivLogo;
	protected TextView tvPrompt;
	protected LinearLayout additionalSignUpFieldView;
	protected Button btnRedeem;
	/**
	 * Null until setAdditionalFields runs; while null, updateUIWithValidation keeps the
	 * FormValidator result instead of the blank-text check.
	 */
	private View[] fieldViews;
	@Inject PersistenceService persistence;
	@Inject ObjectPersistenceManager opm;
    @Inject ObjectMapper mapper;
    @Inject protected LoginService loginService;
    private Activity mAct;
    private LoyaltyReward reward;
    /**
     * Built during field initialization, so the same watcher instance exists before onCreate
     * attaches it to every input.
     */
    protected final TextWatcher watcher = validationTextWatcher();
   
    private FormValidator formValidator = new  FormValidator();
    /**
     * Pairs each shown field with its input view so sendProfileAndRedeem can read the entered
     * values back in display order.
     */
    private List<FieldHolder> signupFieldViewList = new ArrayList<FieldHolder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_profile_activity);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAct = this;
        ivLogo.setImageResource(R.drawable.logo_default);
        // Defaults to 0 when the extra is missing, which falls into the finish branch below.
        final int feature = getIntent().getIntExtra("FEATURE", 0);
        if (feature == 4){
            // The reward is loaded only for feature 4 and stays null otherwise;
            // loyaltyRewardRedeem is reached only when feature is 4.
            reward = persistence
                    .getLoyaltyReward(getIntent().getStringExtra("LOYALTY_REWARD"));
        }
        final AppCampaign ac = opm.read(AppCampaign.class);

        if(feature >= 2){
        	
            /* Getting the profile */
            final ProfileModel pModel = new ProfileModel(opm.read(Account.class), ac, mapper);
            final List<CustomDataField> cdf = pModel.getEmptyFields(feature);
            tvPrompt.setText(pModel.getPromptMsg(feature));
            setAdditionalFields(cdf, additionalSignUpFieldView);
        } else {
        	finish();
        }
        
        btnRedeem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                    sendProfileAndRedeem(feature);

            }
        });
	}

    private void setAdditionalFields(List<CustomDataField> cdf, ViewGroup parent) {
        int i = 0;
        final LayoutInflater inflater = getLayoutInflater();
        // Sized to the number of empty fields; the loop fills the slots in list order through i.
        fieldViews = new View[cdf.size()];
        for (CustomDataField field : cdf) {
        	// Marking each field required makes the shared formValidator treat it as mandatory.
        	field.setRequired(true); //The fields that shown here are mandatory
            final int inputResId = R.layout.form_input__drop_down;
            // Inflated with a null parent, so the view is attached explicitly with addView further
            // down.
            View v = inflater.inflate(inputResId, null);
            ((CustomDataText)v).setBackground(getResources().getDrawable(R.drawable.round_white));
            if (v instanceof CustomDataText) {
                ((CustomDataText) v).setCustomDataFieldAndActivity(field, this, formValidator);
            } else if (v instanceof TextView) {
                ((TextView) v).setHint(field.getLabel());
            } else {
                Ln.w("not supported view: " + v);
            }
            field.getTypeEnum();

            // Every text input shares one watcher, so any edit re-runs updateUIWithValidation for
            // the whole form.
            if (v instanceof TextView) {
                ((TextView) v).addTextChangedListener(watcher);
            }

            /* add the main view */
            parent.addView(v);
            fieldViews[i++] = v;

            signupFieldViewList.add(new FieldHolder(field,v));
            /* add space */
            if (i < cdf.size()) {
                // Spacers go only between inputs: with three fields, i is 1 and 2 after the first
                // two views, so two spacers are inflated and none follows the last. Passing parent
                // attaches each spacer directly.
                inflater.inflate(R.layout.form_input__space, parent);
            }
        }
    }

    public static class FieldHolder {
        CustomDataField field;
        View view;

        public FieldHolder(CustomDataField f, View v) {
            field = f;
            view = v;
        }
    }

    private TextWatcher validationTextWatcher() {
        return new TextWatcherAdapter() {
            public void afterTextChanged(final Editable s) {
                // Runs after each text change in any input and can switch the redeem button on or
                // off.
                updateUIWithValidation();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-validates on each resume so the button state matches the current text, including the
        // first display after onCreate.
        updateUIWithValidation();
    }

    protected void updateUIWithValidation() {
        boolean isValid = formValidator.validate();

        boolean bValidForWhiteSpace = false;

        if (fieldViews != null) {
            for (View v : fieldViews) {
                // Assumes every field view is a TextView.
                TextView tv = (TextView) v;
                String s = tv.getText().toString();
                // A value counts only if it has non-whitespace text: "Ann" passes, while "   "
                // trims to length 0, sets the flag to false and stops the loop.
                if (!TextUtils.isEmpty(s) && s.trim().length() > 0) {
                    bValidForWhiteSpace = true;
                } else {
                    bValidForWhiteSpace = false;
                    break;
                }
            }
            // When inputs exist, the blank-text result replaces the FormValidator result entirely.
            isValid = bValidForWhiteSpace;
        }
        // setEnabled is called only when the state actually changes.
        if (btnRedeem.isEnabled() != isValid) {
            btnRedeem.setEnabled(isValid);
        }
    }

    private void sendProfileAndRedeem(final int feature){
        // Reads the stored account again, so the merged profile starts from the current persisted
        // values.
        Account account = opm.read(Account.class);
        List<CustomDataField> cdfs = account.getProfileData();
        for(FieldHolder fh : signupFieldViewList){
            CustomDataField cdf = fh.field;
            View v = fh.view;

            boolean isFound = false;
            for(CustomDataField c : cdfs){
                // Fields are matched by id. If the stored data holds ids A and B and the screen
                // shows B and C, B's value is overwritten and C is appended with its entered text.
                if(c.getId().equals(cdf.getId())){
                    c.setValue(((TextView) v).getText().toString());
                    isFound = true;
                    break;
                }
            }
            if(!isFound){
                cdf.setValue(((TextView) v).getText().toString());
                cdfs.add(cdf);
            }
        }
        account.setProfileData(cdfs);

        // Indeterminate dialog with an empty title; it is dismissed first in the callback whatever
        // the outcome.
        final ProgressDialog updateProfileDialog = ProgressDialog.show(this, "", getString(R.string.update_profile), true);

        persistence.updateProfile(account, new PersistenceService.UpdateProfileCallback() {
            @Override
            public void onResult(LoginResponse.Holder holder, int error) {
                updateProfileDialog.dismiss();
                // An error value of -1 is treated as success; any other value only shows a toast
                // and leaves the screen open for another try.
                if (error == -1) {
                    // The login state is refreshed from the returned holder before any redemption
                    // starts.
                    loginService.onUserLogin(holder);
                    // Features other than 2 and 4, such as 3, only update the profile and leave
                    // this screen open.
                    if(feature == 2){
                        couponRedeem();
                    } else if(feature == 4){
                        loyaltyRewardRedeem();
                    }
                }else{
                    Toaster.showShort(mAct, R.string.update_profile_error);
                }
            }
        });
    }

    private void couponRedeem(){
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.redeeming), true);

        final Coupon coupon = persistence.getSelectedCoupon();

        // The coupon is sent with its redeemed flag cleared.
        coupon.setRedeemed(false);

        persistence.redeemCoupon(coupon, new PersistenceService.CouponCallback() {
            @Override
            public void onResult(Coupon result, Exception error) {
                progressDialog.dismiss();
                if(error != null){
                    // Each failure type maps to its own message and the screen stays open; any
                    // other exception shows the generic loading error.
                    if (error instanceof PersistenceService.CouponInvalidException) {
                        Toaster.showShort(CompleteProfileActivity.this,
                                R.string.error_coupon_invalid);
                    } else if (error instanceof PersistenceService.CouponAlreadRedeemedException) {
                        Toaster.showShort(CompleteProfileActivity.this,
                                R.string.error_coupon_already_redeemed);
                    } else {
                        Toaster.showShort(CompleteProfileActivity.this,
                                R.string.error_loading_data);
                    }
                } else{
                    Intent i = new Intent(CompleteProfileActivity.this,CouponUseActivity.class);

                    ImageItem item = new ImageItem(coupon.getImageUrl(),coupon.getTitle(),coupon.getInstruction());
                    i.putExtra("item",item);

                    // Passes false as the redeem kind for a coupon redemption.
                    i.putExtra("REDEEM_KIND",false);

                    startActivity(i);
                    // The screen is closed so navigating back from the coupon screen does not
                    // return here.
                    finish();
                }
            }
        });
    }

    private void loyaltyRewardRedeem(){
        LoyaltyRewardListFragment.doRedeem(mAct, reward, persistence, new PersistenceService.LoyaltyRedeemCallback() {
            @Override
            public void onResult(LoyaltyInfo info, Exception error) {
                // The event is posted with a null payload on every result, error or not, and the
                // screen then closes.
                bus.post(new LoyaltyRedeemEvent(null));
                finish();
            }
        });
    }
}
