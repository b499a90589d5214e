/*
 * Extends the shared app configuration with a geofence list and a board category map. Both are
 * created empty in the constructor, so a fresh instance returns empty collections rather than null
 * until a setter replaces them. Unknown JSON keys are skipped.
 */
package com.cydevia.api.app.objects.messenger;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.cydevia.api.app.objects.AppConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessengerConfiguration extends AppConfiguration {
	private List<Object> geofences;
	
	private Map<String, Object> boardCategoryMap;
	
	public MessengerConfiguration() {
		this.geofences = new ArrayList<Object>();
		// LinkedHashMap keeps categories in insertion order when the map is iterated.
		this.boardCategoryMap = new LinkedHashMap<String, Object>();
	}
	
	public List<Object> getGeofences() {
		return geofences;
	}

	public void setGeofences(List<Object> geofences) {
		this.geofences = geofences;
	}
	
	public Map<String, Object> getBoardCategoryMap() {
		return boardCategoryMap;
	}
	
	/**
	 * Package-private, so code outside this package cannot replace the map; it can only change the
	 * map through the reference the getter returns.
	 */
	void setBoardCategoryMap(Map<String, Object> boardCategoryMap) {
		this.boardCategoryMap = boardCategoryMap;
	}
	 
}
