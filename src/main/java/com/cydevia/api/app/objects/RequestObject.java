/*
 * Wraps a client request for JSON binding: installation id, session token, paging bounds, an
 * optional named query with parameters, and a typed payload whose concrete class Jackson picks
 * from a sibling "classname" property. Paging is stored as limit and skip, where limit is the end
 * index of the page rather than its size. setPageNumberAndSize converts a page number and size
 * into that pair, and getPageNumber and getPageSize convert back. The resolved Installation is
 * held beside the raw id, and its getter is marked @JsonIgnore.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.As;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;
import com.cydevia.api.app.documents.OrganisationInformation;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.entities.Account;
import com.cydevia.api.app.entities.AppCampaign;
import com.cydevia.api.app.entities.BusinessInformation;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.objects.messenger.AppBoard;
import com.cydevia.api.app.objects.messenger.AppBoardListItem;
import com.cydevia.api.app.objects.messenger.AppBoardReply;
import com.cydevia.api.app.objects.messenger.ChatAppContactInfoReq;
import com.cydevia.api.app.objects.messenger.ChatAppGeoInfo;
import com.cydevia.api.app.objects.messenger.ChatMessage;
import com.cydevia.api.app.objects.yesno.Poll;
import com.cydevia.api.app.objects.yesno.Vote;
import com.cydevia.api.app.v1.entities.InstallationV1;

import java.io.Serializable;

/**
 * This object is to wrap customer inputed object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestObject<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public RequestObject() {
	}
	
	@JsonProperty("iid")
	private String installationId;
	
	@JsonProperty("session_token")
	private String sessionToken;
	
	/**
	 * The defaults of limit 100 and skip 0 read back as page 1 of size 100.
	 */
	private int limit = 100;
	
	private int skip;
	
	private String queryName;
	private Object[] queryParams;
	
	/**
	 * The payload's type name travels in an external "classname" property next to "data"; only the
	 * names listed here map to classes, and "MessagingTag[]" selects an array payload.
	 */
	@JsonSubTypes({ @Type(name="_Installation", value=InstallationV1.class)	
					,@Type(name="_user", value=Account.class)
					,@Type(name="Coupon", value=Coupon.class)
					,@Type(name="Loyalty", value=LoyaltyInfo.class)
					,@Type(name="LoyaltyReward", value=LoyaltyReward.class)
					,@Type(name="LoyaltyActivity", value=LoyaltyActivity.class)
					,@Type(name="BusinessInformation", value=BusinessInformation.class)
					,@Type(name="AppCampaign", value=AppCampaign.class)
					,@Type(name="AppMessage", value=AppMessage.class)
					,@Type(name="MessageThread", value=MessageThread.class)
					,@Type(name="ChatMessage", value=ChatMessage.class)
					,@Type(name="ChatAppGeoInfo", value=ChatAppGeoInfo.class)
					,@Type(name="ChatAppContactInfoReq", value=ChatAppContactInfoReq.class)
					,@Type(name="Vote", value=Vote.class)
					,@Type(name="Poll", value=Poll.class)
					,@Type(name="AppBoard", value=AppBoard.class)
					,@Type(name="AppBoardListItem", value=AppBoardListItem.class)
					,@Type(name="AppBoardReply", value=AppBoardReply.class)
					,@Type(name="OrganisationLocation", value=OrganisationLocation.class)
					,@Type(name="OrganisationInformation", value=OrganisationInformation.class)
					,@Type(name="MessagingTag", value=MessagingTag.class)
					,@Type(name="MessagingTag[]", value=MessagingTag[].class)
					,
				})
	@JsonTypeInfo(include = As.EXTERNAL_PROPERTY, use = Id.NAME, property="classname")
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getInstallationId() {
		return installationId;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}
	
	@Deprecated
	public String getSessionToken() {
		return sessionToken;
	}
	
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}
	
	@JsonIgnore
	public long getPageNumber(){
		final long nSize = limit - skip;		
		return skip != 0 ?  1 + (long)Math.ceil((double)skip/(double)nSize) : 1; 
	}
	
	@JsonIgnore
	public void setPageNumberAndSize(long nNumber, long nSize){
		if(nNumber < 1){
			throw new IllegalArgumentException("page number should start from 1.");
		}
		
		if(nSize < 1){
			throw new IllegalArgumentException("page size should be greater than 0.");
		}
		
		limit = (int) (nNumber * nSize);
		skip =  (int) (limit - nSize);
		
	}
	
	@JsonIgnore
	public long getPageSize(){		
		return limit - skip; 
	}	

	
	@JsonIgnore
	public Installation getInstallation() {
		return installation;
	}

	public void setInstallation(Installation installation) {
		this.installation = installation;
	}

	private Installation installation;

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public Object[] getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(Object[] queryParams) {
		this.queryParams = queryParams;
	}
}
