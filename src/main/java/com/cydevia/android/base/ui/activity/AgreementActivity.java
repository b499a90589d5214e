/*
 * Shows the terms of service and privacy policy as HTML in two WebViews and reports to the caller
 * whether the user accepted both. Both documents are read from raw resources in onCreate, and two
 * checkboxes record acceptance. Tapping Agree calls onActionAgree, which asks isAgreed and
 * finishes with RESULT_OK only when every box is ticked, otherwise with RESULT_CANCELED. The Up
 * button closes the screen without setting a result.
 */
package com.cydevia.android.base.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cydevia.android.base.R;
import com.cydevia.android.base.ui.BootstrapActivity;

public class AgreementActivity extends BootstrapActivity {

    protected Button actionAgree;
    WebView containerPrivacy, containerTerms;
    /**
     * Terms box first, then privacy policy box; isAgreed requires every entry to be checked, so
     * adding a box here adds a condition for RESULT_OK.
     */
    CheckBox[] agreementCheckBoxes;

    @Override
    protected void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        containerPrivacy = (WebView)findViewById(R.id.container_privacy);
        containerTerms = (WebView)findViewById(R.id.container_terms);
        actionAgree = (Button)findViewById(R.id.b_agree);

        agreementCheckBoxes = new CheckBox[] {
                (CheckBox)findViewById(R.id.agreement_terms),
                (CheckBox)findViewById(R.id.agreement_privacy_policy)
            };

        for (CheckBox checkBox : agreementCheckBoxes) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Nothing to do on a tick: isAgreed reads the boxes when Agree is tapped.
                }
            });
        }

        actionAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActionAgree();
            }
        });

        // Enabling Home makes the Up arrow arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String html;

        html =  getTextFromRawResource(R.raw.mobile_app_terms_of_service);
        // The base URL is null because the page is loaded from a string rather than a location;
        // the text is declared as UTF-8 HTML.
        containerTerms.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        html =  getTextFromRawResource(R.raw.mobile_app_privacy_policy);
        containerPrivacy.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void onActionAgree () {
        // For example, terms ticked but policy unticked makes isAgreed false, so the caller
        // receives RESULT_CANCELED.
        setResult(isAgreed() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }


//    Handles the Home (Up) button in the Action Bar.
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // No setResult call here, so the caller gets the default RESULT_CANCELED.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whether every checkbox is checked.
     */
    private boolean isAgreed() {
        // Starts true and ANDs in each box, so one unchecked box makes it false.
        boolean b = true;

        for (CheckBox checkBox : agreementCheckBoxes) {
            b &= checkBox.isChecked();
        }

        return b;
    }
}
