/*
 * Store-tile row with a title and a body text, both inflated from the custom-content layout in the
 * constructor. setTitle and setContent write straight into the two text views, and onFinishInflate
 * only logs before calling the superclass.
 */
package com.cydevia.android.loyaltea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import loyaltea.m666910.tonixmobil.R;

public class StoreTileCustomContentView extends LinearLayout {
    
    private TextView tvAboutTitle;
    
    private TextView tvAboutContent;
    
    public StoreTileCustomContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.store_tile_custom, this);
        this.tvAboutTitle = (TextView) findViewById(R.id.tv_about_title);
        this.tvAboutContent = (TextView) findViewById(R.id.action_about);
    }

    @Override
    protected void onFinishInflate() {
        // Debug log only; inflation itself is left to the superclass call.
        Log.d("CustomContentView", "onFinishInflate: ");
        super.onFinishInflate();
    }

    public void setTitle(String title) {
        this.tvAboutTitle.setText(title);
    }

    public void setContent(String content) {
        tvAboutContent.setText(content);
    }
}
