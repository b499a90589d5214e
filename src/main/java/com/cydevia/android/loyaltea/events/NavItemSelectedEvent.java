package com.cydevia.android.loyaltea.events;

/**
 * Posted when the user picks the navigation drawer entry at navPosition.
 */
public class NavItemSelectedEvent {
    int navPosition;

    public NavItemSelectedEvent(int navPosition) {
        this.navPosition = navPosition;
    }
}
