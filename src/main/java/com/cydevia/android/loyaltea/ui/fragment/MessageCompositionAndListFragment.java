/*
 * Shows one message thread as a scrolling list with a composer below it, and sends new messages
 * through PersistenceService. onActivityCreated starts a loader whose completion re-reads the
 * stored AppCampaign and applies its messaging rules to the input panel. setMessageThread reloads
 * the list for a thread, or hides the list for null. The thread field, the isShown flag set by the
 * sliding-panel callbacks and needToBeLazyLoad together defer marking messages read until the
 * panel closes. onSendClicked locks the editor until the asynchronous send callback unlocks it.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.squareup.otto.Subscribe;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.events.SignoutEvent;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.UiHelper;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.events.NewMessageThreadSent;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.AppMessage;
import com.cydevia.api.app.objects.MessageThread;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class MessageCompositionAndListFragment extends BaseFragment
	implements LoaderManager.LoaderCallbacks<Cursor>, SlidingPaneLayout.PanelSlideListener, TextWatcher
{
    @Inject
    protected BootstrapServiceProvider serviceProvider;
    @Inject
    protected PersistenceService persistence;
    @Inject
    ObjectPersistenceManager opm;
    
    @InjectView(R.id.tv_noConversation) protected TextView tvNoConversation;
    @InjectView(R.id.et_message) protected EditText etMessage;
    @InjectView(R.id.history) protected ListView conversationList;
    @InjectView(R.id.action_send) protected ImageButton actionSend;
    @InjectView(R.id.bottom_panel) protected LinearLayout inputPanel;
    @InjectView(R.id.text_counter) protected TextView textCounter;
    
    protected MessageCompositionAndListAdapter mAdapter;
        
    /**
     * Messaging rules read by _applyConfiguration; set by applyConfiguration or loaded from
     * storage in showConversation.
     */
    AppCampaign appCampaign;
    /**
     * Thread being shown or composed into; while null, the next send creates a new one.
     */
    private MessageThread thread;    
    
    /**
     * Set when a thread's messages were loaded while the fragment was not shown; onPanelClosed
     * clears it and reloads.
     */
    boolean needToBeLazyLoad = false;
    /**
     * True after the sliding panel closes and false while it is open; messages are marked read
     * only while this is true.
     */
    private boolean isShown = false;
    private boolean isFirst = true;
    
    public MessageCompositionAndListFragment()
    {
    	
    }
    
    @Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
    	// Prefer the activity's inflater over the one passed in, when it is available.
    	LayoutInflater inflaterToUse = inflater;
    	if (getActivity() != null) {
	    	LayoutInflater inflaterWithoutBug = getActivity().getLayoutInflater();
	    	if (inflaterWithoutBug != null) {
	    		inflaterToUse = inflaterWithoutBug;
	    	}
    	}
        return inflaterToUse.inflate(R.layout.message_composition_list, container, false);
	}
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    	super.onViewCreated(view, savedInstanceState);
    }
    
	@Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
    	super.onActivityCreated( savedInstanceState );
        // Loader 0 starts here; its only effect is the onLoadFinished call, which applies the
        // stored AppCampaign.
        getLoaderManager().initLoader(0, null, this);

		mAdapter = new MessageCompositionAndListAdapter(getActivity().getLayoutInflater() );
        conversationList.setAdapter(mAdapter);
        
        actionSend.setOnClickListener( new View.OnClickListener() {
            @Override
			public void onClick( View v )
            {				
            	onSendClicked( v );
			}
        });
        
        initEditor();
        // Registered after initEditor, so initEditor's first clearing of the text does not reach
        // onTextChanged.
        etMessage.addTextChangedListener(this);
    }

	public void onSendClicked(View view)
	{
		// Read before the emptiness check; its username becomes the message owner.
		Account account = opm.read( Account.class );
		
        String message = etMessage.getText().toString();
        // Blank input, such as three spaces, returns without touching the editor or the thread.
        if ( message == null || "".equals( message.trim() ) ) {
    		return;
    	}
        
        UiHelper.hideKeypad(getActivity());
        
    	AppMessage messageItem = new AppMessage();
    	messageItem.setContentType( AppMessage.ContentType.TEXT );
    	messageItem.setContent( message );
    	messageItem.setOwner( account.getUsername() );
    	
        // The editor stays locked and shows the sending text until initEditor in the callback
        // unlocks and clears it.
        etMessage.setEnabled(false);
        actionSend.setEnabled(false);
        etMessage.setText(R.string.sending_);
		
		// First message of a new conversation: its text becomes the subject and the list is
		// switched to visible.
		if(thread==null){
			thread = new MessageThread();
			thread.setSubject(messageItem.getContent());
			showConversation(false);
		}
		thread.setUpdatedAt(new Date());
		thread.setLastMessage(messageItem.getContent());
		// Increments the new-message count on every send, so 2 becomes 3.
		thread.setCountNew(thread.getCountNew()+1);
		
		persistence.newMessage(thread, messageItem, new PersistenceService.NewMessageCallback() {
			@Override
			public void onResult( AppMessage m, Exception error )
			{	
				// Runs for both outcomes, so the editor is unlocked whether or not sending failed.
				initEditor();
				if ( error != null ) {
					// Nothing was sent: the thread keeps its id and is not announced as sent.
					Toaster.showShort(getActivity(), R.string.error_message_sending);
					return;
				}
				else {
					mAdapter.addItem(1, m);
				}
				
				// Reached only on success; the thread takes the returned message's thread id as
				// its object id before it is posted on the bus.
				thread.setObjectId(String.valueOf(m.getThreadId()));
				
				bus.post(new NewMessageThreadSent(thread));
				
				processAfterAddItem();
			}
        });
	}

	public void applyConfiguration(AppCampaign bizInfo)
	{
		if(bizInfo != null)
		{
			this.appCampaign = bizInfo;
			_applyConfiguration();
		}
	}
	
	/**
	 * Sets the input panel and the empty hint from two campaign flags. Without a thread, both are
	 * shown only when new threads and responses are both allowed; allowNewThread true with
	 * allowRespond false hides both. With a thread, the hint is hidden and the panel follows
	 * allowRespond alone. Requires appCampaign to be non-null.
	 */
	private void _applyConfiguration()
    {
		boolean allowRespond = appCampaign.isMessagingAllowUserToRespond();
		boolean allowNewThread = appCampaign.isMessagingAllowUserNewThread();
		if ( thread == null ) {
			if ( allowNewThread && allowRespond ) {
				inputPanel.setVisibility( View.VISIBLE );
				tvNoConversation.setVisibility( View.VISIBLE );
			}
			else {
				inputPanel.setVisibility( View.GONE );
				tvNoConversation.setVisibility( View.GONE );
			}
		}
		else {
			tvNoConversation.setVisibility( View.GONE );
			if ( ! allowRespond ) {
				inputPanel.setVisibility( View.GONE );
			}
			else {
				inputPanel.setVisibility( View.VISIBLE );
			}
		}
		Ln.d( "inputPanel isVisible=" + (inputPanel.getVisibility() == View.VISIBLE) + ", thread=" + thread );
    }
	
	/**
	 * Restores the composer: re-enables both controls, clears the text and focuses the field.
	 */
	private void initEditor()
	{
		etMessage.setEnabled(true);
        actionSend.setEnabled(true);
        etMessage.setText(null);
        etMessage.requestFocus();
	}
	
	/**
	 * Replaces the adapter's contents with the given thread's messages; null clears the thread and
	 * hides the list.
	 */
	public void setMessageThread(MessageThread thread)
	{
		Ln.d( "setMessageThread: thread=" + thread );
		
		// Without a thread, Integer.MAX_VALUE is the id passed to getMessages.
		long threadId = Integer.MAX_VALUE;
		if(thread!=null)
		{
			this.thread = thread;
			threadId = thread.getId();
			
			showConversation(false);
		}
		else
		{
			this.thread = null;
			showConversation(true);
		}
		
		List<AppMessage> messages = persistence.getMessages( threadId );
		
		mAdapter.clear();
		for (AppMessage message : messages) {
			// Each loaded message is added with its content type's ordinal as the adapter's first
			// argument.
			mAdapter.addItem(message.getContentType().ordinal(), message);
		}
		// Marking read is deferred while the panel is open; onPanelClosed later calls back here
		// with the same thread.
		if ( this.thread != null ) {
			if ( isShown ) {
				persistence.updateMessagesRead(thread);
			}
			else {
				needToBeLazyLoad = true;				
			}
		}
		
		processAfterAddItem();
	}

	/**
	 * isNew true hides the list by collapsing its height to 0 and setting it GONE; false shows it
	 * at full height. The campaign rules are reapplied only when the state actually changes.
	 */
	private void showConversation(boolean isNew) {
		// Nothing to do when the list is already in the requested state.
		if(	(conversationList.getVisibility() == View.GONE & isNew == true) ||
			(conversationList.getVisibility() == View.VISIBLE & isNew == false) == true )
		{
			
		}
		else
		{
			// _applyConfiguration dereferences appCampaign, so it is loaded from storage when not
			// yet set. With none stored yet, the current configuration stays.
			if( appCampaign == null)
			{
				appCampaign = opm.read(AppCampaign.class);
			}
			if( appCampaign != null)
			{
				_applyConfiguration();
			}
			
			conversationList.getLayoutParams().height =
				(isNew)?
					0
					:ViewGroup.LayoutParams.MATCH_PARENT
				;
			conversationList.setVisibility((isNew)?View.GONE:View.VISIBLE);
		}
	}
	
	private void processAfterAddItem()
	{
		// Posted to the list so it runs after the adapter change is laid out; it then scrolls to
		// the last item, so with 5 items it selects position 4.
		conversationList.post(new Runnable() {
            @Override
            public void run() {
            	// An empty list for an existing thread is flagged, so the next panel close reloads
            	// it.
            	if ( mAdapter.getCount() == 0 && thread != null ) {
            		needToBeLazyLoad = true;
            	}
                if ( mAdapter.getCount() > 0 ) {
                    conversationList.setSelection(mAdapter.getCount() - 1);
                }
            }
        });
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if ( isFirst ) {
			isFirst = false;
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
    
	@Override
	public Loader<Cursor> onCreateLoader( int id, Bundle args )
	{
		// All null: the loader queries every column and row of the URI in the provider's default
		// order.
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		Uri uri = new Uri.Builder().scheme( "content" )
			.authority( "loyaltea.m666910.tonixmobil.sync" )
			.appendPath( "a" )
			.appendPath( "message" )
			.build();
		
		CursorLoader cursorLoader = new CursorLoader(getActivity(), uri, projection,
				selection, selectionArgs, sortOrder);
		Ln.d("onCreateLoader: cursorLoader="+cursorLoader);
		Ln.d("onCreateLoader: done");
		return cursorLoader;
	}

	@Override
	public void onLoadFinished( Loader<Cursor> loader, Cursor data )
	{
		// The cursor is not read. Each finished load only re-reads and applies the stored
		// campaign, and applyConfiguration ignores a null campaign.
		AppCampaign info = opm.read( AppCampaign.class );
		applyConfiguration(info);
	}

	@Override
	public void onLoaderReset( Loader<Cursor> loader )
	{
		
	}

	@Subscribe
	public void onSignout(SignoutEvent event)
	{
		// Sign-out drops the current thread and hides the conversation list.
		setMessageThread( null );
	}
	
	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after )
	{	
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count )
	{
		// The counter shows the current character count, so "hi" shows 2. It is hidden when the
		// field is empty, as after initEditor clears it.
		int len = s.length();
		textCounter.setText(String.valueOf(len));
		if (len > 0) {
			if (textCounter.getVisibility() != View.VISIBLE) {
				textCounter.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (textCounter.getVisibility() != View.GONE) {
				textCounter.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterTextChanged( Editable s )
	{	
	}

	@Override
	public void onPanelSlide( View panel, float slideOffset )
	{
	}

	@Override
	public void onPanelOpened( View panel )
	{
		// While the panel is open the fragment counts as not shown, so setMessageThread defers
		// marking messages read.
		isShown = false;
	}

	@Override
	public void onPanelClosed( View panel )
	{
		isShown = true;
		// A thread loaded while hidden is reloaded once now that it is visible, which also marks
		// its messages read.
		if ( needToBeLazyLoad ) {
			needToBeLazyLoad = false;
			setMessageThread(thread);
		}
		
	}
}
