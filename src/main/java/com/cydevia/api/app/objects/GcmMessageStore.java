/*
 * Stores a received push sync message as a row of the push_message table: the SyncMessage
 * constructor serialises the message to JSON and marks it RECEIVED, and fromCursor rebuilds an
 * instance from a row. Values sit in the key/value store inherited from BaseObject under the
 * COLUMN_NAMES names. fromCursor reads each column at its enum ordinal, so the enum order,
 * columnNames and getColumnTypes must stay aligned.
 */
package com.cydevia.api.app.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class GcmMessageStore extends BaseObject implements DBCachableObject, Serializable {

	private static final long serialVersionUID = -3015490597429277758L;
	/**
	 * Static cache shared by all instances, filled on the first columnNames call.
	 */
	private static String[] COLUMN_NAMEs; 
	public static final String  TABLE_NAME="push_message"; 
	
	public enum COLUMN_NAMES {
		_id, objectId, serialisedContent, createdAt, updatedAt, status
	}
	
	public static enum Status {
		RECEIVED, PROCESSED, SYNCED, READ
	}
	
	@JsonIgnore
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@JsonIgnore
	@Override
	public Class[] getColumnTypes() {
		return new Class[] {Integer.class, String.class, String.class, Date.class, Date.class, String.class}; 
	}

	public static String[] getNames(Class<? extends Enum<?>> e) {
	    // Arrays.toString gives "[_id, objectId, ...]"; the regex removes the first and last
	    // characters (the brackets), and the split on ", " yields {"_id", "objectId", ...}.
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
	public GcmMessageStore fromCursor(Cursor c) {
		setId(c.getLong(COLUMN_NAMES._id.ordinal()));
		setObjectId(c.getString(COLUMN_NAMES.objectId.ordinal()));
		setSerialisedContent(c.getString(COLUMN_NAMES.serialisedContent.ordinal()));
		long datetime = c.getLong(COLUMN_NAMES.createdAt.ordinal()); 
		// Zero or a negative timestamp leaves the date unset.
		if( datetime > 0){
			setCreatedAt(new Date(datetime));
		}
		datetime = c.getLong(COLUMN_NAMES.updatedAt.ordinal()); 
		if( datetime > 0){
			setUpdatedAt(new Date(datetime));
		}
		// The stored text must be a Status constant name, otherwise valueOf throws.
		setStatus(Status.valueOf(c.getString(COLUMN_NAMES.status.ordinal())));
		return this;
	}

	public GcmMessageStore() {
		super();
	}

	public GcmMessageStore(String objectId, String serialisedContent, Status status) {
		super();
		setObjectId(objectId);
		setSerialisedContent(serialisedContent);
		setStatus(status);
		setCreatedAt(new Date());
	}
	
	public GcmMessageStore(ObjectMapper objectMapper, SyncMessage gcmMessage) throws JsonProcessingException {
		// The header id becomes objectId and the whole message JSON becomes the content; the
		// delegated constructor sets createdAt to now.
		this(String.valueOf(gcmMessage.getHeader().getId()), objectMapper.writeValueAsString(gcmMessage), Status.RECEIVED);
	}
	
	public String getSerialisedContent() {
		return getString(COLUMN_NAMES.serialisedContent.name());
	}

	public void setSerialisedContent(String serialisedContent) {
		put(COLUMN_NAMES.serialisedContent.name(), serialisedContent);
	}
	
	public Status getStatus() {
		return Status.valueOf(getString(COLUMN_NAMES.status.name()));
	}

	public void setStatus(Status notifyStatus) {
		put(COLUMN_NAMES.status.name(), notifyStatus.name());
	}
	
}
