/*
 * Runs the login and sign-up screen inside an ActionBarAccountAuthenticatorActivity.
 * onActivityCreated reads the caller's intent extras, binds the views and attaches listeners; each
 * text edit calls updateUIWithValidation, which enables the sign-in button only when both fields
 * match the email and password patterns. handleLogin reads the input, shows a progress dialog,
 * fetches a push id through LoginSelectMethodActivity.checkPushId, and then sends either a login
 * or a sign-up request answered by LoginCallback. A successful reply goes to LoginService and ends
 * in finishLogin or finishConfirmCredentials, which record the account in AccountManager and
 * finish the host activity; a failed reply maps the HTTP status to a field error or a toast.
 */
package com.cydevia.android.base.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.android.gcm.GcmHelper;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.cydevia.android.base.R;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.ui.activity.AgreementActivity;
import com.cydevia.android.base.ui.activity.LocalWebViewActivity;
import com.cydevia.android.base.ui.activity.ResetPasswordActivity;
import com.cydevia.android.base.ui.adapter.TextWatcherAdapter;
import com.cydevia.android.base.util.AndroidId;
import com.cydevia.android.base.util.AppHelper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.SafeAsyncTask;
import com.cydevia.android.base.util.UiHelper;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.LoginRequest;
import com.cydevia.api.app.objects.LoginResponse;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment which displays login screen to the user.
 */
public class LoginFragment extends BaseFragment {
	/**
	 * Set in onActivityCreated; every method that uses it, the click handlers and the network
	 * callbacks included, depends on that having run first.
	 */
	ActionBarAccountAuthenticatorActivity context;
	private Validator validator;
	private LoginValidationListener validatorListener;
	ProgressDialog progressDialog;

	/**
	 * If set we are just checking that the user knows their credentials, this
	 * doesn't cause the user's password or authToken to be changed on the
	 * device.
	 */
	private Boolean confirmCredentials = false;

	/**
	 * was the original caller asking for an entirely new account?
	 */
	protected boolean requestNewAccount = false;

	/**
	 * Was sign up action trigger
	 */
	protected boolean isSignUp = true;

	/**
	 * Starts as the intent's "username" extra, is replaced by the typed text at submit only when
	 * requestNewAccount is set, and becomes the account name in finishLogin.
	 */
	private String email;
	private String password;

	/**
	 * Saripaar checks the annotated fields in ascending order and reports the message resource of
	 * the first rule that fails.
	 */
	@Email(order = 1, messageResId = R.string.error_enter_valid_email)
	protected AutoCompleteTextView emailText;

