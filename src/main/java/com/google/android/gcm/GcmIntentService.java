package com.google.android.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.cydevia.android.base.core.Injector;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.GcmBroadcastReceiver;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.objects.SyncMessage;

import javax.inject.Inject;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so the sleep below
 * does not block the UI.
 */
public class GcmIntentService extends IntentService {

    @Inject
    protected PersistenceService persistence;

    @Inject
    protected ObjectMapper mapper;


    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fields are injected here, before any intent is handled, since onHandleIntent needs
        // mapper and persistence.
        Injector.inject(this);
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        Ln.d("messageType=" + messageType + ", extras=" + extras);
        for (String key : extras.keySet()) {
            Ln.d("key=" + key);
            Ln.d("value=" + extras.get(key));
        }

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type. Since it is likely that GCM
             * will be extended in the future with new message types, just ignore
             * any message types you're not interested in, or that you don't
             * recognize.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                // ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                // If it's a regular GCM message, do some work.
                String message = extras.getString("message");
                // Every failure is caught here so the wake lock release after this block still
                // runs.
                try {
                    if (message != null) {
                        SyncMessage gcmMessage = mapper.readValue(message, SyncMessage.class);
                        if (gcmMessage.getHeader() != null) {
                            String type = gcmMessage.getHeader().getType();
                            if ("ticle".equals(type)) {
                            }
                        }
                    }
                    // Some work that will take 3 seconds
                    Thread.sleep(3000);
                    // Runs whether or not a message string was sent; a parse failure skips it.
                    persistence.processPushMessage();
                    Ln.d("Completed work @ " + SystemClock.elapsedRealtime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Ln.d("Received: " + extras.toString());
            } else if (messageType != null){
                // A null type is dropped silently; unknown types are only logged.
                Ln.w("Gcm message received but not handled: messageType=" + messageType);
            }

        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);


    }
}
