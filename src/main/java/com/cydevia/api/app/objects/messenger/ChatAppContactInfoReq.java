/*
 * Request body carrying the subscription UIDs whose contact details are wanted; the list is stored
 * as given, and that includes null.
 */
package com.cydevia.api.app.objects.messenger;

import java.util.List;

public class ChatAppContactInfoReq {
	private static final long serialVersionUID = -6197607376528821515L;
	
	private List<Long> subscriptionUIDs;

	public List<Long> getSubscriptionUIDs() {
		return subscriptionUIDs;
	}

	public void setSubscriptionUIDs(List<Long> subscriptionUIDs) {
		this.subscriptionUIDs = subscriptionUIDs;
	}
	
	
}
