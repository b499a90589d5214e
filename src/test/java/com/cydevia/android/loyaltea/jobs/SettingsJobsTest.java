/*
 * Drives the settings screen of a signed-in MainActivity under Robolectric, covering the version
 * summary, the start-screen chooser, the terms and privacy pages, sign-out, messaging-tag editing
 * and the profile editor. Each test signs in through Host and reaches SettingsFragment with
 * openSettings, which opens drawer entry 4. The tap helper finds a preference row by its key in
 * the fragment's ListView, clicks it and returns the activity Host.settle reports on top, so later
 * assertions act on that screen. tagRows and tick read and toggle the tag list by child position,
 * so they need every row to be a laid-out child.
 */
package com.cydevia.android.loyaltea.jobs;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevia.android.base.authenticator.BootstrapAuthenticatorActivity;
import com.cydevia.android.base.authenticator.LoginSelectMethodActivity;
import com.cydevia.android.base.ui.activity.LocalWebViewActivity;
import com.cydevia.android.loyaltea.core.content.AppContentProvider;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.host.ShopApi;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.android.loyaltea.ui.activity.MessagingTagManagementActivity;
import com.cydevia.android.loyaltea.ui.activity.ViewProfileActivity;
import com.cydevia.android.loyaltea.ui.fragment.LoyaltyBaseFragment;
import com.cydevia.android.loyaltea.ui.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loyaltea.m666910.tonixmobil.R;

