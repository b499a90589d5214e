/*
 * Caches a loyalty reward entry in the loyalty_rewards table. fromCursor copies a row into the
 * BaseObject key/value store, reading each column at the ordinal of its COLUMN_NAMES constant.
 * columnNames and getColumnTypes describe the same columns in the same order. loyaltyId lives in
 * the store but is not a column, so a round trip through the table loses it.
 */
package com.cydevia.api.app.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Date;

public class LoyaltyReward extends BaseObject implements DBCachableObject  {
	private static final long serialVersionUID = 1L;

	public enum COLUMN_NAMES {
		_id, objectId, 
		name,		// Reward Name
		orderNumber, 
		pricePoint, 
		imageUrl, 
		description, 
		createdAt
	}
	private static String[] COLUMN_NAMEs; 
	
	
	@JsonIgnore
	@Override
	public String getTableName() {
		return "loyalty_rewards";
	}

	@JsonIgnore
	@Override
	public Class[] getColumnTypes() {
		return new Class[] {Integer.class, String.class, String.class, Integer.class, Integer.class, 
				String.class, String.class, Date.class}; 
	}

	@Override
	public String[] columnNames() {
		if( COLUMN_NAMEs == null){
			COLUMN_NAMEs = getNames(COLUMN_NAMES.class); 
		}
		return COLUMN_NAMEs;
	}
	
	public static String[] getNames(Class<? extends Enum<?>> e) {
	    // Strips the brackets from the Arrays.toString output and splits on ", ", turning "[_id,
	    // objectId, ...]" into the column names.
	    return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}

	@Override
	public DBCachableObject fromCursor(Cursor c) {
		setId(c.getLong(COLUMN_NAMES._id.ordinal()));
		setObjectId(c.getString(COLUMN_NAMES.objectId.ordinal()));
		setName(c.getString(COLUMN_NAMES.name.ordinal()));
		setOrderNumber(c.getInt(COLUMN_NAMES.orderNumber.ordinal()));
		setPricePoint(c.getInt(COLUMN_NAMES.pricePoint.ordinal()));
		setImageUrl(c.getString(COLUMN_NAMES.imageUrl.ordinal()));
		setDescription(c.getString(COLUMN_NAMES.description.ordinal()));
		long datetime = c.getLong(COLUMN_NAMES.createdAt.ordinal()); 
		// A zero or negative stored timestamp leaves createdAt unset.
		if( datetime > 0){
			setCreatedAt(new Date(datetime));
		}
		return this;
	}
	
	public String getName() {
		return getString(COLUMN_NAMES.name.toString());
	}
	
	public void setName(String rewardName) {
		put(COLUMN_NAMES.name.toString(), rewardName);
	}

	/**
	 * The keys from here on are literals equal to the COLUMN_NAMES names, so renaming a constant
	 * does not rename these keys.
	 */
	public int getOrderNumber() {
		return getInt("orderNumber");
	}

	public void setOrderNumber(int orderNumber) {
		put("orderNumber", orderNumber);
	}

	public long getPricePoint() {
		return getInt("pricePoint");
	}
	
	public void setPricePoint(long pricePoint) {
		put("pricePoint", pricePoint);
	}

	public String getImageUrl() {
		return getString("imageUrl");
	}

	public void setImageUrl(String imageUrl) {
		put("imageUrl", imageUrl);
	}

	public String getDescription() {
		return getString("description");
	}
	
	public void setDescription(String description) {
		put("description", description);
	}
	
	public long getLoyaltyId(){
		return getLong("loyaltyId");
	}
	
	public void setLoyaltyId( long loyaltyId ){
		put("loyaltyId", loyaltyId);
	}
}
