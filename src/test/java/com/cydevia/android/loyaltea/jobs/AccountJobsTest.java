/*
 * Drives the app's account screens end to end under Robolectric: each test starts from the
 * launcher screen through Host.launch or Host.signIn, clicks the real views, and calls Host.settle
 * to let pending work finish and get the activity now in front. Checks look at what a person sees
 * (field errors, dialogs, toasts, which screen opens) and at what the app keeps: the
 * AccountManager's accounts of ACCOUNT_TYPE and the JSON files under the app's files directory.
 * Helpers find campaign fields by their hint, fill the sign-up form and press OK on the latest
 * dialog. The authenticator test binds AccountAuthenticatorService itself and collects its replies
 * in Answer.
 */
package com.cydevia.android.loyaltea.jobs;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cydevia.android.base.R;
import com.cydevia.android.base.authenticator.AccountAuthenticatorService;
import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity;
import com.cydevia.android.base.authenticator.LoginSelectMethodActivity;
import com.cydevia.android.base.ui.activity.GuestSignupActivity;
import com.cydevia.android.base.ui.activity.ResetPasswordActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.api.app.entities.AppCampaign;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 sign up with the campaign's fields, J4 guest, J5 reset password, J6 the authenticator service. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Account type used both to count the app's accounts in AccountManager and as the account and
     * token type passed to the authenticator.
     */
    private static final String ACCOUNT_TYPE = "loyaltea.m666910.tonixmobil";

    /**
     * With Last name empty, the form shows the required-field error and disables b_signin. Typing
     * a value enables the button again, and the sign-up ends on MainActivity with exactly one
     * account and the name in the stored Account's profile_data.
     */
    @Test
    public void signUpRefusesAnEmptyRequiredFieldThenOpensMainScreen() throws Exception {
        Activity a = signupForm();
        // field() throws an AssertionError when no input has this hint, so the call is the check
        // in itself.
        field(a, "Favourite tea"); // the campaign's own fields are on the form too
        // System.nanoTime makes the address new on every run, so it cannot collide with an account
        // made by an earlier run.
        fill(a, "Grace", "", "grace." + System.nanoTime() + "@example.com");
        assertEquals("Last name is required.", String.valueOf(field(a, "Last name").getError()));
        assertFalse(a.findViewById(R.id.b_signin).isEnabled());

        Host.type(field(a, "Last name"), "Hopper");
        assertTrue(a.findViewById(R.id.b_signin).isEnabled());
        a.findViewById(R.id.b_signin).performClick();
        assertTrue(Host.settle() instanceof MainActivity);
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(ACCOUNT_TYPE).length);
        // profile_data is searched as JSON text, so the check holds wherever in that object the
        // last name is kept.
        assertTrue(stored("Account").path("profile_data").toString().contains("Hopper"));
    }

    @Test
    public void signUpShowsATakenEmailAndOneAwaitingConfirmation() {
        Activity a = signupForm();
        fill(a, "Ada", "Byron", "ada@example.com");
        a.findViewById(R.id.b_signin).performClick();
        // Settling after the click lets the request finish and its dialog open before
        // dialogMessage reads the latest dialog.
        a = Host.settle();
        assertEquals(a.getString(R.string.error_username_already_taken), dialogMessage());
        // ok() presses the positive button of the latest dialog; the following settle picks up the
        // screen the app shows after it.
        ok();
        a = Host.settle();
        assertEquals(a.getString(R.string.error_username_already_taken),
                String.valueOf(((EditText) a.findViewById(R.id.et_email)).getError()));

        Host.type((EditText) a.findViewById(R.id.et_email), "pending@example.com");
        a.findViewById(R.id.b_signin).performClick();
        a = Host.settle();
        assertEquals(a.getString(R.string.message_need_to_confirm_email), dialogMessage());
        ok();
        assertTrue(Host.settle() instanceof LoginSelectMethodActivity);
    }

    /**
     * The guest path goes from the launcher's tv_guest link to GuestSignupActivity, which must
     * show the terms. b_tryout then makes the account.
     */
    @Test
    public void tryAsGuestAgreesToTheTermsThenOpensMainScreen() {
        Activity a = Host.launch();
        a.findViewById(R.id.tv_guest).performClick();
        a = Host.settle();
        assertTrue(a instanceof GuestSignupActivity);
        assertTrue(Host.visibleTexts(a).toString().contains("Terms of Service"));
        a.findViewById(R.id.b_tryout).performClick();
        assertTrue(Host.settle() instanceof MainActivity);
        // Only the first account of the type is checked; a guest account's name begins with GUEST_
        // rather than an email.
        assertTrue(AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(ACCOUNT_TYPE)[0].name.startsWith("GUEST_"));
    }

    /**
     * An unknown email gets a toast and leaves successForm hidden. A known email hides resetForm
     * and shows successForm instead.
     */
    @Test
    public void resetPasswordRefusesAnUnknownEmailAndAcceptsAKnownOne() {
        Activity a = Host.launch();
        a.findViewById(R.id.signin_email).performClick();
        a = Host.settle();
        a.findViewById(R.id.tv_link).performClick();
        a = Host.settle();
        assertTrue(a instanceof ResetPasswordActivity);

        ((EditText) a.findViewById(R.id.txtEmail)).setText("nobody@example.com");
        a.findViewById(R.id.btnRecoverPassword).performClick();
        a = Host.settle();
        assertEquals(a.getString(R.string.error_email_not_registered), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.successForm).getVisibility());

        ((EditText) a.findViewById(R.id.txtEmail)).setText("ada@example.com");
        a.findViewById(R.id.btnRecoverPassword).performClick();
        a = Host.settle();
        assertEquals(View.GONE, a.findViewById(R.id.resetForm).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.successForm).getVisibility());
    }

    /**
     * The account screens are the first half; the second binds the app's authenticator service as
     * the system would and checks its two answers.
     */
    @Test
    public void authenticatorServiceGivesTheChooserThenTheSessionToken() throws Exception {
        assertTrue(Host.signIn("ada@example.com", "earlgrey") instanceof MainActivity);
        // The system's account service, holding ACCOUNT_MANAGER, binds the service and asks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // onBind with ACTION_AUTHENTICATOR_INTENT returns the service's binder; asInterface wraps
        // it in the same process, so the calls below run at once and Answer is filled before they
        // return.
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(AccountAuthenticatorService.class)
                .create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        Answer answer = new Answer();
        // addAccount answers with a bundle whose KEY_INTENT points at the sign-in chooser, not
        // with a new account.
        authenticator.addAccount(answer, ACCOUNT_TYPE, ACCOUNT_TYPE, null, new Bundle());
        Intent chooser = answer.bundle.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginSelectMethodActivity.class.getName(), chooser.getComponent().getClassName());

        // The same Answer is reused, so its bundle now holds the getAuthToken result and no longer
        // the chooser intent.
        authenticator.getAuthToken(answer, new android.accounts.Account("ada@example.com", ACCOUNT_TYPE), ACCOUNT_TYPE, new Bundle());
        // The session token that signing in stored with the Installation.
        assertEquals(stored("Installation").path("session_token").asText(),
                answer.bundle.getString(AccountManager.KEY_AUTHTOKEN));
    }

    /** What the app keeps of this class (ObjectPersistenceManager's file). */
    private static JsonNode stored(String name) throws Exception {
        // The file name is the stored class's simple name; readTree throws if the app never wrote
        // it, which fails the test.
        return new ObjectMapper().readTree(new File(RuntimeEnvironment.getApplication().getFilesDir(), name));
    }

    /** The chooser's "create new account": the sign-up form with the campaign's fields. */
    private static Activity signupForm() {
        // Opens the form through the chooser with the campaign as loaded; the assertion makes any
        // other screen fail here rather than in a later field lookup.
        Activity a = Host.launch();
        a.findViewById(R.id.tv_createNewAccount).performClick();
        a = Host.settle();
        assertTrue(a instanceof BootstrapAuthenticatorActivity);
        return a;
    }

    /**
     * An empty string leaves that field blank so the form's required check can fire. The password
     * is the same for every sign-up.
     */
    private static void fill(Activity a, String firstName, String lastName, String email) {
        Host.type(field(a, "First name"), firstName);
        Host.type(field(a, "Last name"), lastName);
        Host.type((EditText) a.findViewById(R.id.et_email), email);
        Host.type((EditText) a.findViewById(R.id.et_password), "Oolong8!");
    }

    /** The campaign field with this label, among the form's inputs. */
    static EditText field(Activity a, String label) {
        // Only direct children of additional_field_panel are searched. String.valueOf turns a null
        // hint into "null", which no label passed here matches.
        ViewGroup panel = (ViewGroup) a.findViewById(R.id.additional_field_panel);
        for (int i = 0; i < panel.getChildCount(); i++) {
            View v = panel.getChildAt(i);
            if (v instanceof EditText && label.equals(String.valueOf(((EditText) v).getHint()))) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no field " + label);
    }

    private static String dialogMessage() {
        // The message of the most recent dialog, as text; it must be an AlertDialog for the cast
        // to hold.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The authenticator's answers, which come back at once. */
    static class Answer extends IAccountAuthenticatorResponse.Stub {
        /**
         * Holds the latest result only; each onResult replaces it.
         */
        Bundle bundle;

        @Override
        public void onResult(Bundle result) {
            bundle = result;
        }

        @Override
        public void onRequestContinued() {
        }

        /**
         * An error from the authenticator fails the test at once, with the authenticator's
         * message.
         */
        @Override
        public void onError(int code, String message) {
            throw new AssertionError(message);
        }
    }

    /**
     * The first field's demandFlag differs from the second's; the form must still show First name,
     * which comes after it.
     */
    @Test
    public void signUpFormKeepsTheFieldsAfterOneThatSignUpDoesNotAsk() throws Exception {
        Activity a = signupForm("[{\"id\":\"cardNumber\",\"label\":\"Card number\",\"type\":1,\"demandFlag\":2},"
                + "{\"id\":\"firstName\",\"label\":\"First name\",\"type\":1,\"demandFlag\":1}]");
        assertNotNull(field(a, "First name"));
    }

    @Test
    public void signUpTakesTextInAFieldWithoutMaxLength() throws Exception {
        // A maxlength of 0 in the field's options must not stop typing: "Tilly" has to arrive
        // whole.
        Activity a = signupForm("[{\"id\":\"nickname\",\"label\":\"Nickname\",\"type\":1,\"demandFlag\":1,\"options\":{\"maxlength\":0}}]");
        Host.type(field(a, "Nickname"), "Tilly");
        assertEquals("Tilly", field(a, "Nickname").getText().toString());
    }

    /**
     * Opens the Favourite tea picker, then recreates the activity as a rotation would. No fragment
     * tagged "tag" may survive, and a fresh picker must still work: item index 2 gives "Oolong".
     */
    @Test
    public void signUpPickerOpenWhenTheScreenTurnsClosesAndOpensAgain() {
        Activity a = signupForm();
        field(a, "Favourite tea").performClick();
        Host.settle();
        a.recreate();
        a = Host.settle();
        assertNull(((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("tag"));
        field(a, "Favourite tea").performClick();
        Host.settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Oolong", field(a, "Favourite tea").getText().toString());
    }

    /** The sign-up form of a campaign whose fields (JSON) the shop changed after the chooser loaded it. */
    private static Activity signupForm(String fields) throws Exception {
        // The chooser's private opm is read through reflection, and the AppCampaign it returns
        // gets the new fields before create-new-account is clicked.
        Activity a = Host.launch();
        Field opm = LoginSelectMethodActivity.class.getDeclaredField("opm");
        opm.setAccessible(true);
        ((ObjectPersistenceManager) opm.get(a)).read(AppCampaign.class).setCustomSignupFields(fields);
        a.findViewById(R.id.tv_createNewAccount).performClick();
        // Unlike signupForm(), the screen that opens is returned without checking its type.
        return Host.settle();
    }
}
