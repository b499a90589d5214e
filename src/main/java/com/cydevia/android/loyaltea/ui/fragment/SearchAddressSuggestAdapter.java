/*
 * Fills address suggestion rows from a list of SuggestParam objects kept beside the cursor. The
 * cursor only sets how many rows there are and which one is being drawn, and its position indexes
 * into the list. An empty list makes rows show the "no locations" text with a blank address.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import loyaltea.m666910.tonixmobil.R;

public class SearchAddressSuggestAdapter extends CursorAdapter {

    private List items;

    public SearchAddressSuggestAdapter(Context context, Cursor c, List items) {
        super(context, c, false);
        this.items = items;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView name = (TextView) view.findViewById(R.id.suggest_name);
        TextView addr = (TextView) view.findViewById(R.id.suggest_addr);

        // The row at cursor position n shows element n of the list; for example, position 2 shows
        // the third SuggestParam's name and address.
        if(items.size()>0) {
            name.setText(((MultiStoreInformationFragment.SuggestParam)items.get(cursor.getPosition())).getName());
            addr.setText(((MultiStoreInformationFragment.SuggestParam)items.get(cursor.getPosition())).getAddr());
        }
        else {
            name.setText(context.getString(R.string.no_locations));
            addr.setText("");
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.suggest_item, parent, false);
        return view;
    }
}
