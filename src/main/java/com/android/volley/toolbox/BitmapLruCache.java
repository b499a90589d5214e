package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of ImageLoader's bitmaps, holding up to an eighth of the VM's heap; the least
 * recently used bitmaps go first.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /**
     * Sizes are in kilobytes.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
