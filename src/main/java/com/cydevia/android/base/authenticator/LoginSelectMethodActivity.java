/*
 * Runs the login screen of an account authenticator: it picks which sign-in buttons to show and
 * starts either the external email authenticator or a guest sign-up. On the guest path, the user
 * first agrees in GuestSignupActivity. Then checkPushId gets or requests a push registration id,
 * and buildLoginRequest wraps it into a guest LoginRequest sent with api.usersignup. LoginCallback
 * passes a successful response to loginService and then to onAuthenticationResult. That step
 * records the account in AccountManager, returns the authenticator result and finishes. Persisted
 * AppCampaign, Account and Installation objects in opm carry state between these steps.
 */
package com.cydevia.android.base.authenticator;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.Toaster;
import com.google.android.gcm.GcmHelper;
import com.squareup.otto.Bus;
import com.cydevia.android.base.R;
import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.events.LoginCancelledEvent;
import com.cydevia.android.base.ui.NetworkImageView;
import com.cydevia.android.base.ui.activity.GuestSignupActivity;
import com.cydevia.android.base.util.AndroidId;
import com.cydevia.android.base.util.AppHelper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.LoginRequest;
import com.cydevia.api.app.objects.LoginResponse;

import java.io.File;

import javax.inject.Inject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginSelectMethodActivity extends
		ActionBarAccountAuthenticatorActivity {

	// CONSTS
	private final static int REQ_CODE_AUTH = 3792;
	/**
	 * Request codes tell the two child activities apart in onActivityResult; the two values must
	 * differ.
	 */
	private final static int REQ_CODE_AGREE = 1212;

	// Injects
	@Inject protected AppApiService api;
	@Inject protected ImageLoader imageLoader;
	@Inject protected LoginService loginService;
	@Inject protected Bus bus;
	@Inject protected AccountConfiguration config;
	@Inject protected GcmHelper gcmHelper;
	@Inject protected ObjectMapper mapper;
	@Inject protected BootstrapServiceProvider serviceProvider;
	@Inject protected ObjectPersistenceManager opm;
	
	// Views
	protected View emailSigininView;
	protected View emailSignupView;
	protected View tryGuestView;
	protected View paddingBottom;
	/**
	 * Indexed in the order of viewids in onCreate, which is the order of the characters in the
	 * campaign login type.
	 */
	protected View[] loginViews;
	
	// Global Access
	private String accountName;
	/**
	 * Both come from the launching intent; a null accountName means a new account will be added
	 * rather than updated.
	 */
	private String authTokenType;
	private AccountManager accountManager;
	
	// Flags
	private Boolean confirmCredentials = false;
	private boolean agreedTermsAndPolicy = false;
	/**
	 * Set in onCreate and read by finishLogin to choose between addAccountExplicitly and
	 * setPassword.
	 */
	protected boolean requestNewAccount = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below Honeycomb, the support action bar is hidden on this screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.hide();
		}
		// Must come before any use of config, opm or loginService below, because they stay null
		// until injected.
		Injector.inject(this);
		
		accountManager = AccountManager.get(this);
		
		final Intent intent = getIntent();
		accountName = intent.getStringExtra("username");
		authTokenType = intent.getStringExtra("authtokenType");
		confirmCredentials = intent.getBooleanExtra("confirmCredentials", false);
		
		setContentView(R.layout.activity_login_select_method2);
		// The order here fixes what each login type character means: email, Facebook, Twitter,
		// then guest.
		final int viewids[] = new int[]{
				R.id.signin_email, R.id.signin_facebook, R.id.signin_twitter, R.id.tv_guest
		};
		loginViews = new View[viewids.length];
		int i = 0;
		for (int loginViewId : viewids) {
			loginViews[i++] = findViewById(loginViewId);
		}
		emailSignupView = findViewById(R.id.tv_createNewAccount);
		// The create-account link opens the authenticator with the sign-up flag set to true.
		emailSignupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSignInLinkTapped(v);
			}
		});
		tryGuestView = findViewById(R.id.tv_guest);
		tryGuestView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTryAsGuestTapped(v);
			}
		});
		emailSigininView = findViewById(R.id.signin_email);
		paddingBottom = findViewById(R.id.padding_bottom);
		requestNewAccount = (accountName == null);
		
		final NetworkImageView logoView = (NetworkImageView) findViewById(R.id.logo);
		// The logo shows the configured resource first, then a saved logo.png file if there is
		// one, and later the campaign's network image.
		logoView.setDefaultImageResId(config.getDefaultLogoResId());
		
		File filesDir = getFilesDir();
		File logoFile = new File(filesDir, "logo.png");
		if (logoFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
			logoView.setImageBitmap(bitmap);
		}
		
		// Clears every persisted object before the campaign is fetched, so stale account or
		// installation data from a previous login is not reused.
		opm.deleteAll();
		
		AppCampaign obj = null;
        if (null == obj) {
            loginService.getAppCampaign(false, new BaseNetworkCallBack<AppCampaign>() {
				@Override
				public void onResult(AppCampaign item, final Exception error) {
					// On error, the layout's default button visibility and the current logo are
					// left as they are.
					if (error != null) {
						error.printStackTrace();
						return;
					}
					showLoginOptions();
					setLogo(item, logoView, imageLoader);
				}
            });
        } else {
			showLoginOptions();
        	setLogo(obj, logoView, imageLoader);
        }
	}

	/**
	 * The URL is the base URL, a slash and the logo name; for example, base "img" and logo "a.png"
	 * give "img/a.png". Nothing changes if any part is null.
	 */
	public static void setLogo(AppCampaign item, final NetworkImageView iv, ImageLoader imageLoader) {
		if (item != null && item.getImageBaseUrl() != null && item.getAppLogo() != null) {
			String url = item.getImageBaseUrl() + "/" + item.getAppLogo();
			iv.setImageUrl(url, imageLoader);
		}
	}
	protected void showLoginOptions() {
		// Binds any ButterKnife-annotated views; it runs each time the options are shown.
		ButterKnife.inject(this);
		AppCampaign obj = opm.read(AppCampaign.class);
		if (obj != null) {
			// each character of the login type switches the login view at the same index on ('1') or off
			String type = obj.getLoginType();
			for (int i=0; i < loginViews.length; i++) {
				loginViews[i].setVisibility(type.charAt(i) == '1' ? View.VISIBLE : View.GONE);
			}
			// The create-account link always follows the visibility of the email button.
			emailSignupView.setVisibility(emailSigininView.getVisibility());
		}
		// Bottom padding shows only when the create-account link is hidden and the guest link is
		// visible; "0001" is such a case.
		if (emailSignupView.getVisibility() == View.GONE
				&& tryGuestView.getVisibility() == View.VISIBLE) {
			paddingBottom.setVisibility(View.VISIBLE);
		} else {
			paddingBottom.setVisibility(View.GONE);
		}
	}
	public void onLoginButtonTapped(View v) {
		showAuthenticatorActivity(false);
	}
	public void onFacebookLoginTapped(View v) {
	}
	public void onTwitterLoginTapped(View v) {
	}

	public void onSignInLinkTapped(View v) {
		showAuthenticatorActivity(true);
	}

	public void onTryAsGuestTapped(View v) {
		// Before agreement, the terms screen opens first; onActivityResult calls back into here
		// once it returns OK.
		if (!agreedTermsAndPolicy) {
			Intent intent = new Intent(this, GuestSignupActivity.class);
			startActivityForResult(intent, REQ_CODE_AGREE);
		} else {
			sendLoginRequest(this);
		}
		
	}

	protected void sendLoginRequest(final Context ctx) {
		// This dialog is dismissed either by LoginCallback or by the registration error path.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.message_signing_in), true);
		checkPushId(this, config, api, opm, gcmHelper, new GcmHelper.GcmRegistrationCallBack() {
			@Override
			public void sendRegistrationIdToBackend(String projectId) {
				LoginRequest loginObject = buildLoginRequest(projectId, ctx);
				try {
					Ln.d("GuestTapped: " + loginObject
							+ ", json=" + mapper.writeValueAsString(loginObject));
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				}
				// The request goes out only after a push id is known, or null when Play Services
				// is missing.
				api.usersignup(loginObject, new LoginCallback(progressDialog));
			}
			@Override
			public void error(Exception ex) {
				progressDialog.dismiss();
				Ln.e("Error on send login request.", ex);
			}
			
		});
	}
	/**
	 * The request is marked as a guest request and carries the push id, which may be null, plus
	 * the device's installation id.
	 */
	protected LoginRequest buildLoginRequest(String registrationId,
			Context ctx) {
		LoginRequest loginObject = new LoginRequest();
		LoginRequest.AuthData authData = new LoginRequest.AuthData();
		authData.setPushId(registrationId);
		
		loginObject.setAuthData(authData);
		loginObject.setAsGuest();
		loginObject.setInstallationId(AndroidId.getId(ctx));
		
		return loginObject;
	}
	
	private void showAuthenticatorActivity(boolean isSignUp) {
		// Reuses the launching intent, so its extras, such as username, are passed on together
		// with the token type and the sign-up flag.
		final Intent intent = getIntent();
		intent.putExtra("authtokenType",
				config.getAccountTokenType());
		intent.putExtra("actionSignup", isSignUp);
		try {
			// The authenticator class is loaded by name from the config; if the class is missing,
			// the stack trace is printed and nothing opens.
			intent.setClass(this, Class.forName(config.getAuthenticatorActivityClassName()));
			startActivityForResult(intent, REQ_CODE_AUTH);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void hideProgress() {
		try {
			// Activity.dismissDialog throws IllegalArgumentException when no dialog with id 0 was
			// shown; that case is caught so the call does nothing.
			dismissDialog(0);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handle onPress on the up action bar button
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// Every menu item is reported as handled; only the home item finishes the activity.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_AUTH) {
			if (Activity.RESULT_OK == resultCode) {
				// The authenticator's returned extras become this authenticator's result as they
				// are.
				setAccountAuthenticatorResult(data.getExtras());
				finish();
			}
		} else if (requestCode == REQ_CODE_AGREE) {
			if (Activity.RESULT_OK == resultCode) {
				agreedTermsAndPolicy = true;
				onTryAsGuestTapped(null);
			}
		}
	}
	public void onAuthenticationResult(boolean result) {
		if (result) {
			// Normally the login is finished; when the intent asked to confirm credentials, only a
			// boolean result is returned.
			if (!confirmCredentials) {
				finishLogin();
			} else {
				finishConfirmCredentials(true);
			}
		}
	}
	protected void finishConfirmCredentials(boolean result) {
		final Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, result);
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(RESULT_OK, intent);
		finish();
	}
	protected void finishLogin() {
		// Requires a persisted Account and, further down, an Installation; if either is missing, a
		// NullPointerException is thrown.
		Account user = opm.read(Account.class);
		String accountName = user.getUsername();
		final android.accounts.Account account = new android.accounts.Account(
				accountName, config.getAccountType());
		String password = user.getUsername();
		if (requestNewAccount) {
			accountManager.addAccountExplicitly(account, password, null);
		} else {
			accountManager.setPassword(account, password);
		}
		Installation installation = opm.read(Installation.class);
		String authToken = installation.getSessionToken();
		final Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, config.getAccountType());
		// The session token is included only when the caller asked for the configured token type.
		if (authTokenType != null
				&& authTokenType.equals(config.getAccountTokenType())) {
			intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
		}
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(RESULT_OK, intent);
		finish();
		
		// The main activity starts after this one is set to finish.
		AppHelper.startMainActivity(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Other components learn through the bus that login was cancelled; super then handles
			// the back key as usual.
			bus.post(new LoginCancelledEvent());
		}
		return super.onKeyDown(keyCode, event);
	}

	public class LoginCallback implements retrofit.Callback<LoginResponse.Holder> {
		ProgressDialog progressDialog;

		public LoginCallback(ProgressDialog progressDialog) {
			this.progressDialog = progressDialog;
		}

		@Override
		public void success(LoginResponse.Holder response, Response response2) {
			// Errors from dismissing the dialog are only printed, so the login result is still
			// processed.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// The response is handed to loginService before finishLogin reads the Account and
			// Installation from opm.
			loginService.onUserLogin(response);
			onAuthenticationResult(true);
		}

		@Override
		public void failure(RetrofitError error) {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toaster.showShort(LoginSelectMethodActivity.this, R.string.error_loading_data);
		}

	}
	/**
	 * Synchronized on the class, so concurrent calls from any activity run one at a time. Without
	 * Play Services, the callback gets a null id. With it, a stored non-empty id is passed on
	 * directly. Otherwise the installation is marked as having no push and a background
	 * registration starts.
	 */
	public static synchronized void checkPushId(final Activity ctx,
			AccountConfiguration config, AppApiService api,
			ObjectPersistenceManager opm, final GcmHelper gcmHelper,
			GcmHelper.GcmRegistrationCallBack callback) {
		if (gcmHelper.checkPlayServices(ctx)) {
			String pushId = gcmHelper.getRegistrationId(ctx);
			String installationId = gcmHelper.getDeviceId(ctx);
			final Installation installation;
			// A stored installation keeps its existing push id; a new one takes the current id and
			// device id.
			if (opm.hasObject(Installation.class)) {
				installation = opm.read(Installation.class);
				if (installation.getPushId() == null)
					installation.setPushId(pushId);
			} else {
				installation = new Installation();
				installation.setPushId(pushId);
				installation.setInstallationId(installationId);
			}
			// A null value, the literal text "null" and an empty string all count as missing.
			if (pushId == null || "null".equals(pushId) || "".equals(pushId)) {
				installation.setHasPushAvailable(false);

				opm.update(Installation.class, new ObjectPersistenceManager.UpdateCallback<Installation>() {
					@Override
					public Installation update(Installation item) {
						// When no Installation is stored yet, the in-memory installation built
						// above is saved instead.
						if (item == null) {
							item = installation;
						}
						item.setHasPushAvailable(false);
						return item;
					}
				});
				requestRegisterPushId(ctx,gcmHelper, config, api, opm, installation,
						callback);
			} else {
				if (callback != null) {
					callback.sendRegistrationIdToBackend(pushId);
				} else {
					Ln.w("checkPushId: callback is not provided, nothing to call");
				}
			}
		} else {
			// With no Play Services, the error callback is never called and a null callback is
			// skipped.
			if (callback != null)
				callback.sendRegistrationIdToBackend(null);
		}
	
	}
	private final static void requestRegisterPushId(final Context ctx, final GcmHelper gcmHelper,
			AccountConfiguration config, AppApiService api,
			ObjectPersistenceManager persistence,
			final Installation installation,
			final GcmHelper.GcmRegistrationCallBack callback) {
		// On success, the installation fields are set on the passed instance before the caller's
		// callback receives the new id.
		gcmHelper.registerInBackground(config.getGcmSenderId(), ctx, new GcmHelper.GcmRegistrationCallBack() {
			@Override
			public void sendRegistrationIdToBackend(String pushId) {
				installation.setDeviceType("android");
				installation.setInstallationId(gcmHelper.getDeviceId(ctx));
				installation.setPushId(pushId);

				if (callback != null) {
					callback.sendRegistrationIdToBackend(pushId);
				}
			}

			@Override
			public void error(Exception ex) {
				if (callback != null) {
					callback.error(ex);
				}
			}
		});
	}
}
