/*
 * Store-tile row that only inflates the delimiter layout into itself, acting as a separator
 * between tiles.
 */
package com.cydevia.android.loyaltea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import loyaltea.m666910.tonixmobil.R;

public class StoreTileDelimiterView extends LinearLayout{
    
    public StoreTileDelimiterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        View.inflate(context, R.layout.store_tile_delimiter , this);
    }
    
}
