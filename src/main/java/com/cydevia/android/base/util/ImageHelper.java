/*
 * Loads a URL into an ImageView through Glide with a cross-fade and an optional placeholder.
 * Nothing is loaded when the URL is missing or the activity is already going away.
 */
package com.cydevia.android.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class ImageHelper {
    public static final void load(Context context, ImageView iv, String urlIcon, int placeHolderResource) {
        if(urlIcon == null) return;
        // The literal text "null" is treated the same as a missing URL.
        if("null".equals(urlIcon)) return;
        if(context instanceof Activity) {
            Activity a = (Activity) context;
            // isDestroyed exists only from API 17, so older versions check isFinishing instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(a.isDestroyed()) return;
            }else {
                if(a.isFinishing()) return;
            }
        }


        DrawableRequestBuilder<String> request;
        // Zero or negative skips the placeholder, since valid resource ids are positive.
        if(placeHolderResource > 0) {
            request = Glide.with(context).load(urlIcon).placeholder(placeHolderResource);
        }else {
            request = Glide.with(context).load(urlIcon);
        }

        request.crossFade().into(iv);
    }
}
