/*
 * Coupon whose properties live in the BaseObject map under the names of the COLUMN_NAMES enum,
 * which also fixes the column order of its local database table. fromCursor fills an instance from
 * a row read in that order, while columnNames and getColumnTypes describe the table. The typed
 * accessors read and write the same map keys. The push message is a plain field outside both the
 * map and the table.
 */
package com.cydevia.api.app.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class Coupon extends BaseObject implements DBCachableObject, Serializable {
    
    private static final long serialVersionUID = 1L;
    
    
    /**
     * Filled lazily by columnNames and shared by all instances.
     */
    private static String[] COLUMN_NAMEs;
    
    /**
     * Parallel to COLUMN_NAMES: entry i is the Java type of the column at enum ordinal i, so both
     * must change together.
     */
    public static Class[] COLUMN_TYPEs = new Class[] {
              Integer.class       // _id
            , String.class        // objectId
            , Long.class          // groupId
            , String.class        // imageUrl
            , String.class        // description
            , Date.class          // createdAt
            , Date.class          // expiryDate
            , Boolean.class       // isRedeemed
            , String.class        // title
            , Boolean.class       // isPrivate
            , String.class        // finePrint
            , String.class        // instruction
            , Date.class          // validFromDate
            , Boolean.class       // isExpired
    };
    
    /**
     * Declaration order is the column order; fromCursor uses each constant's ordinal as the cursor
     * index, so reordering or inserting constants shifts every read and must match the table
     * layout and queries.
     */
    public enum COLUMN_NAMES 
    { _id
    , objectId
    , groupId
    , imageUrl
    , description
    , createdAt
    , expiryDate
    , isRedeemed
    , title
    , isPrivate
    , finePrint   
    , instruction 
    , validFromDate 
    , isExpired
    }
    
    public static String[] getNames( Class<? extends Enum<?>> e ) {
        // Arrays.toString gives "[_id, objectId, ...]"; the regex strips the first and last
        // characters (the brackets), and splitting on ", " leaves one name per constant, in order.
        return Arrays.toString( e.getEnumConstants() ).replaceAll("^.|.$", "").split(", ");
    }
    
    public String[] columnNames() {
        // Built from the enum on the first call; later calls return the cached array.
        if ( COLUMN_NAMEs == null ) {
            COLUMN_NAMEs = getNames( COLUMN_NAMES.class );
        } return COLUMN_NAMEs;
    }
    
    
    @Override
    public Coupon fromCursor(Cursor cursor) {
        // The cursor must project columns in enum order, since reads are by position rather than
        // by name.
        this.setId(cursor.getLong(COLUMN_NAMES._id.ordinal()));
        this.setObjectId(cursor.getString(COLUMN_NAMES.objectId.ordinal()));
        this.setGroupId(cursor.getLong(COLUMN_NAMES.groupId.ordinal()));
        // Booleans are stored as integers; any non-zero value reads as true.
        this.setRedeemed(cursor.getInt(COLUMN_NAMES.isRedeemed.ordinal()) != 0 );
        long datetime = cursor.getLong(COLUMN_NAMES.expiryDate.ordinal());
        // A stored value of 0 or less means no date, leaving the property unset so getExpiryDate
        // returns null.
        if (datetime > 0) {
            this.setExpiryDate(new Date( datetime ));
        }
        this.setDetail(cursor.getString(COLUMN_NAMES.description.ordinal()));
        this.setImageUrl(cursor.getString(COLUMN_NAMES.imageUrl.ordinal()));
        this.setTitle(cursor.getString(COLUMN_NAMES.title.ordinal()));
        this.setPrivate(cursor.getInt(COLUMN_NAMES.isPrivate.ordinal()) != 0 );
        datetime = cursor.getLong(COLUMN_NAMES.createdAt.ordinal());
        if (datetime > 0) {
            // Goes to the inherited createdAt field, which getValue serves for this key, rather
            // than to the map.
            this.setCreatedAt(new Date( datetime ));
        }
        this.setFinePrint(cursor.getString(COLUMN_NAMES.finePrint
                .ordinal()));
        this.setInstruction(cursor.getString(COLUMN_NAMES.instruction
                .ordinal()));
        datetime = cursor.getLong(COLUMN_NAMES.validFromDate
                .ordinal());
        if (datetime > 0) {
            this.setValidFromDate(new Date(datetime));
        }
        this.setExpired(cursor.getInt(COLUMN_NAMES.isExpired.ordinal()) != 0 );
        
        // Mutates and returns this instance so the call can be chained after construction.
        return this;
    }
    
    @JsonIgnore
    @Override
    public Class[] getColumnTypes() {
        return COLUMN_TYPEs;
    }
    
    @JsonIgnore
    @Override
    public String getTableName() {
        return "coupon";
    }
    
    
    public long getGroupId() {
        return this.getLong(COLUMN_NAMES.groupId.name());
    }
    
    public void setGroupId(long groupId){
        // Boxed to Long, which getLong returns without parsing.
        put(COLUMN_NAMES.groupId.name(), groupId);
    }
    
    public String getImageUrl() {
        return this.getString(COLUMN_NAMES.imageUrl.name());
    }

    public void setImageUrl(String imageUrl) {
        put(COLUMN_NAMES.imageUrl.name(), imageUrl);
    }
   
    /**
     * Backed by the "description" key, the column name used in the table.
     */
    public String getDetail() {
        return this.getString(COLUMN_NAMES.description.name());
    }
    
    public void setDetail(String description) {
        put(COLUMN_NAMES.description.name(), description);
    }
    
    @Override
    public Date getCreatedAt() {
        return super.getCreatedAt();
    }
    
    
    public Date getExpiryDate() {
        return this.getDate(COLUMN_NAMES.expiryDate.name());
    }
    
    public void setExpiryDate(Date expiryDate) {
        put(COLUMN_NAMES.expiryDate.name(), expiryDate);
    }
    
    
    public boolean isRedeemed() {
        return this.getBoolean(COLUMN_NAMES.isRedeemed.name());
    }
    
    public void setRedeemed(boolean redeemed) {
        put(COLUMN_NAMES.isRedeemed.name(), redeemed);
    }
    
    
    public boolean isPrivate() {
        return this.getBoolean(COLUMN_NAMES.isPrivate.name());
    }
    
    public void setPrivate(boolean isPrivate) {
        put(COLUMN_NAMES.isPrivate.name(), isPrivate);
    }
    
    
    public String getTitle() {
        return this.getString(COLUMN_NAMES.title.name());
    }
    
    public void setTitle(String title) {
        put(COLUMN_NAMES.title.name(), title);
    }
    

    public String getFinePrint() {
        return this.getString(COLUMN_NAMES.finePrint.name());
    }
    
    public void setFinePrint(String title) {
        put(COLUMN_NAMES.finePrint.name(), title);
    }
    
    
    public String getInstruction() {
        return this.getString(COLUMN_NAMES.instruction.name());
    }
    
    public void setInstruction(String title) {
        put(COLUMN_NAMES.instruction.name(), title);
    }
    
    public Date getValidFromDate() {
        return this.getDate(COLUMN_NAMES.validFromDate.name());
    }
    
    public void setValidFromDate(Date validFromDate) {
        put(COLUMN_NAMES.validFromDate.name(), validFromDate);
    }
    
    public boolean isExpired() {
        return this.getBoolean(COLUMN_NAMES.isExpired.name());
    }
    
    public void setExpired(boolean isExpired) {
        put(COLUMN_NAMES.isExpired.name(), isExpired);
    }

    
    /**
     * Not stored in the map or among the columns, so fromCursor never sets it and getValue cannot
     * see it.
     */
    private String pushMessage;
    
    
    public String getPushMessage() {
        return pushMessage;
    }
    
    
    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }
}
