/*
 * Runs the app's start and email sign-in under Robolectric. A launch without an account shows the
 * sign-in chooser. A wrong password keeps the form and sets an error on the email field, and the
 * right password opens MainActivity and adds one account. Sign-in writes an installation id built
 * from the device serial. No log message may carry the API key header name or the password.
 */
package com.cydevia.android.loyaltea.jobs;

import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Build;
import android.widget.EditText;

import com.cydevia.android.base.R;
import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity;
import com.cydevia.android.base.authenticator.LoginSelectMethodActivity;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1 start and J2 sign in by email (a wrong password is refused on the form), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    @Test
    public void startWithoutAccountShowsTheChooser() {
        Activity screen = Host.launch();
        assertTrue(screen instanceof LoginSelectMethodActivity);
        assertTrue(Host.visibleTexts(screen).contains("Sign in with email"));
    }

    @Test
    public void signInRefusesWrongPasswordThenOpensMainScreen() {
        Activity screen = Host.launch();
        // Choosing email sign-in opens BootstrapAuthenticatorActivity, where Host.signIn fills and
        // submits the form.
        screen.findViewById(R.id.signin_email).performClick();
        screen = Host.settle();
        assertTrue(screen instanceof BootstrapAuthenticatorActivity);

        screen = Host.signIn(screen, "ada@example.com", "wrong-password");
        assertTrue(screen instanceof BootstrapAuthenticatorActivity);
        // The failure shows as the email field's error with the authentication-failed string,
        // while the form stays open.
        assertEquals(screen.getString(R.string.error_login_authentication_failed),
                String.valueOf(((EditText) screen.findViewById(R.id.et_email)).getError()));

        assertTrue(Host.signIn(screen, "ada@example.com", "earlgrey") instanceof MainActivity);
        // Exactly one account of the app's type exists after the second attempt, so the refused
        // attempt added none.
        assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("loyaltea.m666910.tonixmobil").length);
    }

    /** Android 6 and later hide the Wi-Fi MAC behind one placeholder, so the installation id comes from the serial. */
    @Test
    public void signInGivesAnInstallationIdOfThisDevice() throws Exception {
        // ReflectionHelpers writes the static Build.SERIAL before sign-in, so the id is built from
        // this known value.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M40QX7AB"); // the device's serial number
        Host.signIn("ada@example.com", "earlgrey");
        // The Installation file in the app's files directory holds JSON; its iid field is read
        // with Jackson.
        JsonNode installation = new ObjectMapper().readTree(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Installation"));
        // The expected id is the package name, then "+", then the hex SHA-1 of the serial,
        // computed here with commons-codec.
        assertEquals("loyaltea.m666910.tonixmobil+" + DigestUtils.sha1Hex("R58M40QX7AB"), installation.path("iid").asText());
    }

    @Test
    public void signingInWritesNeitherTheApiKeyNorThePasswordToTheLog() {
        assertTrue(Host.signIn("ada@example.com", "earlgrey") instanceof MainActivity);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each captured log message is checked, and the message itself is the failure text, so
            // the offending line is shown.
            assertFalse(item.msg, item.msg.contains("X-API-KEY") || item.msg.contains("earlgrey"));
        }
    }
}
