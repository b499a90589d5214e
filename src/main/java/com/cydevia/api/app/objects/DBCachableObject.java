package com.cydevia.api.app.objects;

import android.database.Cursor;

public interface DBCachableObject extends SerializationFavorable {
    
    /**
     * Names of database columns
     * @return the column names
     */
    String[] columnNames();

    
    /**
     * Types of database column
     * @return the column types
     */
    Class<?>[] getColumnTypes();
    
    String getTableName();
    

    /**
     * Fills this object from the cursor's current row, with columns in columnNames order.
     */
    DBCachableObject fromCursor(Cursor cursor);
    
}
