package com.cydevia.android.base.ui;

import android.support.v4.app.Fragment;

/**
 * One entry of the navigation drawer: its title, icon, badge count and the fragment it shows.
 */
public class NavDrawerItem {
    private final String title;
    private final int icon;
    private final Fragment contentFragment;
    private String count;

    public NavDrawerItem(String title, int icon, Fragment contentFragment) {
        this.title = title;
        this.icon = icon;
        this.contentFragment = contentFragment;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Fragment getContentFragment() {
        return contentFragment;
    }

    /**
     * Badge count as text; null until set.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
