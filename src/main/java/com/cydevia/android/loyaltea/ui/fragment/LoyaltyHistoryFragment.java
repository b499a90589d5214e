/*
 * Lists the user's loyalty activity from a content provider through a CursorLoader and leaves out
 * pending entries. onCreateLoader first calls getLoyaltyHistory on PersistenceService, then builds
 * a query with a type filter, newest-first order and a row limit. It swaps the empty view for the
 * progress bar depending on the stored installation's sync status. The list adapter starts without
 * a cursor, and clicks on items do nothing.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ListView;

import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.ui.ItemCursorListFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.ui.activity.LoyaltyHistoryListCursorAdapter;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.LoyaltyActivity;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

/**
 * Fragment for displaying the activity history of the authenticated user.
 */
public class LoyaltyHistoryFragment extends ItemCursorListFragment<CursorAdapter> implements LoaderManager.LoaderCallbacks<Cursor> {

    @Inject
    protected BootstrapServiceProvider serviceProvider;
    @Inject
    protected PersistenceService persistence;
    @Inject
    protected ObjectPersistenceManager opm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.loading);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
    }

    @Override
    protected CursorAdapter createAdapter() {
        Cursor cursor = null;
        // Starts with no cursor; rows appear only once a cursor is handed to the adapter.
        return new LoyaltyHistoryListCursorAdapter(getActivity(), cursor, 0, R.layout.loyalty_history_list_item);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // refresh the stored loyalty history before querying it
        try {
            // The result is unused. A failure is only printed, and the query below still runs
            // against whatever rows are already stored.
            persistence.getLoyaltyHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // select
        String[] projection = null;
        // where
        String selection = LoyaltyActivity.COLUMN_NAMES.type + "<>?";
        // Fills the single ? placeholder, so only rows whose type differs from PENDING are
        // returned.
        String[] selectionArgs = new String[] { LoyaltyActivity.Type.PENDING.toString() };
        // limit
        int limit = (args == null ? getDefaultLimit() : args.getInt("limit", getDefaultLimit()));
        // sort
        String sortOrder = LoyaltyActivity.COLUMN_NAMES.createdAt + " desc LIMIT " + limit;
        // build content uri
        Uri contentUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("loyaltea.m666910.tonixmobil.sync")
                .appendPath("a").appendPath("loyalty_history").build();

        // The limit rides inside the sort order string. With a limit of 20 it reads the createdAt
        // column name followed by " desc LIMIT 20", which gives the 20 newest rows. A "limit" key
        // in args overrides getDefaultLimit.
        CursorLoader cursorLoader = new CursorLoader(getActivity(), contentUri, projection, selection, selectionArgs, sortOrder);
        Ln.d("onCreateLoader: cursorLoader=" + cursorLoader);

        Installation installation = opm.read(Installation.class);
        // The progress bar replaces the empty view only when an installation is stored and
        // isOnSyncStatus returns false for Integer.MIN_VALUE. With no installation, both views
        // stay as they were.
        if (installation != null && !installation.isOnSyncStatus(Integer.MIN_VALUE)) {
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        Ln.d("onCreateLoader: done");
        return cursorLoader;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
