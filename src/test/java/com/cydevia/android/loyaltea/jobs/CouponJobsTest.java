/*
 * Drives the coupon screens end to end under Robolectric: each test signs up a new account through
 * ShopApi with chosen profile fields, signs in through Host, then finds coupon rows by their offer
 * title and taps through the detail, redeem and share flows. The helpers chain together.
 * signInFresh sets the email and token fields that later ShopApi calls reuse, row polls the list
 * until the fetched coupons are shown, and open and useIt return whatever activity Host.settle
 * reports after each tap. Assertions read visible texts, view state, started intents, toasts and
 * dialogs, and in two tests the shop's own records or the share link's redirect.
 */
package com.cydevia.android.loyaltea.jobs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevia.android.base.R;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.host.ShopApi;
import com.cydevia.android.loyaltea.ui.activity.CompleteProfileActivity;
import com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity;
import com.cydevia.android.loyaltea.ui.activity.CouponUseActivity;
import com.cydevia.api.app.objects.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static loyaltea.m666910.tonixmobil.R.id.action_detail;
import static loyaltea.m666910.tonixmobil.R.id.action_useIt;
import static loyaltea.m666910.tonixmobil.R.id.additional_field_panel;
import static loyaltea.m666910.tonixmobil.R.id.iv_coupon;
import static loyaltea.m666910.tonixmobil.R.id.share;
import static loyaltea.m666910.tonixmobil.R.id.tv_coupon_offer;
import static loyaltea.m666910.tonixmobil.R.id.tv_redeem_date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8-J10 and J15: the Coupons screen, redeeming a coupon (asking for missing profile fields first), sharing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough for every coupon row
public class CouponJobsTest {
    /**
     * Set by signInFresh in each test; the email lets a test log in again through ShopApi to read
     * the saved profile, and the token lets it change the shop's coupon records directly.
     */
    private String email, token;

    /** Signs up a fresh account with these profile fields, then signs in by email as a person does; returns the main screen. */
    private Activity signInFresh(String profile) {
        // System.nanoTime makes the address new on every call, so no account, and none of its
        // redeemed coupons, carries over from an earlier test.
        email = "coupons-" + System.nanoTime() + "@example.com";
        // The returned token is the new account's session at the shop, used later to mark a coupon
        // redeemed without going through the app.
        token = ShopApi.signUp(email, "sencha", profile);
        return Host.signIn(email, "sencha");
    }

