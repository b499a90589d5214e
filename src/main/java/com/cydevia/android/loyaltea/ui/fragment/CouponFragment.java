/*
 * Shows the newest coupons from the sync content provider in a list and keeps their countdown text
 * current. onCreateLoader builds a CursorLoader whose sort clause carries a row limit. Depending
 * on the stored Installation's sync status it shows a progress bar, and it asks PersistenceService
 * for coupons; onSyncFinishedEvent later hides that bar. Between onResume and onPause, a
 * one-second timer posts to mHandler, whose notifyDataSetChanged makes CouponListCursorAdapter
 * rebind rows and recompute remaining times. Taps open CouponDetailActivity, either directly from
 * onListItemClick or through a CouponSelectedEvent.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.cydevia.android.base.core.BootstrapServiceProvider;
import com.cydevia.android.base.events.SyncFinishedEvent;
import com.cydevia.android.base.ui.ItemCursorListFragment;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.events.CouponSelectedEvent;
import com.cydevia.android.loyaltea.ui.activity.CouponDetailActivity;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.Coupon;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class CouponFragment extends ItemCursorListFragment<CursorAdapter>
        implements LoaderManager.LoaderCallbacks<Cursor>, NotificationCountable {

    @Inject protected BootstrapServiceProvider serviceProvider;
    @Inject protected PersistenceService persistence;
    @Inject protected ObjectPersistenceManager opm;
    @Inject protected SharedPreferences prefs;
    /**
     * Created in startTimer and cancelled in onPause; null until the first resume.
     */
    Timer mTimer = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_coupons);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        // setLayerType exists only from Honeycomb on, so older devices keep their default layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        listView.setDividerHeight(3);
        listView.setDivider(getResources().getDrawable(R.drawable.dashed_line_divider));
    }

    // Refreshes the list so that remaining times are redrawn
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A no-argument Handler is tied to the looper of the thread that creates the fragment,
            // so timer ticks reach the adapter on that thread; ticks arriving before an adapter
            // exists are dropped.
            if (getListAdapter() != null) {
                getListAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        String[] projection = null;
        final String selection = null;
        final String selectionArgs[] = null;

        int limit;
        if (args == null) {
            limit = getDefaultLimit();
        } else {
            // A caller-supplied limit wins; without a bundle, or when the bundle lacks the key,
            // getDefaultLimit is used.
            limit = args.getInt("limit", getDefaultLimit());
        }
        // The limit rides inside the sort clause: with limit 20 the order text is the createdAt
        // column name followed by " desc LIMIT 20".
        final String orderby = Coupon.COLUMN_NAMES.createdAt + " desc LIMIT " + limit;

        Uri.Builder builder = new Uri.Builder()
                .scheme("content")
                .authority("loyaltea.m666910.tonixmobil.sync")
                .appendPath("a")
                .appendPath("coupon");
        Uri uri = builder.build();

        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                uri, projection, selection, selectionArgs, orderby);

        Ln.d("onCreateLoader: cursorLoader=" + cursorLoader);

        Installation install = opm.read(Installation.class);
        if (install != null) {
            // When an Installation is stored and its sync-status test for Integer.MIN_VALUE fails,
            // the empty text is hidden and the progress bar shown until onSyncFinishedEvent.
            if (!install.isOnSyncStatus(Integer.MIN_VALUE)) {
                emptyView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        try {
            // The return value is ignored and any exception is only printed, so the loader is
            // still returned when this call fails.
            persistence.getCoupons();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Ln.d("onCreateLoader: done");
        return cursorLoader;
    }

    @Subscribe
    public void onSyncFinishedEvent(SyncFinishedEvent e) {
        // The empty view comes back only if the adapter still holds no rows; the progress bar is
        // hidden either way.
        if (getListAdapter().getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume makes a fresh Timer, because a cancelled Timer cannot be scheduled again.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    protected void startTimer() {
        // A daemon timer that starts at once and fires every 1000 ms, sending message 1 to
        // mHandler.
        mTimer = new Timer(true);
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, 0, 1000);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        // Rebuilds the Coupon from the cursor row at the tapped position and records it as
        // selected, then opens the detail screen by a direct call rather than through the bus.
        Coupon item = new Coupon().fromCursor((Cursor) l.getItemAtPosition(position));
        persistence.selectCoupon(item);
        onDetailClicked(new CouponSelectedEvent(item));
    }

    @Subscribe
    public void onDetailClicked(final CouponSelectedEvent event) {
        // The coupon travels to the detail activity as the "item" extra.
        startActivity(new Intent(getActivity(), CouponDetailActivity.class).putExtra("item", event.getItem()));
    }

    @Override
    protected CursorAdapter createAdapter() {
        return new CouponListCursorAdapter(getActivity(), null, 0,
                R.layout.coupon_list_item);
    }

    @Override
    public int recalculateCounter(int menuId) {
        // Always stores and returns 0, keyed by the decimal text of menuId: menuId 3 writes key "3".
        int numberOfElements = 0;
        prefs.edit().putInt(String.valueOf(menuId), numberOfElements).apply();
        return numberOfElements;
    }

    @Override
    public void onCreateOptionsMenu(final Menu optionsMenu, final MenuInflater inflater) {
        // Removes every item already in the menu before the superclass adds its own.
        optionsMenu.clear();
        super.onCreateOptionsMenu(optionsMenu, inflater);
    }

}
