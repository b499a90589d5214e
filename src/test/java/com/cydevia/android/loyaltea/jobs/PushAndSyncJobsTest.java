/*
 * Exercises what Android calls from outside the screens: the sync requested at sign-in, a push
 * broadcast handled by GcmIntentService, the notification's intent run through LinkService, and
 * AppContentProvider's insert, update, query and delete on each table path. Tests reach the data
 * by content URIs under AUTHORITY and use the application from RuntimeEnvironment; signIn and
 * subjects come from AnnouncementJobsTest. The last test writes an older database under my_db
 * before sign-in, so the app opens a file of an earlier version.
 */
package com.cydevia.android.loyaltea.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListView;

import com.cydevia.android.loyaltea.core.LinkService;
import com.cydevia.android.loyaltea.core.content.AppContentProvider;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.host.ShopApi;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity;
import com.google.android.gcm.GcmIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.cydevia.android.loyaltea.jobs.AnnouncementJobsTest.signIn;
import static com.cydevia.android.loyaltea.jobs.AnnouncementJobsTest.subjects;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24-J25: a push message, a requested sync and the content provider, run as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class PushAndSyncJobsTest {
    static final String AUTHORITY = "loyaltea.m666910.tonixmobil.sync";
    /**
     * The test application, whose content resolver, broadcasts and notification service the tests
     * use.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** J25: the sync that the main screen requests loads the account's content and closes the init dialog. */
    @Test
    public void requestedSyncLoadsContentAndClosesTheInitDialog() throws Exception {
        MainActivity main = signIn("sync" + System.nanoTime() + "@example.com");
        // The init dialog stays up until the requested sync has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.runRequestedSync();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Cursor threads = app.getContentResolver().query(AppContentProvider.MESSAGE_THREAD_CONTENT_URI, null, null, null, null);
        // Three threads and one history entry are what a new account holds after the first sync.
        assertEquals(3, threads.getCount());
        threads.close();
        Cursor history = app.getContentResolver().query(AppContentProvider.LOYALTY_HISTORY_CONTENT_URI, null, null, null, null);
        assertEquals(1, history.getCount()); // "Joined"
        history.close();
    }

    /** J24: a message written elsewhere reaches the phone by push; its notification opens Announcements. */
    @Test
    public void pushShowsANotificationThatOpensItsScreen() throws Exception {
        String email = "push" + System.nanoTime() + "@example.com";
        MainActivity main = signIn(email);
        Host.runRequestedSync();
        ListView coupons = (ListView) main.findViewById(android.R.id.list);
        // Opens the first coupon so another screen is on top when the push arrives.
        coupons.performItemClick(coupons.getChildAt(0), 0, coupons.getItemIdAtPosition(0));
        assertTrue(Host.settle() instanceof CouponDetailActivity); // the person is reading a coupon

        // written on the shop's web site, by the same account
        String token = ShopApi.login(email, AnnouncementJobsTest.PASSWORD, "web").get("session_token").asText();
        ShopApi.call("create", token, "{\"classname\":\"AppMessage\",\"data\":{\"subject\":\"Saturday\",\"content\":\"Is the tea room open on Saturday?\"}}");
        // The broadcast carries only a push header and not the text, so the notification's content
        // must come from the shop; the intent targets the app's own package and category.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("message", "{\"header\":{\"type\":\"push\",\"id\":1}}"));
        // Settling lets the receiver run and start the service, which runStartedService then runs.
        Host.settle();
        Host.runStartedService(GcmIntentService.class);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, showing the new message's content.
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Is the tea room open on Saturday?", shadowOf(notification).getContentText().toString());

        // Sending the content intent starts LinkService, whose run leaves MainActivity on News
        // with the new thread first.
        notification.contentIntent.send();
        Activity a = Host.runStartedService(LinkService.class);
        assertTrue(a instanceof MainActivity);
        assertEquals("News", ((MainActivity) a).getSupportActionBar().getTitle().toString());
        assertEquals("Saturday", subjects(a).get(0));
    }

    /** AppContentProvider on each of its paths: insert gives a row's URI that query, update and delete take. */
    @Test
    public void contentProviderAnswersOnEachPath() {
        ContentResolver resolver = app.getContentResolver();
        // The same cycle runs for each table path; the final count of 0 also needs the table to
        // start empty.
        for (String table : new String[] {"coupon", "message", "message_thread", "loyalty_history", "messaging_tag", "organisation_location"}) {
            Uri uri = Uri.parse("content://" + AUTHORITY + "/a/" + table);
            ContentValues values = new ContentValues();
            values.put("objectId", "first");
            Uri row = resolver.insert(uri, values);
            // The returned URI must be the table URI followed by a slash and the new row's path.
            assertEquals(uri + "/", row.toString().substring(0, uri.toString().length() + 1));
            values.put("objectId", "second");
            // An update through the row URI changes exactly one row, and the query through the
            // same URI reads the new value back.
            assertEquals(1, resolver.update(row, values, null, null));
            Cursor c = resolver.query(row, null, null, null, null);
            assertTrue(c.moveToFirst());
            assertEquals("second", c.getString(c.getColumnIndex("objectId")));
            c.close();
            // After the delete the whole table query is empty.
            resolver.delete(row, null, null);
            c = resolver.query(uri, null, null, null, null);
            assertEquals(0, c.getCount());
            c.close();
        }
    }

    /** J25 after an update of the app: an older version's tables are made anew, so the sync fills them. */
    @Test
    public void requestedSyncFillsTheTablesOfAnOlderVersionsDatabase() throws Exception {
        // Creates the database before the app opens it: one table with only two columns, marked as
        // version 23.
        SQLiteDatabase old = app.openOrCreateDatabase("my_db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE message_thread (_id INTEGER PRIMARY KEY autoincrement, objectId VARCHAR)");
        old.setVersion(23);
        old.close();
        signIn("upgrade" + System.nanoTime() + "@example.com");
        // The sync then fills the remade thread table with the account's three threads.
        Host.runRequestedSync();
        Cursor threads = app.getContentResolver().query(AppContentProvider.MESSAGE_THREAD_CONTENT_URI, null, null, null, null);
        assertEquals(3, threads.getCount());
        threads.close();
    }
}
