/*
 * Hosts the tag-management fragment declared in its layout. Menu selections and back presses go to
 * that fragment first, and the activity's default handling runs only when the fragment is missing
 * or reports the event as unhandled.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.loyaltea.ui.fragment.MessagingTagManagementFragment;

import loyaltea.m666910.tonixmobil.R;

/**
 * 태그 관리 Activity
 */
public class MessagingTagManagementActivity extends BootstrapActivity {

	MessagingTagManagementFragment fragment;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.messaging_tag_management_activity);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Looked up after setContentView has inflated the layout holding the fragment. It is null
		// if no fragment has that id, which is why both handlers below check it.
		fragment = (MessagingTagManagementFragment)getSupportFragmentManager()
								.findFragmentById(R.id.fragment);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(fragment != null && fragment.onOptionsItemSelected(item)) { 
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		if (fragment != null && fragment.onBackPressed()) {
		} else {
			super.onBackPressed();
		}
	}
	
}
