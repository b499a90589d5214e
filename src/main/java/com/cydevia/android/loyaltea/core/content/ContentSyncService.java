package com.cydevia.android.loyaltea.core.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the ContentSyncAdapter for Android's sync manager.
 */
public class ContentSyncService extends Service {
    private static final Object lock = new Object();
    /**
     * Built once and shared by later service instances.
     */
    private static ContentSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new ContentSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
