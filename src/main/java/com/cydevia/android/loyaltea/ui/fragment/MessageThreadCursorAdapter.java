/*
 * Binds rows of a message-thread cursor to list items that show the subject, the last message, and
 * either an expiry notice or the update time with a new-message marker. newView inflates the row
 * layout through the activity's inflater and passes it to initialize, together with the three ids
 * from getChildViewIds. bindView then turns the current cursor row into a MessageThread and fills
 * the row from it.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeCursorAdapter;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.api.app.objects.MessageThread;

import java.text.SimpleDateFormat;

import loyaltea.m666910.tonixmobil.R;

public class MessageThreadCursorAdapter extends SingleTypeCursorAdapter {

	LayoutInflater inflater;
	
	PersistenceService persistence;

	/**
	 * Uses the 0-11 hour of the half-day: 14:05 on March 3 gives "03-03 02:05 PM" in an English
	 * locale, and noon shows 00 as the hour.
	 */
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat( "MM-dd KK:mm aa" );
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat( "MM-dd" );

	public MessageThreadCursorAdapter(Activity activity, Cursor cursor, int flags, PersistenceService persistence) {
		super(activity, cursor, flags, R.layout.messages_list_item);

		inflater = activity.getLayoutInflater();
		
		this.persistence = persistence;
	}

	@Override
	protected int[] getChildViewIds() {
		return new int[] {
			 R.id.from
			,R.id.text
			,R.id.date
			};
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A new MessageThread is built from whichever row the cursor is positioned at.
		MessageThread item = new MessageThread().fromCursor(cursor);

		TextView from = (TextView) view.findViewById(R.id.from);
		TextView text = (TextView) view.findViewById(R.id.text);
		TextView date = (TextView) view.findViewById(R.id.date);
		// The status marker is looked up directly by id, not through the child view ids.
		ImageView statusIndicator = (ImageView) view.findViewById(R.id.message_status);
		View locationCardLayout = view.findViewById(R.id.location_card_layout);

		from.setText(item.getSubject());
		text.setText(item.getLastMessage());
		
		Ln.d("text="+item.getLastMessage()+", isExpired="+item.isExpired()+", dateExpired="+item.getDateExpired());  
		// Expired threads show the expired marker. Otherwise the marker appears only for new
		// threads, and for the rest it is INVISIBLE, so its space is kept.
		if (item.isExpired()) {
			// The expiry text shows the month and day of dateExpired.
			date.setText(date.getResources().getString(R.string.expired_on_date, dateFormat.format( item.getDateExpired())));
			statusIndicator.setImageDrawable(statusIndicator.getResources().getDrawable(R.drawable.status_circle_indicator_expired));
			statusIndicator.setVisibility(View.VISIBLE);
		}
		else {
			date.setText(dateTimeFormat.format( item.getUpdatedAt()));
			if (item.isNew()) {
				statusIndicator.setImageDrawable(statusIndicator.getResources().getDrawable(R.drawable.status_circle_indicator_new));
				statusIndicator.setVisibility(View.VISIBLE);
			} else {
				statusIndicator.setVisibility(View.INVISIBLE);
			}
				
			}
		}
	
	

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = inflater.inflate(R.layout.messages_list_item, parent, false);
		return initialize(view); 
	}
}
