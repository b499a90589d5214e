/*
 * Notification model stored in the "notification" table. Its column order comes from the
 * COLUMN_NAMES enum. That order must match getColumnTypes and the ordinal indexes used by
 * fromCursor, because the table DDL and query projections are built from these lists. Values live
 * in the inherited key-value store and are keyed by the enum constant names.
 */
package com.cydevia.android.base.core.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cydevia.api.app.objects.BaseObject;
import com.cydevia.api.app.objects.DBCachableObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class UserNotification extends BaseObject implements DBCachableObject, Serializable {
    private static final long serialVersionUID = -3015490597429277758L;

    public static final String TABLE_NAME = "notification";

    /**
     * The order is significant: _id must come first for the DDL, and each ordinal is used as a
     * cursor column index.
     */
    public enum COLUMN_NAMES {
        _id,
        subject,
        content,
        category,
        //inherited property
        createdAt,
    }

    @JsonIgnore
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @JsonIgnore
    @Override
    public Class[] getColumnTypes() {
        // Entries align by position with COLUMN_NAMES. Integer for _id makes it the INTEGER
        // primary key, and Date stores createdAt as milliseconds.
        return new Class[]{
                Integer.class, String.class, String.class, String.class, java.util.Date.class
        };
    }

    /**
     * Lazily filled static cache, shared by all instances.
     */
    private static String[] COLUMN_NAMEs;

    public static String[] getNames(Class<? extends Enum<?>> e) {
        // Arrays.toString gives "[_id, subject, content, category, createdAt]"; the regex strips
        // the first and last characters, and splitting on ", " yields the five names.
        return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
    }

    @Override
    public String[] columnNames() {
        if (COLUMN_NAMEs == null) {
            COLUMN_NAMEs = getNames(COLUMN_NAMES.class);
        }
        return COLUMN_NAMEs;
    }

    public UserNotification() {
    }

    public UserNotification(String subject, String content, int category) {
        this.setSubject(subject);
        this.setContent(content);
        this.setCategory(category);
    }

    @Override
    public UserNotification fromCursor(Cursor c) {

        //order should be same as COLUMN_NAMES
        setId(c.getLong(COLUMN_NAMES._id.ordinal()));
        setSubject(c.getString(COLUMN_NAMES.subject.ordinal()));
        setContent(c.getString(COLUMN_NAMES.content.ordinal()));
        setCategory(c.getInt(COLUMN_NAMES.category.ordinal()));


        // A zero or missing timestamp leaves createdAt unchanged instead of setting it to the
        // epoch.
        long datetime = c.getLong(COLUMN_NAMES.createdAt.ordinal());
        if (datetime > 0)
            setCreatedAt(new Date(datetime));

        // Fills and returns this same instance, so the object passed to ObjectDBHelper.get is the
        // one returned.
        return this;
    }

    public String getSubject() {
        return getString(COLUMN_NAMES.subject.name());
    }

    public void setSubject(String s) {
        this.put(COLUMN_NAMES.subject.name(), s);
    }

    public int getCategory() {
        return getInt(COLUMN_NAMES.category.name());
    }

    public void setCategory(int s) {
        this.put(COLUMN_NAMES.category.name(), s);
    }

    public String getContent() {
        return getString(COLUMN_NAMES.content.name());
    }

    public void setContent(String s) {
        this.put(COLUMN_NAMES.content.name(), s);
    }
}
