/*
 * Models one board post: its category, title, body, author subscription, delete and anonymous
 * flags, a read count and its list of replies. The creation time lives in the inherited createdAt
 * date. A deprecated getter and setter pair exposes that time as epoch milliseconds, and
 * @JsonIgnore keeps the pair from adding a createDate property to the JSON.
 */
package com.cydevia.api.app.objects.messenger;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cydevia.api.app.objects.BaseObject;

import java.util.Date;
import java.util.List;

public class AppBoard extends BaseObject {
	private static final long serialVersionUID = -6197607376528821515L;
	
	public static final int APP_BOARD_REPLY_DISABLE = 0;
	public static final int APP_BOARD_REPLY_ANONYMOUS = 1;
	public static final int APP_BOARD_REPLY_PRIVATE = 2;
	
	private long categoryId;
	private String title;
	private String content;
	private long subscriptionUid;
	private int deleteFlag;
	private int anonymousFlag;
	
	private int readCnt;
	/**
	 * Null until set; the post holds whatever list reference the caller passes in.
	 */
	private List<AppBoardReply> replies;
	
	public long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return this.title;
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
	/**
	 * Use getCreatedAt
	 */
	@Deprecated
	@JsonIgnore
	public void setCreateDate(long createDate) {
		// Wraps the millisecond value in a Date and stores it through the inherited createdAt
		// setter. For example, 1000 becomes a Date one second after the epoch, and getCreateDate
		// then returns 1000.
		super.setCreatedAt(new Date(createDate));
	}
	/**
	 * Use getCreatedAt
	 */
	@Deprecated
	@JsonIgnore
	public long getCreateDate() {
		// Returns 0 when no creation date is set, so a missing date reads the same as a date at
		// the epoch itself.
		return super.getCreatedAt() != null ? super.getCreatedAt().getTime() : 0;
	}
	public void setAnonymousFlag(int anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}
	public int getAnonymousFlag() {
		return this.anonymousFlag;
	}
	
	public void setReadCnt(int cnt) {
		this.readCnt = cnt;
	}
	public int getReadCnt() {
		return this.readCnt;
	}
	
	public void setReplies(List<AppBoardReply> replies) {
		this.replies = replies;
	}
	public List<AppBoardReply> getReplies() {
		return this.replies;
	}
	
}
