package com.zendarel.doblist;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zendarel.doblist.events.OnLoadMoreListener;
import com.zendarel.doblist.exceptions.NoEmptyViewException;
import com.zendarel.doblist.exceptions.NoListViewException;
import com.zendarel.doblist.utils.ResInflater;

/**
 * Endless list: when the registered ListView is scrolled to its last row, the listener is asked
 * for more and a loading footer shows until finishLoading. Central loading shows the empty view
 * while the first page loads.
 */
public class DobList {

	private ListView listView;
	private View footerView;
	private View emptyView;
	private OnLoadMoreListener onLoadMoreListener;
	private boolean loading;
	/**
	 * Item count at the last load-more. The end of a list that did not grow since asks no more,
	 * so a short or fully loaded list does not ask again on every layout.
	 */
	private int lastLoadCount = -1;

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void register(ListView listView) throws NoListViewException {
		if (listView == null) {
			throw new NoListViewException();
		}
		this.listView = listView;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (loading || onLoadMoreListener == null || firstVisibleItem + visibleItemCount < totalItemCount) {
					return;
				}
				int itemCount = totalItemCount - DobList.this.listView.getHeaderViewsCount()
						- DobList.this.listView.getFooterViewsCount();
				if (itemCount > 0 && itemCount != lastLoadCount) {
					lastLoadCount = itemCount;
					loading = true;
					if (footerView != null) {
						footerView.setVisibility(View.VISIBLE);
					}
					onLoadMoreListener.onLoadMore(itemCount);
				}
			}
		});
	}

	/**
	 * Adds the library's loading row as the list footer, hidden until a load-more starts.
	 */
	public void addDefaultLoadingFooterView() {
		footerView = ResInflater.inflate(listView.getContext(), R.layout.loading, null, false);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void startCentralLoading() throws NoEmptyViewException {
		if (emptyView == null) {
			throw new NoEmptyViewException();
		}
		loading = true;
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends a central or load-more loading and hides the footer.
	 */
	public void finishLoading() {
		loading = false;
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}
}
