package com.cydevia.android.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.Toaster;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.cydevia.android.base.R;

import java.util.Collections;
import java.util.List;

/**
 * Fragment to display a loaded list of items (and handle an empty list state) with support for
 * throwing a Throwable and displaying an error message. The list counterpart of
 * {@link ItemCursorListFragment}.
 *
 * @param <E> item type
 * @param <A> adapter type (raw, as the subclasses name it)
 */
public abstract class ItemListFragment<E, A extends SingleTypeAdapter> extends BaseFragment
        implements LoaderManager.LoaderCallbacks<List<E>> {

    /**
     * Items of the last successful load; subclasses hand them to their loaders as seed data.
     */
    protected List<E> items = Collections.emptyList();

    private ListView listView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private boolean listShown;

    /**
     * Created in configureList, so nothing may query emptiness before onViewCreated.
     */
    private A adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_item_list, null);
    }

    /**
     * Looks up the list, progress and empty views (android:list, android:progress,
     * android:empty) and configures the list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        configureList(getActivity(), listView);
    }

    /**
     * Shows what is already loaded, or the progress bar, and starts the loader.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListShown(!isEmpty(), false);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroyView() {
        listShown = false;
        emptyView = null;
        progressBar = null;
        listView = null;
        super.onDestroyView();
    }

    protected void configureList(Activity activity, ListView listView) {
        adapter = createAdapter(items);
        listView.setAdapter(adapter);
    }

    /**
     * Create the list adapter over the given items
     */
    protected abstract A createAdapter(List<E> items);

    /**
     * Force a reload of the items displayed in the adapter
     */
    public void refresh() {
        if (!isUsable())
            return;
        setSupportProgressBarIndeterminateVisibility(true);
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * Get exception message for throwable thrown during refresh.
     * <p/>
     * Subclasses should override this method to return more useful exception messages for the
     * type of throwable being thrown
     *
     * @return Resource id of error message to display
     */
    protected int getErrorMessage(Exception exception) {
        return R.string.error_loading_data;
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
        if (!isUsable())
            return;
        setSupportProgressBarIndeterminateVisibility(false);
        Exception exception = getException(loader);
        if (exception != null) {
            showError(getErrorMessage(exception));
        } else {
            this.items = items;
            adapter.setItems(items);
        }
        setListShown(true, isResumed());
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
    }

    private void showError(int message) {
        Toaster.showLong(getActivity(), message);
    }

    /**
     * Get exception from loader if it is a {@link ThrowableLoader}; each failure is handed out
     * once.
     */
    private Exception getException(Loader<List<E>> loader) {
        if (loader instanceof ThrowableLoader)
            return ((ThrowableLoader<?>) loader).clearException();
        return null;
    }

    /**
     * Set whether or not the list has been shown; when not, the progress bar shows instead. A
     * shown list with no items shows the empty view.
     */
    private void setListShown(boolean shown, boolean animate) {
        if (!isUsable())
            return;
        boolean changed = shown != listShown;
        listShown = shown;
        View visible = !shown ? progressBar : isEmpty() ? emptyView : listView;
        for (View view : new View[] { progressBar, emptyView, listView }) {
            ViewUtils.setGone(view, view != visible);
        }
        if (changed && animate && visible != null)
            visible.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
    }

    protected void setEmptyText(int resId) {
        if (emptyView != null)
            emptyView.setText(resId);
    }

    private boolean isEmpty() {
        return adapter.isEmpty();
    }

    /**
     * Is this fragment still part of an activity and usable?
     */
    private boolean isUsable() {
        return getActivity() != null;
    }
}
