/*
 * Shows one form that signs in, signs up, edits a profile or collects profile-on-demand data.
 * Intent extras choose the mode, and the resulting ModeConfiguration decides which views appear,
 * their labels and which API request is sent. onCreate wires the views and registers inputs with a
 * FormValidator, and a shared TextWatcher re-validates after every edit to enable or disable the
 * action button. Outside sign-in mode, an AppCampaign (read from storage or fetched) supplies
 * extra fields, which are inflated and tracked as FieldHolder entries. Submitting registers a push
 * id, builds a LoginRequest from the inputs and calls the API, and LoginCallback turns the reply
 * into user messages or into saving the account in AccountManager and finishing.
 */
package com.cydevia.android.base.authenticator;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.Toaster;
import com.google.android.gcm.GcmHelper;
import com.cydevia.android.base.R;
import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity.ModeConfiguration.Modes;
import com.cydevia.android.base.authenticator.FormValidator.LengthValidator;
import com.cydevia.android.base.authenticator.FormValidator.Regexp;
import com.cydevia.android.base.authenticator.FormValidator.Required;
import com.cydevia.android.base.authenticator.FormValidator.ValidatableInput;
import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.core.objects.AccountConfiguration;
import com.cydevia.android.base.ui.BootstrapFragmentActivity;
import com.cydevia.android.base.ui.activity.AgreementActivity;
import com.cydevia.android.base.ui.activity.LocalWebViewActivity;
import com.cydevia.android.base.ui.activity.ResetPasswordActivity;
import com.cydevia.android.base.ui.adapter.TextWatcherAdapter;
import com.cydevia.android.base.ui.widget.CustomDataText;
import com.cydevia.android.base.util.AndroidId;
import com.cydevia.android.base.util.AppHelper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.SafeAsyncTask;
import com.cydevia.android.base.util.UiHelper;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.AppCampaign.ProfileOnDemand;
import com.cydevia.api.app.entities.AppCampaign.ProfileOnDemand.DemandType;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.CustomDataField;
import com.cydevia.api.app.objects.CustomDataField.BasicFieldIds;
import com.cydevia.api.app.objects.LoginRequest;
import com.cydevia.api.app.objects.LoginResponse;
import com.cydevia.api.app.objects.LoginResponse.Holder;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity which displays login screen to the user.
 */
public class BootstrapAuthenticatorActivity extends BootstrapFragmentActivity {
	
    /**
     * Assigned in onCreate. It lists device accounts for the email suggestions and stores the
     * account after a successful login.
     */
    private AccountManager accountManager;
    /**
     * handleLogin submits only while this is null. Cancelling the progress dialog cancels the task
     * if one is set.
     */
    private SafeAsyncTask<Boolean> authenticationTask;

	protected TextView emailText;
	protected EditText passwordText;
	protected Button signInButton;
	protected TextView forgotPasswordLink;
	protected TextView descriptionView;
	protected ViewGroup additionalSignUpFieldView;
	
    @Inject protected AppApiService api;
    @Inject protected ObjectPersistenceManager opm;
    @Inject protected LoginService loginService;
    @Inject protected AccountConfiguration config;
    @Inject ObjectMapper mapper;

    private String password;
    
	/**
	 * Taken from the "confirmCredentials" extra. When true, a successful authentication goes to
	 * finishConfirmCredentials instead of finishLogin.
	 */
	private Boolean confirmCredentials = false;
	private String email;
    private String authToken;
	private String authTokenType;
	/**
	 * True when the intent carries no "username" extra. In that case the email is read from the
	 * text field on submit, and finishLogin adds a new account instead of updating the password of
	 * an existing one.
	 */
	protected boolean requestNewAccount = false;
    
    /**
     * Set by parseModeParameter at the start of onCreate. Almost every later method reads it, so
     * it must be set before the layout is configured.
     */
    ModeConfiguration mc;
	private MenuItem actionItem;
	
	private FormValidator formValidator = new FormValidator();
	
	/**
	 * One entry per inflated campaign field, pairing the field with its view. buildLoginRequest
	 * reads the current values back from these views.
	 */
	private List<FieldHolder> signupFieldViewList = new ArrayList<BootstrapAuthenticatorActivity.FieldHolder>();

	/**
	 * Starts as true, so the agreement screen in handleLogin is skipped unless something sets this
	 * to false. A RESULT_OK from that screen sets it back to true.
	 */
	private boolean agreedTermsAndPolicy = true;

