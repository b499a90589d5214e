package com.cydevia.android.loyaltea.core.content;

import android.accounts.AccountManager;
import android.content.Context;

import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.content.BaseContentSyncAdapter;
import com.cydevia.android.loyaltea.core.PersistenceService;

import javax.inject.Inject;

/**
 * Sync adapter that refreshes message expiration alarms and processes pending
 * push messages on each sync.
 */
public class ContentSyncAdapter extends BaseContentSyncAdapter {
  @Inject protected PersistenceService persistence;

  /**
   * Constructor for the sync adapter; injects its dependencies.
   */
  public ContentSyncAdapter(Context context, boolean autoInitialize,
      boolean allowParallelSyncs) {
    super(context, autoInitialize, allowParallelSyncs);
    // Injection runs in each constructor, so persistence is set before onSync can be called.
    Injector.inject(this);
  }

  /**
   * Constructor for the sync adapter; injects its dependencies.
   */
  public ContentSyncAdapter(Context context, boolean autoInitialize) {
    super(context, autoInitialize);
    Injector.inject(this);
  }

  @Override protected void onSync() {
    // Each sync recalculates message expiration alarms first, then processes pending push
    // messages.
    persistence.resetCalculateAndSetAlarmMessageExpiration();
    persistence.processPushMessage();
  }

  public static void callSync(AccountManager accountManager) {
    // The second string must equal the authority used by AppContentProvider's URIs.
    BaseContentSyncAdapter.callSync(accountManager, "loyaltea.m666910.tonixmobil",
        "loyaltea.m666910.tonixmobil.sync");
  }
}
