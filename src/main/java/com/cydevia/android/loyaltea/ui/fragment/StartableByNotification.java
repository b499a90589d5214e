package com.cydevia.android.loyaltea.ui.fragment;

import android.content.Intent;

/**
 * An interface to indicate that a fragment can be started from a notification.
 */
public interface StartableByNotification {

    /**
     * Receives the intent delivered through the notification.
     */
    public abstract void onStartFromNotification(Intent intent);

}
