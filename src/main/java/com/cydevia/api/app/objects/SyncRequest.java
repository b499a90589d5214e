/*
 * Carries a list of SyncMessage headers on top of the BaseRequestObject fields. The deprecated
 * gcmMessages accessors read and write the same list as syncMessages, so JSON under either key
 * fills one field.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncRequest extends BaseRequestObject {	
		
	public SyncRequest() {			
	}
		
	private List<SyncMessage.Header> syncMessages;	

	public List<SyncMessage.Header> getSyncMessages() {
		return syncMessages;
	}

	public void setSyncMessages(List<SyncMessage.Header> syncMessages) {
		this.syncMessages = syncMessages;
	}

	@Deprecated
	public List<SyncMessage.Header> getGcmMessages() {
		return syncMessages;
	}

	@Deprecated
	public void setGcmMessages(List<SyncMessage.Header> syncMessages) {
		this.syncMessages = syncMessages;
	}	
}
