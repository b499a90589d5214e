/*
 * One reply to a board post. It is linked to its post by appBoardUid and to its author by
 * subscriptionUid, and it carries the content, a writer display name and delete and anonymous
 * flags.
 */
package com.cydevia.api.app.objects.messenger;

import com.cydevia.api.app.objects.BaseObject;

public class AppBoardReply extends BaseObject {
	
	private static final long serialVersionUID = -6197607376528821515L;
	
	private String content;
	/**
	 * Holds the parent post's uid. AppBoard keeps its replies as a list, and this field is the
	 * link back from a reply to its post.
	 */
	private long appBoardUid;
	private long subscriptionUid;
	private int deleteFlag;
	
	private String writerName;
	
	/**
	 * Int flag like AppBoard's anonymousFlag; the setter stores any value without checking it.
	 */
	private int anonymousFlag;

	public void setAppBoardUid(long uid) {
		this.appBoardUid = uid;
	}
	public long getAppBoardUid() {
		return this.appBoardUid;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return this.content;
	}
	public void setSubscriptionUid(long uid) {
		this.subscriptionUid = uid;
	}
	public long getSubscriptionUid() {
		return this.subscriptionUid;
	}
	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public int getDeleteFlag() {
		return this.deleteFlag;
	}
	
	public void setAnonymousFlag(int anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}
	public int getAnonymousFlag() {
		return this.anonymousFlag;
	}
	
	public void setWriterName(String name) {
		this.writerName = name;
	}
	public String getWriterName() {
		return this.writerName;
	}
	
}
