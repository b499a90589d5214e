/*
 * Represents a chat message cached in a local database table named message. Every value is kept in
 * the inherited key-value store under the name of its COLUMN_NAMES constant, so the getters, the
 * setters, columnNames() and fromCursor all share one set of keys. The two enum values, content
 * type and status, are stored as their constant names and read back with valueOf. The constructor
 * fills in defaults, and fromCursor overwrites them from a database row.
 */
package com.cydevia.api.app.objects.messenger;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cydevia.api.app.objects.BaseObject;
import com.cydevia.api.app.objects.DBCachableObject;

import java.util.Arrays;
import java.util.Date;

public class ChatMessage extends BaseObject implements DBCachableObject {
    private static final long serialVersionUID = -7750448286398386858L;

    /**
     * Stored as the constant's name string, such as TEXT, so renaming a constant breaks rows
     * already saved under the old name.
     */
    public enum ContentType {
        HTML, IMAGE, TEXT
    }

    /**
     * Stored as a name string in the same way as ContentType; a new message starts as SENDING.
     */
    public enum Status {
        SENDING, SENT_ERROR, SENT, READ, EXPIRED
    }

    /**
     * Declaration order is the column order. columnNames() derives names from it, fromCursor
     * reads columns by ordinal, and getColumnTypes() lists types in the same order. Reordering or
     * inserting a constant means changing all three together.
     */
    public enum COLUMN_NAMES {
        _id,
        objectId,
        chatMsgUid,
        chatUid,
        threadId,
        senderType,
        subscriptionUid,
        owner,
        contentType,
        dateSent,
        subject,
        content,
        imageUrl,
        status,
        pushNotificationText,
        embeddedData,
        dateRead,
        deleteFlag,
        memberCount
    }

    /**
     * The column names are built on the first columnNames() call and then shared by every instance
     * through this static field.
     */
    private static String[] COLUMN_NAMEs = null;

    @Override
    @JsonIgnore
    public String getTableName() {
        return "message";
    }

    @JsonIgnore
    @Override
    public Class[] getColumnTypes() {
        // Lists one type per COLUMN_NAMES constant, 19 in all, in the same order. contentType and
        // status are listed as String because they are saved as names.
        return new Class[] {
                Integer.class, String.class, Long.class, Long.class,
                Long.class, Integer.class, Long.class, String.class,
                String.class, Long.class, String.class,
                String.class, String.class, String.class,
                String.class, String.class, Long.class,
                Integer.class, Integer.class
        };
    }

    public static String[] getNames(Class<? extends Enum<?>> e) {
        // Arrays.toString gives text such as "[_id, objectId]". The regex drops the first and last
        // characters, which are the brackets, and splitting on ", " then gives {"_id",
        // "objectId"}.
        return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
    }

    @Override
    public String[] columnNames() {
        // The first call computes the array and later calls return that same array instance, so
        // any change a caller makes to it is seen by every caller.
        if (COLUMN_NAMEs == null) {
            COLUMN_NAMEs = getNames(COLUMN_NAMES.class);
        }
        return COLUMN_NAMEs;
    }

    @Override
    public ChatMessage fromCursor(Cursor cursor) {

        // Reads each column by its ordinal, so the cursor must list its columns in COLUMN_NAMES
        // order, for example from a query that selects columnNames() in order.
        this.setId(cursor.getLong(COLUMN_NAMES._id.ordinal()));
        this.setObjectId(cursor.getString(COLUMN_NAMES.objectId.ordinal()));
        this.setChatMsgUid(cursor.getLong(COLUMN_NAMES.chatMsgUid.ordinal()));
        this.setChatUid(cursor.getLong(COLUMN_NAMES.chatUid.ordinal()));
        this.setSubscriptionUid(cursor.getLong(COLUMN_NAMES.subscriptionUid.ordinal()));
        this.setSenderType(cursor.getInt(COLUMN_NAMES.senderType.ordinal()));
        this.setOwner(cursor.getString(COLUMN_NAMES.owner.ordinal()));
        this.setThreadId(cursor.getLong(COLUMN_NAMES.threadId.ordinal()));
        // valueOf throws IllegalArgumentException when the stored text matches no ContentType
        // constant, and NullPointerException when the column is null.
        this.setContentType(ContentType.valueOf(cursor.getString(COLUMN_NAMES.contentType.ordinal())));
        this.setDateSent(cursor.getLong(COLUMN_NAMES.dateSent.ordinal()));
        this.setSubject(cursor.getString(COLUMN_NAMES.subject.ordinal()));
        this.setContent(cursor.getString(COLUMN_NAMES.content.ordinal()));
        // A null image column leaves the current imageUrl unchanged, because setImageUrl ignores
        // null.
        this.setImageUrl(cursor.getString(COLUMN_NAMES.imageUrl.ordinal()));
        // The same valueOf rules as for contentType apply to the status text.
        this.setStatus(Status.valueOf(cursor.getString(COLUMN_NAMES.status.ordinal())));
        this.setPushNotificationText(cursor.getString(COLUMN_NAMES.pushNotificationText.ordinal()));
        this.setEmbeddedData(cursor.getString(COLUMN_NAMES.embeddedData.ordinal()));
        this.setDateRead(cursor.getLong(COLUMN_NAMES.dateRead.ordinal()));
        this.setDeleteFlag(cursor.getInt(COLUMN_NAMES.deleteFlag.ordinal()));
        this.setMemberCount(cursor.getInt(COLUMN_NAMES.memberCount.ordinal()));

        // Returns this same instance, now filled in, so the call can be chained right after
        // construction.
        return this;
    }

