/*
 * Concrete loyalty screen that inflates loyalty_info and fills it in onActivityCreated. It
 * attaches a grid adapter, wires the scan and cash-in buttons, and adds one row per stored reward
 * under a header in a LinearLayout. The view fields must already be bound when onActivityCreated
 * runs, because it calls methods on them directly. Each LoyaltyInfo the inherited loader delivers
 * goes to the grid adapter.
 */
package com.cydevia.android.loyaltea.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevia.android.loyaltea.events.QRScanRequestEvent;
import com.cydevia.android.loyaltea.ui.activity.LoyaltyRewardListActivity;
import com.cydevia.api.app.objects.LoyaltyInfo;
import com.cydevia.api.app.objects.LoyaltyReward;

import java.util.List;

import loyaltea.m666910.tonixmobil.R;

public class LoyaltyFragment extends LoyaltyBaseFragment {

	// Bound by LoyaltyFragment$$ViewInjector
	protected ImageView badgeView;
	protected TextView rankTitle;
	protected GridView gridView;
	protected Button actionScan;
	protected Button actionCashIn;
	protected LinearLayout listView;
	
	private LoyaltyPointGridAdapter mGridAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loyalty_info, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        // The superclass call starts or reuses the LoyaltyInfo loader before the grid adapter is
        // created below.
        super.onActivityCreated(savedInstanceState);
        
		// Rewards are read once, synchronously, so a later refresh event updates the grid but not
		// this list.
		final List<LoyaltyReward> rewards = persistence.getLoyaltyRewards();
		mGridAdapter = new LoyaltyPointGridAdapter(getActivity().getLayoutInflater());
		gridView.setAdapter(mGridAdapter);

		actionScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same bus event and request code as the menu item, so the result goes
				// through the inherited onActivityResult.
				bus.post(new QRScanRequestEvent(QRCODE_SCAN_REQUEST_CODE));
			}
		});

		actionCashIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LoyaltyRewardListActivity.class));
			}
		});
		   
        listView.setVisibility(View.VISIBLE);
        // The header is added first, so reward rows appear below it in list order.
        View vi = getActivity().getLayoutInflater().inflate(R.layout.loyalty_prizes_list_item_header, null);
		listView.addView(vi);
		    	
		for (int i = 0; i < rewards.size(); i++ ){
	    	LoyaltyReward item = rewards.get(i);    		
			vi = getActivity().getLayoutInflater().inflate(R.layout.loyalty_prizes_list_item, null);
			TextView t = (TextView) vi.findViewById(R.id.tv_point);
			// The price is shown as its decimal string, for example 150 becomes "150". getName
			// goes through String.valueOf as well, so a null name shows as "null".
			t.setText(String.valueOf(item.getPricePoint()));
			t = (TextView) vi.findViewById(R.id.tv_reward);
			t.setText(String.valueOf(item.getName()));		
			listView.addView(vi);
        }
	}
	

	@Override
	public void onLoadFinished(Loader<LoyaltyInfo> loader, LoyaltyInfo data) {
		// Each load result, including the empty fallback, replaces the info the grid displays.
		mGridAdapter.setLoyaltyInfo(data);
	}
}
