/*
 * Caches a loyalty point activity (type, points, resulting balance) in the loyalty_activity table,
 * and fromCursor rebuilds it from a row. Values are kept in the BaseObject key/value store under
 * the COLUMN_NAMES names. columnNames, getColumnTypes and fromCursor all share one column order.
 * pendingBalance is a plain field outside that store, so it is neither persisted nor restored, and
 * only the V4 JSON view serialises it.
 */
package com.cydevia.api.app.objects;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;
import com.cydevia.api.app.objects.meta.Views;

import java.util.Arrays;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LoyaltyActivity extends BaseObject implements DBCachableObject {

	private static final long serialVersionUID = 1357394460928875810L;

	public static enum Type{
		START, EARN, REDEEM, PENDING, FAILED
	}

	public enum COLUMN_NAMES {
		_id, objectId, name, point, createdAt, type, pointBalance
	}
	private static String[] COLUMN_NAMEs; 
	public static final String  TABLE_NAME="loyalty_activity";

	private Long pendingBalance;

	@JsonIgnore
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@JsonIgnore
	@Override
	public Class[] getColumnTypes() {
		return new Class[] {Integer.class, String.class, String.class, Long.class, Date.class, 
				String.class, Long.class}; 
	}

	@Override
	public String[] columnNames() {
		if( COLUMN_NAMEs == null){
			COLUMN_NAMEs = getNames(COLUMN_NAMES.class); 
		}
		return COLUMN_NAMEs;
	}

	public static String[] getNames(Class<? extends Enum<?>> e) {
		// Strips the brackets from the Arrays.toString output and splits on ", ", e.g. "[_id,
		// objectId]" becomes {"_id", "objectId"}.
		return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
	}

	public LoyaltyActivity() {
		// Ensures getType has a stored name to parse before any setType call.
		setType(Type.START);
	}

	@Override
	public LoyaltyActivity fromCursor(Cursor c){
		setId(c.getLong(COLUMN_NAMES._id.ordinal()));
		setObjectId(c.getString(COLUMN_NAMES.objectId.ordinal()));
		setName(c.getString(COLUMN_NAMES.name.ordinal()));
		// The stored text must be a Type constant name, otherwise valueOf throws.
		setType(Type.valueOf(c.getString(COLUMN_NAMES.type.ordinal())));
		long datetime = c.getLong(COLUMN_NAMES.createdAt.ordinal()); 
		// Zero or negative epoch milliseconds leave createdAt unset; updatedAt is not read from
		// the row.
		if( datetime > 0)
			setCreatedAt(new Date(datetime));
		setPoint(c.getLong(COLUMN_NAMES.point.ordinal()));
		setPointBalance(c.getLong(COLUMN_NAMES.pointBalance.ordinal()));

		return this; 
	}

	public Type getType() {
		return Type.valueOf(getString(COLUMN_NAMES.type.name()));
	}

	public void setType(Type type) {
		put(COLUMN_NAMES.type.name(), type.name());
	}

	public String getName() {
		return getString(COLUMN_NAMES.name.toString());
	}

	public void setName(String name) {
		put(COLUMN_NAMES.name.toString(), name);
	}

	public long getPoint() {
		return getLong(COLUMN_NAMES.point.toString());
	}

	public void setPoint(long point) {
		put(COLUMN_NAMES.point.toString(), point);
	}

	public long getPointBalance() {
		return getLong(COLUMN_NAMES.pointBalance.toString());
	}

	public void setPointBalance(long point) {
		put(COLUMN_NAMES.pointBalance.toString(), point);
	}

	@JsonView(Views.V4.class)
	public Long getPendingBalance() {
		return pendingBalance;
	}


	public void setPendingBalance(Long pendingBalance) {
		this.pendingBalance = pendingBalance;
	}

}
