package com.cydevia.android.loyaltea.ui.fragment;

import com.cydevia.api.app.documents.OrganisationLocation;

/**
 * Panel callbacks; createPanel takes either a location or a store index.
 */
public interface ISlidingUpPanelLayoutListener {
	void createPanel(OrganisationLocation location, boolean isSingleStore);
	void createPanel(int storeIdx, boolean isSingleStore);
	void expandPanel();
	void collapsePanel();
	void hidePanel();
}
