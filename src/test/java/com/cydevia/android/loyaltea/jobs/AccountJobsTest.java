package com.cydevia.android.loyaltea.jobs;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cydevia.android.base.R;
import com.cydevia.android.base.authenticator.AccountAuthenticatorService;
import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity;
import com.cydevia.android.base.authenticator.LoginSelectMethodActivity;
import com.cydevia.android.base.ui.activity.GuestSignupActivity;
import com.cydevia.android.base.ui.activity.ResetPasswordActivity;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 sign up with the campaign's fields, J4 guest, J5 reset password, J6 the authenticator service. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String ACCOUNT_TYPE = "loyaltea.m666910.tonixmobil";

    @Test
    public void signUpRefusesAnEmptyRequiredFieldThenOpensMainScreen() throws Exception {
        Activity a = signupForm();
        field(a, "Favourite tea"); // the campaign's own fields are on the form too
        fill(a, "Grace", "", "grace." + System.nanoTime() + "@example.com");
        assertEquals("Last name is required.", String.valueOf(field(a, "Last name").getError()));
        assertFalse(a.findViewById(R.id.b_signin).isEnabled());

        type(field(a, "Last name"), "Hopper");
        assertTrue(a.findViewById(R.id.b_signin).isEnabled());
        a.findViewById(R.id.b_signin).performClick();
        assertTrue(settle() instanceof MainActivity);
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(ACCOUNT_TYPE).length);
        assertTrue(stored("Account").path("profile_data").toString().contains("Hopper"));
    }

    @Test
    public void signUpShowsATakenEmailAndOneAwaitingConfirmation() {
        Activity a = signupForm();
        fill(a, "Ada", "Byron", "ada@example.com");
        a.findViewById(R.id.b_signin).performClick();
        a = settle();
        assertEquals(a.getString(R.string.error_username_already_taken), dialogMessage());
        ok();
        a = settle();
        assertEquals(a.getString(R.string.error_username_already_taken),
                String.valueOf(((EditText) a.findViewById(R.id.et_email)).getError()));

        type((EditText) a.findViewById(R.id.et_email), "pending@example.com");
        a.findViewById(R.id.b_signin).performClick();
        a = settle();
        assertEquals(a.getString(R.string.message_need_to_confirm_email), dialogMessage());
        ok();
        assertTrue(settle() instanceof LoginSelectMethodActivity);
    }

    @Test
    public void tryAsGuestAgreesToTheTermsThenOpensMainScreen() {
        Activity a = launch();
        a.findViewById(R.id.tv_guest).performClick();
        a = settle();
        assertTrue(a instanceof GuestSignupActivity);
        assertTrue(Host.visibleTexts(a).toString().contains("Terms of Service"));
        a.findViewById(R.id.b_tryout).performClick();
        assertTrue(settle() instanceof MainActivity);
        assertTrue(AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(ACCOUNT_TYPE)[0].name.startsWith("GUEST_"));
    }

    @Test
    public void resetPasswordRefusesAnUnknownEmailAndAcceptsAKnownOne() {
        Activity a = launch();
        a.findViewById(R.id.signin_email).performClick();
        a = settle();
        a.findViewById(R.id.tv_link).performClick();
        a = settle();
        assertTrue(a instanceof ResetPasswordActivity);

        ((EditText) a.findViewById(R.id.txtEmail)).setText("nobody@example.com");
        a.findViewById(R.id.btnRecoverPassword).performClick();
        a = settle();
        assertEquals(a.getString(R.string.error_email_not_registered), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.successForm).getVisibility());

        ((EditText) a.findViewById(R.id.txtEmail)).setText("ada@example.com");
        a.findViewById(R.id.btnRecoverPassword).performClick();
        a = settle();
        assertEquals(View.GONE, a.findViewById(R.id.resetForm).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.successForm).getVisibility());
    }

    @Test
    public void authenticatorServiceGivesTheChooserThenTheSessionToken() throws Exception {
        Activity a = launch();
        a.findViewById(R.id.signin_email).performClick();
        a = settle();
        type((EditText) a.findViewById(R.id.et_email), "ada@example.com");
        type((EditText) a.findViewById(R.id.et_password), "earlgrey");
        a.findViewById(R.id.b_signin).performClick();
        assertTrue(settle() instanceof MainActivity);
        // The system's account service, holding ACCOUNT_MANAGER, binds the service and asks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(AccountAuthenticatorService.class)
                .create().get().onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        Answer answer = new Answer();
        authenticator.addAccount(answer, ACCOUNT_TYPE, ACCOUNT_TYPE, null, new Bundle());
        Intent chooser = answer.bundle.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginSelectMethodActivity.class.getName(), chooser.getComponent().getClassName());

        authenticator.getAuthToken(answer, new android.accounts.Account("ada@example.com", ACCOUNT_TYPE), ACCOUNT_TYPE, new Bundle());
        // The session token that signing in stored with the Installation.
        assertEquals(stored("Installation").path("session_token").asText(),
                answer.bundle.getString(AccountManager.KEY_AUTHTOKEN));
    }

    /** What the app keeps of this class (ObjectPersistenceManager's file). */
    private static JsonNode stored(String name) throws Exception {
        return new ObjectMapper().readTree(new File(RuntimeEnvironment.getApplication().getFilesDir(), name));
    }

    /** The chooser, once it has the campaign (as a person waits for its logo). */
    private static Activity launch() {
        Host.launch();
        return settle();
    }

    /**
     * Host.settle with two things of a phone that it leaves out: what an activity's finish or start
     * does takes effect before the main looper's next message (Host steps only once the looper is
     * drained), and the app's calls to the server are waited for (they run on threads named
     * "Retrofit-" and the path, renamed "Retrofit-Idle" when done).
     */
    private static Activity settle() {
        try {
            Method step = Host.class.getDeclaredMethod("step");
            step.setAccessible(true);
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            for (int quiet = 0; quiet < 8 || serverCalls(); ) {
                Thread.sleep(50);
                boolean changed = (Boolean) step.invoke(null);
                while (!main.isIdle()) {
                    main.runOneTask();
                    changed |= (Boolean) step.invoke(null);
                }
                quiet = changed ? 0 : quiet + 1;
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return Host.top();
    }

    private static boolean serverCalls() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle")) {
                return true;
            }
        }
        return false;
    }

    /** The chooser's "create new account": the sign-up form with the campaign's fields. */
    private static Activity signupForm() {
        Activity a = launch();
        a.findViewById(R.id.tv_createNewAccount).performClick();
        a = settle();
        assertTrue(a instanceof BootstrapAuthenticatorActivity);
        return a;
    }

    private static void fill(Activity a, String firstName, String lastName, String email) {
        type(field(a, "First name"), firstName);
        type(field(a, "Last name"), lastName);
        type((EditText) a.findViewById(R.id.et_email), email);
        type((EditText) a.findViewById(R.id.et_password), "Oolong8!");
    }

    /** The campaign field with this label, among the form's inputs. */
    private static EditText field(Activity a, String label) {
        ViewGroup panel = (ViewGroup) a.findViewById(R.id.additional_field_panel);
        for (int i = 0; i < panel.getChildCount(); i++) {
            View v = panel.getChildAt(i);
            if (v instanceof EditText && label.equals(String.valueOf(((EditText) v).getHint()))) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** As a person types: the field takes the focus, then the text. */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    private static String dialogMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The authenticator's answers, which come back at once. */
    static class Answer extends IAccountAuthenticatorResponse.Stub {
        Bundle bundle;

        @Override
        public void onResult(Bundle result) {
            bundle = result;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            throw new AssertionError(message);
        }
    }
}
