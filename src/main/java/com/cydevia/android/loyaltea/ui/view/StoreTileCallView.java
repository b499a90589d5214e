/*
 * Store-tile row that inflates the call layout into itself and shows a phone number in its text
 * view.
 */
package com.cydevia.android.loyaltea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import loyaltea.m666910.tonixmobil.R;

public class StoreTileCallView extends LinearLayout {
    
    private TextView tvCall;
    
    public StoreTileCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        View.inflate(context, R.layout.store_tile_call , this);
        this.tvCall = (TextView) findViewById(R.id.action_call);
    }
    
    /**
     * Only displays the number; tapping it does nothing here.
     */
    public void setPhoneNumber(String phoneNumber){
        tvCall.setText(phoneNumber);
    }
    
}
