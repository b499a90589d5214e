/*
 * Models a sync envelope for JSON: a Header with type, timestamp, id and a flag bitmask, and a
 * list of Body entries. Each body pairs an action string with polymorphic content whose class
 * Jackson chooses from a "classname" property beside "content". The two-argument constructor
 * builds a push message stamped with the current time and holding a single body. The no-argument
 * constructors serve deserialization and leave fields null or zero until the setters run.
 * SyncRequest reuses Header alone to carry lists of headers.
 */
package com.cydevia.api.app.objects;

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
import com.cydevia.api.app.objects.messenger.AppBoard;
import com.cydevia.api.app.objects.messenger.AppBoardListItem;
import com.cydevia.api.app.objects.messenger.AppBoardReply;
import com.cydevia.api.app.objects.messenger.ChatMessage;
import com.cydevia.api.app.objects.messenger.EventPush;
import com.cydevia.api.app.objects.yesno.Poll;
import com.cydevia.api.app.objects.yesno.Vote;
import com.cydevia.api.app.v1.entities.InstallationV1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncMessage {
	
	public SyncMessage(){}
	

	/**
	 * The timestamp is milliseconds since the epoch at construction, and the bodies are a new
	 * ArrayList, so more bodies can be appended through getBody.
	 */
	public SyncMessage(long nId,  final Body body){
		header = new Header();
		header.setType("push");//set sync message type to "push"
		header.setTimestamp(new Date().getTime());
		header.setId(nId);		
				
		bodies = new ArrayList<SyncMessage.Body<?>>();
		bodies.add(body);		
	}
	
	public static class Header{		
		String type;
		
		long timestamp;
		
		long id;
		
		/**
		 * The bit set that hasFlag tests; no bit meanings are defined in this class.
		 */
		int flag;
		
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public long getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		
		public int getFlag() {
			return flag;
		}


		public void setFlag(int flag) {
			this.flag = flag;
		}
		
		/**
		 * Body.action is a plain String and is not checked against these names anywhere in this
		 * class.
		 */
		public static enum Actions{
			read,
			create,
			update,
			delete
		}
		
		/**
		 * Returns true only if every bit of nFlag is set in flag. With flag 0b0110, nFlag 0b0010
		 * leaves 0b0010 and gives true, while 0b0011 also leaves 0b0010 and gives false; nFlag 0
		 * always gives true.
		 */
		public boolean hasFlag(int nFlag){			
			int nVal = flag & nFlag;			
			return nFlag == nVal;
		}
	}
	
	
	public static class Body<T> {		
		
		String action;

		/**
		 * This type list differs from RequestObject's: it adds LoyaltyFaq and EventPush and lacks
		 * ChatAppGeoInfo and ChatAppContactInfoReq. Those names therefore resolve in only one of
		 * the two classes.
		 */
		@JsonProperty("content")
		@JsonSubTypes({ @Type(name="_Installation", value=InstallationV1.class)	
			,@Type(name="_user", value=Account.class)
			,@Type(name="Coupon", value=Coupon.class)
			,@Type(name="Loyalty", value=LoyaltyInfo.class)				
			,@Type(name="LoyaltyReward", value=LoyaltyReward.class)
			,@Type(name="LoyaltyFaq", value=LoyaltyFaq.class)
			,@Type(name="LoyaltyActivity", value=LoyaltyActivity.class)
			,@Type(name="AppMessage", value=AppMessage.class)
			,@Type(name="MessageThread", value=MessageThread.class)
			,@Type(name="BusinessInformation", value=BusinessInformation.class)
			,@Type(name="AppCampaign", value=AppCampaign.class)					
			,@Type(name="ChatMessage", value= ChatMessage.class)
			,@Type(name="Vote", value=Vote.class)
			,@Type(name="Poll", value=Poll.class)
			,@Type(name="EventPush", value=EventPush.class)
			,@Type(name="AppBoard", value=AppBoard.class)
			,@Type(name="AppBoardListItem", value=AppBoardListItem.class)
			,@Type(name="AppBoardReply", value=AppBoardReply.class)
			,@Type(name="MessagingTag", value=MessagingTag.class)
			,@Type(name="MessagingTag[]", value=MessagingTag[].class)
			,@Type(name="OrganisationLocation", value=OrganisationLocation.class)
			,@Type(name="OrganisationInformation", value=OrganisationInformation.class)
		})							
		@JsonTypeInfo(include = As.EXTERNAL_PROPERTY, use = Id.NAME, property="classname")
		T content;
		
	    public Body(){}
		
		public Body(String aAction, T aContent) {
			this.setAction(aAction);
			this.setContent(aContent);
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public T getContent() {
			return content;
		}

		public void setContent(T content) {
			this.content = content;
		}
	}

	Header header;
	
	/**
	 * Serialized under "body" although the field is bodies, and the getBody and setBody accessors
	 * use that same name.
	 */
	@JsonProperty("body")
	List<Body<?>> bodies;	
	
	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public List<Body<?>> getBody() {
		return bodies;
	}

	public void setBody(List<Body<?>> bodies) {
		this.bodies = bodies;
	}


	
}
