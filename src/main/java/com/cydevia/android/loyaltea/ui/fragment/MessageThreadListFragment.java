/*
 * Shows the message threads not marked deleted, newest first and capped at a row limit, loaded
 * from a content provider through a CursorLoader. Each finished load reselects the last chosen
 * row, or posts an open event with a null thread when the list is empty, so listeners on the bus
 * inherited from ItemCursorListFragment stay in step. A swipe marks a thread deleted in
 * PersistenceService at once. Undo clears that mark, and discarding the undo deletes the thread.
 * The swipe and undo options come from the activity's preferences, which applySettings reads.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.events.SignoutEvent;
import com.cydevia.android.base.ui.ItemCursorListFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.events.MessageThreadOpenEvent;
import com.cydevia.android.loyaltea.events.NewMessageThreadSent;
import com.cydevia.api.app.objects.MessageThread;

import de.timroes.android.listview.EnhancedListView;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

/**
 * Message Thread list
 */
public class MessageThreadListFragment extends ItemCursorListFragment {

    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Inject
    protected PersistenceService persistence;

    @InjectView(android.R.id.list)
    protected EnhancedListView mListView;

    private MessageThreadCursorAdapter mAdapter;

    /**
     * False until a load finishes, and onResume refreshes while it is false. refresh(true) and a
     * sign-out set it back to false.
     */
    private boolean isOpenedOnce = false;

    /**
     * True when the last finished load returned at least one row.
     */
    private boolean hasData = false; // has data at last refresh

    /**
     * Expects a title resource id under dialog_title, an item array resource id under items_id and
     * a preference name under pref_key in its arguments.
     */
    public static class DialogPicker extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(args.getInt("dialog_title"));

