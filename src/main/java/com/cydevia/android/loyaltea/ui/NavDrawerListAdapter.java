package com.cydevia.android.loyaltea.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.android.base.ui.NavDrawerItem;

import java.util.ArrayList;

import loyaltea.m666910.tonixmobil.R;

/**
 * Rows of the navigation drawer: icon, title and, when it is above zero, the item's badge count.
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * May be null until the first update.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Activity activity, ArrayList<NavDrawerItem> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
    }

    /**
     * Shows the given list from now on and redraws the rows.
     */
    public void update(ArrayList<NavDrawerItem> navDrawerItems) {
        this.navDrawerItems = navDrawerItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return navDrawerItems == null ? 0 : navDrawerItems.size();
    }

    /**
     * Null for a position outside the list.
     */
    @Override
    public NavDrawerItem getItem(int position) {
        return position >= 0 && position < getCount() ? navDrawerItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());

        // The count is kept as text; "0" or none hides the badge.
        TextView counter = (TextView) convertView.findViewById(R.id.counter);
        String count = item.getCount();
        if (count != null && !count.isEmpty() && !"0".equals(count)) {
            counter.setText(count);
            counter.setVisibility(View.VISIBLE);
        } else {
            counter.setVisibility(View.GONE);
        }
        return convertView;
    }
}
