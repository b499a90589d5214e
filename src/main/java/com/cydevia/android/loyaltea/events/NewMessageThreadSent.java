/*
 * Wraps one MessageThread as the payload of a sent-thread notification, fixed at construction with
 * no setter.
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.objects.MessageThread;

public class NewMessageThreadSent {
    private MessageThread thread;

    public NewMessageThreadSent(MessageThread thread) {
        this.thread = thread;
    }

    public MessageThread getMessageThread() {
        return thread;
    }
}
