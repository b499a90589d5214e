/*
 * Reacts to Saripaar validation outcomes: it enables the sign-in button when the rules pass, and
 * on a failure disables it and shows the rule's failure message.
 */
package com.cydevia.android.base.authenticator;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

public class LoginValidationListener implements Validator.ValidationListener {
    Context context;
    Button signInButton;
    public LoginValidationListener(Context ctx, Button signinButton){
        this.context = ctx;
        this.signInButton = signinButton;
    }

    @Override
    public void onValidationSucceeded() {
        signInButton.setEnabled(true);
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        signInButton.setEnabled(false);
        String message = failedRule.getFailureMessage();
        // Text fields show the message as an inline error; any other view falls back to a short
        // toast.
        if (failedView instanceof EditText) {
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
