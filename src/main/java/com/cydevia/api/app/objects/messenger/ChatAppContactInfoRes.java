/*
 * Contact details for one subscription UID: first, last and nick names, an image path, an intro
 * message and an update time. The fields are package-private, so code outside this package reaches
 * them only through the getters and setters. Those accessors also supply the JSON property names.
 */
package com.cydevia.api.app.objects.messenger;

import com.cydevia.api.app.objects.BaseObject;

public class ChatAppContactInfoRes extends BaseObject {
	private static final long serialVersionUID = -6197607376528821515L;
	
	String firstName;
	String lastName;
	String nickName;
	String imagePath;
	String introMsg;
	/**
	 * Kept as the raw long it was given; nothing converts it when it is set or read.
	 */
	long updateTime;
	long subscriptionUID;

	public long getSubscriptionUID() {
		return subscriptionUID;
	}



	public void setSubscriptionUID(long uid) {
		this.subscriptionUID = uid;
	}



	public String getFirstName() {
		return firstName;
	}



	public void setFirstName(String name) {
		this.firstName = name;
	}



	public String getLastName() {
		return lastName;
	}



	public void setLastName(String name) {
		this.lastName = name;
	}



	public String getNickName() {
		return nickName;
	}



	public void setNickName(String name) {
		this.nickName = name;
	}



	public String getImagePath() {
		return imagePath;
	}



	public void setImagePath(String path) {
		this.imagePath = path;
	}



	public String getIntroMsg() {
		return introMsg;
	}



	public void setIntroMsg(String msg) {
		this.introMsg = msg;
	}



	public long getUpdateTime() {
		return updateTime;
	}



	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}



}
