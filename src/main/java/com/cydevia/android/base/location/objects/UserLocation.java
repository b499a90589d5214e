/*
 * Represents one user_location row: a latitude/longitude pair, a creation time and a sync flag,
 * each stored under its COLUMN_NAMES key. fromCursor fills an instance from a cursor whose columns
 * follow the enum order that columnNames reports. getColumnTypes gives the matching type for each
 * position.
 */
package com.cydevia.android.base.location.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cydevia.api.app.objects.BaseObject;
import com.cydevia.api.app.objects.DBCachableObject;

import java.util.Arrays;
import java.util.Date;

public class UserLocation extends BaseObject implements DBCachableObject
{
	public static final String TABLE_NAME = "user_location";
	
	public enum COLUMN_NAMES
	{
		_id,
		latitude,
		longitude,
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
		/* 1:latitude */ Double.class,
		/* 2:longitude */ Double.class,
		/* 3:createdAt */ Date.class,
		/* 4:sync */ Boolean.class,
		};
	}
	
	public static String[] getNames(Class<? extends Enum<?>> e)
	{
		// Turns "[_id, latitude, longitude, createdAt, sync]" into the five names by removing the
		// outer brackets and splitting on ", ".
		return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}
	
	@Override
	public String[] columnNames()
	{
		if (COLUMN_NAMEs == null)
		{
			COLUMN_NAMEs = getNames(COLUMN_NAMES.class);
		}
		return COLUMN_NAMEs;
	}
	
	@Override
	public UserLocation fromCursor(Cursor cur)
	{
		this.set_id(cur.getInt(COLUMN_NAMES._id.ordinal()));
		this.setLatitude(cur.getDouble(COLUMN_NAMES.latitude.ordinal()));
		this.setLongitude(cur.getDouble(COLUMN_NAMES.longitude.ordinal()));
		// sync is held as an integer in the row, and any value above zero sets the synced flag to
		// true.
		this.setSynced(cur.getInt(COLUMN_NAMES.sync.ordinal()) > 0);
		long createdAt = cur.getLong(COLUMN_NAMES.createdAt.ordinal());
		// createdAt is read as epoch milliseconds. A value of zero or less leaves createdAt unset
		// rather than setting a Date at or before the epoch.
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
	
	public void setLatitude(double lati)
	{
		this.put(COLUMN_NAMES.latitude.name(), lati);
	}
	public double getLatitude()
	{
		return this.getDouble(COLUMN_NAMES.latitude.name());
	}
	
	public void setLongitude(double longi)
	{
		this.put(COLUMN_NAMES.longitude.name(), longi);
	}
	public double getLongitude()
	{
		return this.getDouble(COLUMN_NAMES.longitude.name());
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
