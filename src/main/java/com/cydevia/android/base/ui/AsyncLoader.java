package com.cydevia.android.base.ui;

import android.content.Context;

/**
 * Support-library loader that keeps its last result, delivers it again on restart and loads only
 * when it has none or its content changed; wishlist's AsyncLoader does that work.
 *
 * @param <D> data type
 */
public abstract class AsyncLoader<D> extends com.github.kevinsawicki.wishlist.AsyncLoader<D> {

    public AsyncLoader(Context context) {
        super(context);
    }
}
