/*
 * Works out which profile fields a user still has to fill in for a given feature. It combines the
 * account's saved profile data with the campaign's field formats and its profile-on-demand rules.
 * Features are bit flags, and a field's demand flag is matched against them with bitwise AND. Bit
 * 1 is the bit checked in profile mode and is always counted as visible.
 */
package com.cydevia.android.loyaltea.core.objects;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.AppCampaign.ProfileOnDemand;
import com.cydevia.api.app.objects.CustomDataField;

import java.util.ArrayList;
import java.util.List;

public class ProfileModel {
	public enum DemandType { requireProfile, requireFields};
	private CustomDataField[] customDataFieldFormats;
	private String email;
	private List<CustomDataField> customDataFields;
	private ProfileOnDemand[] pods;

	public ProfileModel(Account account, AppCampaign ac, ObjectMapper mapper) {
		if (account != null) {
			setEmail(account.getUsername());
			setCustomDataFields(account.getProfileData());
		}
		if (ac != null) {
			customDataFieldFormats = ac.toCustomDataFields(mapper);
			setProfileOnDemand(ac.getProfileOnDemand());
		}
	}

	public boolean isGuest()
	{
		boolean result = false;
		if (email != null && email.startsWith("GUEST_") && !email.contains("@")) {
			result = true;
		}
		return result;
	}
	
	private void setEmail(String s) {
		this.email = s;
	}
	
	@SuppressWarnings("unused")
	private String getEmail() {
		return this.email;
	}

	private void setCustomDataFields(List<CustomDataField> s) {
		this.customDataFields = s;
	}
	
	private List<CustomDataField> getCustomDataFields() {
		return this.customDataFields;
	}
	
	private void setProfileOnDemand(ProfileOnDemand[] s) {
		this.pods = s;
	}
	
	private ProfileOnDemand[] getProfileOnDemand() {
		return this.pods;
	}

	/**
	 * Only the first rule whose feature equals the argument is used; if no rule matches, the list
	 * is empty.
	 */
	public List<CustomDataField> getEmptyFields(int feature) {
		List<CustomDataField> result = new ArrayList<CustomDataField>();
		ProfileOnDemand localPod = null;
		if (this.pods != null) {
			for (ProfileOnDemand p : this.pods) {
				if (p.getFeature() == feature) {
					localPod = p;
					break;
				}
			}
		}
		if (localPod != null) {
			if (localPod.getDemandType() == ProfileOnDemand.DemandType.requireFields) {
				if (this.customDataFieldFormats != null) {
					for (CustomDataField cf : this.customDataFieldFormats) {
						// Any shared bit qualifies: a demand flag of 6 with feature 4 gives 4, so
						// the field is checked.
						if ((cf.getDemandFlag() & feature) > 0) {
							boolean isEmpty = false;
							boolean isFound = false;
							if (this.customDataFields != null) {
								for (CustomDataField c : this.customDataFields) {
									if (c.getId().equals(cf.getId())) {
										isFound = true;
										if (c.getValue() == null || TextUtils.isEmpty(c.getValue().toString())) {
											isEmpty = true;
										}
										break;
									}
								}
							}
							// True when the account has no entry for the field, or its entry's
							// value is null or empty text.
							if (isFound && isEmpty || !isFound ) {
								result.add(cf);
							}
						}
					}
				}
			} else if (localPod.getDemandType() == ProfileOnDemand.DemandType.requireProfile) {
				if (this.customDataFieldFormats != null) {
					for (CustomDataField cf : this.customDataFieldFormats) {
						// Profile mode ignores the feature's bits and checks bit 1 of custom data
						// fields only, skipping formats that already carry a value of their own.
						if ((cf.getDemandFlag() & 1) > 0 && cf.isCustomData()) {
							if (cf.getValue() == null || TextUtils.isEmpty(cf.getValue().toString())) {
								boolean isEmpty = false;
								boolean isFound = false;
								if (this.customDataFields != null) {
									for (CustomDataField c : this.customDataFields) {
										if (c.getId().equals(cf.getId())) {
											isFound = true;
											if (c.getValue() == null || TextUtils.isEmpty(c.getValue().toString())) {
												isEmpty = true;
											}
											break;
										}
									}
								}
								if (isFound && isEmpty || !isFound ) {
									result.add(cf);
								}
							}
						}
					}
				}				
			}
		}
		return result;
	}
	
	public void setCustomDataField(CustomDataField cdf) {
		if(this.customDataFields !=  null){
			for (CustomDataField c : this.customDataFields) {
				if (c.getId().equalsIgnoreCase(cdf.getId())) {
					break;
				}
			}	
		}
	}

	public String getPromptMsg(int feature) {
		// Stays null when no rule matches the feature.
		String result = null;
		if (this.pods != null) {
			for (ProfileOnDemand p : this.pods) {
				if (p.getFeature() == feature) {
					result = p.getInfoMessage();
					break;
				}
			}
		}
		return result;
	}

	public int getVisibleFieldCount() {
		int result = 0;
		// Starts with bit 1 and adds the feature of every requireFields rule; with such rules for
		// features 2 and 8 the flag is 11, so a custom field flagged 8 counts and one flagged 4
		// does not.
		int podFlag = 1;
		if (this.pods != null) {
			for (ProfileOnDemand p : this.pods) {
				if (p.getDemandType() == ProfileOnDemand.DemandType.requireFields) {
					podFlag = podFlag | p.getFeature();
				}
			}
		}
		if (this.customDataFieldFormats != null) {
			for (CustomDataField f : this.customDataFieldFormats) {
				// The email field is left out of the count for guests.
				if (CustomDataField.BasicFieldIds.emailAddress.toString().equals(f.getId())) {
					if (isGuest()) {
						continue;
					}
				}
				if (f.isCustomData()) {
					if ((f.getDemandFlag() & podFlag) != 0) {
						result++;
					}
				} else {
					// Fields that are not custom data always count.
					result++;
				}
			}
		}
		return result;
	}

	
}
