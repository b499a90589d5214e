/*
 * Maps one beacon_param row to a key-value object: each setter stores its value under the matching
 * COLUMN_NAMES entry's name, and each getter reads it back through the inherited accessors. The
 * enum's order sets the column list from columnNames and the positions fromCursor reads.
 * getColumnTypes lists one type per column in that same order, so all three must change together.
 */
package com.cydevia.android.base.location.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cydevia.api.app.objects.BaseObject;
import com.cydevia.api.app.objects.DBCachableObject;

import java.util.Arrays;

public class BeaconParam extends BaseObject implements DBCachableObject
{
	public static final String TABLE_NAME = "beacon_param";
	
	public static final int TRANSITION_ENTER = 1;
	public static final int TRANSITION_EXIT = 2;
	
	/**
	 * Declaration order is the column order. Reordering or inserting a constant shifts every
	 * ordinal that fromCursor uses, and getColumnTypes must be changed to match.
	 */
	public enum COLUMN_NAMES
	{
		_id, name, uuid, major, minor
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
		/* 2:uuid */ String.class,
		/* 3:major */ Integer.class,
		/* 4:minor */ Integer.class,
		};
	}
	
	public static String[] getNames(Class<? extends Enum<?>> e)
	{
		// Arrays.toString gives "[_id, name, uuid, major, minor]". The regex drops the first and
		// last characters, which are the brackets, and splitting on ", " yields the five plain
		// names.
		return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}
	
	@Override
	public String[] columnNames()
	{
		// Built on the first call and kept in the static field for every later call.
		if (COLUMN_NAMEs == null)
		{
			COLUMN_NAMEs = getNames(COLUMN_NAMES.class);
		}
		return COLUMN_NAMEs;
	}
	
	@Override
	public BeaconParam fromCursor(Cursor cur)
	{
		// Reads by position, so the cursor must have been queried with its columns in enum order,
		// as columnNames returns them.
		this.set_id(cur.getInt(COLUMN_NAMES._id.ordinal()));
		this.setName(cur.getString(COLUMN_NAMES.name.ordinal()));
		this.setUuid(cur.getString(COLUMN_NAMES.uuid.ordinal()));
		this.setMajor(cur.getInt(COLUMN_NAMES.major.ordinal()));
		this.setMinor(cur.getInt(COLUMN_NAMES.minor.ordinal()));
		return this;
	}
	
	/**
	 * Empty beacon param with default major and minor.
	 */
	public BeaconParam()
	{
		super();
		
		//defaults
		this.setMajor(-1);
		this.setMinor(-1);
	}
	
	/**
	 * Instantiates a new beacon param.
	 *
	 * @param name the name
	 * @param uuid the uuid
	 * @param major the major
	 * @param minor the minor
	 */
	public BeaconParam(String name, String uuid, int major, int minor)
	{
		super();

		this.setName(name);
		this.setUuid(uuid);
		this.setMajor(major);
		this.setMinor(minor);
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
	
	public void setUuid(String uuid)
	{
		this.put(COLUMN_NAMES.uuid.name(), uuid);
	}
	public String getUuid()
	{
		return this.getString(COLUMN_NAMES.uuid.name());
	}

	public void setMajor(int major)
	{
		this.put(COLUMN_NAMES.major.name(), major);
	}
	public int getMajor()
	{
		return this.getInt(COLUMN_NAMES.major.name());
	}
	
	public void setMinor(int minor)
	{
		this.put(COLUMN_NAMES.minor.name(), minor);
	}
	public int getMinor()
	{
		return this.getInt(COLUMN_NAMES.minor.name());
	}
	
}
