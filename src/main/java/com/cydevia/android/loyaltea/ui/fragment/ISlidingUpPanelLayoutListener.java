package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.api.app.documents.OrganisationLocation;

/**
 * Panel callbacks; createPanel takes either a location or an int.
 */
public interface ISlidingUpPanelLayoutListener {
	void createPanel(OrganisationLocation location, boolean freshlyFetched);
	void createPanel(int parameters, boolean freshlyFetched);
	void expandPanel();
	void collapsePanel();
	void hidePanel();
}
