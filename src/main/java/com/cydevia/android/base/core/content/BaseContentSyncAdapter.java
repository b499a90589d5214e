package com.cydevia.android.base.core.content;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.squareup.otto.Bus;
import com.cydevia.android.base.events.SyncFinishedEvent;
import com.cydevia.android.base.util.Ln;

import javax.inject.Inject;

/**
 * Sync adapter that runs onSync on the sync thread and then posts a SyncFinishedEvent, carrying
 * the failure if onSync threw.
 */
public abstract class BaseContentSyncAdapter extends AbstractThreadedSyncAdapter {
    @Inject protected Bus bus;

    public BaseContentSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public BaseContentSyncAdapter(Context context, boolean autoInitialize,
            boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    /**
     * The work of one sync; runs off the main thread.
     */
    protected abstract void onSync();

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {
        Throwable error = null;
        try {
            onSync();
        } catch (RuntimeException e) {
            Ln.e(e, "Sync failed");
            error = e;
        }
        // Posted either way, so screens waiting for the sync stop waiting.
        bus.post(new SyncFinishedEvent(error));
    }

    /**
     * Asks Android to sync the authority now for the accounts of accountType (the app keeps one).
     */
    public static void callSync(AccountManager accountManager, String accountType, String authority) {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        for (Account account : accountManager.getAccountsByType(accountType)) {
            ContentResolver.requestSync(account, authority, extras);
        }
    }
}
