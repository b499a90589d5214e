/*
 * Holds one service_config row as a key-value object: an integer id, five on/off flags and a long
 * intervalTime, each stored under its COLUMN_NAMES name. columnNames and getColumnTypes both
 * follow the enum's declaration order, and fromCursor reads the row by that same position. A new
 * setting therefore needs a constant, a type entry and a cursor read, all in matching order.
 */
package com.cydevia.android.base.location.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.cydevia.api.app.objects.BaseObject;
import com.cydevia.api.app.objects.DBCachableObject;

import java.util.Arrays;

public class ServiceConfig extends BaseObject implements DBCachableObject
{
	public static final String TABLE_NAME = "service_config";
	
	/**
	 * The trailing comma after intervalTime is legal Java and adds no constant. The ordinals run
	 * from 0 to 6, as listed in getColumnTypes.
	 */
	public enum COLUMN_NAMES
	{
		_id,
		serviceEnabled,
		geofenceEnabled,
		beaconEnabled,
		bootCompletedEnabled,
		locationUpdateEnabled,
		intervalTime,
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
			/* 1:serviceEnabled */ Boolean.class,
			/* 2:geofenceEnabled */ Boolean.class,
			/* 3:beaconEnabled */ Boolean.class,
			/* 4:bootCompletedEnabled */ Boolean.class,
			/* 5:locationUpdateEnabled */ Boolean.class,
			/* 6:intervalTime */ Long.class,
		};
	}
	
	public static String[] getNames(Class<? extends Enum<?>> e)
	{
		// Strips the brackets from the Arrays.toString output, so "[_id, serviceEnabled, ...]"
		// becomes "_id, serviceEnabled, ...", then splits it into the seven names. This relies on
		// the enum's toString returning the plain constant name, which holds because the enum does
		// not override it.
		return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}
	
	@Override
	public String[] columnNames()
	{
		// Computed on the first call and then shared by every instance through the static field.
		if (COLUMN_NAMEs == null)
		{
			COLUMN_NAMEs = getNames(COLUMN_NAMES.class);
		}
		return COLUMN_NAMEs;
	}
	
	@Override
	public ServiceConfig fromCursor(Cursor cur)
	{
		this.set_id(cur.getInt(COLUMN_NAMES._id.ordinal()));
		// Flags come back from the cursor as integers. Any value above zero maps to true, so 1
		// gives true, while 0 or a negative value gives false.
		this.setServiceEnabled(cur.getInt(COLUMN_NAMES.serviceEnabled.ordinal()) > 0);
		this.setGeofenceEnabled(cur.getInt(COLUMN_NAMES.geofenceEnabled.ordinal()) > 0);
		this.setBeaconEnabled(cur.getInt(COLUMN_NAMES.beaconEnabled.ordinal()) > 0);
		this.setBootCompletedEnabled(cur.getInt(COLUMN_NAMES.bootCompletedEnabled.ordinal()) > 0);
		this.setLocationUpdateEnabled(cur.getInt(COLUMN_NAMES.locationUpdateEnabled.ordinal()) > 0);
		// intervalTime is read with getLong to match its Long column type. An int read would cut
		// off values beyond the int range.
		this.setIntervalTime(cur.getLong(COLUMN_NAMES.intervalTime.ordinal()));
		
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
	
	public void setServiceEnabled(boolean serviceEnabled)
	{
		this.put(COLUMN_NAMES.serviceEnabled.name(), serviceEnabled);
	}
	public boolean isServiceEnabled()
	{
		return this.getBoolean(COLUMN_NAMES.serviceEnabled.name());
	}
	
	public void setGeofenceEnabled(boolean geofenceEnabled)
	{
		this.put(COLUMN_NAMES.geofenceEnabled.name(), geofenceEnabled);
	}
	public boolean isGeofenceEnabled()
	{
		return this.getBoolean(COLUMN_NAMES.geofenceEnabled.name());
	}
	
	public void setBeaconEnabled(boolean beaconEnabled)
	{
		this.put(COLUMN_NAMES.beaconEnabled.name(), beaconEnabled);
	}
	public boolean isBeaconEnabled()
	{
		return this.getBoolean(COLUMN_NAMES.beaconEnabled.name());
	}
	
	public void setBootCompletedEnabled(boolean bootCompletedEnabled)
	{
		this.put(COLUMN_NAMES.bootCompletedEnabled.name(), bootCompletedEnabled);
	}
	public boolean isBootCompletedEnabled()
	{
		return this.getBoolean(COLUMN_NAMES.bootCompletedEnabled.name());
	}
	
	public void setLocationUpdateEnabled(boolean locationUpdateEnabled)
	{
		this.put(COLUMN_NAMES.locationUpdateEnabled.name(), locationUpdateEnabled);
	}
	public boolean isLocationUpdateEnabled()
	{
		return this.getBoolean(COLUMN_NAMES.locationUpdateEnabled.name());
	}
	
	public void setIntervalTime(long intervalTime)
	{
		this.put(COLUMN_NAMES.intervalTime.name(), intervalTime);
	}
	public long getIntervalTime()
	{
		return this.getLong(COLUMN_NAMES.intervalTime.name());
	}
}
