/*
 * Represents one user_transition row: a name, an IN or OUT direction, a creation time and a sync
 * flag, each stored under its COLUMN_NAMES key. The enum order drives columnNames, the positions
 * fromCursor reads and the types from getColumnTypes, so all three must stay aligned.
 */
package com.cydevia.android.base.location.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cydevia.api.app.objects.BaseObject;
import com.cydevia.api.app.objects.DBCachableObject;

import java.util.Arrays;
import java.util.Date;

public class UserTransition extends BaseObject implements DBCachableObject
{
	public static final String TABLE_NAME = "user_transition";
	/**
	 * These are the expected values for the inout column, but setInOut accepts any string without
	 * checking it.
	 */
	public static final String IN = "IN";
	public static final String OUT = "OUT";
	
	public enum COLUMN_NAMES
	{
		_id,
		name,
		inout, // IN, OUT
		createdAt,
		sync,
	}
	
	private static String[] COLUMN_NAMEs;
	
	@Override
	@JsonIgnore
	public String getTableName() { return TABLE_NAME; }
	
	@Override
	@JsonIgnore
	public java.lang.Class[] getColumnTypes()
	{
		return new Class[] {
		/* 0:_id */ Integer.class,
		/* 1:name */ String.class,
		/* 2:inout */ String.class,
		/* 3:createdAt */ Date.class,
		/* 4:sync */ Boolean.class,
		};
	}
	
	public static String[] getNames(Class<? extends Enum<?>> e)
	{
		// Removes the outer brackets from the Arrays.toString output, "[_id, name, inout,
		// createdAt, sync]", then splits on ", " into the five names.
		return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}
	
	@Override
	public String[] columnNames()
	{
		// Filled on first use and reused by all instances afterwards.
		if (COLUMN_NAMEs == null)
		{
			COLUMN_NAMEs = getNames(COLUMN_NAMES.class);
		}
		return COLUMN_NAMEs;
	}
	
	@Override
	public UserTransition fromCursor(Cursor cur)
	{
		this.set_id(cur.getInt(COLUMN_NAMES._id.ordinal()));
		this.setName(cur.getString(COLUMN_NAMES.name.ordinal()));
		this.setInOut(cur.getString(COLUMN_NAMES.inout.ordinal()));
		// A stored sync value above zero reads as true, and 0 reads as false.
		this.setSynced(cur.getInt(COLUMN_NAMES.sync.ordinal()) > 0);
		long createdAt = cur.getLong(COLUMN_NAMES.createdAt.ordinal());
		// Stored as epoch milliseconds; zero or less leaves createdAt unset.
		if (createdAt > 0)
		{
			this.setCreatedAt(new Date(createdAt));
		}
		return this;
	}
	
	public void set_id(int _id)
	{
		this.put(COLUMN_NAMES._id.name(), _id);
	}
	public int get_id()
	{
		return this.getInt(COLUMN_NAMES._id.name());
	}
	
	public void setName(String name)
	{
		this.put(COLUMN_NAMES.name.name(), name);
	}
	public String getName()
	{
		return this.getString(COLUMN_NAMES.name.name());
	}
	
	public void setInOut(String inOut)
	{
		this.put(COLUMN_NAMES.inout.name(), inOut);
	}
	public String getInOut()
	{
		return this.getString(COLUMN_NAMES.inout.name());
	}
	
	public void setSynced(boolean synced)
	{
		this.put(COLUMN_NAMES.sync.name(), synced);
	}
	public boolean isSynced()
	{
		return this.getBoolean(COLUMN_NAMES.sync.name());
	}
}
