/*
 * Builds the JSON body of a login or sign-up request, mapping installation id, credentials, signup
 * type and signup fields to the iid, auth_data, signup_type and signup_data keys. Credentials live
 * in a nested AuthData that is created eagerly, and setEmail and setPassword recreate it when it
 * is null. setAuthData merges into the existing AuthData instead of replacing it. setSignupData
 * also picks out the first name, last name and corporate id entries so callers can read them
 * directly.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LoginRequest {

	@JsonProperty("iid")
	private String installationId;
	
	@JsonProperty("auth_data")
	private AuthData authData = new AuthData();
	
	/**
	 * Defaults to 2; setAsGuest switches it to 1.
	 */
	@JsonProperty("signup_type")
	private int signupType = 2;
	
	@JsonProperty("signup_data")
	private List<CustomDataField> signupData;

	private boolean isSignUp;
	/**
	 * firstName, lastName and corporateId are filled only by setSignupData, and their ignored
	 * getters keep them out of JSON.
	 */
	private CustomDataField firstName;
	private CustomDataField lastName;
	private CustomDataField corporateId;
	
	
	
	public int getSignupType() {
		return signupType;
	}

	public void setSignupType(int signupType) {
		this.signupType = signupType;
	}

	public AuthData getAuthData() {
		return authData;
	}

	/**
	 * When both objects exist, email and password are copied only if non-null. Push and phone
	 * fields are copied unconditionally, so a null or false there overwrites the current value. A
	 * null argument leaves existing data untouched. Only when no AuthData exists yet is the
	 * argument's reference adopted.
	 */
	public void setAuthData(AuthData authData) {
		if( this.authData != null) {
			if( authData != null) {
				if( authData.getEmail() != null ) this.authData.setEmail(authData.getEmail());
				if( authData.getPassword() != null) this.authData.setPassword(authData.getPassword());
				this.authData.setPushId(authData.getPushId());
				this.authData.setUserPushAllowed(authData.isUserPushAllowed());
				this.authData.setMobileNumber(authData.getMobileNumber());
				this.authData.setMobileCountryCode(authData.getMobileCountryCode());
				this.authData.setLandlineNumber(authData.getLandlineNumber());
				this.authData.setMobileAllowMessage(authData.isMobileAllowMessage());
			}
		} else
			this.authData = authData;
	}

	public String getInstallationId() {
		return installationId;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public String getEmail() {
		return authData == null ? null : authData.getEmail();
	}
	
	public void setEmail(String id) {
		if( authData == null) authData = new AuthData();
		authData.setEmail(id);
	}
	
	public String getPassword() {
		return authData == null ? null : authData.getPassword();
	}
	
	public void setPassword(String password) {
		if( authData == null) authData = new AuthData();
		authData.setPassword(password);
	}

	@JsonIgnore
	public void setAsGuest() {
		// A random UUID gives each guest a distinct email, "GUEST_" followed by the 36-character
		// UUID text, paired with a fixed password.
		String uuid = UUID.randomUUID().toString();
		setEmail("GUEST_"+ uuid);
		setPassword("guest");
		setSignupType(1);
	}
	
	public void setSignUp( boolean isSignUp ){
		this.isSignUp = isSignUp;
	}
	
	@JsonIgnore
	public CustomDataField getFirstName() {
		return firstName;
	}

	@JsonIgnore
	public CustomDataField getLastName() {
		return lastName;
	}

	@JsonIgnore
	public CustomDataField getCorporateId() {
		return corporateId;
	}

	public List<CustomDataField> getSignupData() {
		return signupData;
	}

	/**
	 * Elements must be non-null. Only non-custom fields are matched, and if two share a basic id
	 * the later one wins. Fields picked by an earlier call are kept when the new list lacks them
	 * or is null. The list itself is stored by reference.
	 */
	public void setSignupData(List<CustomDataField> signUpData) {

		if( signUpData != null){
			for(CustomDataField field : signUpData){
				if( !field.isCustomData() ){
					CustomDataField.BasicFieldIds fieldId = field.getBasicFieldId(); 
					if( CustomDataField.BasicFieldIds.firstName.equals(fieldId) ){
						firstName = field;
					} else if( CustomDataField.BasicFieldIds.lastName.equals(fieldId) ){
						lastName = field; 
					} else if( CustomDataField.BasicFieldIds.corporateId.equals(fieldId)){
						corporateId = field;
					}
				}
			}
		}

		this.signupData = signUpData;
	}

	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class AuthData {
		private String email; 
		private String password;
		private String pushId;
		private boolean userPushAllowed;
		
		private String mobileNumber;
		private String landlineNumber;
		private String mobileCountryCode;
		private boolean mobileAllowMessage;
		
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public String getPushId() {
			return pushId;
		}
		public void setPushId(String pushId) {
			this.pushId = pushId;
		}
		public boolean isUserPushAllowed() {
			return userPushAllowed;
		}
		public void setUserPushAllowed(boolean userPushAllowed) {
			this.userPushAllowed = userPushAllowed;
		}
		public String getMobileNumber() {
			return mobileNumber;
		}
		public void setMobileNumber(String mobileNumber) {
			this.mobileNumber = mobileNumber;
		}
		public String getLandlineNumber() {
			return landlineNumber;
		}
		public void setLandlineNumber(String landlineNumber) {
			this.landlineNumber = landlineNumber;
		}
		public String getMobileCountryCode() {
			return mobileCountryCode;
		}
		public void setMobileCountryCode(String mobileCountryCode) {
			this.mobileCountryCode = mobileCountryCode;
		}
		public boolean isMobileAllowMessage() {
			return mobileAllowMessage;
		}
		public void setMobileAllowMessage(boolean mobileAllowMessage) {
			this.mobileAllowMessage = mobileAllowMessage;
		}
		@JsonIgnore 
		public int getMobileCountryCodeAsInt() {
			// Hidden from JSON; the conversion is done by PhoneNumberHelper.
			return PhoneNumberHelper.getMobileCountryCodeAsInt(mobileCountryCode);
		}
		
	}
	
}
