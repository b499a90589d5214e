package com.cydevia.android.base.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendarel.doblist.DobList;
import com.zendarel.doblist.events.OnLoadMoreListener;
import com.zendarel.doblist.exceptions.NoEmptyViewException;
import com.zendarel.doblist.exceptions.NoListViewException;
import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.cydevia.android.base.R;

/**
 * Fragment to display content in a list (and handle an empty list state) with
 * support for throwing a Throwable and displaying an error message
 *
 * @param <A>
 */
public abstract class ItemCursorListFragment<A extends CursorAdapter> extends
        BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, OnLoadMoreListener {

    /**
     * Created in configureList; isEmpty needs it, so nothing may query emptiness before
     * onViewCreated.
     */
    private CursorAdapter mAdapter;

    protected ListView listView;
    protected TextView emptyView;
    protected ProgressBar progressBar;
    protected boolean listShown;
    protected DobList dobList;

    /**
     * {@inheritDoc}
     * <p/>
     * This implementation shows the empty state if there is no data yet and
     * starts the loader.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already run, so the adapter exists here.
        if (isEmpty()) {
            setListShown(true, false);
        }
        // initLoader reuses an existing loader with id 0 after recreation; refresh restarts that
        // same id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.common_item_list, null);
    }

    @Override
    public void onDestroyView() {
        // Stops loading indicators before the views they act on are released.
        finishLoadingUi();
        listShown = false;
        emptyView = null;
        progressBar = null;
        listView = null;
        dobList = null;
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * This implementation looks up the list, progress and empty views and
     * configures the list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemCursorListFragment.this.onListItemClick((ListView) parent, view, position, id);
            }
        });

        progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        configureList(getActivity(), getListView());
    }

    /**
     * Reuses one DobList across view rebuilds. Any library exception is logged and setup
     * continues.
     */
    protected void configureList(Activity activity, ListView listView) {
        try {
            if (dobList == null) {
                dobList = new DobList();
            }
            dobList.setOnLoadMoreListener(this);
            dobList.register(listView);
            // The footer goes in before setAdapter below; on older platforms ListView accepts
            // footers only before an adapter is set.
            dobList.addDefaultLoadingFooterView();
            dobList.setEmptyView(emptyView);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }

        try {
            dobList.startCentralLoading();
        } catch (NoEmptyViewException e) {
            e.printStackTrace();
        }


        // Set last, after DobList registration, so the list already carries the footer.
        mAdapter = createAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
        inflater.inflate(R.menu.bootstrap, optionsMenu);
        super.onCreateOptionsMenu(optionsMenu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isUsable())
            return false;

        int itemId = item.getItemId();
        if (R.id.refresh == itemId) {
            forceRefresh();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void forceRefresh() {
        Bundle b = new Bundle();
        // Carries no counts, so refresh keeps the current currentCount and limit.
        b.putBoolean("forceRefresh", true);
        refresh(b);
    }

    /**
     * Create list adapter
     *
     * @return Created adapter
     */
    protected abstract A createAdapter();

    /**
     * Page size added on each load-more.
     */
    protected int getDefaultLimit() {
        return 15;
    }

    /**
     * Evaluated during construction, so an override of getDefaultLimit must not rely on subclass
     * fields.
     */
    int limit = getDefaultLimit();
    int currentCount = 0;

    @Override
    public void onLoadMore(int currentCount) {
        this.currentCount = currentCount;
        Bundle b = new Bundle();
        b.putInt("currentCount", currentCount);
        // The limit is an end position: with 15 rows shown and the default page, limit is 30.
        b.putInt("limit", currentCount + getDefaultLimit());
        refresh(b);
    }

    protected int getCurrentCount() {
        return currentCount;
    }

    public void refresh() {
        Bundle b = new Bundle();
        b.putInt("currentCount", currentCount);
        b.putInt("limit", limit);
        refresh(b);
    }

    /**
     * Force a refresh of the current items displayed in the adapter
     */
    private void refresh(Bundle b) {
        if (!isUsable())
            return;
        // Missing keys fall back to the current values.
        this.currentCount = b.getInt("currentCount", currentCount);
        this.limit = b.getInt("limit", limit);
        getActionBarActivity().setSupportProgressBarIndeterminateVisibility(true);
        // restartLoader drops the running load and passes the bundle as loader arguments.
        getLoaderManager().restartLoader(0, b, this);
    }

    /**
     * Get exception message for throwable thrown during refresh.
     * <p/>
     * Subclasses should override this method to return more useful exception
     * messages for the type of throwable being thrown
     *
     * @param exception
     * @return Resource id of error message to display
     */
    protected int getErrorMessage(Exception exception) {
        return R.string.error_loading_data;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        try {
            // clearException, so the same failure is not reported again on the next delivery.
            Exception exception = getException(loader);
            if (exception == null) {
                // swapCursor returns the old cursor without closing it.
                mAdapter.swapCursor(data);
            } else {
                showError(getErrorMessage(exception));
            }
            showList();
        } finally {
            // In finally so the spinner and footer stop even if showing the result throws.
            finishLoadingUi();
        }
    }

    private void finishLoadingUi() {
        getActionBarActivity().setSupportProgressBarIndeterminateVisibility(false);
        if (dobList != null)
            dobList.finishLoading();
    }

    private AppCompatActivity getActionBarActivity() {
        return (AppCompatActivity)getActivity();
    }

    protected void showList() {
        // Animates only when resumed.
        setListShown(true, isResumed());
    }

    /**
     * Show error message to user with {@link Toaster}
     *
     * @param message
     */
    protected void showError(final int message) {
        Toaster.showLong(getActivity(), message);
    }

    /**
     * Get exception from loader if it is a {@link ThrowableLoader}
     *
     * @param loader
     * @return Throwable if a throwable occurred or null if one did not
     */
    protected Exception getException(final Loader<Cursor> loader) {
        if (loader instanceof ThrowableLoader)
            return ((ThrowableLoader<?>) loader).clearException();
        else
            return null;
    }

    /**
     * Get ListView managed by this fragment
     *
     * @return List view
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Get the adapter of the list view, unwrapped from any header/footer adapter
     *
     * @return ListAdapter
     */
    protected A getListAdapter() {
        // Adding the DobList footer makes ListView wrap the adapter in a HeaderViewListAdapter, so
        // the real adapter is unwrapped.
        if (listView != null) {
            final ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof HeaderViewListAdapter)
                return (A) ((HeaderViewListAdapter) adapter)
                        .getWrappedAdapter();
            else
                return (A) adapter;
        } else
            return null;
    }

    /**
     * Without animation any running animation is cleared so the view appears at once.
     */
    private ItemCursorListFragment<A> fadeIn(View view, boolean animate) {
        if (view != null)
            if (animate)
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            else
                view.clearAnimation();
        return this;
    }

    private ItemCursorListFragment<A> show(View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    private ItemCursorListFragment<A> hide(View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * Set whether or not list has shown with animation
     *
     * @param shown
     * @return This fragment
     */
    public ItemCursorListFragment<A> setListShown(final boolean shown) {
        return setListShown(shown, true);
    }

    /**
     * Set whether or not list has been shown
     *
     * @param shown
     * @param animate
     * @return This fragment
     */
    public ItemCursorListFragment<A> setListShown(final boolean shown, final boolean animate) {
        if (!isUsable())
            return this;
        // Always hide or show the list if the visibility matches the value
        // being set on this call, but make sure we are not hiding a staled
        // list
        if (shown == listShown) {
            if (shown)
                if (isEmpty())
                    hide(listView).show(emptyView);
                else
                    hide(emptyView).show(listView);
            return this;
        }

        // From here the state changes: progress shows for false, otherwise list or empty view by
        // content.
        listShown = shown;
        if (shown)
            if (!isEmpty())
                hide(progressBar).hide(emptyView).fadeIn(listView, animate)
                        .show(listView);
            else
                hide(progressBar).hide(listView).fadeIn(emptyView, animate)
                        .show(emptyView);
        else
            hide(listView).hide(emptyView).fadeIn(progressBar, animate)
                    .show(progressBar);

        return this;
    }

    /**
     * Set empty text
     *
     * @param text
     * @return This fragment
     */
    protected ItemCursorListFragment<A> setEmptyText(final String text) {
        if (emptyView != null)
            emptyView.setText(text);
        return this;
    }

    /**
     * Set empty text
     *
     * @param resId
     * @return This fragment
     */
    protected ItemCursorListFragment<A> setEmptyText(final int resId) {
        if (emptyView != null)
            emptyView.setText(resId);
        return this;
    }

    /**
     * This method will be invoked when an item in the listView is selected.
     * <p/>
     * Subclasses should override. Subclasses can call
     * getListView().getItemAtPosition(position) if they need to access the
     * data associated with the selected item.
     *
     * @param l        The ListView where the click happened
     * @param v        The view that was clicked within the ListView
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Can be overridden by implementation classes.
    }

    /**
     * Is the list empty?
     *
     * @return true if empty false otherwise
     */
    protected boolean isEmpty() {
        // Requires configureList to have created the adapter.
        return mAdapter.getCount() == 0;
    }

    /**
     * Is this fragment still part of an activity and usable?
     *
     * @return true if usable, false otherwise
     */
    protected boolean isUsable() {
        // False once detached, which blocks refreshes and visibility changes.
        return getActivity() != null;
    }
}
