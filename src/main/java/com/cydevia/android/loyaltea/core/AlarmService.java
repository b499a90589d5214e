package com.cydevia.android.loyaltea.core;

import android.app.IntentService;
import android.content.Intent;

import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.api.app.objects.MessageThread;

import javax.inject.Inject;

public class AlarmService extends IntentService {

    @Inject
    ObjectDBHelper dbHelper;

    @Inject
    PersistenceService persistence;

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public AlarmService() {
        super(AlarmService.class.getSimpleName());
        // Fields are injected in the constructor, so the injector must be ready before the system
        // creates this service.
        Injector.inject(this);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Ln.d("EXPIRE: onHandleIntent: intent=" + intent);
        // A missing id defaults to 0, so the thread is then looked up with id 0.
        long id = intent.getLongExtra("argument_1", 0L);
        String command = intent.getStringExtra("command");
        // Any other command, or no command at all, is ignored.
        if ("command_expire".equals(command)) {
            MessageThread msg = new MessageThread();
            msg.setId(id);
            msg = dbHelper.get(msg, MessageThread.COLUMN_NAMES._id.toString());
            // A thread that is no longer stored is skipped instead of being marked expired.
            if (msg != null) {
                persistence.updateMessageThreadExpiredStatus(msg);
            }
        }
    }
}
