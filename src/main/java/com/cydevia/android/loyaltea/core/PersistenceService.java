/*
 * Callers use this one instance either to read the local tables through query() or to start a
 * server call in an inner SafeAsyncTask, whose call() writes the answer to the tables and whose
 * onSuccess or onException reaches the caller's callback. Each table write is followed by
 * changed() on that table's content URI, and loyalty, campaign and organisation changes also go
 * out on the Otto bus. processPushMessage loads everything once per sign-in and then applies each
 * server change through apply(), recording it so it is applied once. store, keep and storeThread
 * share the instance's lock.
 */
package com.cydevia.android.loyaltea.core;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.squareup.otto.Bus;
import com.cydevia.android.base.authenticator.LoginService;
import com.cydevia.android.base.authenticator.LogoutService;
import com.cydevia.android.base.authenticator.SignoutNotifiable;
import com.cydevia.android.base.core.BaseNetworkCallBack;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.UserNotification;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.SafeAsyncTask;
import com.cydevia.android.loyaltea.ContentProviderModule;
import com.cydevia.android.loyaltea.core.content.AppContentProvider;
import com.cydevia.android.loyaltea.core.objects.EodLoyaltyModel;
import com.cydevia.android.loyaltea.core.objects.MessagingTagStore;
import com.cydevia.android.loyaltea.core.objects.OrganisationLocationStore;
import com.cydevia.android.loyaltea.events.AppCampaignUpdatedEvent;
import com.cydevia.android.loyaltea.events.LoyaltyRefreshEvent;
import com.cydevia.android.loyaltea.events.NotificationEvent;
import com.cydevia.android.loyaltea.events.OrganisationInformationUpdatedEvent;
import com.cydevia.android.loyaltea.events.OrganisationLocationUpdatedEvent;
import com.cydevia.android.loyaltea.events.ShowTextPopupEvent;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.AppConfiguration;
import com.cydevia.api.app.objects.AppMessage;
import com.cydevia.api.app.objects.BaseObject;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.DBCachableObject;
import com.cydevia.api.app.objects.Data;
import com.cydevia.api.app.objects.GcmMessageStore;
import com.cydevia.api.app.objects.LoginRequest;
import com.cydevia.api.app.objects.LoginResponse;
import com.cydevia.api.app.objects.LoyaltyActivity;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;
import com.cydevia.api.app.objects.MessageThread;
import com.cydevia.api.app.objects.MessagingTag;
import com.cydevia.api.app.objects.RequestObject;
import com.cydevia.api.app.objects.ResponseObject;
import com.cydevia.api.app.objects.SyncMessage;
import com.cydevia.api.app.objects.SyncRequest;
import com.cydevia.api.app.objects.loyaltea.LoyalTeaConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The app's data layer. Server calls go through AppApiService with the stored Installation's
 * session token; what comes back is kept in the ObjectDBHelper tables that AppContentProvider
 * serves (the screens' loaders are told of each change) and in ObjectPersistenceManager.
 * Methods taking a callback run their call off the main thread and answer on it. Refusals come as
 * HTTP statuses: 404 the named thing is unknown, 510 it is not valid now, 410 it was already used.
 */
public class PersistenceService implements SignoutNotifiable {

    static final int STATUS_UNKNOWN = 404;
    static final int STATUS_ALREADY_USED = 410;
    /**
     * status() yields 0 when no HTTP answer came, which matches none of these codes, so such a
     * failure reaches the callback as the RetrofitError itself.
     */
    static final int STATUS_NOT_VALID = AppApiService.ResponseCode.NotValidResource.getCode();

    /**
     * Extra put on the notification tap's intent for LinkService, carrying the drawer position of
     * the notified feature.
     */
    private static final String KEY_FORCED_NAVIGATION_DRAWER_POSITION = "forced_navigation_drawer_position";
    /**
     * One channel id serves every notification; on Android O and later it is created before each
     * notify.
     */
    private static final String NOTIFICATION_CHANNEL = "push";

    // Members injection (PersistenceService$$InjectAdapter) fills these; the constructor below
    // takes the api, and the other two are not needed here.
    @Inject RequestQueue mRequestQueue;
    @Inject LoginService loginService;
    @Inject AppApiService api;

    /**
     * Set only by the second constructor; an instance made with the no-argument one keeps them
     * null.
     */
    private Context context;
    private ObjectDBHelper dbHelper;
    private ObjectPersistenceManager opm;
    private SharedPreferences prefs;
    private Bus bus;
    private NotificationManager notificationManager;

    /**
     * Held only in memory: it is not stored, and signout() clears it.
     */
    private Coupon selectedCoupon;

    public interface UpdateProfileCallback {
        /** error is -1 when the profile was saved, otherwise the HTTP status (0 without answer). */
        void onResult(LoginResponse.Holder holder, int error);
    }

    /**
     * Called on the main thread with the coupon and null, or with the coupon and a
     * CouponInvalidException, a CouponAlreadRedeemedException (the coupon then marked redeemed) or
     * another exception such as the RetrofitError.
     */
    public interface CouponCallback {
        void onResult(Coupon coupon, Exception error);
    }

    /**
     * Called on the main thread with the loyalty info holding the new balance and null, or with
     * null and the error.
     */
    public interface LoyaltyRedeemCallback {
        void onResult(LoyaltyInfo info, Exception error);
    }

    /**
     * onError gets AlreadyRedeemedException, DeactivatedQrCodeException, InvalidQrCodeException,
     * or the exception otherwise thrown, such as the RetrofitError.
     */
    public interface LoyaltyCallback {
        void onSuccess(LoyaltyActivity activity);

        void onError(Throwable error);
    }

    /**
     * On failure, the message passed in comes back with status SENT_ERROR, together with the
     * error.
     */
    public interface NewMessageCallback {
        void onResult(AppMessage message, Exception error);
    }

    /**
     * Called on the main thread with the fetched stores and null, or with null and the error; the
     * table is replaced only on success.
     */
    public interface ItemListCallback {
        void onResult(List<OrganisationLocation> locations, Exception error);
    }

    /**
     * RedeemCouponTask throws it for a 404 or NotValidResource answer; the cause is the
     * RetrofitError.
     */
    public static class CouponInvalidException extends Exception {
        CouponInvalidException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Thrown for a 410 answer, after the coupon's row is marked redeemed.
     */
    public static class CouponAlreadRedeemedException extends Exception {
        CouponAlreadRedeemedException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * QrcodeTask throws it for a 410 answer.
     */
    public static class AlreadyRedeemedException extends Exception {
        AlreadyRedeemedException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * QrcodeTask throws it for a NotValidResource answer.
     */
    public static class DeactivatedQrCodeException extends Exception {
        DeactivatedQrCodeException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * QrcodeTask throws it for a 404 answer.
     */
    public static class InvalidQrCodeException extends Exception {
        InvalidQrCodeException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Only for PersistenceService$$InjectAdapter; the app gets its instance from BootstrapModule.
     */
    public PersistenceService() {
    }

    /**
     * logoutService is not kept: the logout task calls signout() itself.
     */
    public PersistenceService(Context context, ObjectDBHelper dbHelper, AppApiService api, ObjectPersistenceManager opm,
                              LogoutService logoutService, SharedPreferences prefs, Bus bus, NotificationManager notificationManager) {
        this.context = context;
        this.dbHelper = dbHelper;
        this.api = api;
        this.opm = opm;
        this.prefs = prefs;
        this.bus = bus;
        this.notificationManager = notificationManager;
    }

    // ---- coupons

    /**
     * Fetches the coupons in the background into the coupon table.
     */
    public void getCoupons() {
        // Returns at once; the coupon table's change notice tells loaders when the coupons arrive.
        new CouponsTask().execute();
    }

    public Coupon selectCoupon(Coupon coupon) {
        // Returns its argument, so the call can be used inline.
        selectedCoupon = coupon;
        return coupon;
    }

    public Coupon getSelectedCoupon() {
        return selectedCoupon;
    }

    /**
     * Asks the server to redeem the coupon (update Coupon with redeemed true). A coupon already
     * redeemed is marked so here too.
     */
    public void redeemCoupon(Coupon coupon, CouponCallback callback) {
        // Returns at once; the callback runs on the main thread with the same coupon object in
        // both outcomes.
        new RedeemCouponTask(coupon, callback).execute();
    }

    public void setCouponExpired(Coupon coupon) {
        // Writes the coupon's own flag, so it can also set the column back to 0; only the row with
        // the same objectId changes, and the server is not told.
        ContentValues values = new ContentValues();
        values.put(Coupon.COLUMN_NAMES.isExpired.name(), coupon.isExpired() ? 1 : 0);
        dbHelper.update(coupon.getTableName(), values, Coupon.COLUMN_NAMES.objectId + " = ?", new String[] {coupon.getObjectId()});
        changed(AppContentProvider.COUPON_CONTENT_URI);
    }

    /**
     * Keeps a coupon that came with a message; false when it is held already.
     */
    public boolean onAddCoupon(Coupon coupon) {
        // A coupon already in the table by objectId is left as it is, so a coupon sent twice is
        // inserted once.
        if (!query(Coupon.class, Coupon.COLUMN_NAMES.objectId + " = ?", new String[] {coupon.getObjectId()}, null).isEmpty()) {
            return false;
        }
        dbHelper.insert(coupon);
        changed(AppContentProvider.COUPON_CONTENT_URI);
        return true;
    }

    // ---- loyalty

    /**
     * The held loyalty programme, fetched with its rewards when none is held; null when that
     * fetch fails.
     */
    public LoyaltyInfo getLoyaltyInfo() {
        // With nothing held, find() makes a blocking server call on the caller's thread, and the
        // first result is taken as the programme.
        LoyaltyInfo info = opm.read(LoyaltyInfo.class);
        if (info == null) {
            try {
                info = storeLoyaltyInfo(find(request(new LoyaltyInfo())).get(0));
            } catch (RetrofitError e) {
                Ln.w(e, "Loyalty could not be loaded");
            }
        }
        return info;
    }

    public List<LoyaltyReward> getLoyaltyRewards() {
        // Ordered by orderNumber ascending, from the table that storeLoyaltyInfo refills.
        return query(LoyaltyReward.class, null, null, LoyaltyReward.COLUMN_NAMES.orderNumber + " asc");
    }

    public LoyaltyReward getLoyaltyReward(String objectId) {
        // null when no reward has that objectId.
        return first(query(LoyaltyReward.class, LoyaltyReward.COLUMN_NAMES.objectId + " = ?", new String[] {objectId}, null));
    }

    /**
     * The stored loyalty activities, newest first. The history is fetched again: in the background
     * when called on the main thread, before reading otherwise.
     */
    public List<LoyaltyActivity> getLoyaltyHistory() {
        // Called on the main thread, the list returned is what was stored before the fetch; the
        // new rows reach loaders through the loyalty history URI's change. Elsewhere, a
        // RetrofitError from the fetch reaches the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new HistoryTask().execute();
        } else {
            fetchLoyaltyHistory();
        }
        return query(LoyaltyActivity.class, null, null, LoyaltyActivity.COLUMN_NAMES.createdAt + " desc");
    }

    /**
     * Earns the points of a QR code (create LoyaltyActivity, the code's uid as query parameter).
     */
    public void addQrcodePoint(Resources resources, String qrCodeUid, LoyaltyCallback callback) {
        new QrcodeTask(qrCodeUid, callback).execute();
    }

    /**
     * Redeems a reward for its points (update Loyalty, the reward's objectId and desc as query
     * parameters); the callback gets the loyalty info with the new balance.
     */
    public void redeemLoyaltyReward(LoyaltyReward reward, String desc, LoyaltyRedeemCallback callback) {
        // Returns at once; the reward's row is not changed, only the held balance.
        new RedeemRewardTask(reward, desc, callback).execute();
    }

    public void setAlarmToBroadcast(Context context, Date date, Intent intent) {
        // An RTC alarm does not wake the device. With request code 0 and FLAG_UPDATE_CURRENT, a
        // later call whose intent matches this one apart from extras reuses the same
        // PendingIntent, so its alarm and extras replace the earlier ones.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, date.getTime(),
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    // ---- messages

    /**
     * Fetches the threads and their messages in the background.
     */
    public void syncMessages() {
        // Returns at once; a failure is only logged, and the thread and message tables announce
        // the new rows.
        new MessagesTask().execute();
    }

    public List<AppMessage> getMessages(long threadId) {
        // threadId is compared as text; ascending dateSent puts the latest message last, which
        // resetCalculateAndSetAlarmMessageExpiration relies on.
        return query(AppMessage.class, AppMessage.COLUMN_NAMES.threadId + " = ?", new String[] {String.valueOf(threadId)},
                AppMessage.COLUMN_NAMES.dateSent + " asc");
    }

    /**
     * Sends a message into the thread, or into a new one when the thread has no id yet.
     */
    public void newMessage(MessageThread thread, AppMessage message, NewMessageCallback callback) {
        // Returns at once; the sent message is stored and its thread row is written before the
        // callback runs.
        new NewMessageTask(thread, message, callback).execute();
    }

    public void updateMessagesRead(MessageThread thread) {
        // The list shows its selected thread again on every reload: only news is marked, so that
        // marking (which reloads the list) ends.
        if (!thread.isNew() && thread.getCountNew() == 0) {
            return;
        }
        String[] id = {String.valueOf(thread.getId())};
        // One timestamp serves every message marked here, so they share a read time.
        long now = new Date().getTime();
        for (AppMessage message : getMessages(thread.getId())) {
            // Only messages still SENT turn READ; those already read keep their read time and
            // expiry.
            if (message.getStatus() == AppMessage.Status.SENT) {
                message.setStatus(AppMessage.Status.READ);
                message.setDateRead(now);
                // Runs after setDateRead; the three changed fields are then written to the
                // message's row by _id.
                message.updateDateExpired();
                ContentValues values = new ContentValues();
                values.put(AppMessage.COLUMN_NAMES.status.name(), message.getStatus().name());
                values.put(AppMessage.COLUMN_NAMES.dateRead.name(), message.getDateRead());
                values.put(AppMessage.COLUMN_NAMES.dateExpired.name(), message.getDateExpired());
                dbHelper.update(message.getTableName(), values, BaseObject.COLUMN_NAME__ID + " = ?", new String[] {String.valueOf(message.getId())});
            }
        }
        // The caller's thread object is changed as well, so it matches the row.
        thread.setCountNew(0);
        thread.setNew(false);
        ContentValues values = new ContentValues();
        values.put(MessageThread.COLUMN_NAMES.countNew.name(), 0);
        values.put(MessageThread.COLUMN_NAMES.isNew.name(), 0);
        dbHelper.update(MessageThread.TABLE_NAME, values, BaseObject.COLUMN_NAME__ID + " = ?", id);
        // Both URIs are notified, since message rows and the thread row changed.
        changed(AppContentProvider.MESSAGE_CONTENT_URI);
        changed(AppContentProvider.MESSAGE_THREAD_CONTENT_URI);
        // Expiries are worked out again after the read updates.
        resetCalculateAndSetAlarmMessageExpiration();
        // The server marks the thread's messages read when its countNew becomes 0.
        if (thread.getObjectId() != null) {
            // Fire and forget: Logged only logs a failure. A thread begun here without an objectId
            // stays local.
            api.update(token(), request(thread), new Logged<ResponseObject<MessageThread>>());
        }
    }

    public int countNewThread() {
        // Counts threads stored with isNew 1 that are not marked deleted; both flags are kept as 1
        // and 0.
        return query(MessageThread.class, MessageThread.COLUMN_NAMES.isNew + " = ? AND " + MessageThread.COLUMN_NAMES.isMarkDelete + " = ?",
                new String[] {"1", "0"}, null).size();
    }

    /**
     * Stores the thread's delete mark, which hides it from the list until undone.
     */
    public void updateMessageThreadDelete(MessageThread thread) {
        ContentValues values = new ContentValues();
        values.put(MessageThread.COLUMN_NAMES.isMarkDelete.name(), thread.isMarkDelete() ? 1 : 0);
        // Only the local row changes; the server is not told of the mark.
        dbHelper.update(MessageThread.TABLE_NAME, values, BaseObject.COLUMN_NAME__ID + " = ?", new String[] {String.valueOf(thread.getId())});
        changed(AppContentProvider.MESSAGE_THREAD_CONTENT_URI);
    }

    /**
     * Deletes the thread with its messages here, and tells the server (delete MessageThread).
     */
    public void userDeleteMessageThread(MessageThread thread) {
        // The rows go first and stay gone whatever the server answers; only a thread with an
        // objectId is sent to the server.
        deleteThread(thread.getId());
        if (thread.getObjectId() != null) {
            api.delete(token(), request(thread), new Logged<ResponseObject<MessageThread>>());
        }
    }

    /**
     * Deletes the expired threads as the person's own deletes are, here and on the server, so that
     * a sync does not bring them back.
     */
    public void deleteMessageThreadExpired() {
        // Each expired thread with an objectId costs one server call.
        for (MessageThread thread : query(MessageThread.class, MessageThread.COLUMN_NAMES.isExpired + " = ?", new String[] {"1"}, null)) {
            userDeleteMessageThread(thread);
        }
    }

    /**
     * Marks the thread and its messages expired once its expiry date has passed.
     */
    public void updateMessageThreadExpiredStatus(MessageThread thread) {
        long dateExpired = thread.getDateExpired();
        // 0 or less means no expiry, as for a thread with no messages, and a future date is left
        // for its alarm. E.g. a dateExpired of 0 returns here, while one a second in the past
        // marks the thread.
        if (dateExpired <= 0 || dateExpired > new Date().getTime()) {
            return;
        }
        String[] id = {String.valueOf(thread.getId())};
        ContentValues values = new ContentValues();
        // isExpired 1 takes the thread out of resetCalculateAndSetAlarmMessageExpiration's query
        // and puts it in deleteMessageThreadExpired's.
        values.put(MessageThread.COLUMN_NAMES.isExpired.name(), 1);
        dbHelper.update(MessageThread.TABLE_NAME, values, BaseObject.COLUMN_NAME__ID + " = ?", id);
        values = new ContentValues();
        values.put(AppMessage.COLUMN_NAMES.status.name(), AppMessage.Status.EXPIRED.name());
        // Every message of the thread becomes EXPIRED whatever its status; the new AppMessage only
        // supplies the table name.
        dbHelper.update(new AppMessage().getTableName(), values, AppMessage.COLUMN_NAMES.threadId + " = ?", id);
        changed(AppContentProvider.MESSAGE_THREAD_CONTENT_URI);
        changed(AppContentProvider.MESSAGE_CONTENT_URI);
    }

    /**
     * Works out each open thread's expiry, that of its latest message, and has AlarmService
     * expire the thread then.
     */
    public void resetCalculateAndSetAlarmMessageExpiration() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only threads not yet expired are recomputed and given alarms.
        for (MessageThread thread : query(MessageThread.class, MessageThread.COLUMN_NAMES.isExpired + " = ?", new String[] {"0"}, null)) {
            List<AppMessage> messages = getMessages(thread.getId());
            ContentValues values;
            for (AppMessage message : messages) {
                // Each message's expiry is recomputed and written back before the thread's expiry
                // is taken from them.
                message.updateDateExpired();
                values = new ContentValues();
                values.put(AppMessage.COLUMN_NAMES.dateExpired.name(), message.getDateExpired());
                dbHelper.update(message.getTableName(), values, BaseObject.COLUMN_NAME__ID + " = ?", new String[] {String.valueOf(message.getId())});
            }
            // The thread expires with its last message by dateSent, or gets 0 without messages.
            // E.g. messages expiring at T1 and then T2 give the thread T2.
            thread.setDateExpired(messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getDateExpired());
            values = new ContentValues();
            values.put(MessageThread.COLUMN_NAMES.dateExpired.name(), thread.getDateExpired());
            dbHelper.update(MessageThread.TABLE_NAME, values, BaseObject.COLUMN_NAME__ID + " = ?", new String[] {String.valueOf(thread.getId())});
            if (thread.getDateExpired() > new Date().getTime()) {
                // The thread id, cast to int, is the request code, so each thread has its own
                // PendingIntent, and rerunning this replaces its alarm instead of adding one.
                Intent intent = new Intent(context, AlarmService.class).putExtra("command", "command_expire").putExtra("argument_1", thread.getId());
                alarmManager.set(AlarmManager.RTC, thread.getDateExpired(), PendingIntent.getService(context, (int) thread.getId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                // An expiry already passed is applied at once; an expiry of 0 changes nothing
                // there.
                updateMessageThreadExpiredStatus(thread);
            }
        }
    }

    // ---- push

    /**
     * Loads everything once after sign-in, then asks the server for the changes since the last
     * sync and applies each to what is stored. Runs on the caller's (background) thread.
     */
    public void processPushMessage() {
        Installation installation = opm.read(Installation.class);
        // Without an installation or a session token, nothing is fetched.
        if (installation == null || installation.getSessionToken() == null) {
            return;
        }
        // the first sync after sign-in also replays the changes made before: no notifications
        boolean initial = !installation.isOnSyncStatus(Installation.SYNC_STATUS__INITIALISED);
        try {
            // If any of the first four fetches throws, the initialised bit is not set and the next
            // call repeats the full load; getLoyaltyInfo catches its own failure.
            if (initial) {
                fetchCoupons();
                fetchTags();
                fetchMessages();
                fetchLoyaltyHistory();
                getLoyaltyInfo();
                // The OR keeps the other sync status bits.
                installation.setSyncStatus(installation.getSyncStatus() | Installation.SYNC_STATUS__INITIALISED);
                opm.update(Installation.class, new Replace<Installation>(installation));
            }
            SyncRequest request = new SyncRequest();
            request.setInstallation(installation);
            // Blocking call on this thread.
            for (SyncMessage message : api.sync(installation.getSessionToken(), request)) {
                // The header id, as text, is the key that marks a message applied in
                // GcmMessageStore.
                String id = String.valueOf(message.getHeader().getId());
                // a message applied before is not applied again
                if (!query(GcmMessageStore.class, GcmMessageStore.COLUMN_NAMES.objectId + " = ?", new String[] {id}, null).isEmpty()) {
                    continue;
                }
                for (SyncMessage.Body<?> body : message.getBody()) {
                    apply(body.getAction(), body.getContent(), !initial);
                }
                GcmMessageStore store = new GcmMessageStore(ContentProviderModule.mapper, message);
                store.setStatus(GcmMessageStore.Status.PROCESSED);
                // The record is inserted only after all of a message's bodies are applied, so a
                // failure partway leaves that message unrecorded while earlier ones stay recorded.
                dbHelper.insert(store);
            }
            // Runs only when the whole sync succeeded, after all changes are in.
            resetCalculateAndSetAlarmMessageExpiration();
        } catch (RetrofitError | IOException e) {
            Ln.w(e, "Sync failed");
        }
    }

    /**
     * action is one of SyncMessage.Header.Actions; content is the object by its classname. A new
     * coupon or message is notified when notify.
     */
    private void apply(String action, Object content, boolean notify) {
        // Any action name other than create or delete stores the content as create does, but
        // notifies nothing.
        boolean delete = SyncMessage.Header.Actions.delete.name().equals(action);
        boolean notifyNew = notify && SyncMessage.Header.Actions.create.name().equals(action);
        // Content of an unlisted class is only logged; arrays are handled only for MessagingTag.
        if (content instanceof Coupon) {
            Coupon coupon = (Coupon) content;
            // A create or other non-delete action for a coupon is an upsert by objectId; a delete
            // removes its row.
            store(coupon, delete);
            changed(AppContentProvider.COUPON_CONTENT_URI);
            if (notifyNew) {
                showNotification("Coupons", coupon.getPushMessage() != null ? coupon.getPushMessage() : coupon.getTitle());
            }
        } else if (content instanceof AppMessage) {
            AppMessage message = (AppMessage) content;
            if (delete) {
                dbHelper.deleteByObjectId(message.getObjectId(), message.getTableName());
            } else {
                // keep() inserts only messages not held, so a changed message already held is not
                // rewritten here.
                keep(message);
            }
            changed(AppContentProvider.MESSAGE_CONTENT_URI);
            if (notifyNew) {
                showNotification("Announcements", message.getPushNotificationText() != null ? message.getPushNotificationText() : message.getContent());
            }
        } else if (content instanceof MessageThread) {
            if (delete) {
                // Deleting a thread also deletes its messages.
                deleteThread(((MessageThread) content).getId());
            } else {
                mergeThread((MessageThread) content);
            }
        } else if (content instanceof LoyaltyInfo) {
            // Since storeLoyaltyInfo keeps the held balance, a held balance changes through
            // storeBalance, as for the LoyaltyActivity bodies below.
            storeLoyaltyInfo((LoyaltyInfo) content);
            bus.post(LoyaltyRefreshEvent.instance);
        } else if (content instanceof LoyaltyReward) {
            // Rewards sent one at a time are upserted or deleted by objectId, unlike
            // storeLoyaltyInfo's full replacement.
            store((LoyaltyReward) content, delete);
            bus.post(LoyaltyRefreshEvent.instance);
        } else if (content instanceof LoyaltyActivity) {
            LoyaltyActivity activity = (LoyaltyActivity) content;
            store(activity, delete);
            // A deleted activity leaves the held balance unchanged.
            if (!delete) {
                storeBalance(activity.getPointBalance(), activity.getPendingBalance());
            }
            changed(AppContentProvider.LOYALTY_HISTORY_CONTENT_URI);
            bus.post(LoyaltyRefreshEvent.instance);
            // With end-of-day loyalty, points earned come as the day's verification.
            if (notifyNew && activity.getType() == LoyaltyActivity.Type.EARN) {
                // Built from the held campaign for each new earn activity; the popup is posted
                // even when no notification is shown.
                EodLoyaltyModel eod = new EodLoyaltyModel(opm.read(AppCampaign.class), ContentProviderModule.mapper, this, context);
                if (eod.isEnabledEodLoyalty()) {
                    bus.post(new ShowTextPopupEvent(eod.getMessageSuccessfulVerification()));
                    if (eod.isVisiblePushNoti()) {
                        showNotification("Loyalty", eod.getMessageSuccessfulVerification());
                    }
                }
            }
        } else if (content instanceof AppCampaign) {
            AppCampaign campaign = (AppCampaign) content;
            // The campaign is stored and announced; its feature list also sets navPosition's
            // drawer positions.
            opm.update(AppCampaign.class, new ReplaceAppCampaign(this, campaign));
            bus.post(new AppCampaignUpdatedEvent(campaign, false));
        } else if (content instanceof OrganisationInformation) {
            OrganisationInformation orgInfo = (OrganisationInformation) content;
            opm.update(OrganisationInformation.class, new ReplaceOrganisationInformation(this, orgInfo));
            bus.post(new OrganisationInformationUpdatedEvent(orgInfo));
        } else if (content instanceof OrganisationLocation) {
            OrganisationLocation location = (OrganisationLocation) content;
            // The location is wrapped so it maps to the organisation_location table, where it is
            // upserted or deleted by objectId.
            store(new OrganisationLocationStore(location), delete);
            changed(AppContentProvider.ORG_LOCATION_CONTENT_URI);
            bus.post(new OrganisationLocationUpdatedEvent(location));
        } else if (content instanceof MessagingTag || content instanceof MessagingTag[]) {
            // A single tag is wrapped in a one-element array, so both shapes share the loop.
            MessagingTag[] tags = content instanceof MessagingTag ? new MessagingTag[] {(MessagingTag) content} : (MessagingTag[]) content;
            for (MessagingTag tag : tags) {
                store(tagStore(tag), delete);
            }
            changed(AppContentProvider.MESSAGING_TAG_CONTENT_URI);
        } else {
            // Concatenated with no arguments, so a '%' in the content is not read as a pattern.
            Ln.d("Sync content not applied: " + content);
        }
    }

    /**
     * Notifies under the app's name; a tap opens the feature's drawer item through LinkService.
     * The drawer's badge shows the notifications of that item not yet seen.
     */
    private void showNotification(String feature, String text) {
        int position = navPosition(feature);
        // A feature missing from the campaign's configuration, or a null text, gives no
        // notification and no badge count.
        if (position < 0 || text == null) {
            return;
        }
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // The record is stored first, so the count includes it; the count is kept in prefs under
        // the position, e.g. key "2" holds 3 for three records at position 2.
        dbHelper.insert(new UserNotification(title, text, position));
        int count = query(UserNotification.class, UserNotification.COLUMN_NAMES.category + " = ?", new String[] {String.valueOf(position)}, null).size();
        prefs.edit().putInt(String.valueOf(position), count).apply();
        // Subscribers get the position and its new count, e.g. to update the drawer badge.
        bus.post(new NotificationEvent(position, count));

        Intent link = new Intent(context, LinkService.class).putExtra(KEY_FORCED_NAVIGATION_DRAWER_POSITION, position);
        // Position is both the request code and the notification id, so each drawer item has its
        // own tap intent, and a newer notification replaces its older one.
        PendingIntent tap = PendingIntent.getService(context, position, link, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that exists keeps the settings the user chose; only its name may
            // change.
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(position, new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    /**
     * The drawer position of a feature: its index among the campaign's features, -1 if absent.
     */
    private int navPosition(String feature) {
        // No campaign, or an unreadable configuration, gives -1. E.g. features Coupons, Loyalty,
        // Announcements give "Loyalty" position 1.
        AppCampaign campaign = opm.read(AppCampaign.class);
        if (campaign != null) {
            try {
                AppConfiguration.AppFeature[] features = campaign.getConfigurationAsMap(ContentProviderModule.mapper, LoyalTeaConfiguration.class).getAppFeatures();
                for (int i = 0; i < features.length; i++) {
                    // Calling equals on feature tolerates an entry whose feature name is null.
                    if (feature.equals(features[i].getFeature())) {
                        return i;
                    }
                }
            } catch (IOException e) {
                Ln.w(e, "Campaign configuration unreadable");
            }
        }
        return -1;
    }

    // ---- stores

    /**
     * Fetches the organisation information and stores it.
     */
    public void getOrganisationInformation(BaseNetworkCallBack<OrganisationInformation> callback) {
        new OrganisationTask(callback).execute();
    }

    /**
     * Fetches the organisation's stores (find OrganisationLocation, orgId as query parameter) in
     * place of those in the organisation_location table.
     */
    public void getOrganisationLocation(String orgId, ItemListCallback callback) {
        new LocationsTask(orgId, callback).execute();
    }

    /**
     * The position of an address by Android's Geocoder; not initialised when none is found.
     */
    public Location queryLocation(String address) throws IOException {
        // A blocking lookup asking for at most one result; Geocoder throws IOException when its
        // service is unavailable.
        List<Address> found = new Geocoder(context).getFromLocationName(address, 1);
        if (found == null || found.isEmpty()) {
            return new Location();
        }
        return new Location(found.get(0).getLatitude(), found.get(0).getLongitude());
    }

    // ---- tags and profile

    /**
     * Saves the tags' choice on the server (update MessagingTag[]) and in the messaging_tag table.
     */
    public void updateTags(MessagingTag[] tags, BaseNetworkCallBack<MessagingTag[]> callback) {
        new TagsTask(tags, callback).execute();
    }

    /**
     * Sends the account's profile fields (user_signup with the session token).
     */
    public void updateProfile(Account account, UpdateProfileCallback callback) {
        // An Installation must be held: its id, push id and session token fill the request.
        Installation installation = opm.read(Installation.class);
        LoginRequest request = new LoginRequest();
        request.setInstallationId(installation.getInstallationId());
        request.setAuthData(account.getAuthData());
        request.setEmail(account.getUsername());
        request.getAuthData().setPushId(installation.getPushId());
        request.setSignupData(account.getProfileData());
        // Asynchronous; the answer reaches the caller through ProfileCallback, which turns it into
        // a status.
        api.updateProfile(installation.getSessionToken(), request, new ProfileCallback(callback));
    }

    /**
     * Called by the logout task off the main thread, before the stored objects and tables are
     * cleared.
     */
    @Override
    public void signout() {
        // Local state and notifications go first, so they are cleared even if the server call
        // fails.
        selectedCoupon = null;
        notificationManager.cancelAll();
        try {
            // Blocking call, sent while the Installation and its token are still stored.
            api.userSignout(token());
        } catch (RetrofitError e) {
            Ln.w(e, "Signout not told to the server");
        }
    }

    // ---- fetching and storing

    private void fetchCoupons() {
        // Coupons are updated or inserted by objectId, and held coupons missing from the answer
        // stay; one change notice follows the whole batch.
        for (Coupon coupon : find(request(new Coupon()))) {
            store(coupon, false);
        }
        changed(AppContentProvider.COUPON_CONTENT_URI);
    }

    private void fetchTags() {
        // Each tag goes through tagStore, so its child tags are kept as JSON.
        for (MessagingTag tag : find(request(new MessagingTag()))) {
            store(tagStore(tag), false);
        }
        changed(AppContentProvider.MESSAGING_TAG_CONTENT_URI);
    }

    private void fetchLoyaltyHistory() {
        for (LoyaltyActivity activity : find(request(new LoyaltyActivity()))) {
            store(activity, false);
        }
        changed(AppContentProvider.LOYALTY_HISTORY_CONTENT_URI);
    }

    /**
     * Threads keep the server's id as their row id, which messages name as their threadId.
     */
    private void fetchMessages() {
        // Threads are stored before messages, and only messages not held are inserted.
        for (MessageThread thread : find(request(new MessageThread()))) {
            mergeThread(thread);
        }
        for (AppMessage message : find(request(new AppMessage()))) {
            keep(message);
        }
        changed(AppContentProvider.MESSAGE_CONTENT_URI);
        // Expiries are recomputed so that new messages get their alarms.
        resetCalculateAndSetAlarmMessageExpiration();
    }

    /**
     * A thread is new when not held before or when it changed since.
     */
    private void mergeThread(MessageThread thread) {
        // The held row is found by _id, which is the server's thread id.
        MessageThread held = first(query(MessageThread.class, BaseObject.COLUMN_NAME__ID + " = ?", new String[] {String.valueOf(thread.getId())}, null));
        // E.g. held updatedAt 10:00 and incoming 10:05 make it new; a held thread already new
        // stays new, and a missing date on either side adds nothing.
        thread.setNew(held == null || held.isNew()
                || (thread.getUpdatedAt() != null && held.getUpdatedAt() != null && thread.getUpdatedAt().after(held.getUpdatedAt())));
        storeThread(thread);
    }

    /**
     * Synchronized with store and keep, so checking for the row and inserting it are not split by
     * another writer.
     */
    private synchronized void storeThread(MessageThread thread) {
        String[] id = {String.valueOf(thread.getId())};
        ContentValues values = dbHelper.generateValues(thread, false);
        if (query(MessageThread.class, BaseObject.COLUMN_NAME__ID + " = ?", id, null).isEmpty()) {
            values.put(BaseObject.COLUMN_NAME__ID, thread.getId());
            dbHelper.insert(MessageThread.TABLE_NAME, values);
        } else {
            // the delete mark and the expiry are this device's own
            values.remove(MessageThread.COLUMN_NAMES.isMarkDelete.name());
            values.remove(MessageThread.COLUMN_NAMES.isExpired.name());
            values.remove(MessageThread.COLUMN_NAMES.dateExpired.name());
            dbHelper.update(MessageThread.TABLE_NAME, values, BaseObject.COLUMN_NAME__ID + " = ?", id);
        }
        changed(AppContentProvider.MESSAGE_THREAD_CONTENT_URI);
    }

    private void deleteThread(long threadId) {
        String[] id = {String.valueOf(threadId)};
        // Messages go before their thread, and both URIs are notified.
        dbHelper.deleteBy(new AppMessage().getTableName(), AppMessage.COLUMN_NAMES.threadId + " = ?", id);
        dbHelper.deleteBy(MessageThread.TABLE_NAME, BaseObject.COLUMN_NAME__ID + " = ?", id);
        changed(AppContentProvider.MESSAGE_THREAD_CONTENT_URI);
        changed(AppContentProvider.MESSAGE_CONTENT_URI);
    }

    /**
     * Stores the programme keeping the held balance (KeepLoyaltyBalance), its rewards in place
     * of the held ones when it carries them.
     */
    private LoyaltyInfo storeLoyaltyInfo(LoyaltyInfo info) {
        LoyaltyInfo stored = opm.update(LoyaltyInfo.class, new KeepLoyaltyBalance(this, info));
        // When hasValue reports rewards, the table is emptied and refilled from info's list;
        // otherwise the held rewards stay.
        if (info.hasValue("rewards")) {
            dbHelper.deleteAll(new LoyaltyReward().getTableName());
            for (LoyaltyReward reward : info.getRewards()) {
                dbHelper.insert(reward);
            }
        }
        return stored;
    }

    /**
     * Puts a new balance on the held loyalty info, which is returned (null when none is held).
     */
    private LoyaltyInfo storeBalance(long pointBalance, Long pendingPoint) {
        LoyaltyInfo info = opm.read(LoyaltyInfo.class);
        if (info != null) {
            info.setPointBalance(pointBalance);
            // A null pending value leaves the held one in place.
            if (pendingPoint != null) {
                info.setPendingPoint(pendingPoint);
            }
            // The whole info is written back through Replace.
            opm.update(LoyaltyInfo.class, new Replace<LoyaltyInfo>(info));
        }
        return info;
    }

    /**
     * The childTags column holds the child tags as the JSON text that MessagingTagStore reads.
     */
    private MessagingTagStore tagStore(MessagingTag tag) {
        MessagingTagStore store = new MessagingTagStore(tag);
        // A tag without child tags gets no childTags value; a serialisation failure is logged and
        // the tag is kept without them.
        if (tag.getChildTags() != null) {
            try {
                store.put(MessagingTag.COLUMN_NAMES.childTags.name(), ContentProviderModule.mapper.writeValueAsString(tag.getChildTags()));
            } catch (JsonProcessingException e) {
                Ln.w(e, "Child tags not kept");
            }
        }
        return store;
    }

    /**
     * Updates the row of the same objectId, or inserts one; deletes it when delete. One caller at a
     * time, so that a sync and a screen's fetch do not both insert the same object.
     */
    private synchronized void store(DBCachableObject item, boolean delete) {
        if (delete) {
            dbHelper.deleteByObjectId(item.getObjectId(), item.getTableName());
        } else if (dbHelper.update(item, BaseObject.COLUMN_NAME__OBJECT_ID) == 0) {
            // update returns the number of rows changed; 0 means no row has that objectId, so one
            // is inserted.
            dbHelper.insert(item);
        }
    }

    /**
     * Inserts a message unless held: its read status and expiry are this device's own.
     */
    private synchronized void keep(AppMessage message) {
        if (query(AppMessage.class, AppMessage.COLUMN_NAMES.objectId + " = ?", new String[] {message.getObjectId()}, null).isEmpty()) {
            dbHelper.insert(message);
        }
    }

    private void markRedeemed(Coupon coupon) {
        ContentValues values = new ContentValues();
        // Only isRedeemed is set, to 1; the server is not called here.
        values.put(Coupon.COLUMN_NAMES.isRedeemed.name(), 1);
        dbHelper.update(coupon.getTableName(), values, Coupon.COLUMN_NAMES.objectId + " = ?", new String[] {coupon.getObjectId()});
        changed(AppContentProvider.COUPON_CONTENT_URI);
    }

    @SuppressWarnings("unchecked")
    private <T extends DBCachableObject> List<T> query(Class<T> type, String where, String[] whereArgs, String orderBy) {
        List<T> items = new ArrayList<T>();
        try {
            // One instance supplies the table for the query, and a fresh one is filled per row; an
            // empty cursor gives an empty list, and the cursor is closed even if a row fails to
            // load.
            Cursor cursor = dbHelper.list(type.newInstance(), where, whereArgs, orderBy);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        items.add((T) type.newInstance().fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // A type without an accessible no-argument constructor fails here as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return items;
    }

    private static <T> T first(List<T> items) {
        // Returns null for an empty list, so callers get null instead of an exception.
        return items.isEmpty() ? null : items.get(0);
    }

    private void changed(Uri uri) {
        // A null observer means no observer is skipped: every one registered for the URI, the
        // loaders among them, hears of the change.
        context.getContentResolver().notifyChange(uri, null);
    }

    private String token() {
        Installation installation = opm.read(Installation.class);
        // null when no Installation is held.
        return installation == null ? null : installation.getSessionToken();
    }

    private static <T> RequestObject<T> request(T data) {
        // Wraps the data as the api's request body; query parameters are set on it afterwards
        // where needed.
        RequestObject<T> request = new RequestObject<T>();
        request.setData(data);
        return request;
    }

    private <T> List<T> find(RequestObject<T> request) {
        List<T> items = new ArrayList<T>();
        // Blocking call on the caller's thread; the Data wrappers are unwrapped in answer order,
        // and a RetrofitError propagates.
        for (Data<T> result : api.find(token(), request).getResult().getResults()) {
            items.add(result.getData());
        }
        return items;
    }

    private static int status(RetrofitError error) {
        // 0 when no HTTP answer came, such as on a network failure.
        return error.getResponse() == null ? 0 : error.getResponse().getStatus();
    }

    // ---- the calls run off the main thread

    class CouponsTask extends SafeAsyncTask<Void> {
        @Override
        public Void call() throws Exception {
            // The task keeps SafeAsyncTask's onException, so a failed fetch is only logged; the
            // same holds for MessagesTask and HistoryTask.
            fetchCoupons();
            return null;
        }
    }

    class MessagesTask extends SafeAsyncTask<Void> {
        @Override
        public Void call() throws Exception {
            fetchMessages();
            return null;
        }
    }

    class HistoryTask extends SafeAsyncTask<Void> {
        @Override
        public Void call() throws Exception {
            fetchLoyaltyHistory();
            return null;
        }
    }

    class RedeemCouponTask extends SafeAsyncTask<Coupon> {
        final Coupon coupon;
        final CouponCallback callback;

        RedeemCouponTask(Coupon coupon, CouponCallback callback) {
            this.coupon = coupon;
            this.callback = callback;
        }

        @Override
        public Coupon call() throws Exception {
            // Only the objectId and the redeemed flag are set on the coupon sent.
            Coupon redeem = new Coupon();
            redeem.setObjectId(coupon.getObjectId());
            redeem.setRedeemed(true);
            try {
                // Blocking call on the task's thread; its answer is not read.
                api.update(token(), request(redeem));
            } catch (RetrofitError e) {
                int status = status(e);
                // On a 410, the row is marked redeemed before the exception, so the list shows it
                // even though the call failed.
                if (status == STATUS_ALREADY_USED) {
                    markRedeemed(coupon);
                    throw new CouponAlreadRedeemedException(e);
                } else if (status == STATUS_UNKNOWN || status == STATUS_NOT_VALID) {
                    throw new CouponInvalidException(e);
                }
                // Any other status, 0 included, reaches onException as the RetrofitError itself.
                throw e;
            }
            markRedeemed(coupon);
            return coupon;
        }

        @Override
        protected void onSuccess(Coupon redeemed) throws Exception {
            // The caller's coupon is changed on the main thread; call() changed only the row.
            coupon.setRedeemed(true);
            callback.onResult(coupon, null);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            if (e instanceof CouponAlreadRedeemedException) {
                coupon.setRedeemed(true);
            }
            // The callback gets the same coupon on failure, with its flag set only in the
            // already-redeemed case.
            callback.onResult(coupon, e);
        }
    }

    class QrcodeTask extends SafeAsyncTask<LoyaltyActivity> {
        final String qrCodeUid;
        final LoyaltyCallback callback;

        QrcodeTask(String qrCodeUid, LoyaltyCallback callback) {
            this.qrCodeUid = qrCodeUid;
            this.callback = callback;
        }

        @Override
        public LoyaltyActivity call() throws Exception {
            LoyaltyActivity earn = new LoyaltyActivity();
            // Only the type is set on the activity sent.
            earn.setType(LoyaltyActivity.Type.EARN);
            RequestObject<LoyaltyActivity> request = request(earn);
            // The QR code uid is the only query parameter.
            request.setQueryParams(new Object[] {qrCodeUid});
            LoyaltyActivity activity;
            try {
                activity = api.create(token(), request).getResult().getData();
            } catch (RetrofitError e) {
                int status = status(e);
                if (status == STATUS_ALREADY_USED) {
                    throw new AlreadyRedeemedException(e);
                } else if (status == STATUS_NOT_VALID) {
                    throw new DeactivatedQrCodeException(e);
                } else if (status == STATUS_UNKNOWN) {
                    throw new InvalidQrCodeException(e);
                }
                throw e;
            }
            // The activity, the balance it carries and the history notice are all stored before
            // the callback runs.
            store(activity, false);
            storeBalance(activity.getPointBalance(), activity.getPendingBalance());
            changed(AppContentProvider.LOYALTY_HISTORY_CONTENT_URI);
            return activity;
        }

        @Override
        protected void onSuccess(LoyaltyActivity activity) throws Exception {
            callback.onSuccess(activity);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            callback.onError(e);
        }
    }

    class RedeemRewardTask extends SafeAsyncTask<LoyaltyInfo> {
        final LoyaltyReward reward;
        final String desc;
        final LoyaltyRedeemCallback callback;

        RedeemRewardTask(LoyaltyReward reward, String desc, LoyaltyRedeemCallback callback) {
            this.reward = reward;
            this.desc = desc;
            this.callback = callback;
        }

        @Override
        public LoyaltyInfo call() throws Exception {
            LoyaltyInfo redeem = new LoyaltyInfo();
            // The reward goes in a one-element list on an otherwise empty LoyaltyInfo.
            redeem.setRewards(Collections.singletonList(reward));
            RequestObject<LoyaltyInfo> request = request(redeem);
            request.setQueryParams(new Object[] {reward.getObjectId(), desc});
            LoyaltyInfo result = api.update(token(), request).getResult().getData();
            LoyaltyInfo info = storeBalance(result.getPointBalance(), result.getPendingPoint());
            // storeBalance gives null when no info is held, and then the server's info is returned
            // as it came. E.g. a reply with balance 120 updates a held info to 120 and returns it.
            return info != null ? info : result;
        }

        @Override
        protected void onSuccess(LoyaltyInfo info) throws Exception {
            callback.onResult(info, null);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            callback.onResult(null, e);
        }
    }

    class NewMessageTask extends SafeAsyncTask<AppMessage> {
        final MessageThread thread;
        final AppMessage message;
        final NewMessageCallback callback;

        NewMessageTask(MessageThread thread, AppMessage message, NewMessageCallback callback) {
            this.thread = thread;
            this.message = message;
            this.callback = callback;
        }

        @Override
        public AppMessage call() throws Exception {
            // A thread read from the list has the server's id; one begun here gets it, as its
            // objectId, from the first answer. Without either, threadId 0 opens a new thread.
            long threadId = thread.getId() > 0 ? thread.getId() : thread.getLong(BaseObject.COLUMN_NAME__OBJECT_ID);
            message.setThreadId(threadId);
            if (threadId == 0) {
                // Only a message opening a new thread carries the thread's subject.
                message.setSubject(thread.getSubject());
            }
            AppMessage sent = api.create(token(), request(message)).getResult().getData();
            // keep() inserts the answer unless a message with its objectId is held.
            keep(sent);
            // The thread row is rebuilt from the answer: id and objectId are both the server's
            // thread id, and isNew is false so that one's own message does not flag it.
            // storeThread then inserts it or updates the held row.
            MessageThread row = new MessageThread();
            row.setId(sent.getThreadId());
            row.setObjectId(String.valueOf(sent.getThreadId()));
            row.setSubject(thread.getSubject());
            row.setLastMessage(sent.getContent());
            // countNew comes from the caller's thread, so sending does not reset the unread count.
            row.setCountNew(thread.getCountNew());
            // updatedAt is the send time, so a later mergeThread with a server date no later than
            // it does not flag the thread new.
            row.setUpdatedAt(new Date(sent.getDateSent()));
            row.setNew(false);
            storeThread(row);
            changed(AppContentProvider.MESSAGE_CONTENT_URI);
            return sent;
        }

        @Override
        protected void onSuccess(AppMessage sent) throws Exception {
            callback.onResult(sent, null);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            // Nothing is stored on failure; only the caller's message object is marked.
            message.setStatus(AppMessage.Status.SENT_ERROR);
            callback.onResult(message, e);
        }
    }

    class TagsTask extends SafeAsyncTask<MessagingTag[]> {
        final MessagingTag[] tags;
        final BaseNetworkCallBack<MessagingTag[]> callback;

        TagsTask(MessagingTag[] tags, BaseNetworkCallBack<MessagingTag[]> callback) {
            this.tags = tags;
            this.callback = callback;
        }

        @Override
        public MessagingTag[] call() throws Exception {
            // The answer's tags, not the ones sent, decide the stored flags.
            MessagingTag[] updated = api.update(token(), request(tags)).getResult().getData();
            for (MessagingTag tag : updated) {
                ContentValues values = new ContentValues();
                // Only the tagged column changes for each returned tag: TRUE gives 1, and FALSE or
                // null gives 0.
                values.put(MessagingTag.COLUMN_NAMES.tagged.name(), Boolean.TRUE.equals(tag.isTagged()) ? 1 : 0);
                dbHelper.update(MessagingTagStore.TABLE_NAME, values, MessagingTag.COLUMN_NAMES.objectId + " = ?", new String[] {tag.getObjectId()});
            }
            changed(AppContentProvider.MESSAGING_TAG_CONTENT_URI);
            return updated;
        }

        @Override
        protected void onSuccess(MessagingTag[] updated) throws Exception {
            callback.onResult(updated, null);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            callback.onResult(null, e);
        }
    }

    class OrganisationTask extends SafeAsyncTask<OrganisationInformation> {
        final BaseNetworkCallBack<OrganisationInformation> callback;

        OrganisationTask(BaseNetworkCallBack<OrganisationInformation> callback) {
            this.callback = callback;
        }

        @Override
        public OrganisationInformation call() throws Exception {
            // The first result is taken as the organisation.
            OrganisationInformation orgInfo = find(request(new OrganisationInformation())).get(0);
            opm.update(OrganisationInformation.class, new ReplaceOrganisationInformation(PersistenceService.this, orgInfo));
            return orgInfo;
        }

        @Override
        protected void onSuccess(OrganisationInformation orgInfo) throws Exception {
            callback.onResult(orgInfo, null);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            callback.onResult(null, e);
        }
    }

    class LocationsTask extends SafeAsyncTask<List<OrganisationLocation>> {
        final String orgId;
        final ItemListCallback callback;

        LocationsTask(String orgId, ItemListCallback callback) {
            this.orgId = orgId;
            this.callback = callback;
        }

        @Override
        public List<OrganisationLocation> call() throws Exception {
            RequestObject<OrganisationLocation> request = request(new OrganisationLocation());
            request.setQueryParams(new Object[] {orgId});
            // Fetched before the table is cleared, so a failed fetch leaves the old rows.
            List<OrganisationLocation> locations = find(request);
            dbHelper.deleteAll(new OrganisationLocationStore().getTableName());
            for (OrganisationLocation location : locations) {
                dbHelper.insert(new OrganisationLocationStore(location));
            }
            changed(AppContentProvider.ORG_LOCATION_CONTENT_URI);
            return locations;
        }

        @Override
        protected void onSuccess(List<OrganisationLocation> locations) throws Exception {
            callback.onResult(locations, null);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            callback.onResult(null, e);
        }
    }

    /**
     * Success is a 200 answer; 201, 202 and refusals give their status.
     */
    static class ProfileCallback implements Callback<LoginResponse.Holder> {
        final UpdateProfileCallback callback;

        ProfileCallback(UpdateProfileCallback callback) {
            this.callback = callback;
        }

        @Override
        public void success(LoginResponse.Holder holder, Response response) {
            // E.g. 200 gives -1, and 201 gives 201 along with the holder.
            callback.onResult(holder, response.getStatus() == 200 ? -1 : response.getStatus());
        }

        @Override
        public void failure(RetrofitError error) {
            // The holder is null, and the status is 0 when no answer came.
            callback.onResult(null, status(error));
        }
    }

    /**
     * For calls nobody waits for: a failure is only logged.
     */
    static class Logged<T> implements Callback<T> {
        @Override
        public void success(T result, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
            // The failure is logged at warn level, and nothing else happens.
            Ln.w(error, "Server call failed");
        }
    }

    /**
     * Stores the given object in place of the held one.
     */
    static class Replace<T> implements ObjectPersistenceManager.UpdateCallback<T> {
        final T value;

        Replace(T value) {
            this.value = value;
        }

        @Override
        public T update(T held) {
            // The held value is ignored.
            return value;
        }
    }
}