    public ChatMessage() {
        super();
        // Defaults for a newly composed message: TEXT content, SENDING status, the current time in
        // epoch milliseconds as the send time, and not deleted. fromCursor replaces all four.
        this.setContentType(ContentType.TEXT);
        this.setStatus(Status.SENDING);
        this.setDateSent(new Date().getTime());
        this.setDeleteFlag(0);
    }

    public String getOwner() {
        return getString(COLUMN_NAMES.owner.name());
    }

    public void setOwner(String owner) {
        put(COLUMN_NAMES.owner.name(), owner);
    }

    public int getSenderType() {
        return getInt(COLUMN_NAMES.senderType.name());
    }

    public void setSenderType(int type) {
        put(COLUMN_NAMES.senderType.name(), type);
    }

    public long getSubscriptionUid() {
        return getLong(COLUMN_NAMES.subscriptionUid.name());
    }

    public void setSubscriptionUid(long subscriptionUid) {
        put(COLUMN_NAMES.subscriptionUid.name(), subscriptionUid);
    }

    public long getThreadId() {
        return getLong(COLUMN_NAMES.threadId.name());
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
        // Converts the stored name back to a constant; it fails in the same way as fromCursor when
        // the stored text is not a ContentType constant.
        return ContentType.valueOf(getString(COLUMN_NAMES.contentType.name()));
    }

    public void setContentType(ContentType type) {
        // Passing null throws NullPointerException here, because name() is called on it.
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
        // As with setContentType, a null status throws before anything is stored.
        put(COLUMN_NAMES.status.name(), status.name());
    }

    public String getImageUrl() {
        return getString(COLUMN_NAMES.imageUrl.name());
    }

    public void setImageUrl(String imageUrl) {
        // Null is skipped rather than stored, so this setter cannot clear an image URL once it has
        // been set.
        if (imageUrl != null) {
            put(COLUMN_NAMES.imageUrl.name(), imageUrl);
        }
    }

    public String getEmbeddedData() {
        return getString(COLUMN_NAMES.embeddedData.name());
    }

    /**
     * Takes the embedded data as text that is already serialized, and stores it as given without
     * parsing it.
     */
    public void setEmbeddedData(String jsonObject) {
        put(COLUMN_NAMES.embeddedData.name(), jsonObject);
    }

    public String getPushNotificationText() {
        return getString(COLUMN_NAMES.pushNotificationText.name());
    }

    public void setPushNotificationText(String text) {
        put(COLUMN_NAMES.pushNotificationText.name(), text);
    }

    public long getDateRead() {
        return getLong(COLUMN_NAMES.dateRead.name());
    }

    public void setDateRead(long dateRead) {
        put(COLUMN_NAMES.dateRead.name(), dateRead);
    }

    public int getDeleteFlag() {
        return getInt(COLUMN_NAMES.deleteFlag.name());
    }

    public void setDeleteFlag(int isDeleted) {
        put(COLUMN_NAMES.deleteFlag.name(), isDeleted);
    }

    public long getChatMsgUid() {
        return getLong(COLUMN_NAMES.chatMsgUid.name());
    }

    public void setChatMsgUid(long chatMsgUid) {
        put(COLUMN_NAMES.chatMsgUid.name(), chatMsgUid);
    }

    public long getChatUid() {
        return getLong(COLUMN_NAMES.chatUid.name());
    }

    public void setChatUid(long chatUid) {
        put(COLUMN_NAMES.chatUid.name(), chatUid);
    }

    public int getMemberCount() {
        return getInt(COLUMN_NAMES.memberCount.name());
    }

    public void setMemberCount(int memberCount) {
        put(COLUMN_NAMES.memberCount.name(), memberCount);
    }

}
