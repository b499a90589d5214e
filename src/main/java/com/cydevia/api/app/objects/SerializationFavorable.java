/*
 * Declares typed read access to a keyed record plus its object id: hasValue reports whether a key
 * is present, and each getter returns the value under a key as one type. getSerializable is
 * generic in T, but it returns only Serializable.
 */
package com.cydevia.api.app.objects;

import java.io.Serializable;
import java.util.Date;

public interface SerializationFavorable {
	public abstract String getObjectId();
	public abstract boolean hasValue(String key);
	public abstract boolean getBoolean(String key);
	public abstract int getInt(String key);
	public abstract double getDouble(String key);
	public abstract Date getDate(String key);
	public abstract long getLong(String key);
	public abstract String getString(String key);
	public abstract <T> Serializable getSerializable(String key);	
}
