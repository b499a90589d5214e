package com.cydevia.android.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cydevia.android.base.util.ImageHelper;

/**
 * ImageView that shows the image at a URL, loaded through a Volley ImageLoader or, without one,
 * through Glide. The default image shows from the moment it is set until an image replaces it,
 * and again when a load fails.
 */
public class NetworkImageView extends ImageView {
    private int defaultImageResId;
    /**
     * Context that loads without an ImageLoader run in; the view's own when not set.
     */
    private Context context;
    private Object tag2;
    private ImageLoader.ImageContainer imageContainer;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        setImageResource(defaultImageResId);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A second tag, for a payload that the plain tag cannot carry.
     */
    public void setTag2(Object tag2) {
        this.tag2 = tag2;
    }

    public Object getTag2() {
        return tag2;
    }

    /**
     * Loads through Glide, with the default image as placeholder. A null or "null" url changes
     * nothing.
     */
    public void setImageUrl(String url) {
        cancelRequest();
        ImageHelper.load(context != null ? context : getContext(), this, url, defaultImageResId);
    }

    /**
     * Loads through the ImageLoader, replacing any load this view still waits for.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        cancelRequest();
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Null while the image is still loading; what the view shows stays until then.
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                setImageResource(defaultImageResId);
            }
        });
    }

    private void cancelRequest() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
    }
}
