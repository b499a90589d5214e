/*
 * Adapts a messaging tag to the local database cache by supplying the table name, column names and
 * column types. It can copy an existing tag or rebuild one from a cursor row. Column names come
 * from the MessagingTag.COLUMN_NAMES enum, and fromCursor reads each column at that constant's
 * ordinal, so the cursor's columns must follow the enum's order.
 */
package com.cydevia.android.loyaltea.core.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.ContentProviderModule;
import com.cydevia.api.app.objects.DBCachableObject;
import com.cydevia.api.app.objects.MessagingTag;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class MessagingTagStore extends MessagingTag implements DBCachableObject {
	public static final String TABLE_NAME = "messaging_tag";
	/**
	 * These types pair with the column names by position.
	 */
	public static Class[] COLUMN_TYPEs = {Integer.class, String.class, Long.class, Long.class, String.class, String.class, Boolean.class, Integer.class, String.class};
	private static String[] COLUMN_NAMEs;
	private ObjectMapper mapper = ContentProviderModule.mapper;

	@JsonIgnore
	public static String[] getNames(Class<? extends Enum<?>> e) {
	   // Arrays.toString yields text such as "[a, b, c]"; the regex drops the first and last
	   // character, and the split on ", " gives {"a", "b", "c"}.
	   return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}
	
	@JsonIgnore
	public String[] columnNames(){
		// Built on the first call and then shared by every instance through the static field.
		if(COLUMN_NAMEs == null){
			COLUMN_NAMEs = getNames(MessagingTag.COLUMN_NAMES.class);
		}
		return COLUMN_NAMEs;
	}
	
	@JsonIgnore
	public String getTableName(){
		return TABLE_NAME;
	}
	
	@JsonIgnore
	public Class<?>[] getColumnTypes()
	{
		return COLUMN_TYPEs;
	}
	
	public MessagingTagStore(){
		
	}
	
	
	public MessagingTagStore(MessagingTag tag){
		this.setId(tag.getId());
		this.setObjectId(tag.getObjectId());
		this.setCreatedAt(tag.getCreatedAt());
		this.setUpdatedAt(tag.getUpdatedAt());
		this.setName(tag.getName());
		this.setDescription(tag.getDescription());
		this.setChildTags(tag.getChildTags());
		this.setTagged(tag.isTagged());
		this.setOrder(tag.getOrder());
	}
	
	public MessagingTagStore fromCursor(Cursor cursor){
		setId(cursor.getLong(COLUMN_NAMES._id.ordinal()));
		setObjectId(cursor.getString(COLUMN_NAMES.objectId.ordinal()));
		// Dates are held as epoch milliseconds; zero or less leaves the date unset.
		long datetime = cursor.getLong(COLUMN_NAMES.createdAt.ordinal());
		if (datetime > 0) {
			setCreatedAt(new Date(datetime));
		}
		datetime = cursor.getLong(COLUMN_NAMES.updatedAt.ordinal());
		if (datetime > 0) {
			setUpdatedAt(new Date(datetime));
		}
		setName(cursor.getString(COLUMN_NAMES.name.ordinal()));
		setDescription(cursor.getString(COLUMN_NAMES.description.ordinal()));
		// Child tags are stored as a JSON array of tags; a parse failure is logged and the child
		// tags stay as they were.
		String s = cursor.getString(COLUMN_NAMES.childTags.ordinal());
		if (s != null) {
			try {
				MessagingTag[] tags = this.mapper.readValue(s, MessagingTag[].class);
				setChildTags(tags);
			} catch (IOException e) {
				Ln.e(e);
			}
		}
		// Stored as an integer, where any nonzero value means tagged.
		setTagged(cursor.getInt(COLUMN_NAMES.tagged.ordinal()) != 0);
		setOrder(cursor.getInt(COLUMN_NAMES._order.ordinal()));	
		
		return this;
	}

}
