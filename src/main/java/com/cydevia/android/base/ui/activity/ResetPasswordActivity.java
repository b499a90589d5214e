/*
 * Asks the server to reset the password for an entered email and shows the outcome. The recover
 * button sends a LoginRequest containing only the email through
 * AppApiService.requestPasswordReset, asynchronously. Success hides the reset form and shows the
 * success form, whose Continue button closes the screen. Failure shows a toast, with a separate
 * message when the server answers 404.
 */
package com.cydevia.android.base.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.github.kevinsawicki.wishlist.Toaster;
import com.cydevia.android.base.R;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.objects.LoginRequest;
import com.cydevia.api.app.objects.ResponseObject;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPasswordActivity extends BootstrapActivity {
    /**
     * Must be injected before the recover button is tapped.
     */
    @Inject AppApiService api;
    Button button;
    EditText emailText;
    /**
     * Only one of the two forms is meant to be visible: onCreate shows resetForm, and a successful
     * request swaps it for successForm.
     */
    View successForm, resetForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);

        emailText = (EditText) findViewById(R.id.txtEmail);
        successForm = findViewById(R.id.successForm);
        resetForm = findViewById(R.id.resetForm);
        button = (Button) findViewById(R.id.btnRecoverPassword);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnResetPasswordTapped(v);
            }
        });

        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue(v);
            }
        });

        resetForm.setVisibility(View.VISIBLE);
    }

    public void onBtnResetPasswordTapped(View view) {
        // The text is sent as typed, with no check; an empty field still issues a request.
        String email = emailText.getText().toString();

        LoginRequest request = new LoginRequest();
        request.setEmail(email);
        // Disabled so repeated taps cannot send duplicate requests; both callbacks re-enable it.
        button.setEnabled(false);
        api.requestPasswordReset(request, new Callback<ResponseObject<String>>() {
            @Override
            public void success(ResponseObject<String> object, Response response) {
                button.setEnabled(true);
                resetForm.setVisibility(View.GONE);
                successForm.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                button.setEnabled(true);
                // A null response means no HTTP reply arrived, such as a network failure, so no
                // status can be checked.
                Response response = error.getResponse();
                if(response != null) {
                    // 404 is read as an unregistered email; the email text is selected for
                    // retyping, and the return skips the generic message.
                    if(response.getStatus() == 404) {
                        emailText.selectAll();
                        Toaster.showShort(ResetPasswordActivity.this, R.string.error_email_not_registered);
                        return;
                    }
                    error.printStackTrace();
                } else {
                    error.printStackTrace();
                }
                // Every failure other than 404 ends here with the generic loading error.
                Toaster.showShort(ResetPasswordActivity.this, R.string.error_loading_data);
            }
        });
    }

    public void onContinue(View view) {
        // Closes without setting a result.
        finish();
    }
}
