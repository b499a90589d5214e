/*
 * Pairs a navigation position with a counter for that position; both ints are fixed at
 * construction and package-visible.
 */
package com.cydevia.android.loyaltea.events;

public class NotificationEvent {
    int navPosition;
    int counter;

    public NotificationEvent(int navPosition, int counter) {
        this.navPosition = navPosition;
        this.counter = counter;
    }

    public int getNavPosition() {
        return navPosition;
    }

    public int getCounter() {
        return counter;
    }
}
