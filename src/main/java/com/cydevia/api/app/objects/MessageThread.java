/*
 * Caches a message thread summary in the message_thread table: subject, last message, unread
 * count, expiry and delete/new flags. These are held in the BaseObject key/value store under the
 * COLUMN_NAMES names. fromCursor fills them from a row read by column ordinal, so the enum order,
 * columnNames and getColumnTypes must stay aligned. A new instance starts with id -1 and the new
 * flag set. The subject and lastMessage setters ignore null and keep any earlier value.
 */
package com.cydevia.api.app.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Date;

public class MessageThread extends BaseObject implements DBCachableObject  {


	private static final long serialVersionUID = -6197607376528821515L;

	public enum COLUMN_NAMES {
		_id, objectId, subject, countNew, lastMessage, updatedAt, dateExpired, isExpired, isMarkDelete, isNew
	}
	private static String[] COLUMN_NAMEs; 
	public static final String  TABLE_NAME="message_thread";

	
	@JsonIgnore
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@JsonIgnore
	@Override
	public Class[] getColumnTypes() {
		return new Class[] {Integer.class, String.class, String.class, Integer.class, String.class, Date.class, 
				Long.class, Boolean.class, Boolean.class, Boolean.class}; 
	}

	public static String[] getNames(Class<? extends Enum<?>> e) {
	    return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}
	
	
	@Override
	public String[] columnNames() {
		if( COLUMN_NAMEs == null){
			COLUMN_NAMEs = getNames(COLUMN_NAMES.class); 
		}
		return COLUMN_NAMEs; 
	}

	@Override
	public MessageThread fromCursor(Cursor c) {
		setId(c.getLong(COLUMN_NAMES._id.ordinal()));
		// A stored literal text "null" counts as no object id, so objectId keeps whatever value it
		// had before.
		if( !"null".equals(c.getString(COLUMN_NAMES.objectId.ordinal())) ){
			setObjectId(c.getString(COLUMN_NAMES.objectId.ordinal()));
		}
		setLastMessage(c.getString(COLUMN_NAMES.lastMessage.ordinal()));
		setSubject(c.getString(COLUMN_NAMES.subject.ordinal()));
		setCountNew(c.getInt(COLUMN_NAMES.countNew.ordinal()));
		long datetime = c.getLong(COLUMN_NAMES.updatedAt.ordinal()); 
		if( datetime > 0){
			setUpdatedAt(new Date(datetime));
		}
		// Kept as the raw long; isExpired comes from its own column and is not derived from this
		// value.
		setDateExpired(c.getLong(COLUMN_NAMES.dateExpired.ordinal()));
		// Flags are stored as integers: 0 reads as false and any other value as true.
		setMarkDelete(c.getInt(COLUMN_NAMES.isMarkDelete.ordinal()) == 0 ? false : true);
		setExpired(c.getInt(COLUMN_NAMES.isExpired.ordinal()) == 0 ? false : true);
		setNew(c.getInt(COLUMN_NAMES.isNew.ordinal()) == 0 ? false : true);
		return this; 
	}

	public MessageThread() {
		// Stays -1 until fromCursor or setId supplies the row id.
		setId(-1);
		setNew(true); // Consider as new by default
	}
	
	public int getCountNew() {
		return getInt(COLUMN_NAMES.countNew.name());
	}
	
	public void setCountNew( int countNew ){
		put(COLUMN_NAMES.countNew.name(), countNew);
	}

	public String getLastMessage() {
		return getString(COLUMN_NAMES.lastMessage.name());
	}

	public void setLastMessage( String lastMessage ){
		if( lastMessage != null ){
			put(COLUMN_NAMES.lastMessage.name(), lastMessage);
		}
	}

	public String getSubject() {
		return getString(COLUMN_NAMES.subject.name());
	}

	public void setSubject( String subject ){
		if(subject != null){
			put(COLUMN_NAMES.subject.name(), subject);
		}
	}

	public boolean isMarkDelete() {
		return getBoolean(COLUMN_NAMES.isMarkDelete.name());
	}

	public void setMarkDelete(boolean isMarkDelete) {
		put(COLUMN_NAMES.isMarkDelete.name(), isMarkDelete);
	}

	public long getDateExpired() {
		return getLong(COLUMN_NAMES.dateExpired.name());
	}

	public void setDateExpired(long dateExpired) {
		put(COLUMN_NAMES.dateExpired.name(), dateExpired);
	}

	public boolean isExpired() {
		return getBoolean(COLUMN_NAMES.isExpired.name());
	}

	public void setExpired(boolean isExpired) {
		put(COLUMN_NAMES.isExpired.name(), isExpired);
	}
	
	@JsonIgnore
	public boolean isNew() {
		return getBoolean(COLUMN_NAMES.isNew.name());
	}
	
	public void setNew( boolean isnew ){
		put(COLUMN_NAMES.isNew.name(), isnew);
	}

}
