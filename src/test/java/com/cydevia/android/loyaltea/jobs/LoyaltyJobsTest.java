/*
 * Runs the stamp-card flows through the app's own screens under Robolectric. Each test signs up a
 * new account, earns it a chosen number of counter stamps through ShopApi, signs in and opens the
 * Stamp card from the drawer, then scans codes, taps rewards or opens menus. openLoyalty stores
 * the new session in the static token, and later ShopApi calls in the same test reuse it to read
 * or change the shop's records. scan writes a QR picture to a temporary file and names it in a
 * system property before tapping the scan item, so decoding runs on a real image. find and
 * tapReward locate views by their text.
 */
package com.cydevia.android.loyaltea.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.host.ShopApi;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardListActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import loyaltea.m666910.tonixmobil.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loyalty jobs (issue 11, J11-J14) through the app as a person uses it, against the stand-in shop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real height; the camera stand-in reads its picture as in the start
public class LoyaltyJobsTest {

    /** The session of the test's account at the shop. */
    static String token;

    @Test
    public void stampCardShowsBalanceRewardsAndWhatIsAffordable() throws Exception {
        // Three stamps cover the three-point shortbread but not the six-point pot of tea, so
        // exactly one reward is affordable.
        MainActivity main = openLoyalty(3);
        assertEquals("3", balance(main));
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.contains("You can redeem 1 reward."));
        // each reward row: price, "points", name, and the guide while the balance covers the price
        assertEquals(Arrays.asList("3", "points", "Shortbread biscuit", "You have enough points for this reward.", "6"),
                texts.subList(texts.indexOf("Shortbread biscuit") - 2, texts.indexOf("Shortbread biscuit") + 3));
        // The guide is found by its text and measured against its parent block, which relies on
        // real text heights from the class's native graphics mode.
        View guide = find(main.findViewById(android.R.id.content), "You have enough points for this reward.");
        View block = (View) guide.getParent();
        assertTrue(guide.getBottom() <= block.getHeight() - block.getPaddingBottom()); // the row grows with its text
        // The pot of tea row has no guide, since a balance of 3 is below its price of 6, so its
        // name is followed directly by the next text.
        assertEquals(Arrays.asList("6", "points", "Pot of tea", "Stamp card"),
                texts.subList(texts.indexOf("Pot of tea") - 2, texts.indexOf("Pot of tea") + 2));
    }

    @Test
    public void earnsPointsByScanningTheShopsQrCodes() throws Exception {
        MainActivity main = openLoyalty(0);
        // With no stamps to start, one counter scan must bring the balance to 1.
        Activity earned = scan(qr("QR-COUNTER"));
        assertEquals(Arrays.asList("You earned 1 point!", "Continue", "Points earned"), Host.visibleTexts(earned));
        // Continue returns to the main screen, whose balance is read after its count-up.
        earned.findViewById(R.id.action_continue).performClick();
        main = (MainActivity) Host.settle();
        assertEquals("1", balance(main));

        // a receipt's code: the shop credits its points, which reach the app with the shop's next push
        earned = scan(Host.server() + "/app/api/loyalty_transaction?transId=T-1001");
        assertEquals("Receipt scanned: your points are on their way.", Host.visibleTexts(earned).get(0));
        earned.findViewById(R.id.action_continue).performClick();
        Host.settle();
        // The receipt's points are checked at the shop, not on screen: the first Loyalty record
        // must hold 4, that is 1 from the counter code plus 3 from the receipt.
        assertEquals(4, ShopApi.call("find", token, "{\"classname\":\"Loyalty\",\"data\":{}}")
                .path("result").path("results").path(0).path("data").path("pointBalance").asInt());
    }

    @Test
    public void usedDeactivatedAndUnknownCodesShowTheirMessages() throws Exception {
        openLoyalty(0);
        // The first daily scan is completed, so the second scan of the same code is refused as
        // already used.
        scan(qr("QR-DAILY")).findViewById(R.id.action_continue).performClick();
        Host.settle();
        scan(qr("QR-DAILY"));
        assertEquals("This code was already used. You can earn 2 points a day.", ShadowToast.getTextOfLatestToast());
        scan(qr("QR-OLD-COUNTER"));
        assertEquals("This code is no longer active.", ShadowToast.getTextOfLatestToast());
        scan(qr("QR-NOPE"));
        assertEquals("This code is not known.", ShadowToast.getTextOfLatestToast());
        // A receipt collected once answers its second scan with a dialog instead of a toast, so
        // its text is searched inside the dialog's window.
        scan(Host.server() + "/app/api/loyalty_transaction?transId=T-1002").findViewById(R.id.action_continue).performClick();
        Host.settle();
        scan(Host.server() + "/app/api/loyalty_transaction?transId=T-1002");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The points of this receipt were already collected"));
    }

    @Test
    public void redeemsARewardForItsPoints() throws Exception {
        // Four points: the six-point pot of tea is 2 short and stays disabled, while the
        // three-point shortbread can be redeemed, leaving 4 - 3 = 1.
        MainActivity main = openLoyalty(4);
        Activity detail = tapReward(main, "Pot of tea");
        assertEquals(Arrays.asList("Pot of tea", "Any pot of tea from the menu.", "Reward costs (points)", "6",
                "You have (points)", "4", "You need 2 more points.", "Redeem", "Reward"), Host.visibleTexts(detail));
        assertFalse(detail.findViewById(R.id.action_useIt).isEnabled());
        detail.onBackPressed();
        main = (MainActivity) Host.settle();

        detail = tapReward(main, "Shortbread biscuit");
        detail.findViewById(R.id.action_useIt).performClick();
        Host.settle();
        // The confirmation names the price before anything is spent.
        assertEquals("Redeem this reward for 3 points?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity reward = Host.settle();
        assertEquals(Arrays.asList("Reward redeemed", "Shortbread biscuit"), Host.visibleTexts(reward).subList(0, 2));
        // Done leads back to the main screen, whose balance has dropped by the price.
        reward.findViewById(R.id.action_done).performClick();
        main = (MainActivity) Host.settle();
        assertEquals("1", balance(main));
    }

    @Test
    public void showsHistoryAndProgrammeInfo() throws Exception {
        MainActivity main = openLoyalty(3);
        // Redeems the shortbread at the shop directly, so the history holds a redeemed entry
        // besides the earned ones; the entry made last is listed first.
        ShopApi.call("update", token, "{\"classname\":\"Loyalty\",\"data\":{},\"queryParams\":[\"reward-shortbread\",\"Shortbread biscuit\"]}");
        shadowOf(main).clickMenuItem(R.id.loyalty_activity);
        List<String> history = Host.visibleTexts(Host.settle());
        assertEquals(Arrays.asList("Redeemed: Shortbread biscuit", "Earned 1 point"), Arrays.asList(history.get(0), history.get(2)));
        // Index 1 is the first entry's time, written as hour, minute, AM or PM, weekday, month,
        // day and year.
        assertTrue(history.get(1).matches("\\d\\d:\\d\\d [AP]M \\w{3}, \\w{3} \\d\\d, \\d{4}"));
        // Host.top is the history screen here; back returns to the main screen for the info item.
        Host.top().onBackPressed();
        main = (MainActivity) Host.settle();
        shadowOf(main).clickMenuItem(R.id.loyalty_program_info);
        Activity help = Host.settle();
        // The info screen lists each prize with its price, then the questions; only its first ten
        // texts are compared.
        assertEquals(Arrays.asList("Prizes", "3", "Shortbread biscuit", "6", "Pot of tea", "10", "Tin of loose-leaf tea",
                "Questions", "How do I collect stamps?", "Scan the QR code at the counter each time you order."),
                Host.visibleTexts(help).subList(0, 10));
    }

    /** Taps the reward row showing name on the stamp card. */
    static Activity tapReward(MainActivity main, String name) {
        // The search starts at the view of the drawer's current fragment; if no view shows name,
        // find gives null and the loop below throws.
        View row = find(main.getNavigationDrawer().getCurrentFragment().getView(), name);
        // Climbs from the name's text through its parents to the view with the stamp_row_1 id,
        // which is the one that takes the click.
        while (row.getId() != R.id.stamp_row_1) {
            row = (View) row.getParent();
        }
        row.performClick();
        return Host.settle();
    }

    /** The text of the shop's QR code with that uid. */
    static String qr(String uid) {
        // The JSON a shop code holds: the programme uid loyalty-1 and the code's own uid, so
        // qr("QR-DAILY") gives {"loyalty_uid":"loyalty-1","loyalty_qrcode_uid":"QR-DAILY"}.
        return "{\"loyalty_uid\":\"loyalty-1\",\"loyalty_qrcode_uid\":\"" + uid + "\"}";
    }

    /** Shows the camera a picture of a QR code holding text and taps the menu's scan item. */
    static Activity scan(String text) throws Exception {
        // A 240 by 240 matrix; each true cell becomes a black pixel and each false one white, and
        // the picture is written out as a PNG.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage picture = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                picture.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("code", ".png");
        file.deleteOnExit();
        ImageIO.write(picture, "png", file);
        // The property names the file the capture screen reads, and it is set before the menu tap
        // so the scan sees this picture.
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, file.getPath());
        // Host.top is used because scans can follow one another from whatever screen the last one
        // left on top.
        shadowOf(Host.top()).clickMenuItem(R.id.loyalty_qrcode);
        return Host.settle();
    }

    /** The balance once its count-up has run (a second later). */
    static String balance(MainActivity main) {
        // Settling first lets the count-up finish, so the text is the final number.
        Host.settle();
        return ((TextView) main.findViewById(R.id.tv_point_balance)).getText().toString();
    }

    /** Signs up a fresh account at the shop, earns it `stamps` counter stamps there, signs in as a person does and opens Loyalty. */
    static MainActivity openLoyalty(int stamps) {
        String email = "stamps" + System.nanoTime() + "@example.com";
        token = ShopApi.signUp(email, "oolong", null);
        // Each create call records one scan of the counter code at the shop, one stamp per pass,
        // so openLoyalty(3) starts the balance at 3.
        for (int i = 0; i < stamps; i++) {
            ShopApi.call("create", token, "{\"classname\":\"LoyaltyActivity\",\"data\":{},\"queryParams\":[\"QR-COUNTER\"]}");
        }
        // Reuses MainScreenJobsTest's drawer helper to open the Stamp card by its title.
        return (MainActivity) MainScreenJobsTest.open(Host.<MainActivity>signIn(email, "oolong"), "Stamp card");
    }

    /** The view showing text, under root. */
    static View find(View root, String text) {
        // Depth-first, each view before its children, and the first match wins; views that are
        // neither TextView nor ViewGroup give null, as does a tree with no match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aReceiptCodeWhoseLinkGivesNoPointsShowsTheError() throws Exception {
        openLoyalty(0);
        scan(Host.server() + "/images/receipt.png?transId=T-1001"); // the link answers with a picture
        // A receipt link that answers with a picture instead of points must end in the app's
        // generic loading error dialog.
        assertEquals(Host.top().getString(R.string.error_loading_data),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void theRewardListShowsThePointsUntilTheNextReward() throws Exception {
        MainActivity main = openLoyalty(4);
        // Starts the reward list directly; with 4 points and the next reward at 6, it shows 2
        // points to go.
        main.startActivity(new Intent(main, LoyaltyRewardListActivity.class));
        List<String> texts = Host.visibleTexts(Host.settle());
        assertEquals(Arrays.asList("4", "My points", "2", "Points until the next reward"),
                texts.subList(texts.indexOf("My points") - 1, texts.indexOf("My points") + 3));
    }
}
