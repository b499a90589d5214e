/*
 * Event object carrying an optional Throwable; the no-argument constructor leaves it null.
 */
package com.cydevia.android.base.events;

/**
 * 클래스 개요: UI event for synchronizing finished
 *
 */
public class SyncFinishedEvent {

    /**
     * Stays null unless passed to the constructor or setter.
     */
    private Throwable exception;

    public SyncFinishedEvent() {
        this(null);
    }

    public SyncFinishedEvent(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