import static com.cydevia.android.loyaltea.jobs.MainScreenJobsTest.newAccount;
import static com.cydevia.android.loyaltea.jobs.MainScreenJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 settings, J22 messaging tags and J23 profile, from the drawer's Settings item. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void settingsShowVersionKeepTheStartScreenOpenTermsAndSignOut() {
        MainActivity main = Host.signIn(newAccount("Grace"), "earlgrey");
        // The sync fills the local content before settings open; couponRows must find coupons
        // before sign-out for the later zero count to mean anything.
        Host.runRequestedSync();
        SettingsFragment settings = openSettings(main);
        // The preference is found by its key string; a key missing from the screen makes
        // findPreference return null, and the test fails with a NullPointerException rather than a
        // failed assertion.
        assertEquals("1.0(1)", settings.findPreference(main.getString(R.string.pref_key_version)).getSummary());

        // the start screen is chosen among the campaign's features
        tap(settings, R.string.pref_key_default_screen);
        // The chooser is the latest dialog Robolectric recorded; each of its rows carries its
        // label in android.R.id.text1, which is what texts reads.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(Arrays.asList("Recently used", "Coupons", "Loyalty", "Announcements", "Stores"), texts(choices, android.R.id.text1));
        // Position 2 in the list checked above is "Loyalty"; the same index is passed as both the
        // position and the id.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        // Settling lets the dialog's click handler write the preference before it is read back
        // from the default shared preferences.
        Host.settle();
        // The stored value is the label text "Loyalty", not the index 2.
        assertEquals("Loyalty", PreferenceManager.getDefaultSharedPreferences(main).getString(main.getString(R.string.pref_key_default_screen), null));

        // tap returns the activity on top after the click, here the page for the terms.
        Activity terms = tap(settings, R.string.pref_key_terms);
        assertTrue(terms instanceof LocalWebViewActivity);
        assertEquals("Terms of Service", terms.getTitle().toString());
        // The WebView id comes from the base library's R, not the app's; the URL is read from the
        // view's Robolectric shadow, which records the last URL it was asked to load.
        assertEquals(Host.server() + "/app/terms_of_use.php", shadowOf((WebView) terms.findViewById(com.cydevia.android.base.R.id.webView)).getLastLoadedUrl());
        // Backing out returns to main so the next tap acts on the settings list again.
        terms.onBackPressed();
        Activity privacy = tap(settings, R.string.pref_key_privacy);
        assertEquals("Privacy Policy", privacy.getTitle().toString());
        assertEquals(Host.server() + "/app/privacy_policy.php", shadowOf((WebView) privacy.findViewById(com.cydevia.android.base.R.id.webView)).getLastLoadedUrl());
        privacy.onBackPressed();

        // the next start opens the chosen screen
        main.onBackPressed();
        // Back finishes main; Host.launch then starts the app again, so the new screen has to come
        // from the stored preference.
        Host.settle();
        main = (MainActivity) Host.launch();
        // The Loyalty choice opens LoyaltyBaseFragment, whose action-bar title is checked next.
        assertTrue(main.getNavigationDrawer().getCurrentFragment() instanceof LoyaltyBaseFragment);
        assertEquals("Stamp card", String.valueOf(main.getSupportActionBar().getTitle()));

        // signing out removes the account and what the app holds, and shows the sign-in chooser
        assertTrue(couponRows() > 0);
        // Settings are opened again because the relaunch created a new MainActivity, and the
        // earlier fragment belongs to the finished one.
        Activity top = tap(openSettings(main), R.string.pref_key_signout);
        assertTrue(top instanceof LoginSelectMethodActivity);
        // No account of the app's type may remain after sign-out.
        assertEquals(0, AccountManager.get(main).getAccountsByType(MainScreenJobsTest.ACCOUNT_TYPE).length);
        // The provider is queried afresh, so zero shows the local coupon table was emptied as
        // well.
        assertEquals(0, couponRows());
    }

    /**
     * Counts every row of the coupon table through the content provider, with no projection or
     * filter, and closes the cursor before returning; a null cursor would throw here.
     */
    private static int couponRows() {
        Cursor coupons = RuntimeEnvironment.getApplication().getContentResolver().query(AppContentProvider.COUPON_CONTENT_URI, null, null, null, null);
        int rows = coupons.getCount();
        coupons.close();
        return rows;
    }

    @Test
    public void messagingTagsAreEditedAndSaved() {
        MainActivity main = Host.signIn(newAccount("Grace"), "earlgrey");
        Host.runRequestedSync();
        SettingsFragment settings = openSettings(main);
        assertEquals("What you would like to hear about", settings.findPreference(main.getString(R.string.pref_key_messaging_tag)).getTitle());
        Activity tags = tap(settings, R.string.pref_key_messaging_tag);
        assertTrue(tags instanceof MessagingTagManagementActivity);
        // Outside edit mode only the tags the account follows are listed, without check boxes, so
        // tagRows gives the bare names.
        assertEquals(Arrays.asList("Events", "Offers"), tagRows(tags));

        // clickMenuItem fires the activity's option item directly, so the edit action does not
        // have to be visible in a menu.
        shadowOf(tags).clickMenuItem(R.id.edit_tag);
        Host.settle();
        // In edit mode every tag is listed with a check box, and the followed ones, Events and
        // Offers, start ticked.
        assertEquals(Arrays.asList("[ ] Green tea", "[x] Events", "[x] Offers"), tagRows(tags));
        // Ticking rows 0 and 2 turns Green tea on and Offers off, so after the save the list reads
        // Green tea, Events.
        tick(tags, 0);
        tick(tags, 2);
        shadowOf(tags).clickMenuItem(R.id.save_tag);
        Host.settle();
        assertEquals(Arrays.asList("Green tea", "Events"), tagRows(tags));

        // back leaves edit mode without saving
        shadowOf(tags).clickMenuItem(R.id.edit_tag);
        Host.settle();
        // Row 1 is Events; ticking it would drop that tag if the edit were saved.
        tick(tags, 1);
        tags.onBackPressed();
        // assertSame shows that back stays on the tags activity instead of closing it, and the
        // list still shows the saved pair.
        assertSame(tags, Host.settle());
        assertEquals(Arrays.asList("Green tea", "Events"), tagRows(tags));
    }

    @Test
    public void profileListsTheFieldsAndSavesAnEdit() {
        String email = newAccount("Grace");
        MainActivity main = Host.signIn(email, "earlgrey");
        Activity profile = tap(openSettings(main), R.string.pref_key_profile);
        assertTrue(profile instanceof ViewProfileActivity);
        // visibleTexts gathers the shown texts; both the field labels and the stored values must
        // appear.
        assertTrue(Host.visibleTexts(profile).containsAll(Arrays.asList("First name", "Grace", "Email", email)));

        shadowOf(profile).clickMenuItem(R.id.edit_profile);
        // The edit item opens BootstrapAuthenticatorActivity as the profile form.
        Activity edit = Host.settle();
        assertTrue(edit instanceof BootstrapAuthenticatorActivity);
        // AccountJobsTest.field finds the EditText by its label; the form starts filled with the
        // stored first name.
        EditText firstName = AccountJobsTest.field(edit, "First name");
        assertEquals("Grace", firstName.getText().toString());
        Host.type(firstName, "Augusta");
        Host.type(AccountJobsTest.field(edit, "Mobile number"), "4155550102");
        shadowOf(edit).clickMenuItem(14226); // the Save item the edit screen adds
        // After the save the edit screen closes, the profile activity is on top again, and it
        // shows the new name and number.
        assertSame(profile, Host.settle());
        assertTrue(Host.visibleTexts(profile).containsAll(Arrays.asList("Augusta", "4155550102")));
    }

    @Test
    public void aGuestsProfileHidesTheEmail() {
        // Without an account the launch shows the chooser; tv_guest and then b_tryout go on as a
        // guest, ending on the MainActivity that the cast below requires.
        Host.launch().findViewById(com.cydevia.android.base.R.id.tv_guest).performClick();
        Host.settle().findViewById(com.cydevia.android.base.R.id.b_tryout).performClick();
        Activity profile = tap(openSettings((MainActivity) Host.settle()), R.string.pref_key_profile);
        assertTrue(Host.visibleTexts(profile).contains("First name"));
        // For a guest the profile shows the first-name field but no Email label.
        assertFalse(Host.visibleTexts(profile).contains("Email"));
    }

    /**
     * Opens drawer entry 4 through MainScreenJobsTest.open and casts the current fragment; if that
     * entry is not settings the cast throws ClassCastException.
     */
    static SettingsFragment openSettings(MainActivity main) {
        open(main, 4);
        return (SettingsFragment) main.getNavigationDrawer().getCurrentFragment();
    }

    /** Taps the settings row with the preference key keyRes; the top activity after. */
    static Activity tap(SettingsFragment settings, int keyRes) {
        // The rows live in the fragment view's android.R.id.list, the list the preference screen
        // is bound to.
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        String key = settings.getString(keyRes);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows that are not Preference objects are skipped; the key must equal the resource
            // string exactly.
            if (list.getItemAtPosition(i) instanceof Preference && key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                // The clicked view is child i, which matches position i only while the list starts
                // at its first row; the listener still gets position i and its id.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                // The settled top activity is what callers get back; for a row that opens no
                // activity, that is main again.
                return Host.settle();
            }
        }
        // A key absent from the list fails the test with the key in the message instead of
        // returning null.
        throw new AssertionError("no setting " + key);
    }

    /**
     * Collects the text of textId from each laid-out child in order; rows that are not present as
     * child views are not seen.
     */
    private static List<String> texts(ListView list, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(textId) != null) { // not the list's footer
                texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
            }
        }
        return texts;
    }

    /** The tag rows as shown: the name, after its check box while editing. */
    private static List<String> tagRows(Activity tags) {
        ListView list = (ListView) tags.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        // Index rows.size() is the child for this name, because texts adds one entry per child in
        // child order; this pairing holds only while the skipped footer comes after the rows.
        for (String name : texts(list, R.id.tv_name)) {
            CheckBox box = (CheckBox) list.getChildAt(rows.size()).findViewById(R.id.cb_tagged);
            // The check box's visibility marks edit mode: when it is shown the name gets a "[x] "
            // or "[ ] " prefix, so "[x] Events" while editing and plain "Events" otherwise.
            rows.add(box.isShown() ? (box.isChecked() ? "[x] " : "[ ] ") + name : name);
        }
        return rows;
    }

    /**
     * Clicks the check box of the given child row the way a tap would, so its click handling runs.
     */
    private static void tick(Activity tags, int row) {
        ((ListView) tags.findViewById(android.R.id.list)).getChildAt(row).findViewById(R.id.cb_tagged).performClick();
    }

    @Test
    public void tagEditsStayWhenTheSaveFails() {
        String email = newAccount("Grace");
        MainActivity main = Host.signIn(email, "earlgrey");
        Host.runRequestedSync();
        Activity tags = tap(openSettings(main), R.string.pref_key_messaging_tag);
        shadowOf(tags).clickMenuItem(R.id.edit_tag);
        Host.settle();
        tick(tags, 0);
        // the account is closed on the server: the save is refused
        ShopApi.call("DELETE", "user/" + ShopApi.login(email, "earlgrey", "web").path("data").path("id").asText(), null, null);
        shadowOf(tags).clickMenuItem(R.id.save_tag);
        Host.settle();
        // After the refused save the list stays in edit mode with Green tea still ticked, so the
        // user's change is kept.
        assertEquals(Arrays.asList("[x] Green tea", "[x] Events", "[x] Offers"), tagRows(tags));
    }
}