    /** The list row showing this coupon title, once the coupons the app fetches have come in. */
    private static View row(Activity main, String title) {
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // Up to ten passes; after each miss Host.settle runs before looking again, giving the
        // fetch and the list's rebuild time to land. Only the list's current children are
        // searched, so a row not laid out on screen counts as missing.
        for (int tries = 0; tries < 10; tries++, Host.settle()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView offer = (TextView) list.getChildAt(i).findViewById(tv_coupon_offer);
                // Rows without the offer view, such as a list footer, give null and are skipped.
                if (offer != null && title.equals(offer.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        // The message lists the screen's visible texts, so a failed search shows what was there
        // instead.
        throw new AssertionError("no row " + title + " in " + Host.visibleTexts(main));
    }

    /**
     * Clicks the row through the ListView so the list's item-click handler runs rather than a
     * plain view click; the position passed is the row's index among the visible children.
     */
    private static Activity open(Activity main, String title) {
        ListView list = (ListView) main.findViewById(android.R.id.list);
        View row = row(main, title);
        list.performItemClick(row, list.indexOfChild(row), 0);
        return Host.settle();
    }

    /**
     * Taps Use it and confirms the dialog it opens; the tests expect the result to be the profile
     * form when a field is missing, the used-coupon screen, or the detail screen again when the
     * shop refuses.
     */
    private static Activity useIt(Activity detail) {
        detail.findViewById(action_useIt).performClick();
        // Settling first makes sure the confirmation dialog exists before getLatestAlertDialog
        // fetches it, otherwise an older dialog or none would be picked.
        Host.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Host.settle();
    }

    @Test
    public void j8_couponsListCountdownsAndMarksAndOpensTheDetail() throws Exception {
        Activity main = signInFresh("[]");
        // Each row checks one date state of the list: a running countdown, a coupon that starts in
        // six days, an expired one marked EXPIRED, and one with no end date.
        assertTrue(Host.visibleTexts(row(main, "Free shortbread with any pot")).contains("Expires in"));
        assertTrue(Host.visibleTexts(row(main, "Autumn tasting evening")).containsAll(Arrays.asList("Available on", "6 days")));
        assertTrue(Host.visibleTexts(row(main, "Iced tea: two for one")).containsAll(Arrays.asList("EXPIRED", "Expired on")));
        assertTrue(Host.visibleTexts(row(main, "Free hot water refill")).contains("No expiration date"));
        // The detail is reached two ways: through the row's own detail button here, and through a
        // click on the row itself further down.
        row(main, "10% off loose-leaf tea").findViewById(action_detail).performClick();
        Activity detail = Host.settle();
        assertTrue(detail instanceof CouponDetailActivity);
        assertEquals("10% off loose-leaf tea", ((TextView) detail.findViewById(tv_coupon_offer)).getText().toString());
        // Back returns to the list, and Host.settle gives the main screen again for the second way
        // in.
        detail.onBackPressed();
        detail = open(Host.settle(), "Autumn tasting evening");
        assertEquals("Autumn tasting evening", ((TextView) detail.findViewById(tv_coupon_offer)).getText().toString());
    }

    @Test
    public void j9_j15_redeemAsksForTheMissingMobileNumberFirstThenShowsTheUsedCoupon() throws Exception {
        // This account has no mobile number, so confirming the redeem leads to the profile form
        // instead of the used coupon.
        Activity a = useIt(open(signInFresh("[]"), "Free shortbread with any pot"));
        assertTrue(a instanceof CompleteProfileActivity);
        assertTrue(Host.visibleTexts(a).contains("Add your mobile number to redeem coupons."));
        ((TextView) ((ViewGroup) a.findViewById(additional_field_panel)).getChildAt(0)).setText("4155550100");
        // The mobile number was typed into the first child of the extra field panel just above;
        // this tap submits it and goes on with the redeem.
        a.findViewById(action_useIt).performClick();
        a = Host.settle();
        assertTrue(a instanceof CouponUseActivity);
        assertTrue(Host.visibleTexts(a).contains("Free shortbread with any pot"));
        // A BitmapDrawable here shows the coupon's picture has loaded.
        assertTrue(((ImageView) a.findViewById(iv_coupon)).getDrawable() instanceof BitmapDrawable);
        // The redeem date must contain today's date in MMM dd, yyyy form, so the redeem is stamped
        // at the moment it happens.
        assertTrue(((TextView) a.findViewById(tv_redeem_date)).getText().toString().contains(new SimpleDateFormat("MMM dd, yyyy").format(new Date())));
        // Logging in anew through ShopApi reads the profile from the shop, so the number must have
        // been saved there and not only on the phone.
        assertTrue(ShopApi.login(email, "sencha", null).path("data").path("profile_data").toString().contains("4155550100"));
        // Backing out of the used coupon lands on its detail, now marked REDEEMED with Use it
        // disabled; backing out again shows the same mark in the list.
        a.onBackPressed();
        a = Host.settle();
        assertTrue(a instanceof CouponDetailActivity);
        assertTrue(Host.visibleTexts(a).contains("REDEEMED"));
        assertFalse(a.findViewById(action_useIt).isEnabled());
        a.onBackPressed();
        assertTrue(Host.visibleTexts(row(Host.settle(), "Free shortbread with any pot")).contains("REDEEMED"));
    }

    @Test
    public void j9_aSecondRedeemIsRefusedAndExpiredOrComingCouponsCannotBeUsed() throws Exception {
        // This account already has a mobile number, so Use it goes straight to the confirmation.
        Activity detail = open(signInFresh("[{\"id\":\"mobileNumber\",\"type\":7,\"value\":\"4155550101\"}]"), "10% off loose-leaf tea");
        // The coupon is marked redeemed at the shop after the detail opened, so the app still
        // offers Use it and learns of the redeem only from the shop's answer.
        ShopApi.call("update", token, "{\"classname\":\"Coupon\",\"data\":{\"objectId\":\"coupon-loose-leaf\"}}"); // on another phone
        // The refusal keeps the detail on top, shows the toast and refreshes the same screen to
        // REDEEMED with Use it disabled.
        assertTrue(useIt(detail) instanceof CouponDetailActivity);
        assertEquals("This coupon has already been redeemed.", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.visibleTexts(detail).contains("REDEEMED"));
        assertFalse(detail.findViewById(action_useIt).isEnabled());
        detail.onBackPressed();
        // Both an expired coupon and one that is not yet available keep Use it disabled.
        detail = open(Host.settle(), "Iced tea: two for one");
        assertTrue(Host.visibleTexts(detail).contains("EXPIRED"));
        assertFalse(detail.findViewById(action_useIt).isEnabled());
        detail.onBackPressed();
        detail = open(Host.settle(), "Autumn tasting evening");
        assertFalse(detail.findViewById(action_useIt).isEnabled());
    }

    @Test
    public void j10_shareOffersTheCouponTextWithItsShortLink() throws Exception {
        Activity detail = open(signInFresh("[]"), "Free shortbread with any pot");
        // Robolectric's package manager knows no apps of its own, so one chat app that accepts
        // text/plain sends is registered; the share submenu then lists it as its only entry.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "org.example.chat";
        chat.activityInfo.name = "org.example.chat.ShareActivity";
        chat.nonLocalizedLabel = "Chat";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        // The menu is read from the toolbar that serves as the action bar.
        Menu menu = ((Toolbar) detail.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.findItem(share).isVisible());
        // Performing the share action fills its submenu from the apps able to receive the send
        // intent.
        menu.performIdentifierAction(share, 0);
        assertEquals("Chat", menu.findItem(share).getSubMenu().getItem(0).getTitle().toString());
        // Item id 0 picks the chat entry; the send intent then goes to the chat app's package.
        menu.findItem(share).getSubMenu().performIdentifierAction(0, 0);
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("org.example.chat", sent.getComponent().getPackageName());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text begins with a shortened offer title and ends with a short link under the
        // server's /s/ path; the assertion message prints the whole text on failure.
        assertTrue(text, text.startsWith("Don't miss out: Free shortbread with ... with LoyalTea. " + Host.server() + "/s/"));
        // The link is the last space-separated word; redirects are turned off so the 302 and its
        // Location header can be read instead of followed.
        HttpURLConnection link = (HttpURLConnection) new URL(text.substring(text.lastIndexOf(' ') + 1)).openConnection();
        link.setInstanceFollowRedirects(false);
        assertEquals(302, link.getResponseCode());
        // The short link points at the store page of the package under test.
        assertEquals("https://play.google.com/store/apps/details?id=" + detail.getPackageName(), link.getHeaderField("Location"));
    }

    @Test
    public void j8_aPrivateCouponOpensFromTheListStillPrivate() throws Exception {
        Activity detail = open(signInFresh("[]"), "Autumn tasting evening");
        // The coupon handed to the detail in the intent's item extra must keep its private flag.
        assertTrue(((Coupon) detail.getIntent().getSerializableExtra("item")).isPrivate());
    }

    @Test
    public void j8_theCouponScreenClosesWhenNoCouponIsChosen() throws Exception {
        Activity main = signInFresh("[]");
        // The intent carries no item extra, so the detail screen must finish at once and leave the
        // main screen on top.
        main.startActivity(new Intent(main, CouponDetailActivity.class)); // as Android brings it back in a new process
        assertTrue(Host.settle() == main);
    }

    @Test
    public void j8_aCouponWithoutPictureShowsThePlaceholderNotAnotherCouponsPicture() throws Exception {
        Activity main = signInFresh("[]");
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // Called only to wait until the coupons have loaded; the row itself is not used.
        row(main, "Free hot water refill");
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView picture = (ImageView) list.getChildAt(i).findViewById(iv_coupon); // null in the list's footer
            // Every loaded coupon row already shows a picture before the plain coupon arrives.
            assertTrue(picture == null || picture.getDrawable() instanceof BitmapDrawable);
        }
        ContentValues plain = new ContentValues(); // as the sync stores a coupon that the shop published without a picture
        plain.put("objectId", "coupon-plain");
        plain.put("title", "Tea of the day");
        plain.put("createdAt", System.currentTimeMillis());
        // Inserting through the provider's coupon path makes the list show the new row without a
        // sync; it must show the placeholder rather than a bitmap left over from another coupon's
        // picture.
        main.getContentResolver().insert(Uri.parse("content://loyaltea.m666910.tonixmobil.sync/a/coupon"), plain);
        assertFalse(((ImageView) row(main, "Tea of the day").findViewById(iv_coupon)).getDrawable() instanceof BitmapDrawable);
    }
}
