package com.cydevia.android.loyaltea.core;

import android.app.IntentService;
import android.content.Intent;

import com.squareup.otto.Bus;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.core.objects.UserNotification;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.events.RequestChangeScreenEvent;
import com.cydevia.android.loyaltea.ui.MainActivity;

import javax.inject.Inject;

public class LinkService extends IntentService {

    private static final String KEY_FORCED_NAVIGATION_DRAWER_POSITION = "forced_navigation_drawer_position";

    @Inject
    Bus bus;

    @Inject
    ObjectDBHelper dbHelper;

    /**
     * A constructor is required, and must call the super {@link android.app.IntentService#IntentService(String)}
     * constructor with a name for the worker thread.
     */
    public LinkService() {
        super("LinkService");
        Injector.inject(this);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Ln.d("onHandleIntent: intent=" + intent);

        // The presence check matters because getIntExtra alone cannot tell an absent key from a
        // stored 0.
        if (intent.getExtras() != null && intent.getExtras().containsKey(KEY_FORCED_NAVIGATION_DRAWER_POSITION)) {
            int category = intent.getIntExtra(KEY_FORCED_NAVIGATION_DRAWER_POSITION, 0);
            // Deletes stored notifications whose category equals the requested position, before
            // the screen is opened.
            dbHelper.deleteBy("notification", UserNotification.COLUMN_NAMES.category + "=?", new String[]{String.valueOf(category)});
            Intent activityIntent = new Intent(this, MainActivity.class);
            // NEW_TASK is required to start an activity from a service context. CLEAR_TOP brings
            // an existing MainActivity forward and closes activities above it.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityIntent.putExtra(KEY_FORCED_NAVIGATION_DRAWER_POSITION, category);
            Ln.d("onHandleIntent: category=" + category);
            startActivity(activityIntent);
            // Posted in addition to the extra, so subscribers already registered on the bus also
            // switch to this category.
            bus.post(new RequestChangeScreenEvent(category));
        }
        else {
            Ln.w("onHandleIntent: No category value found");
        }
    }
}
