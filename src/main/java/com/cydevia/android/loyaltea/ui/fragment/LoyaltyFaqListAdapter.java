/*
 * Binds LoyaltyFaq items into loyalty_help_list_item rows, with the question in the first child
 * view and the answer in the second. Row ids come from the question text.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.cydevia.api.app.objects.LoyaltyFaq;

import java.util.List;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyFaqListAdapter extends SingleTypeAdapter<LoyaltyFaq> {

    public LoyaltyFaqListAdapter(LayoutInflater inflater, List<LoyaltyFaq> items) {
        super(inflater, R.layout.loyalty_help_list_item);
        setItems(items);
    }
    /**
     * Create list adapter with a null list of items
     */
    public LoyaltyFaqListAdapter(LayoutInflater inflater) {
        this(inflater, null);
    }
    
    public long getItemId(final int position) {
    	String id = getItem(position).getQuestion();
    	// Ids are hash codes of the question, so two FAQs with the same question get the same id.
    	// An empty or null question falls back to the superclass id.
    	return !TextUtils.isEmpty(id) ? id.hashCode() : super.getItemId(position);
    }

    @Override
    protected int[] getChildViewIds() {
        // The array order sets the indexes used by setText: 0 is tv_time and 1 is tv_detail.
        return new int[] { R.id.tv_time, R.id.tv_detail };
    }

    @Override
    protected void update(int position, View view, LoyaltyFaq item) {
    	super.update(position, view, item);
    }

    @Override
    protected void update(int position, LoyaltyFaq item) {	    	
    	setText(0, item.getQuestion());
    	setText(1, item.getAnswer() );
    }
}
