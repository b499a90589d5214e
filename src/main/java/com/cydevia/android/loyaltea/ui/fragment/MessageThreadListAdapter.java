/*
 * Adapter backed by a list that shows message threads with their subject, last message and update
 * time. getView inflates a row only when no recycled view is passed in, then calls update, which
 * binds the row. setItems forwards the collection to the library adapter that getItem reads from.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.cydevia.api.app.objects.Coupon;
import com.cydevia.api.app.objects.MessageThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import loyaltea.m666910.tonixmobil.R;

public class MessageThreadListAdapter extends SingleTypeAdapter<MessageThread> {
	
	private final LayoutInflater layoutInflater;
	private List<MessageThread> mItems = new ArrayList<MessageThread>();

	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat( "MM-dd KK:mm aa" );

	public MessageThreadListAdapter(LayoutInflater inflater, List<Coupon> items){
		super( inflater, R.layout.messages_list_item );
		this.layoutInflater = inflater;
		setItems(items);
	}
	
	/**
	 * Null is ignored and the current items stay. Otherwise each item is cast to MessageThread and
	 * appended to mItems before the library receives the collection.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setItems(final Collection<?> items)
	{
		if(items != null)
		{
			for( Object item : items )
			{
				mItems.add((MessageThread)item);
			}
			
			super.setItems(items);
		}
	}
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if ( convertView == null ) {
			convertView = layoutInflater.inflate( R.layout.messages_list_item, parent, false );
			convertView = initialize( convertView );
		}
		// Runs for new and recycled rows alike, so every row shows the item at its own position.
		update( position, convertView, getItem( position ) );
		return convertView;
	}

	public MessageThreadListAdapter(LayoutInflater inflater){
		this(inflater, null);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is the thread's id.
		return getItem(position).getId();
	}

	@Override
    protected int [] getChildViewIds() {
		return new int[] {
			 R.id.from
			,R.id.text
			,R.id.date
			};
	}

	@Override
	protected void update( int position, View view, final MessageThread item )
    {    	
    	super.update( position, view, item );
	}

	@Override
	protected void update( int position, final MessageThread item )
	{
		// Indexes follow the order of getChildViewIds: 0 is from, 1 is text and 2 is date.
		setText( 0, item.getSubject() );
		setText( 1, item.getLastMessage() );
		setText( 2, dateTimeFormat.format( item.getUpdatedAt() ) );
	}
}
