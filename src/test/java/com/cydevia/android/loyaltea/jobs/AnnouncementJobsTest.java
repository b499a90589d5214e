/*
 * Exercises the Announcements screen, drawer position 2, against the server's message threads.
 * signIn makes a fresh account through ShopApi and then signs in on the phone, and open() from
 * MainScreenJobsTest moves between drawer entries. Helpers read the thread list (subjects, rows,
 * the drawer badge) and act on it as a person does: a tap through performItemClick, a swipe
 * through made-up touch events. Results are compared with the content provider's stored threads
 * and with what a separate "web" login finds on the server. Each test's email carries
 * System.nanoTime, so data from other runs does not leak in.
 */
package com.cydevia.android.loyaltea.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevia.android.loyaltea.core.AlarmService;
import com.cydevia.android.loyaltea.core.content.AppContentProvider;
import com.cydevia.android.loyaltea.host.Host;
import com.cydevia.android.loyaltea.host.ShopApi;
import com.cydevia.android.loyaltea.ui.MainActivity;
import com.cydevia.android.loyaltea.ui.activity.PhotoGalleryActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import loyaltea.m666910.tonixmobil.R;

import static com.cydevia.android.loyaltea.jobs.MainScreenJobsTest.drawer;
import static com.cydevia.android.loyaltea.jobs.MainScreenJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16-J18: the Announcements screen against the stand-in server's threads (stubs/server/data/messages.json). */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobsTest {
    /**
     * Subjects of the threads a new account is expected to find, used in the order and row checks
     * below.
     */
    static final String WELCOME = "Welcome to Harbour Tea Rooms", AUTUMN = "New autumn blends", FLASH = "Flash offer: a free refill";
    static final String PASSWORD = "earlgrey";

    /** A fresh account (signed up on the server), signed in on the phone; the main screen. */
    static MainActivity signIn(String email) {
        ShopApi.signUp(email, PASSWORD, null);
        return Host.signIn(email, PASSWORD);
    }

    /**
     * Text of the counter in the drawer row at position; a hidden counter reads as "", the same as
     * an empty one.
     */
    static String badge(MainActivity main, int position) {
        TextView counter = (TextView) drawer(main).getChildAt(position).findViewById(R.id.counter);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "";
    }

    static ListView threads(Activity a) {
        return (ListView) a.findViewById(R.id.fr_list_pane).findViewById(android.R.id.list);
    }

    /** The subjects the list shows (its last row is DobList's loading footer). */
    static List<String> subjects(Activity a) {
        // Walks only the list's child views, which are the rows on screen; a row with no R.id.from
        // view, such as the loading footer, gives null.
        List<String> subjects = new ArrayList<String>();
        ListView list = threads(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            View from = list.getChildAt(i).findViewById(R.id.from);
            subjects.add(from == null ? null : ((TextView) from).getText().toString());
        }
        return subjects;
    }

    /** The thread's row in the list, null when not shown. */
    static View row(Activity a, String subject) {
        // Child index and subjects index match because both walk getChildAt in order. A thread
        // scrolled off screen is reported as not shown.
        int i = subjects(a).indexOf(subject);
        return i < 0 ? null : threads(a).getChildAt(i);
    }

    static Activity tap(Activity a, String subject) {
        ListView list = threads(a);
        View row = row(a, subject);
        // Converts the child view to its adapter position, since child index and adapter position
        // differ once the list scrolls.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return Host.settle();
    }

    /** A finger drawn across the row, in screen coordinates as the touch screen reports them. */
    static Activity swipe(Activity a, String subject) {
        ListView list = threads(a);
        View row = row(a, subject);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // y is the row's vertical middle in screen coordinates; w spreads the gesture across the
        // list's width.
        float y = at[1] + row.getTop() + row.getHeight() / 2f, w = list.getWidth();
        long t = SystemClock.uptimeMillis();
        // Seven events 10 ms apart: DOWN at k=0, MOVEs, UP at k=6. Math.min keeps UP at the last
        // MOVE's x. For w=600 and at[0]=0, x runs 10, 110, 210, 310, 410, 510, 510.
        for (int k = 0; k <= 6; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10 * k, action, at[0] + 10 + w * Math.min(k, 5) / 6, y, 0);
            // The events are built in screen coordinates, then moved by the list's origin so
            // dispatchTouchEvent gets list-relative positions.
            e.offsetLocation(-at[0], -at[1]);
            list.dispatchTouchEvent(e);
        }
        return Host.settle();
    }

    /** The subjects of the stored threads (the content provider's a/message_thread). */
    static List<String> storedThreads() {
        List<String> subjects = new ArrayList<String>();
        // Sorted by _id; moveToPosition(-1) puts the cursor before the first row so the loop's
        // moveToNext visits every row.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(AppContentProvider.MESSAGE_THREAD_CONTENT_URI, null, null, null, "_id");
        for (c.moveToPosition(-1); c.moveToNext(); ) {
            subjects.add(c.getString(c.getColumnIndex("subject")));
        }
        c.close();
        return subjects;
    }

    static List<String> serverThreads(String email) {
        // Logs in as a separate "web" installation of the account and asks the server for every
        // MessageThread; each result's data.subject is collected.
        JsonNode found = ShopApi.call("find", ShopApi.login(email, PASSWORD, "web").get("session_token").asText(), "{\"classname\":\"MessageThread\",\"data\":{}}");
        List<String> subjects = new ArrayList<String>();
        for (JsonNode r : found.path("result").path("results")) {
            subjects.add(r.path("data").path("subject").asText());
        }
        return subjects;
    }

    /** J16: the threads with their new marks; a thread's messages, its picture and its coupon; read once opened. */
    @Test
    public void readsThreadsWithTheirPicturesAndCoupons() {
        MainActivity main = signIn("reader" + System.nanoTime() + "@example.com");
        Activity a = open(main, 2);
        // Only the first three rows are compared, so the loading footer and any later rows do not
        // matter.
        assertEquals("[" + AUTUMN + ", " + WELCOME + ", " + FLASH + "]", subjects(a).subList(0, 3).toString());
        assertEquals(View.VISIBLE, row(a, WELCOME).findViewById(R.id.message_status).getVisibility());
        // Reopening the screen refreshes the drawer, where all three threads still count as
        // unread.
        a = open(main, 2);
        assertEquals("3", badge(main, 2));

        a = tap(a, WELCOME);
        List<String> texts = Host.visibleTexts(a);
        assertTrue(texts.toString(), texts.contains("Thanks for joining! Scan the code at the counter to collect stamps."));
        assertTrue(texts.contains("Harbour Tea Rooms")); // the shop's messages come under the app's name
        // A read thread's mark becomes INVISIBLE, not GONE, and the badge drops from 3 to 2 after
        // the next reopening.
        assertEquals(View.INVISIBLE, row(a, WELCOME).findViewById(R.id.message_status).getVisibility());
        a = open(main, 2);
        assertEquals("2", badge(main, 2));

        a.findViewById(R.id.fr_content_pane).findViewById(R.id.iv_image).performClick(); // the welcome coupon
        assertEquals(a.getString(R.string.new_coupon_added), ShadowToast.getTextOfLatestToast());
        // Exactly one stored coupon with objectId coupon-gift; a second tap adding a copy would
        // fail this.
        Cursor c = a.getContentResolver().query(AppContentProvider.COUPON_CONTENT_URI, null, "objectId = ?", new String[] {"coupon-gift"}, null);
        assertEquals(1, c.getCount());
        c.close();

        a = tap(a, AUTUMN);
        a.findViewById(R.id.fr_content_pane).findViewById(R.id.iv_image).performClick();
        assertTrue(Host.settle() instanceof PhotoGalleryActivity);
    }

    /** J17: a reply and a new thread go to the server and show in the list; a send the server refuses says so. */
    @Test
    public void sendsRepliesAndNewThreads() {
        String email = "writer" + System.nanoTime() + "@example.com";
        MainActivity main = signIn(email);
        Activity a = open(main, 2);
        a = tap(a, WELCOME);
        EditText message = (EditText) a.findViewById(R.id.et_message);
        message.setText("Thank you!");
        // The counter equals the length of "Thank you!", 10 characters.
        assertEquals("10", ((TextView) a.findViewById(R.id.text_counter)).getText().toString());
        a.findViewById(R.id.action_send).performClick();
        a = Host.settle();
        assertEquals("Thank you!", ((TextView) row(a, WELCOME).findViewById(R.id.text)).getText().toString());
        assertTrue(Host.visibleTexts(a).contains("Me"));

        // The new-message menu item empties the content pane; the test then reuses the same
        // et_message view for the new thread.
        shadowOf(main).clickMenuItem(R.id.announcements_new_message);
        a = Host.settle();
        assertTrue(Host.visibleTexts(a).contains(a.getString(R.string.layout_no_conversation)));
        message.setText("Do you sell matcha?");
        a.findViewById(R.id.action_send).performClick();
        a = Host.settle();
        // The new thread comes first in the list, ahead of the three existing ones.
        assertEquals("[Do you sell matcha?, " + AUTUMN + ", " + WELCOME + ", " + FLASH + "]", subjects(a).subList(0, 4).toString());
        assertEquals(View.VISIBLE, row(a, AUTUMN).findViewById(R.id.message_status).getVisibility()); // still unread
        assertTrue(serverThreads(email).contains("Do you sell matcha?"));

        // the account is closed on the server: the next send is refused
        ShopApi.call("DELETE", "user/" + ShopApi.login(email, PASSWORD, "web").path("data").path("id").asText(), null, null);
        // The send is attempted on the now-closed account; the app has to report it with the
        // error_message_sending toast.
        message.setText("Hello?");
        a.findViewById(R.id.action_send).performClick();
        Host.settle();
        assertEquals(a.getString(R.string.error_message_sending), ShadowToast.getTextOfLatestToast());
    }

    /** J18: a swipe deletes a thread, with one undo; a thread expires when its alarm comes; both go when the screen is left, for good. */
    @Test
    public void deletesBySwipeAndExpiresThreads() throws Exception {
        String email = "tidy" + System.nanoTime() + "@example.com";
        MainActivity main = signIn(email);
        Activity a = open(main, 2);
        // The swiped row leaves the list at once; the undo popup can bring it back.
        a = swipe(a, AUTUMN);
        assertNull(row(a, AUTUMN));
        shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(de.timroes.android.listview.R.id.undo).performClick();
        a = Host.settle();
        assertTrue(row(a, AUTUMN) != null);
        // The second swipe gets no undo, so this deletion has to last.
        a = swipe(a, AUTUMN);

        // the flash offer expires a second after it is read: AlarmService is set for then
        a = tap(a, FLASH);
        // The last scheduled alarm whose intent targets AlarmService is taken as the flash offer's
        // expiry.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm expire = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (AlarmService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                expire = alarm;
            }
        }
        // The clock is waited past the trigger time before the alarm's PendingIntent is sent by
        // hand and the started service is run.
        while (System.currentTimeMillis() <= expire.triggerAtTime) {
            Host.settle();
        }
        expire.operation.send();
        a = Host.runStartedService(AlarmService.class);
        // The expected label uses the trigger time formatted MM-dd.
        String expiredOn = a.getString(R.string.expired_on_date, new SimpleDateFormat("MM-dd").format(new Date(expire.triggerAtTime)));
        assertEquals(expiredOn, ((TextView) row(a, FLASH).findViewById(R.id.date)).getText().toString());

        // Leaving News and opening it again is the point where the swiped and expired threads are
        // dropped locally and on the server.
        open(main, 0);
        open(main, 2); // opening News again fetches the server's threads: the server was told of both
        assertEquals("[" + WELCOME + "]", storedThreads().toString());
        assertTrue(!serverThreads(email).contains(AUTUMN) && !serverThreads(email).contains(FLASH));
    }

    /** J16: a picture sent with no words shows no words, though its row was another message's. */
    @Test
    public void aPictureWithNoWordsShowsNone() {
        // An IMAGE message with a subject and picture but no text is added on the server under the
        // new account before the phone signs in.
        String email = "pictures" + System.nanoTime() + "@example.com";
        ShopApi.signUp(email, PASSWORD, null);
        ShopApi.call("create", ShopApi.login(email, PASSWORD, "web").get("session_token").asText(), "{\"classname\":\"AppMessage\",\"data\":"
                + "{\"contentType\":\"IMAGE\",\"subject\":\"Our counter\",\"imageUrl\":\"" + Host.server() + "/images/autumn-blends.png\"}}");
        Activity a = open(Host.signIn(email, PASSWORD), 2);
        // The welcome thread is opened first so the content pane held its words; opening "Our
        // counter" then must not keep showing them.
        a = tap(tap(a, WELCOME), "Our counter");
        assertTrue(!Host.visibleTexts(a.findViewById(R.id.fr_content_pane)).contains("Tap the picture to keep your welcome coupon."));
    }

    /** J18 with the multilevel undo style: two swipes, two undos bring both threads back. */
    @Test
    public void multilevelUndoBringsBackEachThread() {
        // Undo style 1 is saved in the main screen's preferences with commit before the list is
        // opened.
        MainActivity main = signIn("undo" + System.nanoTime() + "@example.com");
        main.getPreferences(Context.MODE_PRIVATE).edit().putInt("de.timroes.android.listviewdemo.UNDO_STYLE", 1).commit();
        Activity a = swipe(swipe(open(main, 2), AUTUMN), WELCOME);
        View undo = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(de.timroes.android.listview.R.id.undo);
        // The same undo view is clicked twice; each click has to bring back one of the two deleted
        // threads.
        undo.performClick();
        undo.performClick();
        a = Host.settle();
        assertTrue(row(a, AUTUMN) != null && row(a, WELCOME) != null);
    }
}
