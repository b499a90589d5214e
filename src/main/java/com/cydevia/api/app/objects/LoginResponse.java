/*
 * Login result from the API: Holder wraps a LoginResponse under the "result" key on top of
 * AppApiProtocol. The response carries the account, the is_new flag, the session token and the
 * auth data.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cydevia.api.app.entities.Account;

public class LoginResponse {

	public static class Holder extends AppApiProtocol {
		@JsonProperty("result")
		private LoginResponse response;
		
		public Holder() {
			this(null);
		}
		
		public Holder(LoginResponse response) {
			this.setResponse(response);
		}

		public LoginResponse getResponse() {
			return response;
		}
		
		public void setResponse(LoginResponse response) {
			this.response = response;
		}
		
	}
	
	private Account data;
	@JsonProperty("is_new")
	private boolean isNew = false;
	@JsonProperty("session_token")
	private String sessionToken;
	@JsonProperty("auth_data")
	private LoginRequest.AuthData authData;
	
	public LoginRequest.AuthData getAuthData() {
		return authData;
	}

	public void setAuthData(LoginRequest.AuthData authData) {
		this.authData = authData;
	}

	public Account getData() {
		return data;
	}
	
	public void setData(Account accountData) {
		this.data = accountData;
	}
	
	public void setNew( boolean isnew ){
		isNew = isnew;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
}