            // The stored value, 0 when unset, is the preselected item. These are the same
            // per-activity preferences that applySettings reads.
            builder.setSingleChoiceItems(args.getInt("items_id"),
                    getActivity().getPreferences(Context.MODE_PRIVATE).getInt(args.getString("pref_key"), 0),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
                            // commit writes before the dialog closes, but the list only applies
                            // the new value the next time applySettings runs.
                            prefs.edit().putInt(args.getString("pref_key"), which).commit();
                            dialog.dismiss();
                        }
                    }
            );
            return builder.create();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_thread_list,null);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String[] projection = null;
        // Only threads whose mark-delete column equals 0 are loaded, so rows marked by a swipe
        // drop out on the next load.
        String selection = MessageThread.COLUMN_NAMES.isMarkDelete + " = ?";
        String[] selectionArgs = {"0"};
        int limit;
        if (args == null) {
            limit = getDefaultLimit();
        } else {
            // A limit in the loader arguments overrides the default; for example, a limit of 20
            // makes the sort clause end in "desc LIMIT 20".
            limit = args.getInt("limit", getDefaultLimit());
        }
        // The row cap travels inside the sort order string, after the descending id sort.
        String order = MessageThread.COLUMN_NAMES._id + " desc LIMIT "+ limit;

        Uri tableUri = new Uri.Builder().scheme("content").authority("loyaltea.m666910.tonixmobil.sync")
                .appendPath("a").appendPath("message_thread").build();
        CursorLoader cursorLoader = new CursorLoader(getActivity(), tableUri, projection, selection, selectionArgs, order);
        Ln.d("onCreateLoader: cursorLoader="+cursorLoader);

        // A failed sync is printed and ignored, so the loader is still returned and the stored
        // rows still show.
        try {
            persistence.syncMessages();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        Ln.d("onCreateLoader: done");
        return cursorLoader;
    }

    public boolean hasData() {
        return hasData;
    }

    int lastPosition = 0;
    @Override
    public void onLoadFinished(Loader loader, Cursor data) {
        super.onLoadFinished(loader, data);

        int size = data.getCount();
        hasData = size > 0;
        Ln.d("MessageThreadListFragment#onLoadFinished: hasData="+hasData);
        if (hasData) {
            // Clamps the remembered row when the list shrank; for example, lastPosition 5 with 3
            // rows becomes 2.
            if (lastPosition >= size)
                lastPosition = size-1;
        }

        // Every load ends by opening something: the remembered row without auto-slide, or, for an
        // empty list, an event with a null thread.
        if (hasData)
            peformOnClick(lastPosition, false);
        else
            bus.post(new MessageThreadOpenEvent(null).setAutoSlide(false));

        isOpenedOnce = true;
    }

    public void refresh(boolean setFirstOpen) {
        // refresh(true) sets the flag to false, so a later onResume refreshes again if no load has
        // finished by then; refresh(false) marks the list as already opened.
        isOpenedOnce = !setFirstOpen;
        super.refresh();
    }

    // create list adapter: MessageThreadCursorAdapter
    @Override
    protected CursorAdapter createAdapter() {
        // Kept in mAdapter because the click and dismiss handlers read rows from it by position.
        mAdapter = new MessageThreadCursorAdapter(getActivity(), null, 0, persistence);
        return mAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView.setDismissCallback(new EnhancedListView.OnDismissCallback() {

            // Called when the user has indicated they she would like to dismiss one or more list item positions.
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position) {
                // Each swipe's undo holds its own thread, marked deleted but not yet removed; the
                // list discards it (a new swipe with one level of undo, the popup going, or
                // dismissUndo), which deletes it for good.
                // The row is read before it is marked, while its position still matches the
                // cursor.
                final MessageThread itemReservedToDelete = new MessageThread().fromCursor((Cursor) mAdapter.getItem(position));
                itemReservedToDelete.setMarkDelete(true);
                persistence.updateMessageThreadDelete(itemReservedToDelete);

                final EnhancedListView.Undoable undoable = new EnhancedListView.Undoable() {

                    // Called to actually undo a certain item and reinsert it into the listview.
                    @Override
                    public void undo() {
                        // Clears the mark so the row reappears on the next load.
                        itemReservedToDelete.setMarkDelete(false);
                        persistence.updateMessageThreadDelete(itemReservedToDelete);
                    }

                    @Override
                    public void discard() {
                        // The thread was only marked until now; this call deletes it through the
                        // user-delete path.
                        persistence.userDeleteMessageThread(itemReservedToDelete);
                    }
                };
                return undoable;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                peformOnClick(position, true);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes long presses, so they trigger nothing further.
                return true;    // consume
            }
        });

        // applySettings sets this again and clears it to 0 when the swipe-layout preference is
        // off.
        mListView.setSwipingLayout(R.id.location_card_layout);

        // Needs both the activity and the bound list view, and both are available by this point.
        applySettings();
    }

    // When user select one of the message thread
    private void peformOnClick(int position, boolean autoSlide) {
        Ln.d("Message Thread Item clicked: position=" + position);
        // Remembering the row lets each later load reselect it, after onLoadFinished clamps it to
        // the current row count.
        lastPosition = position;

        MessageThread thread = new MessageThread().fromCursor((Cursor) mAdapter.getItem(position));
        Ln.d("performOnClick: thread="+thread);
        // autoSlide is true for user taps and false for the reselect that follows a load.
        bus.post(new MessageThreadOpenEvent(thread).setAutoSlide(autoSlide));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isOpenedOnce) {
            // isOpenedOnce set on onLoadFinished
            refresh();
        }

    }

    @Override
    public void onPause() {
        // Discarding before the pause deletes any threads still waiting for undo, instead of
        // leaving them only marked.
        dismissUndo();
        super.onPause();
    }

    /**
     * Does nothing when the view is not bound. Discarding the undo deletes the reserved threads;
     * the expired purge runs off the UI thread.
     */
    public void dismissUndo() {
        if (mListView != null) {
            mListView.discardUndo();
            new AsyncTask<Void,Void,Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Runs on the AsyncTask's background thread and is not ordered after the
                    // discard call above.
                    persistence.deleteMessageThreadExpired();
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onRefresh(NewMessageThreadSent evt) {
        // A thread begun here (no row id yet) is the newest, so it is listed first and reselected.
        if (evt.getMessageThread().getId() <= 0) lastPosition = 0;
        // sync on refresh
        super.refresh();
    }

    /**
     * Clearing the flag makes the next onResume reload the list.
     */
    @Subscribe
    public void onSignout(SignoutEvent evt) {
        // reset
        isOpenedOnce = false;
    }

    private enum ControlGroup {
        SWIPE_TO_DISMISS
    }

    private void applySettings() {
        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

        // Update undo style
        EnhancedListView.UndoStyle undoStyle;
        // Stored value 1 selects the multi-level popup and 2 the collapsed popup; 0 and any other
        // value fall back to the single popup.
        switch (prefs.getInt("de.timroes.android.listviewdemo.UNDO_STYLE", 0)) {
            case 1:
                undoStyle = EnhancedListView.UndoStyle.MULTILEVEL_POPUP;
                break;
            case 2:
                undoStyle = EnhancedListView.UndoStyle.COLLAPSED_POPUP;
                break;
            case 0:
            default:
                undoStyle = EnhancedListView.UndoStyle.SINGLE_POPUP;
                break;
        }
        mListView.setUndoStyle(undoStyle);

        // Update swipe
        if(prefs.getBoolean("de.timroes.android.listviewdemo.SWIPE_TO_DISMISS", true)) {
            mListView.enableSwipeToDismiss();
            // swipe direction
            EnhancedListView.SwipeDirection dir;
            // Value 1 allows swipes only toward the start and 2 only toward the end; any other
            // value allows both directions.
            switch(prefs.getInt("de.timroes.android.listviewdemo.SWIPE_DIRECTION", 0)) {
                case 1: dir = EnhancedListView.SwipeDirection.START; break;
                case 2: dir = EnhancedListView.SwipeDirection.END;  break;
                case 0:
                default: dir = EnhancedListView.SwipeDirection.BOTH;    break;
            }
            mListView.setSwipeDirection(dir);

            boolean layout = prefs.getBoolean("de.timroes.android.listviewdemo.SWIPE_LAYOUT", true);
            // When the preference is off, the id 0 replaces the card layout as the swiping part of
            // each row.
            mListView.setSwipingLayout(layout ? R.id.location_card_layout : 0);
        } else {
            mListView.disableSwipeToDismiss();
        }
    }
}
