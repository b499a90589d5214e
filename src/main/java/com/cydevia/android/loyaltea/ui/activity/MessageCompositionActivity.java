/*
 * Shows a message-composition screen. onCreate inflates its layout, stores an optional integer
 * "item" extra in point and turns on the action bar's up navigation. format is set by the
 * generated inject adapter, and the three view fields by the generated view injector.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevia.android.base.ui.BootstrapActivity;

import java.text.DateFormat;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class MessageCompositionActivity extends BootstrapActivity {

	@Inject
	DateFormat format;
	
	protected TextView tvNoConversation;
	protected EditText etMessage;
	protected ListView conversationList;
	
	/**
	 * Stays 0 when the intent has no extras or no "item" key, because Bundle.getInt returns 0 for
	 * a missing key.
	 */
	private int point;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_composition_list);
		if (getIntent() != null && getIntent().getExtras() != null)
			point = getIntent().getExtras().getInt("item");

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	/**
	 * Delegates to onBackPressed, so the screen closes the same way the back key closes it.
	 */
	public void actionContinue(View v) {
		onBackPressed();
	}

}
