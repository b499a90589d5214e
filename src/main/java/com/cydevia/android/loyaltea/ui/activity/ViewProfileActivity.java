/*
 * Sets the view_profile_activity layout, whose fragment supplies the content, and enables up
 * navigation. persistence, opm and mapper are filled by the generated inject adapter.
 */
package com.cydevia.android.loyaltea.ui.activity;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.ui.BootstrapActivity;
import com.cydevia.android.base.util.ObjectPersistenceManager;
import com.cydevia.android.loyaltea.core.PersistenceService;
import com.cydevia.android.loyaltea.ui.fragment.ViewProfileFragment;

import javax.inject.Inject;

import loyaltea.m666910.tonixmobil.R;

public class ViewProfileActivity extends BootstrapActivity{

	@Inject
	PersistenceService persistence;
	@Inject
	ObjectPersistenceManager opm;
	@Inject
	ObjectMapper mapper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_profile_activity);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Fetched from the layout by id after setContentView has inflated it.
		ViewProfileFragment fragment = (ViewProfileFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

}
