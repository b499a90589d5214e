/*
 * Summary row for a board listing: board type, optional category, title, writer name, read and
 * reply counts, author subscription and reply option. Each value passes through its getter and
 * setter unchanged.
 */
package com.cydevia.api.app.objects.messenger;

import com.cydevia.api.app.objects.BaseObject;

public class AppBoardListItem extends BaseObject{
	
	private static final long serialVersionUID = -6197607376528821515L;
	
	/**
	 * Values meant for boardType; the setter does no check, so any other int can still be stored.
	 */
	public static final int BOARD_TYPE_ANNOUNCEMENT = 1;
	public static final int BOARD_TYPE_FORUM = 2;
	
	private int boardType;
	/**
	 * Boxed so it can be null, which lets a list item carry no category. In AppBoard, categoryId
	 * is a primitive long that defaults to 0 instead.
	 */
	private Long categoryId;
	private String title;
	private String writer;
	
	private int readCount;
	private int replyCount;
	
	private long subscriptionUid;
	
	private int replyOption;
	
	public void setBoardType(int type) {
		this.boardType = type;
	}
	public int getBoardType() {
		return this.boardType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return this.title;
	}
	public void setWriter(String name) {
		this.writer = name;
	}
	public String getWriter() {
		return this.writer;
	}
	public void setReadCount(int cnt) {
		this.readCount = cnt;
	}
	public int getReadCount() {
		return this.readCount;
	}
	public void setReplyCount(int cnt) {
		this.replyCount = cnt;
	}
	public int getReplyCount() {
		return this.replyCount;
	}
	public Long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}
	
	public void setSubscriptionUid(long uid) {
		this.subscriptionUid = uid;
	}
	public long getSubscriptionUid() {
		return this.subscriptionUid;
	}
	
	public void setReplyOption(int option) {
		this.replyOption = option;
	}
	public int getReplyOption() {
		return this.replyOption;
	}
}
