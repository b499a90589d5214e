package com.zendarel.doblist.events;

public interface OnLoadMoreListener {
	
	/**
	 * Called when the list is scrolled to its end. totalItemCount is the number of items the
	 * adapter holds, headers and footers left out.
	 */
	void onLoadMore(int totalItemCount);

}
