/*
 * ViewPager adapter built on FragmentPagerAdapter that keeps the Resources it was given; as
 * written it reports zero pages and yields no fragments or titles.
 */
package com.cydevia.android.loyaltea.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BootstrapPagerAdapter extends FragmentPagerAdapter {

    private final Resources resources;

    public BootstrapPagerAdapter(Resources resources,
                                 FragmentManager fragmentManager) {
        super(fragmentManager);
        this.resources = resources;
    }

    @Override
    public int getCount() {
        // A count of zero means the pager shows no pages and never asks getItem for one.
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;

        // An empty arguments Bundle is attached only when result is non-null; with result left
        // null, null is returned.
        if (null != result) {
            result.setArguments(new Bundle());
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