	/**
	 * The pattern needs at least one digit, one lowercase and one uppercase letter and one listed
	 * punctuation character, no whitespace, and 8 to 100 characters: "Passw0rd!" matches, while
	 * "passw0rd!" fails because it has no uppercase letter.
	 */
	@Password(order = 2)
	@TextRule(order = 4, minLength = 8, messageResId = R.string.error_password_minlength)
	@Regex(order = 5, pattern = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[!\"#$%&'()*+,-./:;=>?@\\[\\\\\\]^_`{|}~])(?!.*\\s).{8,100}$", messageResId = R.string.error_password_restriction)
	protected EditText passwordText;

	protected Button signInButton;

	protected TextView descriptionView;

	protected TextView linkView;

	private String authTokenType;

	@Inject
	protected AppApiService api;

	@Inject
	protected ObjectPersistenceManager opm;

	@Inject
	protected LoginService loginService;

	@Inject
	protected AccountConfiguration config;

	private AccountManager accountManager;

	private SafeAsyncTask<Boolean> authenticationTask;

	/**
	 * One watcher serves both fields, so an edit to either one re-runs the validation.
	 */
	private final TextWatcher watcher = validationTextWatcher();

	private boolean descriptionViewVisible = true;
	private boolean isForgotPasswordVisible = true;

	/**
	 * Stores the flag for onActivityCreated to read, and also applies it at once if the view
	 * already exists.
	 */
	public void setDiscriptionViewVisible(boolean visible) {
		descriptionViewVisible = visible;
		if (descriptionView != null) {
			descriptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The button label is chosen only in onActivityCreated, so a later call changes only which
	 * request handleLogin sends.
	 */
	public void setSignUp(boolean signUp) {
		isSignUp = signUp;
	}

	/**
	 * Read only in onActivityCreated when the link's visibility is set.
	 */
	public void setForgotPasswordVisible(boolean visible) {
		isForgotPasswordVisible = visible;
	}

	int signinTextResource = R.string.sign_in;
	int signupTextResource = R.string.sign_up;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_login, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must be an ActionBarAccountAuthenticatorActivity, otherwise this cast
		// throws a ClassCastException.
		context = (ActionBarAccountAuthenticatorActivity) getActivity();
		accountManager = AccountManager.get(context);
		final Intent intent = context.getIntent();
		email = intent.getStringExtra("username");
		authTokenType = intent.getStringExtra("authtokenType");
		confirmCredentials = intent.getBooleanExtra("confirmCredentials", false);
		// The intent extra wins, and the value from setSignUp serves only as its default.
		isSignUp = intent.getBooleanExtra("actionSignup", isSignUp);

		// Without a username extra the caller wants a new account: the email is then taken from
		// the field at submit, and finishLogin adds the account instead of updating its password.
		requestNewAccount = email == null;

		View v = this.getView();

		emailText = (AutoCompleteTextView) v.findViewById(R.id.et_email);
		passwordText = (EditText) v.findViewById(R.id.et_password);
		signInButton = (Button) v.findViewById(R.id.b_signin);
		linkView = (TextView) v.findViewById(R.id.tv_link);
		descriptionView = (TextView) v.findViewById(R.id.tv_description);

		linkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLinkViewClicked();
			}
		});
		signInButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleLogin(v);
			}
		});

		// For example, isSignUp true shows R.string.sign_up and false shows R.string.sign_in.
		signInButton.setText(isSignUp ? signupTextResource : signinTextResource);
		Ln.d("XXXX L =" +getString(signinTextResource));
		// The forgot-password link shows only on the sign-in screen and only while its flag is
		// true.
		linkView.setVisibility((isSignUp || !isForgotPasswordVisible) ? View.GONE : View.VISIBLE);
		if (isSignUp && descriptionViewVisible) {
			// Uses the stored campaign to build the terms and privacy links in the sign-up
			// description.
			AppCampaign campaign = opm.read(AppCampaign.class);
			setTermsDescriptionView(campaign, context, descriptionView,
					R.string.message_signup_description);
		}

		validatorListener = new LoginValidationListener(context, signInButton);
		// The email field suggests the names of the Google accounts on the device.
		emailText.setAdapter(new ArrayAdapter<>(context,
				android.R.layout.simple_dropdown_item_1line, userEmailAccounts()));

		// Enter submits only on its key-down event and only while the button is enabled, so the
		// keyboard path needs the same valid input as a tap.
		passwordText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							if (signInButton.isEnabled()) {
								handleLogin(signInButton);
								// consume.
								handled = true;
							}
						}
					}
				}
				return handled;
			}
		});

		// The IME "Done" action submits under the same enabled-button rule.
		passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (signInButton.isEnabled()) {
						handleLogin(signInButton);
						// consume
						handled = true;
					}
				}
				return handled;
			}
		});
		emailText.addTextChangedListener(watcher);
		passwordText.addTextChangedListener(watcher);

		// Bind view controls and validators.
		validator = new Validator(this);
		validator.setValidationListener(validatorListener);
	}

	/**
	 * Returns null when there is no campaign; otherwise it appends "/app/" and a file chosen by
	 * the title resource to the base from getBaseUri, so a base B with R.string.terms_of_service
	 * gives B/app/terms_of_use.php.
	 */
	public static Uri getLinkUri(Activity activity, AppCampaign campaign, String packageName, int titleResource) {
		Uri uri = null;
		if (campaign != null) {
			String imageBaseUrl = campaign.getImageBaseUrl();
			imageBaseUrl = LocalWebViewActivity.getBaseUri(imageBaseUrl);
			String fileName = null;
			if (titleResource == R.string.terms_of_service) {
				fileName = "terms_of_use.php";
			} else if (titleResource == R.string.privacy_policy) {
				fileName = "privacy_policy.php";
			} else {
				fileName = "INVALID_TITLE.php";
			}

			imageBaseUrl = imageBaseUrl + "/app/" + fileName;
			uri = LocalWebViewActivity.buildLinkUri(packageName, imageBaseUrl,
					activity.getString(titleResource));
		}
		return uri;
	}

	/**
	 * Fills the text resource's placeholders in the order app name, terms link, privacy link,
	 * parses the result as HTML, and makes its links clickable.
	 */
	public static void setTermsDescriptionView(AppCampaign campaign,
			Activity activity, TextView descriptionView, int textResource) {
		String anAppName = activity.getString(R.string.app_name);
		// A name longer than 12 characters keeps its first 12 and gains "...", so a 15-character
		// name is shown as 15 characters.
		if (anAppName.length() > 12) {
			anAppName = anAppName.substring(0, 12) + "...";
		}
		String packageName = activity.getPackageName();
		Uri linkTermsUse = getLinkUri(activity, campaign, packageName,
				R.string.terms_of_service);
		Uri linkPrivacy = getLinkUri(activity, campaign, packageName,
				R.string.privacy_policy);
		String arrString[] = { anAppName, linkTermsUse.toString(),
				linkPrivacy.toString() };
		descriptionView.setText(Html.fromHtml(activity.getString(
				textResource, arrString)));
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		descriptionView.setVisibility(View.VISIBLE);
	}

	public void onLinkViewClicked() {
		Intent forgetPasswordIntent = new Intent(context,
				ResetPasswordActivity.class);
		startActivity(forgetPasswordIntent);
	}

	/**
	 * Get all the Google accounts registered on this device.
	 */
	private List<String> userEmailAccounts() {
		// Only "com.google" accounts are listed; with none, the suggestion list is empty.
		Account[] accounts = accountManager
				.getAccountsByType("com.google");
		List<String> emailAddresses = new ArrayList<String>(accounts.length);
		for (Account account : accounts) {
			emailAddresses.add(account.name);
		}

		return emailAddresses;
	}

	private TextWatcher validationTextWatcher() {
		return new TextWatcherAdapter() {
			@Override
			public void afterTextChanged(final Editable s) {
				updateUIWithValidation();
			}
		};
	}

	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		updateUIWithValidation();
	}

	private void updateUIWithValidation() {
		// With both fields empty the button is disabled and no validation runs.
		if (emailText.length() == 0 && passwordText.length() == 0) {
			signInButton.setEnabled(false);
		} else {
			boolean isEnabled = false;
			String email = emailText.getText().toString();
			String pwd = passwordText.getText().toString();
			boolean validEmail = email
					.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
			boolean validPassword = pwd
					.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[!\"#$%&'()*+,-./:;=>?@\\[\\\\\\]^_`{|}~])(?!.*\\s).{8,100}$");
			// The email error is cleared before validate() so that only a failing rule from this
			// pass can set it again.
			emailText.setError(null);
			validator.validate();
			if (validEmail && validPassword) {
				isEnabled = true;
			}
			// Runs after validate() returns, so the button's state comes from these two pattern
			// checks, whatever the validation listener did to it.
			signInButton.setEnabled(isEnabled);
		}
	}

	private void setPasswordValidateState(boolean validPassword) {
		// Length is checked first, so a short password gets the minimum-length message instead of
		// the restriction message.
		if (passwordText.length() < 8) {
			passwordText.setError(getString(R.string.error_password_minlength));
		} else if (!validPassword) {
			passwordText
					.setError(getString(R.string.error_password_restriction));
		} else {
			passwordText.setError(null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // The request code matches the one handleLogin passes to startActivityForResult for
		 // AgreementActivity; on RESULT_OK the flag is set and the login is retried with a null
		 // view, which handleLogin never reads.
		 if (requestCode == 1212) {
			if (Activity.RESULT_OK == resultCode) {
                agreedTermsAndPolicy = true;
				handleLogin(null);
			}
		}
	}

    /**
     * While this is false, handleLogin opens the agreement screen instead of sending a request.
     */
    private boolean agreedTermsAndPolicy = true;
    /**
	 * Handles onClick event on the Submit button. Sends username/password to
	 * the server for authentication.
	 * 
	 * @param view
	 *            The Submit button for which this method is invoked
	 */
	public void handleLogin(View view) {
		// Work proceeds only while no authenticationTask is held.
		if (authenticationTask == null) {
            if(agreedTermsAndPolicy == false){
                Intent agreeActivity = new Intent(context, AgreementActivity.class);
                startActivityForResult(agreeActivity, 1212);
            } else {
                if (requestNewAccount) {
                    // When the caller passed a username, the typed email is ignored and the
                    // username is used.
                    email = emailText.getText().toString();
                }
                password = passwordText.getText().toString();
                // The progress dialog stays up until LoginCallback or a push-id error callback
                // calls hideProgress.
                showProgress();
                // Hide the keyboard.
                UiHelper.hideKeypad(context);

                if (!isSignUp) {
                    handleLogin(email, password);
                } else {
                    GcmHelper gcmHelper = new GcmHelper();
                    // Sign-up path: once a push id is available, the request is built from that
                    // id, the email and password fields and the device's installation id, and is
                    // sent to usersignup.
                    LoginSelectMethodActivity.checkPushId(context, config, api, opm, gcmHelper, new GcmHelper.GcmRegistrationCallBack() {
                        @Override
                        public void sendRegistrationIdToBackend(String registeredRegistrationID) {
                            LoginRequest loginObject = new LoginRequest();
                            LoginRequest.AuthData authData = new LoginRequest.AuthData();
                            authData.setPushId(registeredRegistrationID);
                            loginObject.setAuthData(authData);
                            loginObject.setEmail(email);
                            loginObject.setPassword(password);
                            loginObject.setInstallationId(AndroidId.getId(context));
                            api.usersignup(loginObject, new LoginCallback());
                        }

                        @Override
                        public void error(Exception e) {
                            // This path hides the progress dialog and logs the error without
                            // showing the user a message.
                            hideProgress();
                            Ln.e("Error on send login request.", e);
                        }
                    });
                }
            }
		}
	}

	private void showUserMessage(int messageRes) {
		showFireMissilesDialog(messageRes);
	}

	/**
	 * Sign-in path: builds the same request as sign-up from the given credentials and sends it to
	 * userLogin, so both paths share LoginCallback.
	 */
	private void handleLogin(final String username, final String password) {
		GcmHelper gcmHelper = new GcmHelper();
		LoginSelectMethodActivity.checkPushId(context, config, api, opm, gcmHelper, new GcmHelper.GcmRegistrationCallBack() {
			@Override
			public void sendRegistrationIdToBackend(String registeredRegistrationID) {
				LoginRequest loginObject = new LoginRequest();
				LoginRequest.AuthData authData = new LoginRequest.AuthData();
				authData.setPushId(registeredRegistrationID);
				loginObject.setAuthData(authData);
				loginObject.setEmail(username);
				loginObject.setPassword(password);
				loginObject.setInstallationId(AndroidId.getId(context));
				api.userLogin(loginObject, new LoginCallback());
			}

			@Override
			public void error (Exception ex){
				hideProgress();
				Ln.e(ex, "failed to call register push id");
				// Shows the exception message so the user learns that the push-id step failed.
				Toaster.showShort(context, "Error: " + ex.getMessage());
			}
		});
	}

	/**
	 * Called when the authentication process completes (see
	 * onAuthenticationResult()).
	 * 
	 * @param result
	 *            the confirmCredentials result.
	 */
	protected void finishConfirmCredentials(boolean result) {
		// Confirm-credentials mode only updates the stored password of the existing account and
		// returns KEY_BOOLEAN_RESULT to the caller.
		Account account = new Account(email, config.getAccountType());
		accountManager.setPassword(account, password);
		final Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, result);
		context.setResult(Activity.RESULT_OK, intent);
		context.finish();
	}

	/**
	 * Called when response is received from the server for authentication
	 * request. See onAuthenticationResult(). Sets the
	 * AccountAuthenticatorResult which is sent back to the caller.
	 *
	 * Saves the user's password and email in the AccountManager.
	 */
	protected void finishLogin() {
		Account account = new Account(email, config.getAccountType());

		if (requestNewAccount) {
			// A new account is created with the password and no user data; an existing one just
			// gets the new password.
			accountManager.addAccountExplicitly(account, password, null);
		} else {
			accountManager.setPassword(account, password);
		}
		// The auth token is the session token of the Installation read from
		// ObjectPersistenceManager.
		Installation i = opm.read(Installation.class);
		String authToken = i.getSessionToken();
		final Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, config.getAccountType());
		// The token is returned only when the caller asked for the configured token type; with no
		// "authtokenType" extra, only the account name and type are returned.
		if (authTokenType != null && authTokenType.equals(config.getAccountTokenType())) {
			intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
		}

		context.setAccountAuthenticatorResult(intent.getExtras());
		context.setResult(Activity.RESULT_OK, intent);
		// The main activity starts after the authenticator activity has been given its result and
		// told to finish.
		context.finish();

		AppHelper.startMainActivity(context);
	}

	/**
	 * Called when the authentication process completes.
	 * 
	 * @param result
	 *            the authentication result.
	 */
	public void onAuthenticationResult(boolean result) {
		// On success the mode picks the finish step; on failure the toast depends on whether a new
		// account was requested.
		if (result) {
			if (!confirmCredentials) {
				finishLogin();
			} else {
				finishConfirmCredentials(true);
			}
		} else {
			Ln.d("onAuthenticationResult: failed to authenticate");
			if (requestNewAccount) {
				Toaster.showLong(context, R.string.message_auth_failed_new_account);
			} else {
				Toaster.showLong(context, R.string.message_auth_failed);
			}
		}
	}

	private void hideProgress() {
		try {
			// Setting the field to null makes repeated calls do nothing; an
			// IllegalArgumentException from dismiss is ignored so that a late callback does not
			// crash.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (IllegalArgumentException ignored) {
		}
	}

	private void showProgress() {
		// Shows an indeterminate dialog with an empty title and keeps it in the field for
		// hideProgress.
		progressDialog = ProgressDialog.show(context, "",
				getString(R.string.message_signing_in), true);
	}

	/**
	 * Handles the replies to both login and sign-up requests.
	 */
	public class LoginCallback implements Callback<LoginResponse.Holder> {

		@Override
		public void success(LoginResponse.Holder response, Response response2) {
			hideProgress();
			// LoginService processes the response before onAuthenticationResult finishes the
			// activity.
			loginService.onUserLogin(response);
			onAuthenticationResult(true);
		}

		@Override
		public void failure(RetrofitError retrofitError) {
			hideProgress();
			// Stays -1 when there is no HTTP response, which leaves only the timeout branch or the
			// generic branch.
			int statusCode = -1;
			if (retrofitError.getResponse() != null) {
				statusCode = retrofitError.getResponse().getStatus();
			}
			// A timeout is checked first; then 202 marks the email as taken and selects it, 201
			// asks the user to confirm the email and closes the screen, 401 flags failed
			// authentication on the email field, and 400 shows the server's reason phrase.
			if (retrofitError.getCause() instanceof SocketTimeoutException) {
				Toaster.showShort(context, R.string.error_timeout);
			} else if (statusCode == 202) {
				emailText
						.setError(getString(R.string.error_username_already_taken));
				emailText.selectAll();
			} else if (statusCode == 201) {
				showUserMessage(R.string.message_need_to_confirm_email);
				context.finish();
			} else if (statusCode == 401) {
				emailText.setError(getString(R.string.error_login_authentication_failed));
			} else if (statusCode == 400) {
				Toaster.showShort(context, retrofitError.getResponse().getReason());
			} else {
				Toaster.showShort(context, "Error: " + retrofitError.getMessage());
			}
		}
	}

	/**
	 * Validation listener for sign-up: after the base success handling, it re-checks both fields
	 * against the same patterns, sets or clears each field's error, and disables the button while
	 * either error remains.
	 */
	public class SignUpValidationListener extends LoginValidationListener {

		public SignUpValidationListener(Context context, Button button) {
			super(context, button);
		}

		@Override
		public void onValidationSucceeded() {
			super.onValidationSucceeded();

			// additional checking
			String email = emailText.getText().toString();
			boolean validEmail = email
					.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
			if (!validEmail) {
				emailText
						.setError(getString(R.string.error_enter_valid_email));
			} else {
				emailText.setError(null);
			}

			String pwd = passwordText.getText().toString();
			boolean validPassword = pwd
					.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[!\"#$%&'()*+,-./:;=>?@\\[\\\\\\]^_`{|}~])(?!.*\\s).{8,100}$");
			if (!validPassword) {
				passwordText
						.setError(getString(R.string.error_password_restriction));
			} else {
				passwordText.setError(null);
			}

			// The errors read here are those the two checks above just set or cleared.
			boolean hasEmailError = emailText.getError() != null;
			boolean hasPasswordError = passwordText.getError() != null;
			// disable sign in
			if (hasEmailError || hasPasswordError) {
				this.signInButton.setEnabled(false);
			}
		}

		@Override
		public void onValidationFailed(View failedView, Rule<?> failedRule) {
			// Only passes the failure to the base listener.
			super.onValidationFailed(failedView, failedRule);
		}

	}
}
