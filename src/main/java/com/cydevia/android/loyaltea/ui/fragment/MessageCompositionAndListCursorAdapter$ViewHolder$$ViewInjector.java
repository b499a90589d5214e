/*
 * Looks up the date and text TextViews of a cursor adapter's ViewHolder by id through
 * ButterKnife's Finder, and reset sets both fields back to null. findRequiredView fails when
 * either id is missing from the row's layout.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

public class MessageCompositionAndListCursorAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MessageCompositionAndListCursorAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.date_view, "field 'dateView'");
        target.dateView = (TextView) view;
        view = finder.findRequiredView(source, R.id.text_view, "field 'textView'");
        target.textView = (TextView) view;
    }

    public static void reset(MessageCompositionAndListCursorAdapter.ViewHolder target) {
        target.dateView = null;
        target.textView = null;
    }
}
