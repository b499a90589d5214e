/*
 * Reports a geofence transition for a chat: the transition type, the fence id, a send time and the
 * chat uid.
 */
package com.cydevia.api.app.objects.messenger;

import com.cydevia.api.app.objects.BaseObject;

public class ChatAppGeoInfo extends BaseObject {
	private static final long serialVersionUID = -6197607376528821515L;
	
	/**
	 * Values meant for transitionType; setTransitionType stores any int without checking it.
	 */
	public static final int TRANSITION_TYPE_ENTER = 1;
	public static final int TRANSITION_TYPE_EXIT = 2;
	public static final int TRANSITION_TYPE_REMAIN_IN_TIME = 3;

	int transitionType;
	long geoFenceId;
	long dateSent;
	long chatUid;
	public int getTransitionType() {
		return transitionType;
	}
	public void setTransitionType(int transitionType) {
		this.transitionType = transitionType;
	}
	public long getGeoFenceId() {
		return geoFenceId;
	}
	public void setGeoFenceId(long geoUid) {
		this.geoFenceId = geoUid;
	}
	/**
	 * The accessor pair is named dataSent, so bean-based JSON binding exposes this field as
	 * dataSent, not dateSent.
	 */
	public long getDataSent() {
		return dateSent;
	}
	public void setDataSent(long dateSent) {
		this.dateSent = dateSent;
	}
	public long getChatUid() {
		return chatUid;
	}
	public void setChatUid(long chatUid) {
		this.chatUid = chatUid;
	}
	
	

	
}
