/*
 * Binds the fragment's six view fields to views in its inflated layout by id, and clears them
 * again. inject looks up each id through the finder, which fails with the quoted field description
 * when a required id is missing, and casts the result to the field's widget type. reset sets the
 * same six fields back to null, so the fragment holds no view references once the layout is gone.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import loyaltea.m666910.tonixmobil.R;

/**
 * Injector for {@link com.cydevia.android.loyaltea.ui.fragment.MessageCompositionAndListFragment}.
 */
public class MessageCompositionAndListFragment$$ViewInjector
{
	/**
	 * Injects the {@link butterknife.InjectView}
	 * annotated views inside the argument class.
	 */
	public static void inject( ButterKnife.Finder finder, final MessageCompositionAndListFragment target, Object source )
	{
		View view;
		// Each cast must match the widget type declared in the layout, or it throws
		// ClassCastException.
		view = finder.findRequiredView( source, R.id.tv_noConversation, "field 'tvNoConversation'" );
		target.tvNoConversation = (TextView)view;
		view = finder.findRequiredView( source, R.id.et_message, "field 'etMessage'" );
		target.etMessage = (EditText)view;
		view = finder.findRequiredView( source, R.id.history, "field 'conversationList'" );
		target.conversationList = (ListView)view;
		view = finder.findRequiredView( source, R.id.action_send, "field 'actionSend'" );
		target.actionSend = (ImageButton)view;
		view = finder.findRequiredView( source, R.id.bottom_panel, "field 'inputPanel'" );
		target.inputPanel = (LinearLayout)view;
		view = finder.findRequiredView( source, R.id.text_counter, "field 'textCounter'" );
		target.textCounter = (TextView)view;
	}
	
	/** Unbinds views that were bound using {@link #inject}. */
	public static void reset( MessageCompositionAndListFragment target )
	{
		target.tvNoConversation = null;
		target.etMessage = null;
		target.conversationList = null;
		target.actionSend = null;
		target.inputPanel = null;
		target.textCounter = null;
	}
}
