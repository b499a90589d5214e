/*
 * Asks for a switch to the screen at screenIndex; the index is not range-checked here and can be
 * changed after construction.
 */
package com.cydevia.android.loyaltea.events;

public class RequestChangeScreenEvent {
    private int screenIndex;

    public RequestChangeScreenEvent(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }
}
