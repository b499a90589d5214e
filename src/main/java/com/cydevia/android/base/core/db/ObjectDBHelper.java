/*
 * SQLite helper that caches DBCachableObject models. At construction it derives one CREATE TABLE
 * statement for each sample object from the sample's table name, column names and column types,
 * and runs them on create. Upgrades drop and recreate every table. Models are written through
 * generateValues, which maps each typed column into ContentValues. They are read back by querying
 * with the model's own column list and letting the model fill itself from the cursor.
 */
package com.cydevia.android.base.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.wishlist.DatabaseHelper;
import com.cydevia.android.base.util.Ln;
import com.cydevia.api.app.objects.DBCachableObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class ObjectDBHelper extends DatabaseHelper {
	/**
	 * One DDL statement per sample, in the same order as samples.
	 */
	private String[] databaseDdl;
	private DBCachableObject[] samples;

	private ObjectMapper mapper;
    /**
     * Default used by generateValues(obj), and so by update(obj, indexKey): when true, unset
     * columns are left out of the values.
     */
    private boolean isIgnoreNull=true;

    public void setIsIgnoreNull(boolean isIgnoreNull) {
        this.isIgnoreNull = isIgnoreNull;
    }

    public ObjectDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version, DBCachableObject[] objs,
                          ObjectMapper _mapper) {
		super(context, name, factory, version);
		this.databaseDdl = generateTableDdl(objs);
		this.samples = objs;
		this.mapper = _mapper;
	}

	/**
	 * Uses the database name "my_db" and no cursor factory.
	 */
	public ObjectDBHelper(Context context,
						  int version, DBCachableObject[] objs,
						  ObjectMapper _mapper) {
		this(context, "my_db", version, objs, _mapper);
	}

	/**
	 * Creates its own fresh ObjectMapper for JSON columns.
	 */
	@Deprecated
	public ObjectDBHelper(Context context, String name,
						  int version, DBCachableObject[] objs) {
		this(context, name, null, version, objs, new ObjectMapper());
	}
	public ObjectDBHelper(Context context, String name,
						  int version, DBCachableObject[] objs, ObjectMapper _mapper) {
		this(context, name, null, version, objs, _mapper);
	}

	/**
	 * Maps Boolean, Integer, Long, Float/Double and Date to BOOLEAN, INTEGER, BIGINT, REAL and
	 * DATETIME, and other types such as String to TEXT. Only non-id columns get a leading comma,
	 * so "_id" must be the first column. For example, _id Integer plus subject String yields
	 * "CREATE TABLE if not exists notification (_id INTEGER PRIMARY KEY autoincrement\n, subject
	 * TEXT\n)".
	 */
	private static final String[] generateTableDdl(DBCachableObject[] types) {
		String[] ddls = new String[ 1 * types.length];
		int count = 0;

		StringBuffer sb = new StringBuffer();
		String[] columnNames;
		Class[] columnTypes;
		for(DBCachableObject type : types) {
			String tableName = type.getTableName();
			columnNames = type.columnNames();
			columnTypes = type.getColumnTypes();
			sb.append("CREATE TABLE if not exists ").append(tableName).append(" (");

			for(int i=0, l=columnNames.length; i<l; i++) {
				String columnName = columnNames[i];
				Class columnType = columnTypes[i];
				boolean isIdColumn = "_id".equals(columnName);

				if(!isIdColumn) sb.append(", ");
				sb.append(columnName);

				if(columnType == Boolean.class) {
					sb.append(" BOOLEAN");
				} else if(columnType == Integer.class) {
					sb.append(" INTEGER");
				} else if(columnType == Long.class) {
					sb.append(" BIGINT");
				} else if(columnType == Float.class || columnType == Double.class) {
					sb.append(" REAL");
				} else if(columnType == Date.class) {
					sb.append(" DATETIME");
				} else if(columnType instanceof Serializable) {
					sb.append(" TEXT");
				} else {
					sb.append(" VARCHAR");
				}

				if(isIdColumn) sb.append(" PRIMARY KEY autoincrement");
				sb.append("\n");
			}

			sb.append(")");
			ddls[count++] = sb.toString();
			// The buffer is reused, so it must be emptied before the next table's statement
			// starts.
			sb.delete(0, sb.length());		//clear it
		}

		return ddls;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for(String str : databaseDdl) {
			db.execSQL(str);

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Ln.w("Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");

		// Drops each sample's table, so all cached rows are lost before onCreate rebuilds the
		// empty schema.
		for(DBCachableObject type : samples)
			db.execSQL("DROP TABLE IF EXISTS " + type.getTableName());

		onCreate(db);
	}

	public DBCachableObject[] getSamples() {
		return samples;
	}

	/**
	 * Insert a row
	 *
	 * @param table
	 * @param values
	 * @return row id
	 */
	public long insert(final String table, final ContentValues values) {
		return getWritable().insert(table, null, values);
	}

	/**
	 * Insert a model
	 *
	 * @param obj
	 * @return row id
	 */
	public long insert(final DBCachableObject obj) {

		String table = obj.getTableName();
		// Passing false writes every column except _id, even unset ones, with whatever the getters
		// return.
		ContentValues values = generateValues(obj, false);

		return getWritable().insert(table, null, values);
	}

	public int update(final String table, final ContentValues values,
			final String where, final String[] whereArgs) {
		// Drops createdAt so an update never overwrites the row's original creation time.
		values.remove("createdAt");

		if(table.equals("votes")) Ln.d("db#update: values=" + values);

		return getWritable().update(table, values, where, whereArgs);
	}

	/**
	 * indexKey is what is using in "where" and default is "objectId" at
	 * update(obj,"objectId")
	 *
	 * @param obj
	 * @param indexKey
	 * @return
	 */
	public int update(final DBCachableObject obj, String indexKey) {
		String table = obj.getTableName();
		// This uses the isIgnoreNull default, so by default only columns the model has values for
		// are changed.
		ContentValues values = generateValues(obj);

		values.remove("createdAt");

		String whereValue = null;
		// For "objectId" the string id is matched. Any other key is read as an int column, e.g.
		// "category" holding 3 gives the clause "category = ?" with argument "3". Returns the
		// number of rows affected.
		if (indexKey.equals("objectId")) {
			whereValue = obj.getObjectId();
		} else {
			whereValue = String.valueOf(obj.getInt(indexKey));
		}

		return getWritable().update(
				table,
				values,
				indexKey + " = ?",
				new String[] { whereValue });
	}

	/**
	 * Delete a row by PK
	 *
	 * @param pk
	 *            String
	 * @param table
	 *            String
	 */
	public void delete(final String pk, final String table) {
		getWritable().delete(table, "_id = ?", new String[] { pk });
	}

	public void deleteByObjectId(final String objectId, final String table) {
		getWritable().delete(table, "objectId = ?", new String[] { objectId });
	}

	public int deleteBy(final String table, String where, String[] whereArgs) {
		return getWritable().delete(table, where, whereArgs);
	}

	/**
	 * Delete all rows
	 *
	 * @param table
	 *            String
	 */
	public void deleteAll(final String table) {
		if (getWritable() != null)
			getWritable().delete(table, null, null);
	}

	/**
	 * Delete all rows
	 *
	 * @param types
	 * 
	 */
	public void deleteAllTables(final DBCachableObject[] types) {
		for (DBCachableObject t : types) {
			deleteAll(t.getTableName());
		}
	}

	/**
	 * indexKey is what is using in "where" and default is "objectId" at
	 * update(obj,"objectId")
	 *
	 * @param obj
	 * @param indexKey
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <A extends DBCachableObject> A get(final A obj, String indexKey) {

		A rtn = null;

		/* by default, assume use objectId as indexKey,otherwise assume you are using integer columns*/
		String value = null;
		// With a non-objectId key, String.valueOf never gives null, so only a null objectId skips
		// the query.
		if (indexKey.equals("objectId")) {
			value = obj.getObjectId();
		} else {
			value = String.valueOf(obj.getInt(indexKey));
		}

		if (value != null) {
			Cursor c = list(obj, indexKey + " = ?",
					new String[] { value }, null);
			final int count = c.getCount();

			// list has already moved to the first row, so fromCursor reads the first match. When
			// nothing matches, null is returned.
			if (count > 0)
				rtn = (A) obj.fromCursor(c);
			// The cursor is closed here, so the model must copy what it needs inside fromCursor.
			c.close();
		}

		return rtn;

	}

	public Cursor list(final DBCachableObject obj, final String where,
			final String[] whereArgs, final String orderBy) {

		String tableName = obj.getTableName();
		// Projecting exactly columnNames() in order lets fromCursor read columns by index.
		String[] projection = obj.columnNames();

		getReadable();
		Cursor rtn = getReadable().query(tableName, projection, where,
				whereArgs, null, null, orderBy);

		// Positions the cursor on the first row so callers can read it without moving it first.
		if(rtn != null) rtn.moveToFirst();

		return rtn;
	}

    
    public ContentValues generateValues(final DBCachableObject obj){
    	return generateValues(obj, isIgnoreNull);
    }
    
	/**
	 * The "_id" column is skipped so SQLite assigns it. "objectId" is always written, even when
	 * ignoreNull is set. Booleans become 1 or 0, Float and Double are stored as double, and Dates
	 * become epoch milliseconds, with a null Date left out. Strings and enums are stored as
	 * strings. Any other type is written as a JSON string by the mapper, and if serialisation
	 * throws IOException that column is left out.
	 */
	public ContentValues generateValues(final DBCachableObject obj,boolean ignoreNull) {
		ContentValues initialValues = new ContentValues();

		Class[] types = obj.getColumnTypes();
		String[] names = obj.columnNames();

		for (int i = 0, l = names.length; i < l; i++) {
			String column = names[i];

			/** by pass "_id" **/
			if (column.equals("_id"))
				continue;
			
			if (column.equals("objectId")){
                initialValues.put(column, obj.getObjectId());
			}
			else {
				//in case value is not set
				if(ignoreNull && !obj.hasValue(column))
					continue;
				
				Class type = types[i];
				if (type == Boolean.class) {
					initialValues
							.put(column, obj.getBoolean(column) ? 1 : 0);
					continue;
				}
				
				if (type == Integer.class) {
					initialValues.put(column, obj.getInt(column));
					continue;
				}
				
				if (type == Long.class) {
					initialValues.put(column, obj.getLong(column));
					continue;
				}
				
				if (type == Float.class || type == Double.class) {
					initialValues.put(column, obj.getDouble(column));
					continue;
				}
				
				if (type == Date.class) {
					Date d = obj.getDate(column);
					if(d != null)
						initialValues.put(column, d.getTime());
					
					continue;
				}
				
				if (type == String.class || type.isEnum()) {
					String s = obj.getString(column);
					initialValues.put(column, s);
					continue;
				}
				
				if (type instanceof Serializable) {
					Serializable o = obj.getSerializable(column);
					try {
						String serialisedString = mapper.writeValueAsString(o);
						initialValues.put(column, serialisedString);
					} catch (IOException e) {
						e.printStackTrace();
					}
					continue;
				}
				else{
					String s = obj.getString(column);
					initialValues.put(column, s);
				}
			}
		}

		return initialValues;
	}

}
