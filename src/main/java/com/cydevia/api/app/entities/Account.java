package com.cydevia.api.app.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.cydevia.api.app.objects.CustomDataField;
import com.cydevia.api.app.objects.LoginRequest;

import java.util.List;

/**
 * The signed-in user: the login name, the profile fields of the campaign's sign-up form and the
 * credentials sent at login.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonTypeName("_user")
public class Account extends DefaultIdEntity {
	private static final long serialVersionUID = 1L;
	private String username;
	/**
	 * On the wire these are "profile_data" and "auth_data".
	 */
	@JsonProperty("profile_data")
	private List<CustomDataField> profileData;
	@JsonProperty("auth_data")
	private LoginRequest.AuthData authData;
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public List<CustomDataField> getProfileData() {
		return profileData;
	}
	public void setProfileData(List<CustomDataField> profileData) {
		this.profileData = profileData;
	}
	public LoginRequest.AuthData getAuthData() {
		return authData;
	}
	public void setAuthData(LoginRequest.AuthData authData) {
		this.authData = authData;
	}
}
