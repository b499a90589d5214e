/*
 * Caches organisation locations in the local database. Most fields live in a key-value BaseObject
 * keyed by the COLUMN_NAMES constant names, and the getters read back from it, so a value appears
 * only after it has been put there. The constructor that takes a location copies its fields and
 * stores the whole location as JSON in the data column. fromCursor reverses this: it first
 * restores fields from that JSON and then overrides them with the row's own columns. Positions are
 * arrays of longitude followed by latitude.
 */
package com.cydevia.android.loyaltea.core.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.android.loyaltea.ContentProviderModule;
import com.cydevia.api.app.documents.OrganisationLocation;
import com.cydevia.api.app.objects.BaseObject;
import com.cydevia.api.app.objects.DBCachableObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class OrganisationLocationStore extends OrganisationLocation implements DBCachableObject {
	/**
	 * Each type matches the COLUMN_NAMES constant at the same index; for example, longitude is
	 * Double and data is String.
	 */
	public static Class[] COLUMN_TYPEs = {Integer.class, String.class, Long.class, Long.class, String.class, String.class, Double.class, Double.class, String.class};
	private static String[] COLUMN_NAMEs;
	private ObjectMapper mapper = ContentProviderModule.mapper;
	private BaseObject baseObject = new BaseObject();
	/**
	 * The order of these constants matters, because columnNames, COLUMN_TYPEs and the ordinals
	 * used by fromCursor all rely on it, so a cursor must return its columns in this order.
	 */
	public static enum COLUMN_NAMES{_id, objectId, createdAt, updatedAt, name, searchText, longitude, latitude, data }

	
	@JsonIgnore
	public static String[] getNames(Class<? extends Enum<?>> e) {
	   // For this class the enum prints as "[_id, objectId, ..., data]", which becomes nine names
	   // once the brackets are stripped and the text is split on ", ".
	   return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}
	
	@JsonIgnore
	public String[] columnNames(){
		// Computed on the first call and then shared by all instances.
		if(COLUMN_NAMEs == null){
			COLUMN_NAMEs = getNames(COLUMN_NAMES.class);
		}
		return COLUMN_NAMEs;
	}

	@JsonIgnore
	public String getTableName(){
		return "organisation_location";
	}

	@JsonIgnore
	public Class<?>[] getColumnTypes()
	{
		return COLUMN_TYPEs;
	}
	
	public OrganisationLocationStore() {
		
	}

	public OrganisationLocationStore(OrganisationLocation item) {
		setId(item.getId());
		setObjectId(item.getId());
		setCreatedAt(item.getCreatedAt());
		setUpdatedAt(item.getUpdatedAt());
		setCategory(item.getCategory());
		setComponents(item.getComponents());
		// Only a two-element position is copied; index 0 is longitude and index 1 is latitude, so
		// [13.4, 52.5] gives longitude 13.4 and latitude 52.5.
		if (item.getPosition() != null && item.getPosition().length == 2) {
			setLatitude(item.getPosition()[1]);
			setLongitude(item.getPosition()[0]);
		}
		setSearchText(item.getAddress());
		setTimeZoneId(item.getTimeZoneId());
		setName(item.getName());
		try {
			// The full JSON lets fromCursor restore category, components, template and time zone,
			// none of which has its own column; if serialising fails, the data column stays unset.
			setData(mapper.writeValueAsString(item));
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}	

	@Override
	public OrganisationLocationStore fromCursor(Cursor cursor) {
		setId(cursor.getLong(COLUMN_NAMES._id.ordinal()));
		Double lat = cursor.getDouble(COLUMN_NAMES.latitude.ordinal());
		Double lot = cursor.getDouble(COLUMN_NAMES.longitude.ordinal());
		if(lat != null && lot != null){
			this.setPosition(new Double[] {lot, lat});
			this.setLatitude(lat);
			this.setLongitude(lot);
		}
		// If parsing the JSON fails (IOException or IllegalArgumentException), the error is
		// printed and the remaining columns are still read.
		String serialisedData = cursor.getString(COLUMN_NAMES.data.ordinal());
		try {
			OrganisationLocation location = this.mapper.readValue(serialisedData, OrganisationLocation.class);
			setCategory(location.getCategory());
			setComponents(location.getComponents());
			if(location.getPosition() != null && location.getPosition().length == 2){
				this.setLongitude(location.getPosition()[0]);
				this.setLatitude(location.getPosition()[1]);
				Ln.d("position=" + location.getPosition()[0]);
				this.setPosition(location.getPosition());
			}
			Ln.d("position=" + serialisedData);
			setObjectId(location.getId());
			setId(location.getId());
			
			setName(location.getName());
			
			setTemplateId(location.getTemplateId());
			
			
			setSearchText(location.getAddress());
			setTimeZoneId(location.getTimeZoneId());
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		// These column values are applied after the JSON, so the row's object id, timestamps and
		// non-null name win over the serialised copy.
		setObjectId(cursor.getString(COLUMN_NAMES.objectId.ordinal()));
		long datetime = cursor.getLong(COLUMN_NAMES.createdAt.ordinal());
		// Epoch milliseconds; zero or less leaves the date unchanged.
		if(datetime > 0){
			setCreatedAt(new Date(datetime));
		}
		datetime = cursor.getLong(COLUMN_NAMES.updatedAt.ordinal());
		if(datetime > 0){
			setUpdatedAt(new Date(datetime));
		}
		
		String name = cursor.getString(COLUMN_NAMES.name.ordinal());
		if(name != null){
			setName(name);
		}
		
		
		return this;
	}
	
	public void setData(String data){
		baseObject.put(OrganisationLocationStore.COLUMN_NAMES.data.toString(), data);
	}
	
	public String getData(){
		String data = baseObject.getString(OrganisationLocationStore.COLUMN_NAMES.data.toString());
		return data;
	}
	
	/**
	 * Writes both the inherited field and the map, while getName reads only from the map.
	 */
	@Override
	public void setName(String name){
		super.setName(name);
		baseObject.put(COLUMN_NAMES.name.toString(), name);
	}
	
	@Override
	public String getName(){
		return baseObject.getString(COLUMN_NAMES.name.toString());
	}

	/**
	 * Rebuilt from the stored latitude and longitude rather than the inherited field, and null
	 * unless both are present.
	 */
	@Override
	public Double[] getPosition(){
		Double lat = baseObject.getDouble(COLUMN_NAMES.latitude.toString());
		Double lot = baseObject.getDouble(COLUMN_NAMES.longitude.toString());
		if(lat != null && lot != null){
			return new Double[] {lot, lat};
		}
		return null;
	}
	
	@Override
	public void setPosition(Double[] position){
		super.setPosition(position);
		
		// An array of any other length still reaches the superclass but leaves the map's
		// coordinates unchanged.
		if(position != null && position.length == 2){
			baseObject.put(COLUMN_NAMES.longitude.toString(), position[0]);
			baseObject.put(COLUMN_NAMES.latitude.toString(), position[1]);
		}
	}	
	
	@Override
	public void setTemplateId(String templateId){
		super.setTemplateId(templateId);
	}
	
	@Override
	public String getTemplateId(){
		return super.getTemplateId();
	}

	public String getSearchText() {
		return baseObject.getString(COLUMN_NAMES.searchText.toString());
	}
	public void setSearchText(String searchText) {
		baseObject.put(COLUMN_NAMES.searchText.toString(), searchText);
	}

	public Double getLatitude() {
		return baseObject.getDouble(COLUMN_NAMES.latitude.toString());
	}
	
	public void setLatitude(Double latitude) {
		baseObject.put(COLUMN_NAMES.latitude.toString(), latitude);
	}

	public Double getLongitude() {
		return baseObject.getDouble(COLUMN_NAMES.longitude.toString());
	}

	public void setLongitude(Double longitude) {
		baseObject.put(COLUMN_NAMES.longitude.toString(), longitude);
	}

	@Override
	public boolean hasValue(String key) {
		return baseObject.hasValue(key);
	}
	@Override
	public String getObjectId() {
		return baseObject.getObjectId();
	}
	@Override
	public String getString(String key) {
		return baseObject.getString(key);
	}
	@Override
	public Date getDate(String key) {
		return baseObject.getDate(key);
	}
	@Override
	public boolean getBoolean(String key) {
		return baseObject.getBoolean(key);
	}
	@Override
	public int getInt(String key) {
		return baseObject.getInt(key);
	}
	@Override
	public long getLong(String key) {
		return baseObject.getLong(key);
	}
	@Override
	public double getDouble(String key) {
		return baseObject.getDouble(key);
	}
	public void setCreatedAt(Date d) {
		baseObject.setCreatedAt(d);
	}
	public void setObjectId(String id) {
		baseObject.setObjectId(id);
	}
	public void setUpdatedAt(Date d) {
		baseObject.setUpdatedAt(d);
	}
	@Override
	public Serializable getSerializable(String key) {
		return baseObject.getSerializable(key);
	}
	public void setId(long id) {
		baseObject.setId(id);
	}
	/**
	 * Returns the local row id as text, not the object id, which getObjectId reads separately.
	 */
	@Override
	public String getId() {
		return String.valueOf(getLocalId());
	}
	public Long getLocalId() {
		return baseObject.getId();
	}
}