	/**
	 * Rebuilt by each buildLoginRequest call with the fields it processed.
	 */
	List<CustomDataField> profileData = new ArrayList<CustomDataField>();

    /**
     * A single watcher shared by the email, password and campaign field views, so any edit re-runs
     * full-form validation.
     */
    protected final TextWatcher watcher = validationTextWatcher();
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(this);
        
        // AUTHENTICATOR_INTENT parameters
        final Intent intent = getIntent();
        email = intent.getStringExtra("username");
        authTokenType = intent.getStringExtra("authtokenType");
        confirmCredentials = intent.getBooleanExtra("confirmCredentials", false);
        
        // The mode must be parsed before setContentView and the view setup below, because every
        // visibility and label decision reads mc.
        boolean isSignUp = parseModeParameter(intent);
        
        requestNewAccount = email == null;
        
        
        setContentView(R.layout.activity_login);
        
        setTitle(mc.titleRes);
        
        getSupportActionBar().setHomeButtonEnabled(mc.showHomeButton);
        getSupportActionBar().setDisplayHomeAsUpEnabled(mc.showHomeButton);

        descriptionView = ((TextView)findViewById(R.id.tv_description));
        
        signInButton = (Button)findViewById(R.id.b_signin);
        // In EditProfile mode the button is hidden and the action moves to an options-menu item.
        // The button still exists, and updateUIWithValidation keeps toggling it.
        signInButton.setVisibility(mc.useOptionsMenuRatherThanActionButton ? View.GONE : View.VISIBLE);
        if(!mc.useOptionsMenuRatherThanActionButton){
	        signInButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                handleLogin(view);
	            }
	        });
        	signInButton.setText(mc.actionTextRes);
        }
        
        emailText = ((AutoCompleteTextView)findViewById(R.id.et_email));
        
    	// Only an editable email gets device-account suggestions, validators and the watcher.
    	// Otherwise the field is made inert, so it never blocks validation and the user cannot
    	// change it.
    	if(mc.emailEditable){
	        if(emailText instanceof AutoCompleteTextView){
	        	AutoCompleteTextView act = ((AutoCompleteTextView)emailText);
	            act.setAdapter(new ArrayAdapter<String>(this, 
	            		android.R.layout.simple_dropdown_item_1line, 
	            		userEmailAccounts()));
	        }
	        
	        if(emailText instanceof EditText){
	            formValidator.addInput((EditText)emailText, 
	            		new Required(getString(R.string.error_required, 
	            				getString(R.string.label_email_address))),
	                    new Regexp("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
	                    		getString(R.string.error_enter_valid_email)));
	        }
	        
	        
	        emailText.addTextChangedListener(watcher);
        }else{
        	emailText.setOnKeyListener(null);
        	emailText.setFocusable(false);
        	emailText.setFocusableInTouchMode(false);
        	emailText.setClickable(false);
        	emailText.setEnabled(false);
        }
        
        forgotPasswordLink = (TextView)findViewById(R.id.tv_link);
        // The link is shown only in Signin mode. The click listener below depends on isSignUp
        // instead, so it is also attached in EditProfile and ProfileOnDemand, where the link is
        // invisible.
        forgotPasswordLink.setVisibility(mc.is(Modes.Signin) ? View.VISIBLE : View.INVISIBLE);
        
        if(!isSignUp){
            forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLinkViewClicked();
                }
            });
        }
        
        passwordText = ((EditText)findViewById(R.id.et_password));
        passwordText.setVisibility(mc.hidePasswordField ? View.GONE: View.VISIBLE);
        if(!mc.hidePasswordField){
	        passwordText.setOnKeyListener(new OnKeyListener() {
	            @Override
	            public boolean onKey(View view, int keyCode, KeyEvent event) {
	                // Enter submits only on key-down and only while the button is enabled, so a
	                // form that fails validation cannot be submitted from the keyboard.
	                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && signInButton.isEnabled()) {
	                    handleLogin(signInButton);
	                    return true;
	                } 
	                return false;
	            }
	        });
	
	        passwordText.setOnEditorActionListener(new OnEditorActionListener() {
	            @Override
	            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
	                if (id == EditorInfo.IME_ACTION_DONE && signInButton.isEnabled()) {
	                    handleLogin(signInButton);
	                    return true;
	                }
	                return false;
	            }
	        });
	
	        // Sign-up requires a password of 8 to 100 characters with no whitespace and at least
	        // one digit, one lowercase letter, one uppercase letter and one listed symbol. Other
	        // modes check only the length range.
	        if(isSignUp){
	            formValidator.addInput(passwordText, 
	            		new Required(getString(R.string.error_required, 
	            				getString(R.string.label_password))),
	                    new Regexp("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[!\"#$%&'()*+,-./:;=>?@\\[\\\\\\]^_`{|}~])(?!.*\\s).{8,100}$",
	                    		getString(R.string.error_password_restriction)));
	        }else{
	            formValidator.addInput(passwordText, 
	            		new Required(getString(R.string.error_required, 
	            				getString(R.string.label_password))),
	                    new LengthValidator(getString(R.string.error_password_minlength),8,100));
	
	        }
	        
	        passwordText.addTextChangedListener(watcher);
        }

        // The campaign fields load either at once or inside the callback. When they load through
        // the network, they appear only after onCreate has returned.
        if(!mc.is(Modes.Signin)){
        	additionalSignUpFieldView = (ViewGroup)findViewById(R.id.additional_field_panel);
        	
        	Activity activity = this;
        	// Checks storage first, so a network fetch happens only when no AppCampaign is
        	// persisted.
        	AppCampaign ac = opm.read(AppCampaign.class);
        	if(ac == null){
				loginService.getAppCampaign(false, new BaseNetworkCallBack<AppCampaign>() {
					@Override
					public void onResult(AppCampaign item, Exception error) {
						// A fetch error is only printed. The extra fields and terms text then stay
						// absent and the form works with the base inputs alone.
						if(error != null){
							error.printStackTrace();
						}else{
							// Re-reads the campaign from storage instead of using the callback's
							// item, which relies on getAppCampaign having persisted it first.
							AppCampaign ac = opm.read(AppCampaign.class);
							onAppCampaignLoaded(activity, ac);
						}
					}
				});
        	}else{
        		onAppCampaignLoaded(activity, ac);
        	}
        	
        }
    }
	
	// prepare additional sign up form and terms and description views
	private void onAppCampaignLoaded(Activity context, AppCampaign ac) {
		setAdditinalFields(ac, additionalSignUpFieldView);
		
    	// Only Signup mode shows the terms and privacy description.
    	if(mc.is(Modes.Signup)){
    		setTermsDescriptionView(ac, context,
    				descriptionView,
    				R.string.message_signup_description);
    	}
	}
    
	/**
	 * @param intent given intent
	 * @return true if the mode configuration represents sign up mode. false otherwise.
	 */
	private boolean parseModeParameter(final Intent intent) {
        // A "mode" extra takes priority. Without one, the boolean "actionSignup" extra (default
        // true) chooses between Signup and Signin. A "mode" value that is not an exact Modes
        // constant name makes Modes.valueOf throw IllegalArgumentException.
        String modeString = intent.getStringExtra("mode");
        boolean isSignUp;
        if(modeString == null){
        	isSignUp = intent.getBooleanExtra("actionSignup", true);
        	if(isSignUp)
        		mc = ModeConfiguration.getModeConfiguration(Modes.Signup);
        	else
        		mc = ModeConfiguration.getModeConfiguration(Modes.Signin);
        }else{
        	mc = ModeConfiguration.getModeConfiguration(Modes.valueOf(modeString));
        	isSignUp = mc.is(Modes.Signup);
        }
		return isSignUp;
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        if(mc.useOptionsMenuRatherThanActionButton){
			// The item id 14226 is matched again in onOptionsItemSelected. SHOW_AS_ACTION_ALWAYS
			// keeps the item in the action bar instead of the overflow menu.
			MenuItem item = optionsMenu.add(0, 14226, 0, mc.actionTextRes);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        actionItem  = item;
		}
		return super.onCreateOptionsMenu(optionsMenu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case 14226: // action item added in onCreateOptionsMenu
            // Three outcomes are handled. A real index moves focus to that input and shows a
            // toast, Integer.MAX_VALUE submits with a null view, and -1 does nothing more.
            int firstInvalid = formValidator.validateAndDetail();
            // Success if no invalid
            if(firstInvalid != -1){
            	// Validation Error from validator
            	if(firstInvalid != Integer.MAX_VALUE){
            		ValidatableInput errorInput = formValidator.getInput(firstInvalid);
            		errorInput.requestFocus();
            		Toaster.showShort(this, R.string.message_invalid_data_exists);
            	}else{
            		// Pass null to view
            		handleLogin(null);
            	}
            	
            }
            break;
    	// Ends the activity without a result when the up button is pressed. The up button is shown
    	// only in EditProfile mode.
    	case android.R.id.home:
    		finish();
    		break;
        default:
        	handled = super.onOptionsItemSelected(item);
       }
       return handled;
    }
    

    private void setAdditinalFields(AppCampaign campaign, ViewGroup parent) {
        LayoutInflater inflater = getLayoutInflater();
    	
        // Map based on field name
        Map<String, Object> valueMap = new HashMap<String, Object>();
        
        // check persisted user customdata fields
        Account acct = opm.read(Account.class);
        List<CustomDataField> customDataFiles;
        if(acct == null)
        	customDataFiles = new ArrayList<CustomDataField>(0);
        else
            customDataFiles = acct.getProfileData();
        
        if(acct != null){
        	valueMap.put(BasicFieldIds.emailAddress.toString(), acct.getUsername());
        	emailText.setText(acct.getUsername());
        	
        	for(CustomDataField f : acct.getProfileData()){
        		valueMap.put(f.getId(), f.getValue());
        	}
        }
        
        AppCampaign.ProfileOnDemand[] pods = campaign.getProfileOnDemand();
        // The mask starts at 1 and ORs in the feature bits of every requireFields demand. For
        // example, features 2 and 4 give 7, so in EditProfile mode a custom field with demand flag
        // 8 is skipped.
        int podFlag = 1;
        if(pods != null){
        	for(ProfileOnDemand p : pods){
        		if(p.getDemandType() == DemandType.requireFields)
        			podFlag |= p.getFeature();
        	}
        }

        CustomDataField[] customDataFields = campaign.toCustomDataFields(mapper);
        View[] fieldViews = new View[customDataFields.length];
        int i = 0;
        for(CustomDataField field : customDataFields) {
        	// Other modes keep a field only if it has the mode's demandFlag. EditProfile keeps
        	// every basic field and only those custom fields whose flag overlaps podFlag.
        	if(! mc.is(Modes.EditProfile)){
	        	if(! field.hasDemandFlag(mc.demandFlag)) continue;
        	}else{
        		if(field.isCustomData()){
        			if((field.getDemandFlag() & podFlag) == 0){
        				continue;
        			}
        		}
        	}
        	
        	Object value = valueMap.get(field.getId());
        	// A stored email starting with "GUEST" removes the email input and skips the field, so
        	// guest accounts never show or submit an email here. String.valueOf turns a missing
        	// value into "null", which does not match.
        	if(BasicFieldIds.emailAddress.toString().equals(field.getId()) 
        			&& String.valueOf(value).startsWith("GUEST")){
        		removeEmailText();
        		continue;
        	}
        	String stringValue = value == null ? "" : String.valueOf(value);
        	field.setValue(stringValue);
        	
        	// Special Handling on email address field.
        	BasicFieldIds basicFieldId = field.getBasicFieldId();
        	View v;
        	// Each field except the basic email field gets a layout named "form_input__" plus its
        	// lowercased type. getIdentifier returns 0 when no such layout exists, and the plain
        	// text-field layout is used instead.
        	if(field.isCustomData() || ! basicFieldId.equals(BasicFieldIds.emailAddress)){
            	String typeName = field.getTypeEnum().toString().toLowerCase();
            	String inputResName = "form_input__"+typeName;
            	
            	int inputResId = getResources().getIdentifier(inputResName, "layout", getPackageName());
            	if(inputResId == 0) inputResId = R.layout.form_input__text_field;
            	
            	v = inflater.inflate(inputResId, null);
            	if(v instanceof CustomDataText){
            		((CustomDataText)v).setCustomDataFieldAndActivity(field, this, formValidator);
            	}else if (v instanceof TextView) {
					TextView tv = ((TextView)v);
					tv.setHint(field.getLabel());
					tv.setText(stringValue);
				} else {
            		Ln.w("not supported view: " + v);
				}
        	}else{
        		// The basic email field reuses the activity's email view. It is detached from its
        		// old parent first so that the addView call below can reattach it inside the field
        		// panel.
        		v = removeEmailText();
        	}
        
        	field.getTypeEnum();
        	if(v instanceof TextView){
	        	((TextView) v).addTextChangedListener(watcher);
        	}
	        
	        
	        parent.addView(v);

	        fieldViews[i++] = v;
	        
	        signupFieldViewList.add(new FieldHolder(field, v));
	        // i counts only views that were added, but it is compared with the total field count,
	        // skipped fields included. For example, with three fields where the first is skipped,
	        // spacers follow both added views.
	        if(i < customDataFields.length)
        		inflater.inflate(R.layout.form_input__space, parent);
	    }
        
        boolean isEmailInCustomDataFields = false;
        for(CustomDataField field : customDataFields){
        	if(BasicFieldIds.emailAddress.toString().equals(field.getId())){
        		isEmailInCustomDataFields = true;
        		break;
        	}
        }
        // In every mode except Signup, the standalone email input is removed unless the campaign
        // lists an email field, in which case the loop above has already moved it.
        if(! (mc.is(Modes.Signup) || isEmailInCustomDataFields)){
        	// Only hide email text when sign in or profile on demand mode
        	removeEmailText();
        }
    }

    /**
     * Detaches the email view from its parent without clearing the reference. Callers can then
     * re-add it elsewhere, and later reads of its text still work.
     */
    private TextView removeEmailText() {
    	if(emailText != null){
    		ViewGroup emailTextParent = (ViewGroup)emailText.getParent();
    		if(emailTextParent != null)
    			emailTextParent.removeView(emailText);
    	}
		return emailText;
	}

	FormValidator getFormValidator(){
        return formValidator;
    }

	
	
    public static Uri getLinkUri(Activity activity, AppCampaign ac, String packageName, int linkRes){
        if(ac == null) {
        	Ln.w("AppCampaign is null");
        	return null;
        }
        
        String linkFileName;
        if(linkRes == R.string.terms_of_service)
        	linkFileName = "terms_of_use.php";
        else if(linkRes == R.string.privacy_policy)
        	linkFileName = "privacy_policy.php";
        else
        	linkFileName = "INVALID_TITLE.php";
        
        String baseUri = LocalWebViewActivity.getBaseUri(ac.getImageBaseUrl());
        String termsUrl = baseUri+"/app/"+linkFileName;
        Uri linkUri = LocalWebViewActivity.buildLinkUri(packageName, termsUrl, activity.getString(linkRes));
        return linkUri;
    }
    
	public static void setTermsDescriptionView(AppCampaign ac, Activity activity, TextView descriptionView, int textRes) {
        String appName = activity.getString(R.string.app_name);
        // The app name is truncated before it is put into the message. For example, a 15-character
        // name keeps its first 12 characters and gets "..." appended.
        if(appName.length() > 12)
        	appName = appName.substring(0, 12) + "...";
        String packageName = activity.getPackageName();
		Uri linkTermsUse = getLinkUri(activity, ac, packageName, R.string.terms_of_service); 
        Uri linkPrivacy = getLinkUri(activity, ac, packageName, R.string.privacy_policy); 
        descriptionView.setText(
                Html.fromHtml(activity.getString(textRes, appName, linkTermsUse.toString(), linkPrivacy.toString())));
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView.setVisibility(View.VISIBLE);
    }

    public void onLinkViewClicked() {
    	
        startActivity(new Intent(this,ResetPasswordActivity.class));
    }

    private List<String> userEmailAccounts() {
        // Offers the names of the device's "com.google" accounts as email suggestions. An empty
        // result just leaves the dropdown empty.
        android.accounts.Account[] accounts = accountManager.getAccountsByType("com.google");
        List<String> emailAddresses = new ArrayList<String>(accounts.length);
        for (android.accounts.Account account : accounts) {
            emailAddresses.add(account.name);
        }
        return emailAddresses;
    }

    private TextWatcher validationTextWatcher() {
        return new TextWatcherAdapter() {
            public void afterTextChanged(Editable s) {
                updateUIWithValidation();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-validates on resume, so the button state matches input that was restored or changed
        // while the activity was in the background.
        updateUIWithValidation();
    }

    protected void updateUIWithValidation() {
        boolean enabled = formValidator.validate();
        // setEnabled is called only when the state actually changes. The watcher runs after every
        // keystroke, so this avoids redundant calls.
        if(signInButton.isEnabled()!=enabled)
        	signInButton.setEnabled(enabled);
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
	    final ProgressDialog dialog = new ProgressDialog(this);
	    // The message comes from the mode, for example signing in or saving.
	    dialog.setMessage(getText(mc.progressMessageRes));
	    dialog.setIndeterminate(true);
	    dialog.setCancelable(true);
	    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        @Override
	        public void onCancel(DialogInterface dialog) {
	            if (authenticationTask != null) {
	                authenticationTask.cancel(true);
	            }
	        }
	    });
	    return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1212 is the request code used for AgreementActivity in handleLogin. Only an OK result
		// marks the terms as agreed and submits again. A cancelled agreement leaves the form
		// waiting.
		if(requestCode == 1212 &&
			Activity.RESULT_OK == resultCode){
			agreedTermsAndPolicy = true;
			handleLogin(null);
		}
	}
    /**
     * Handles onClick event on the Submit button. Sends username/password to
     * the server for authentication.
     */
    public void handleLogin(View view){
        // Ignores the call while an authentication task is set, and sends the user to the
        // agreement screen first when the terms are not yet agreed.
        if (authenticationTask == null) {
        	if(! agreedTermsAndPolicy ){
        		Intent agreeActivity = new Intent(this, AgreementActivity.class);
        		startActivityForResult(agreeActivity , 1212);
        	}else{
            	// For an existing account, the email from the "username" extra is kept even if the
            	// field shows something else.
            	if (requestNewAccount) {
            		email = emailText.getText().toString();
                }
            	
            	password = passwordText.getText().toString();
            	
                showProgress(mc.progressMessageRes);
                
    	    	// Hides the keyboard.
                UiHelper.hideKeypad(this);
                // Only Signin sends a login request. Signup, EditProfile and ProfileOnDemand all
                // fall through to handleSignup.
                switch (mc.mode) {
				case Signin:
					handleLogin(email, password);
					break;
				case Signup:
				default:
					handleSignup();
					break;
				}
            	
        	}
        }
    }


	private void handleSignup() {
		GcmHelper gcmHelper = new GcmHelper();
		// The request is built only after checkPushId hands back a registration id. The progress
		// shown by handleLogin is hidden either in LoginCallback or in error.
		LoginSelectMethodActivity.checkPushId(this, config, api, opm, gcmHelper, new GcmHelper.GcmRegistrationCallBack() {
			@Override
			public void sendRegistrationIdToBackend(String registrationId) {
			    LoginRequest loginObject = buildLoginRequest(registrationId, email, password);
			    
			    Installation installation = opm.read(Installation.class);
			    // A stored session token means the user already has an installation session, so
			    // the fields are sent as a profile update on that session. Without one, a new
			    // sign-up is requested.
			    if(installation != null && installation.getSessionToken() != null){
			    	String sessionToken = installation.getSessionToken();
			    	api.updateProfile(sessionToken, loginObject, new LoginCallback());
			    }else{
			    	api.usersignup(loginObject, new LoginCallback());
			    }
			}

			@Override
			public void error(Exception ex) {
				hideProgress();
				Ln.e("Error on send login request.", ex);
			}
		});
	}
    
	private void showUserMessage(int messageRes) {
		showFireMissilesDialog(messageRes);
	}

	@Override
	public void onClickFireMissilesDialog(DialogInterface dialog, int id, int messageRes) {
		// The two known messages lead to different follow-ups. A pending email confirmation closes
		// the activity, and a taken username marks the email field with an error and selects its
		// text for editing.
		if(messageRes == R.string.message_need_to_confirm_email){
			finish();
		}else if (messageRes == R.string.error_username_already_taken){
			emailText.setError(getString(R.string.error_username_already_taken));
			emailText.requestFocus();
			if(emailText instanceof EditText)
				((EditText)emailText).selectAll();
		}
	}

    
    protected void handleLogin(final String username, final String password) {
    	GcmHelper gcmHelper = new GcmHelper();
		LoginSelectMethodActivity.checkPushId(this, config, api, opm, gcmHelper, new GcmHelper.GcmRegistrationCallBack() {
			@Override
			public void sendRegistrationIdToBackend(String registrationId) {
			    LoginRequest loginObject = buildLoginRequest(registrationId, username, password);
			    
				api.userLogin(loginObject, new LoginCallback());
			}

			@Override
			public void error(Exception ex) {
				hideProgress();
				Ln.e(ex, "failed to call register push id");
				Toaster.showShort(BootstrapAuthenticatorActivity.this, "Error: "+ex.getMessage());
			}
		});
	}
	
    /**
     * The email, password, push id and device installation id are always set. Sign-up data is
     * added only in modes other than Signin.
     */
    protected LoginRequest buildLoginRequest(String registrationId, String username, String password){
		LoginRequest loginObject = new LoginRequest();
		LoginRequest.AuthData authData = new LoginRequest.AuthData();
		authData.setPushId(registrationId);
		loginObject.setAuthData(authData);
		loginObject.setEmail(username);
		loginObject.setPassword(password);
		loginObject.setInstallationId(AndroidId.getId(this));
		if(! mc.is(Modes.Signin)){
			// Guest sign up
			if(username.startsWith("GUEST_"))
				loginObject.setSignupType(1);
			ArrayList<CustomDataField> signupData = new ArrayList<CustomDataField>();
			int size = signupFieldViewList.size();
			profileData.clear();
			for(FieldHolder fh : signupFieldViewList){
				CustomDataField f = fh.field;
				View v = fh.view;
				String value = null;
				// Reads the current text of each field view. A view that is not a TextView gives
				// no value and only logs a warning.
				if(v instanceof TextView){
					value = ((TextView) v).getText().toString();
				}else{
					Ln.w("Not supported custom view: " + v + ", label="+f.getLabel());
				}

				if(value != null){
					f.setValue(value);
					
					boolean skipSignUpData = false;
					// Process MOBILE_NUMBER special handling. 
					if(! f.isCustomData() && f.getBasicFieldId()
							.equals(CustomDataField.BasicFieldIds.mobileNumber)){
						loginObject.getAuthData().setMobileNumber(value);
						skipSignUpData = true;
					}
					
					// Skip email type field when sign up (it's already in username field)
					if((mc.is(Modes.Signup)) &&  (! f.isCustomData()) && f.getBasicFieldId().equals(BasicFieldIds.emailAddress)){
						skipSignUpData = true;
					}
					if(skipSignUpData) continue;

					signupData.add(f);
				}
				// A field whose view gave no value still lands in profileData but not in
				// signupData.
				profileData.add(f);
			}
			 loginObject.setSignupData(signupData);
			 loginObject.setSignUp(mc.is(Modes.Signup));
		}
		return loginObject;
	}
    
    /**
     * Called when response is received from the server for confirm credentials
     * request. Stores the password and sets the activity result.
     *
     * @param result
     */
    protected void finishConfirmCredentials(boolean result) {
        // Stores the new password on the account named by the current email and returns the
        // boolean through KEY_BOOLEAN_RESULT.
        final android.accounts.Account account = new android.accounts.Account(email, config.getAccountType());
        accountManager.setPassword(account, password);
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Called when response is received from the server for authentication
     * request. Adds or updates the account and sets the activity result.
     *
     */
    protected void finishLogin() {
        final android.accounts.Account account = new android.accounts.Account(email, config.getAccountType());
        if (requestNewAccount) {
            accountManager.addAccountExplicitly(account, password, null);
        } else {
            accountManager.setPassword(account, password);
        }
        final Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, config.getAccountType());
        // The auth token is returned only when the caller asked for the configured token type.
        if (authTokenType != null && authTokenType.equals(config.getAccountTokenType())) {
            intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
        }
        setResult(RESULT_OK, intent);
        
        // EditProfile returns to its caller. The other modes also start the main activity before
        // finishing.
        if(! mc.is(Modes.EditProfile)){
        	AppHelper.startMainActivity(this);
        }
        finish();
    }

    /**
     * Called when the authentication process completes.
     *
     * @param result the confirmCredentials result.
     */
    public void onAuthenticationResult(boolean result) {
        // Success either finishes a login or confirms credentials, depending on the intent extra.
        // Failure only shows a toast, with different wording for a new account and an existing
        // one.
        if (result) {
            if (!confirmCredentials) {
                finishLogin();
            } else {
                finishConfirmCredentials(true);
            }
        } else {
            Ln.d("onAuthenticationResult: failed to authenticate");
            if (requestNewAccount) {
            	Toaster.showLong(this, R.string.message_auth_failed_new_account);
            } else {
            	Toaster.showLong(this, R.string.message_auth_failed);
            }
        }
    }

	public class LoginCallback implements Callback<LoginResponse.Holder> {
	        @Override
	        public void success(Holder holder, Response response) {
	            hideProgress();
	            
	            // A missing response is treated as status -1, which falls through to the normal
	            // login path.
	            int status = response == null ? -1:response.getStatus(); 
	            
	            // Status 201 or 202 counts as a successful HTTP call whose outcome needs a message
	            // instead of a login, so loginService is not told about a user.
	            if(status == 202 || status == 201){
	            	handleAcceptedAndCreatedStatus(status);
	            	return;
	            }
	            // Hands the response holder to loginService before the account is saved and the
	            // activity finishes.
	            loginService.onUserLogin(holder);
            	onAuthenticationResult(true);
	        }
	
			private void handleAcceptedAndCreatedStatus(int status) {
				if(status == 202){
	            	showUserMessage(R.string.error_username_already_taken);
	            }else if(status == 201){
	            	showUserMessage(R.string.message_need_to_confirm_email);
	            }
			}
	
	        @Override
	        public void failure(RetrofitError retrofitError) {
	            hideProgress();
	            
	            // The order matters: a socket timeout is checked before any status code. 201 and
	            // 202 get the same messages as in success, 401 marks the email field, 400 shows
	            // the server's reason phrase, and anything else shows the error message.
	            int status = retrofitError.getResponse() == null ?-1:retrofitError.getResponse().getStatus(); 
	            
	            boolean isTimeOut = retrofitError.getCause() instanceof SocketTimeoutException;
	            if(isTimeOut) {
                    Toaster.showShort(BootstrapAuthenticatorActivity.this, R.string.error_timeout);
                }else if(status == 202 || status == 201){
	            	handleAcceptedAndCreatedStatus(status);
	            	return;
	            } else if (status == 401) {
                    emailText.setError(getString(R.string.error_login_authentication_failed));
                }else if(status == 400){
                    Toaster.showShort(BootstrapAuthenticatorActivity.this, retrofitError.getResponse().getReason());
                }else{
	            	Toaster.showShort(BootstrapAuthenticatorActivity.this, "Error: "+retrofitError.getMessage());
                }
	        }
	    }
	
	public static class FieldHolder {
		
		public FieldHolder(CustomDataField f, View v) {
			field = f; view = v;
		}
		CustomDataField field;
		View view;
	}
	
	/**
	 * Holds the per-mode settings that onCreate, the menu, the dialog and the request builder
	 * read. The field initializers are the Signup defaults.
	 */
	public static class ModeConfiguration {
		Modes mode = Modes.Signup;
		/**
		 * The flag a campaign field must carry to appear outside EditProfile mode. Every mode
		 * keeps 1.
		 */
		int demandFlag = 1;
		int progressMessageRes = R.string.message_signing_up;
		int actionTextRes;
		int titleRes;
		boolean hidePasswordField = false;
		boolean useOptionsMenuRatherThanActionButton = false;
		boolean hideTermsDescriptionView = false;
		boolean emailEditable = true;
		boolean showHomeButton = false;
			 
		boolean is(Modes m){
			return this.mode.equals(m);
		}
		
		/**
		 * Returns a fresh instance each time. ProfileOnDemand and Signup keep the initializer
		 * defaults, and Signup also sets the app-name title and the sign-up action text. Only
		 * EditProfile makes the email read-only and hides the password field.
		 */
		public static ModeConfiguration getModeConfiguration(Modes mode){
			ModeConfiguration m = new ModeConfiguration();
			m.mode = mode;
			m.emailEditable = true;
			switch (mode) {
			case Signin:
	        	m.actionTextRes = R.string.sign_in;
	        	m.titleRes = R.string.sign_in;
	        	m.hidePasswordField = false;
	        	m.useOptionsMenuRatherThanActionButton = false;
	        	m.hideTermsDescriptionView = false;
	    	    m.progressMessageRes = R.string.message_signing_in;
	    	    m.showHomeButton = false;
				break;
			case EditProfile:
	        	m.actionTextRes = R.string.save;
	        	m.titleRes = R.string.update_profile;
	        	m.hidePasswordField = true;
	        	m.useOptionsMenuRatherThanActionButton = true;
	        	m.hideTermsDescriptionView = true;
	        	m.emailEditable = false;
	    	    m.progressMessageRes = R.string.message_saving;
	    	    m.showHomeButton = true;
				break;
			
			case ProfileOnDemand:
				break;
			case Signup:
			default:
				m.titleRes = R.string.app_name;
				m.actionTextRes = R.string.sign_up;
				break;
			}
			return m;
		}
		
		
		
		public static enum Modes {
			Signup, Signin, EditProfile, ProfileOnDemand;
		}
	}
}
