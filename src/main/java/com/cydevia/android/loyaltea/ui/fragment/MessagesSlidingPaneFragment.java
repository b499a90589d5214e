/*
 * Hosts a message-thread list and a composition/content pane as child fragments inside a lockable
 * sliding layout. onCreateView adds both child fragments. onActivityCreated hides the content
 * view, installs a slide listener that shows the view again and switches the title and menu item,
 * and then opens the list. The stored AppCampaign, read through opm, decides whether sliding is
 * locked and whether the new-message menu item shows. Otto events for thread clicks and campaign
 * updates re-run those checks. Back presses and notification starts reopen the list pane.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.LockableSlidingPaneLayout;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.core.db.ObjectDBHelper;
import com.cydevia.android.base.ui.BaseFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.base.util.SafeAsyncTask;
import com.cydevia.android.base.util.UiHelper;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.events.AppCampaignUpdatedEvent;
import com.cydevia.android.loyaltea.events.MessageThreadOpenEvent;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.objects.MessageThread;

import java.lang.reflect.Field;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class MessagesSlidingPaneFragment extends BaseFragment implements
		BackButtonSensible,NotificationCountable, StartableByNotification

{
	/**
	 * Set by the view injector. Null before that runs and after reset, which is why
	 * onStartFromNotification and onBackPressed check it.
	 */
	protected LockableSlidingPaneLayout slidingPane;
	private MessageThreadListFragment listPane;
	private MessageCompositionAndListFragment contentPane;

	/**
	 * Both menu references come from onCreateOptionsMenu and stay null until the activity builds
	 * its options menu.
	 */
	private MenuItem mNewMessageMenu;
	private Menu mOptionsMenu;
	/**
	 * Remembers the campaign check from onCreateOptionsMenu so that reopening the pane can restore
	 * the item without reading the campaign again.
	 */
	private boolean isNewMenuVisible = true;

	@Inject protected SharedPreferences prefs;
	@Inject protected BootstrapServiceProvider serviceProvider;
	@Inject protected ObjectPersistenceManager opm;
	@Inject protected PersistenceService persistence;
	@Inject protected ObjectDBHelper dbHelper;
	@Inject protected AccountManager accountManager;
	@Override
	public int recalculateCounter(int tabIndex) {
		// The count is stored under the tab index as a string key; for tab 2, prefs key "2" gets
		// the number of new threads. commit() writes synchronously before the count is returned.
		int count = persistence.countNewThread();
		prefs.edit().putInt(String.valueOf(tabIndex), count).commit();
		return count;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.messages_sliding_pane, container, false);

		// Fresh child fragments are made on every view creation, and replace() swaps out any left
		// in the containers from an earlier view.
		listPane = new MessageThreadListFragment();
		contentPane = new MessageCompositionAndListFragment();

		getChildFragmentManager().beginTransaction()
			.replace(R.id.fr_list_pane, listPane)
			.replace(R.id.fr_content_pane, contentPane)
			.commit();


		Ln.d("Sliding onCreateView");
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final ActionBar actionBar = getActionBar();
		// Open means the list pane is showing. Closed means the content pane covers it.
		SlidingPaneLayout.PanelSlideListener listener = new SlidingPaneLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// Slide progress is forwarded unchanged so the content pane can react while the
				// pane moves.
				contentPane.onPanelSlide(panel, slideOffset);
			}

			@Override
			public void onPanelOpened(View panel) {
				Ln.d("Sliding opened");
				View v = contentPane.getView();
				if (v!=null && v.getVisibility() != View.VISIBLE) {
					v.setVisibility(View.VISIBLE);
				}
				if (getActivity()!=null) {
					UiHelper.hideKeypad(getActivity());
				}
				// The new-message item is shown only while the list is visible and
				// onCreateOptionsMenu found new threads allowed (the menu may not be created yet).
				if (isNewMenuVisible && mNewMessageMenu != null) {
					mNewMessageMenu.setVisible(true);
				}
				actionBar.setTitle(R.string.announcements);
				contentPane.onPanelOpened(panel);
			}

			@Override
			public void onPanelClosed(View panel) {
				Ln.d("Sliding closed");
				if (mOptionsMenu!=null) { // the options menu may not be created yet
					mNewMessageMenu.setVisible(false);
					contentPane.onPanelClosed(panel);
				}
			}
		};

		// The content view starts invisible; onPanelOpened makes it visible again, so it cannot
		// show before the list has opened.
		View v = contentPane.getView();
		if (v!=null) {
			v.setVisibility(View.INVISIBLE);
		}
		slidingPane.setPanelSlideListener(listener);
		Ln.d("Sliding isOpen="+slidingPane.isOpen());
		// Opening is deferred through a task rather than done inline, after the listener is
		// installed, so the listener receives the open callback.
		openPaneSafely();
	}

	@Override
	public void onResume() {
		super.onResume();
		setSlidingPaneState();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (listPane!=null) {
			listPane.dismissUndo();
		}
	}
	/**
	 * Example: when the list has data, sliding is enabled whatever the campaign says.
	 */
	private void setSlidingPaneState() {
		Ln.d("setSlidingPaneState: hasData="+listPane.hasData());
		AppCampaign info = opm.read(AppCampaign.class);
		// With no threads and no permission to start one (or no campaign stored yet), the list is
		// forced open and sliding is locked. Every other case unlocks sliding.
		if (!listPane.hasData() && (info == null || !info.isMessagingAllowUserNewThread())) {
			slidingPane.openPane();
			slidingPane.setSlidingEnabled(false);
		} else {
			slidingPane.setSlidingEnabled(true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
		Ln.d("announcement onCreateOptionsMenu");
		// Clearing first keeps repeated calls, such as those after supportInvalidateOptionsMenu in
		// applyConfiguration, from adding the announcement items twice.
		optionsMenu.clear();

		inflater.inflate(R.menu.announcements, optionsMenu);
		// Kept for the slide listener, which toggles the new-message item after the menu is built.
		mOptionsMenu = optionsMenu;
		mNewMessageMenu = optionsMenu.findItem(R.id.announcements_new_message);


		AppCampaign info = opm.read(AppCampaign.class);
		// The item requires a stored campaign that allows both starting a thread and responding.
		if (info != null && info.isMessagingAllowUserNewThread() && info.isMessagingAllowUserToRespond()) {
			isNewMenuVisible = true;
		} else {
			isNewMenuVisible = false;
		}
		mNewMessageMenu.setVisible(isNewMenuVisible);

		super.onCreateOptionsMenu(optionsMenu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Without an activity the method reports the item as not handled and does nothing.
		boolean result = false;
		if (getActivity()!=null) {
			result = true;
			Ln.d("onOptionsItemSelected: item="+item);
			switch (item.getItemId()) {
			case R.id.announcements_new_message:
				// A null thread stands for composing a new thread; onMessageThreadClick then sets
				// the new_message title when auto-slide is on.
				onMessageThreadClick(new MessageThreadOpenEvent(null));
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}
		}
		return result;
	}

	@Subscribe
	public void onMessageThreadClick(MessageThreadOpenEvent e) {
		MessageThread thread = e.getMessageThread();
		Ln.d("onMessageThreadClick: thread="+thread);
		contentPane.setMessageThread(thread);
		// The lock state is checked again because setting a thread can change whether the list has
		// to stay forced open.
		setSlidingPaneState();

		if (e.isAutoSlide()) {
			// Closing the pane reveals the content pane, and the title follows the chosen thread's
			// subject.
			closePaneSafely();

			if (thread==null) {
				getActionBar().setTitle(R.string.new_message);
			} else {
				getActionBar().setTitle(thread.getSubject());
			}
		}
	}

	@Subscribe
	public void onEvent(AppCampaignUpdatedEvent event) {
		// The pane, the menu and the content pane are changed on the UI thread, because the event
		// can be posted from another thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppCampaign info = event.getUpdatedInfo();
				applyConfiguration(info);
				setSlidingPaneState();
			}
		});
	}

	@Override
	public void onStartFromNotification(Intent intent) {
		Ln.d("called onStartFromNotification");
		if (slidingPane != null) {
			if (!slidingPane.isOpen()) {
				slidingPane.openPane();
			}
			// The list is refreshed even when the pane was already open, so a notification always
			// reloads the threads.
			listPane.refresh(true);
		}
	}
	private void applyConfiguration(AppCampaign info) {
		// Invalidating the menu makes onCreateOptionsMenu run again, which re-reads the campaign
		// for the new-message item.
		getActivity().supportInvalidateOptionsMenu();

		contentPane.applyConfiguration(info);
	}
	private void closePaneSafely() {
    	// call() does no work and returns true at once. closePane runs from onSuccess instead of
    	// inline, so the close happens after the task finishes rather than inside the current
    	// event handler.
    	SafeAsyncTask<Boolean> task = new SafeAsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return true;
			}
			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
			}
			@Override
			protected void onSuccess(Boolean hasAuthenticated) throws Exception {
				super.onSuccess(hasAuthenticated);
				slidingPane.closePane();
			}
		};
		task.execute();
	}
	private void openPaneSafely() {
    	// Same deferral pattern as closePaneSafely, but it opens the list pane.
    	SafeAsyncTask<Boolean> task = new SafeAsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return true;
			}
			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
			}
			@Override
			protected void onSuccess(Boolean hasAuthenticated) throws Exception {
				super.onSuccess(hasAuthenticated);
				slidingPane.openPane();
			}
		};
		task.execute();
	}
	/*
	 * Clears the support library's child fragment manager by reflection when detached.
	 */

	@Override
	public void onDetach() {
	    super.onDetach();
	    try {
	        // Once the support Fragment's private field is nulled, the next
	        // getChildFragmentManager call creates a new manager instead of reusing the one tied
	        // to the detached activity. A renamed or inaccessible field turns into a
	        // RuntimeException.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);
	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

	@Override
	public boolean onBackPressed() {
		// Returns false when the pane is missing or already open, so the caller handles the back
		// press itself.
		boolean consumed = (slidingPane!=null && !slidingPane.isOpen());
		if (consumed) { // pane is closed: reopen the list instead of leaving
			slidingPane.openPane();
		}
		return consumed;
	}
}
