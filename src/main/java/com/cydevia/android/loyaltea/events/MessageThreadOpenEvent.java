/*
 * Asks for a MessageThread to be opened; autoSlide starts true, and setAutoSlide returns the event
 * itself so it can be built and adjusted in one expression, as in new
 * MessageThreadOpenEvent(t).setAutoSlide(false).
 */
package com.cydevia.android.loyaltea.events;

import com.cydevia.api.app.objects.MessageThread;

public class MessageThreadOpenEvent {
    MessageThread messageThread;
    boolean autoSlide = true;

    public MessageThreadOpenEvent(MessageThread thread) {
        messageThread = thread;
    }

    public MessageThread getMessageThread() {
        return messageThread;
    }

    public boolean isAutoSlide() {
        return autoSlide;
    }

    public MessageThreadOpenEvent setAutoSlide(boolean autoSlide) {
        this.autoSlide = autoSlide;
        return this;
    }
}
