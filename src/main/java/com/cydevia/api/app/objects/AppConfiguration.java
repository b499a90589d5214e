/*
 * Holds the app's feature list and exposes it in two JSON shapes chosen by view. V1 gives one
 * slash-joined string of feature values, and V2 gives an array of AppFeature objects carrying name
 * and feature. Both setters replace the same array, so whichever runs last decides the content.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.cydevia.api.app.objects.meta.Views;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AppConfiguration {
	private AppFeature[] appFeatures = new AppFeature[0];
	
	@JsonView(Views.V1.class)
	@Deprecated
	public String getAppFeaturesConfiguration() {
		StringBuilder sb = new StringBuilder();
		// Features "a", "b", "c" join to "a/b/c"; a null or empty array gives an empty string.
		if(appFeatures != null && appFeatures.length > 0) {
			int i = 0;
			for (AppFeature appFeature : appFeatures) {
				if(i != 0) {
					sb.append('/');
				}
				sb.append(appFeature.getFeature());
				i++;
			}
		}
		return sb.toString();
	}
	@JsonProperty
	public void setAppFeaturesConfiguration(String configuration) {
		// Each slash-separated piece becomes a feature with a null name, so names never survive
		// the V1 string form. An empty string yields one feature whose value is empty, and a null
		// configuration throws.
		String[] features = configuration.split("/");
		this.appFeatures = new AppFeature[features.length];
		int i = 0;
		for (String feature : features) {
			AppFeature appFeature = new AppFeature();
			appFeature.setFeature(feature);
			appFeature.setName(null);
			this.appFeatures[i] = appFeature;
			i++;
		}
	}
	
	@JsonView(Views.V2.class)
	public AppFeature[] getAppFeatures() {
		return appFeatures;
	}
	public void setAppFeatures(AppFeature[] appFeatures) {
		this.appFeatures = appFeatures;
	}

	public static class AppFeature {
		String name;
		String feature;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getFeature() {
			return feature;
		}
		public void setFeature(String feature) {
			this.feature = feature;
		}
	}
}
