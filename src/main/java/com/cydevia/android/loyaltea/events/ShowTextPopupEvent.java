/*
 * Carries a CharSequence to display as popup text, kept as passed in.
 */
package com.cydevia.android.loyaltea.events;

public class ShowTextPopupEvent {
    private CharSequence text;

    public ShowTextPopupEvent(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
