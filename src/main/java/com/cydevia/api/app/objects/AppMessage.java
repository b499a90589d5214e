/*
 * Stores a message as key-value entries in BaseObject, keyed by the COLUMN_NAMES names, and
 * describes its cache table "message" with matching column names and types. Enum fields are stored
 * as their names and parsed back with valueOf, so each enum getter throws if its entry holds
 * unknown or missing text. Expiry takes two steps: updateDateExpired works out dateExpired from
 * the expiration option and status, then hasBeenExpired compares that value with the current time.
 */
package com.cydevia.api.app.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class AppMessage extends BaseObject implements DBCachableObject, Serializable {
	private static final long serialVersionUID = -7750448286398386858L;

	/**
	 * Each constant's ordinal is its column index in fromCursor and its position in
	 * getColumnTypes, so adding or reordering constants means updating both in step.
	 */
	public enum COLUMN_NAMES{_id, objectId, threadId, owner, contentType, dateSent, subject, 
		content, imageUrl, status, pushNotificationText, embeddedData, 
		expirationOption, expiryTime, dateRead, dateExpired}
	
	public enum ContentType{HTML, IMAGE, TEXT}
	
	public enum Status{SENDING, SENT_ERROR, SENT, READ, EXPIRED}
	
    @JsonIgnore
    public String getTableName() {
        return "message";
    }

    @JsonIgnore
    public Class[] getColumnTypes(){
        // Sixteen types for the sixteen columns, in COLUMN_NAMES order.
        return new Class[]{ Integer.class, String.class, Integer.class, String.class, String.class, Long.class,
                String.class, String.class, String.class, String.class, String.class, String.class, String.class, Long.class, Long.class, Long.class } ;
    }

    public static String[] getNames(Class<? extends Enum<?>> e){
        // Arrays.toString yields text like "[_id, objectId]"; the regex drops the first and last
        // character and the split on ", " returns the names in declaration order.
        return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
    }

    private static String [] COLUMN_NAMEs;
    @Override
    public String [] columnNames() {
        // Built on the first call and then shared by every instance through the static field.
        if(COLUMN_NAMEs == null)
            COLUMN_NAMEs = getNames(COLUMN_NAMES.class);
        return COLUMN_NAMEs;
    }

    /**
     * Reads by position, so the cursor's columns must be in COLUMN_NAMES order, as a query over
     * columnNames() gives. A null image URL column leaves any earlier value in place, because
     * setImageUrl ignores null. Returns this so the call can be chained.
     */
    public AppMessage fromCursor(Cursor c) {
        setId(c.getLong(COLUMN_NAMES._id.ordinal()));
        setObjectId(c.getString(COLUMN_NAMES.objectId.ordinal()));
        setOwner(c.getString(COLUMN_NAMES.owner.ordinal()));
        setThreadId(c.getInt(COLUMN_NAMES.threadId.ordinal()));
        setContentType(ContentType.valueOf(c.getString(COLUMN_NAMES.contentType.ordinal())));
        setDateSent(c.getLong(COLUMN_NAMES.dateSent.ordinal()));
        setSubject(c.getString(COLUMN_NAMES.subject.ordinal()));
        setContent(c.getString(COLUMN_NAMES.content.ordinal()));
        setImageUrl(c.getString(COLUMN_NAMES.imageUrl.ordinal()));
        setStatus(Status.valueOf(c.getString(COLUMN_NAMES.status.ordinal())));
        setPushNotificationText(c.getString(COLUMN_NAMES.pushNotificationText.ordinal()));
        setEmbeddedData(c.getString(COLUMN_NAMES.embeddedData.ordinal()));
        setExpirationOption(ExpirationOption.valueOf(c.getString(COLUMN_NAMES.expirationOption.ordinal())));
        setExpiryTime(c.getLong(COLUMN_NAMES.expiryTime.ordinal()));
        setDateExpired(c.getLong(COLUMN_NAMES.dateExpired.ordinal()));
        setDateRead(c.getLong(COLUMN_NAMES.dateRead.ordinal()));
        return this;
    }

	/**
	 * Seeds content type, status and expiration option so their getters have text to parse, and
	 * stamps dateSent with the current epoch milliseconds.
	 */
	public AppMessage() {
		super();
		setContentType(ContentType.TEXT);
		setStatus(Status.SENDING);
		setDateSent(new Date().getTime());
		setExpirationOption(ExpirationOption.NONE);
	}

	public String getOwner() {
		return getString(COLUMN_NAMES.owner.name());
	}
	public void setOwner(String owner) {
		put(COLUMN_NAMES.owner.name(), owner);
	}

	public long getThreadId() {
		return getInt(COLUMN_NAMES.threadId.name());
	}
	public void setThreadId(long threadId) {
		put(COLUMN_NAMES.threadId.name(), threadId);
	}

	public long getDateSent() {
		return getLong(COLUMN_NAMES.dateSent.name());
	}
	public void setDateSent(long dateSent) {
		put(COLUMN_NAMES.dateSent.name(), dateSent);
	}
	
	public ContentType getContentType() {
		return ContentType.valueOf(getString(COLUMN_NAMES.contentType.name()));
	}
	public void setContentType(ContentType type) {
		put(COLUMN_NAMES.contentType.name(), type.name());
	}
	
	public String getSubject() {
		return getString(COLUMN_NAMES.subject.name());
	}
	public void setSubject(String subject) {
		put(COLUMN_NAMES.subject.name(), subject);
	}
	
	public String getContent() {
		return getString(COLUMN_NAMES.content.name());
	}
	public void setContent(String content) {
		put(COLUMN_NAMES.content.name(), content);
	}
	
	public Status getStatus() {
		return Status.valueOf(getString(COLUMN_NAMES.status.name()));
	}
	public void setStatus(Status status) {
		put(COLUMN_NAMES.status.name(), status.name());
	}
	
	public String getImageUrl() {
		return getString(COLUMN_NAMES.imageUrl.name());
	}
	public void setImageUrl(String imageUrl) {
		// Null is ignored, so this setter cannot clear a URL once it is set.
		if(imageUrl != null) {
			put(COLUMN_NAMES.imageUrl.name(), imageUrl);
		}
	}
	
	public String getEmbeddedData() {
		return getString(COLUMN_NAMES.embeddedData.name());
	}
	public void setEmbeddedData(String jsonObject) {
		put(COLUMN_NAMES.embeddedData.name(), jsonObject);
	}

	public String getPushNotificationText() {
		return getString(COLUMN_NAMES.pushNotificationText.name());
	}
	public void setPushNotificationText(String text) {
		put(COLUMN_NAMES.pushNotificationText.name(), text);
	}
	
	public enum ExpirationOption {
		NONE,
		SPECIFIC_DATETIME,
		TIME_AFTER_SENT,
		TIME_AFTER_SENT_UNREAD,
		TIME_AFTER_READ
	}
	
	public ExpirationOption getExpirationOption() {
        return ExpirationOption.valueOf(getString(COLUMN_NAMES.expirationOption.name()));
	}
	public void setExpirationOption(ExpirationOption expirationOption) {
		// The enum's toString is not overridden, so this stores the constant's name, which
		// getExpirationOption parses back.
		put(COLUMN_NAMES.expirationOption.name(), expirationOption.toString());
	}
	
	/**
	 * Expiration time in seconds, or an absolute time for {@link ExpirationOption#SPECIFIC_DATETIME}
	 */
	public long getExpiryTime() {
		return getLong(COLUMN_NAMES.expiryTime.name());
	}
	public void setExpiryTime(long expiryTime) {
		put(COLUMN_NAMES.expiryTime.name(), expiryTime);
	}
	
	public long getDateRead() {
		return getLong(COLUMN_NAMES.dateRead.name());
	}
	public void setDateRead(long dateRead) {
		put(COLUMN_NAMES.dateRead.name(), dateRead);
	}
	
	public long getDateExpired() {
		return getLong(COLUMN_NAMES.dateExpired.name());
	}
	public void setDateExpired(long dateExpired) {
		put(COLUMN_NAMES.dateExpired.name(), dateExpired);
	}
	
	/**
	 * Does nothing once the message is EXPIRED. SPECIFIC_DATETIME copies the absolute expiry time
	 * whatever the status. For SENT, the two after-sent options add the expiry seconds to
	 * dateSent, so dateSent 1,000,000 ms with expiry 60 gives 1,060,000. For READ, TIME_AFTER_READ
	 * counts from dateRead instead. Combinations not listed, such as NONE or a SENDING status,
	 * leave dateExpired unchanged.
	 */
	public void updateDateExpired() {
		if(getStatus() != Status.EXPIRED) {
			long dateExpired;
			ExpirationOption expirationOption = getExpirationOption();
			if(expirationOption.equals(ExpirationOption.SPECIFIC_DATETIME)) {
				dateExpired = getExpiryTime();
				setDateExpired(dateExpired);
			} else if(getStatus().equals(Status.SENT)) {
				if(expirationOption.equals(ExpirationOption.TIME_AFTER_SENT)
						|| expirationOption.equals(ExpirationOption.TIME_AFTER_SENT_UNREAD)) {
					dateExpired = getDateSent() + (getExpiryTime() * 1000L);
					setDateExpired(dateExpired);
				}
			} else if(getStatus().equals(Status.READ)) {
				if(expirationOption.equals(ExpirationOption.TIME_AFTER_SENT_UNREAD)) {
					// Reading cancels the unread-only expiry; -1 is not positive, so
					// hasBeenExpired will not treat it as a deadline.
					dateExpired = -1L;
					setDateExpired(dateExpired);
				} else if(expirationOption.equals(ExpirationOption.TIME_AFTER_READ)) {
					dateExpired = getDateRead() + (getExpiryTime() * 1000L);
					setDateExpired(dateExpired);
				}
			}
		}
	}

	public boolean hasBeenExpired() {
		if(getStatus() == Status.EXPIRED) {
			return true;
		}
		long dateExpired = getDateExpired();
		long now = new Date().getTime();
		// Expiration functionality enabled
		if(dateExpired > 0 && dateExpired < now) {
			return true;
		}
		return false;
	}
}
