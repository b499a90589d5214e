/*
 * Shows messages from a Cursor in a list with two layouts. Each row builds an AppMessage from the
 * cursor's current position: content type ordinal 0 gets the received layout and every other
 * ordinal gets the sent layout. newView inflates that layout and stores a ViewHolder, whose
 * TextViews ButterKnife fills, in the view's tag. bindView reads the holder back and sets the time
 * and content text.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cydevia.api.app.objects.AppMessage;

import java.text.SimpleDateFormat;

import loyaltea.m666910.tonixmobil.R;

public class MessageCompositionAndListCursorAdapter extends CursorAdapter {
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("KK:mm aa");
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd KK:mm aa");
	private final LayoutInflater layoutInflater;

	public MessageCompositionAndListCursorAdapter(Activity context, Cursor c) {
		super(context, c);
		this.layoutInflater = context.getLayoutInflater();
	}

	public MessageCompositionAndListCursorAdapter(Activity context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.layoutInflater = context.getLayoutInflater();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MessageCompositionAndListCursorAdapter(Activity context, Cursor c, int flags) {
		super(context, c, flags);
		this.layoutInflater = context.getLayoutInflater();
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching the 0 or 1 that getItemViewType returns.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The row's content type picks its layout, so a recycled view only goes to a row of its own
		// layout.
		AppMessage item = new AppMessage().fromCursor((Cursor) getItem(position));
		// Ordinal 0 maps to 0 and every other ordinal to 1, so ordinal 2 gets the sent layout.
		return (item.getContentType().ordinal() == 0) ? 0 : 1;
	}

	protected int getChildLayoutId(int type) {
		return (type == 0) ? R.layout.message_list_item_recv : R.layout.message_list_item_send;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		AppMessage item = new AppMessage().fromCursor(cursor);
		// The raw ordinal goes to getChildLayoutId, which treats any nonzero value as sent, so the
		// layout agrees with getItemViewType.
		final int type = item.getContentType().ordinal();
		int layoutResourceId = getChildLayoutId(type);
		View view = layoutInflater.inflate(layoutResourceId, parent, false);
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		AppMessage item = new AppMessage().fromCursor(cursor);
		// The tag is the ViewHolder that newView set, so every row view must come from newView.
		ViewHolder holder = (ViewHolder) view.getTag();
		String dateText;
		// Messages older than a day also show the date
		if (System.currentTimeMillis() - item.getDateSent() > (24 * 60 * 60 * 1000L)) {
			dateText = dateTimeFormat.format(item.getDateSent());
		} else {
			dateText = timeFormat.format(item.getDateSent());
		}
		holder.dateView.setText(dateText);
		holder.textView.setText(item.getContent());
	}

	static class ViewHolder {
		@InjectView(R.id.date_view)
		TextView dateView;
		@InjectView(R.id.text_view)
		TextView textView;
		public ViewHolder(View view) {
			// Sets both TextView fields from the row through the matching ViewInjector, and throws
			// if either id is missing.
			ButterKnife.inject(this, view);
		}
	}
}
