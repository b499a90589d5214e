/*
 * Models a device installation serialized under the JSON type name "_Installation", tying push
 * ids, device type, installation id and session token to an account. Unknown JSON properties are
 * ignored when reading. The account, last access time, push flag and legacy link id are marked
 * @JsonIgnore on their fields, and user agent and version on their getters. syncStatus is a bit
 * set, and the SYNC_STATUS__ constants each name one bit that isOnSyncStatus can test.
 */
package com.cydevia.api.app.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.cydevia.api.app.AppApiService;
import com.cydevia.api.app.objects.meta.Views;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonTypeName("_Installation")
public class Installation extends DefaultIdEntity {
	private static final long serialVersionUID = 1L;
	private String pushId;
	private String newPushId;
	private String deviceType;
	
	/**
	 * In JSON this field is named "iid", and the session token below is named "session_token".
	 */
	@JsonProperty("iid")
	private String installationId;
	@JsonProperty("session_token")
	private String sessionToken;
	@JsonIgnore
	private Account account;
	@JsonIgnore
	private long lastAccessedTime;
	@JsonIgnore
	private boolean hasPushAvailable;
	@JsonIgnore
	private long legacyLinkId;
	/**
	 * Each SYNC_STATUS__ constant occupies its own bit, so several states can be recorded at once
	 * by OR-ing flags together.
	 */
	private long syncStatus;
	public static final int SYNC_STATUS__FEATURE_0 = 0x01;
	public static final int SYNC_STATUS__FEATURE_1 = 0x02;
	public static final int SYNC_STATUS__FEATURE_2 = 0x04;
	public static final int SYNC_STATUS__FEATURE_3 = 0x08;
	public static final int SYNC_STATUS__FEATURE_4 = 0x10;
	public static final int SYNC_STATUS__FEATURE_5 = 0x20;
	public static final int SYNC_STATUS__INITIALISED = 0x80000000;
	private AppApiService.Headers.UserAgents userAgent;
	Views.Version version;
	public Account getAccount() {
		return account;
	}
	public void setAccount(Account account) {
		this.account = account;
	}
	public String getSessionToken() {
		return sessionToken;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	public String getInstallationId() {
		return installationId;
	}
	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}
	public long getLastAccessedTime() {
		return lastAccessedTime;
	}
	public void setLastAccessedTime(long lastAccessedTime) {
		this.lastAccessedTime = lastAccessedTime;
	}
	public String getPushId() {
		return pushId;
	}
	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public boolean isHasPushAvailable() {
		return hasPushAvailable;
	}
	public void setHasPushAvailable(boolean hasPushAvailable) {
		this.hasPushAvailable = hasPushAvailable;
	}
	public long getLegacyLinkId() {
		return legacyLinkId;
	}
	public void setLegacyLinkId(long legacyLinkId) {
		this.legacyLinkId = legacyLinkId;
	}
	public long getSyncStatus() {
		return syncStatus;
	}
	public void setSyncStatus(long syncStatus) {
		this.syncStatus = syncStatus;
	}
	public boolean isOnSyncStatus(int flag) {
		// True only when every bit of flag is set. With syncStatus 0x05, FEATURE_0 and FEATURE_2
		// test true, FEATURE_1 tests false, and FEATURE_0|FEATURE_1 tests false.
		return flag == (syncStatus & flag);
	}
	@JsonIgnore
	public AppApiService.Headers.UserAgents getUserAgent() {
		return userAgent;
	}
	public void setUserAgent(AppApiService.Headers.UserAgents userAgent) {
		this.userAgent = userAgent;
	}
	public String getNewPushId() {
		return newPushId;
	}
	/**
	 * Kept apart from pushId, so the current and replacement push ids can be held at the same
	 * time.
	 */
	public void setNewPushId(String updatedPushId) {
		this.newPushId = updatedPushId;
	}
	public void setVersion(Views.Version version) {
		this.version = version;
	}
	@JsonIgnore
	public Views.Version getVersion() { return version; }
}
