/*
 * Stores arbitrary properties in a hash map on top of an id entity and reads them back through
 * typed getters. Each getter returns a stored value of the right type directly, otherwise parses
 * its string form, and falls back to a default when the key is absent or the text does not parse.
 * Three reserved keys are answered from the inherited id and timestamp fields instead of the map,
 * so those values have one place to live. Unknown JSON properties are ignored on deserialization.
 */
package com.cydevia.api.app.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.cydevia.api.app.entities.DefaultIdEntity;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown=true)
public class BaseObject extends DefaultIdEntity implements SerializationFavorable {
    
    /**
     * Reserved keys: getValue serves "_id", "createdAt" and "updatedAt" from entity fields, while
     * "objectId" is an ordinary map entry written by setObjectId.
     */
    public static final String COLUMN_NAME__ID = "_id";
    public static final String COLUMN_NAME__OBJECT_ID = "objectId";
    public static final String COLUMN_NAME__CREATED_AT = "createdAt";
    public static final String COLUMN_NAME__UPDATED_AT = "updatedAt";

    private static final long serialVersionUID = 1L;
    
    /**
     * Keys are typed Object, but every getter looks them up with a String, so a value put under a
     * non-String key is never returned by the getters.
     */
    private HashMap<Object, Object> map = new HashMap<Object, Object>();

    public void put(Object key, Object value) {
        map.put(key, value);
    }
    
    /**
     * The three reserved keys are checked first, so a put under "_id", "createdAt" or "updatedAt"
     * lands in the map but is never read back; those values must be set through the entity
     * setters.
     */
    protected final Object getValue(String key) {
        return COLUMN_NAME__ID.equals(key) ? this.getId() : COLUMN_NAME__CREATED_AT.equals(key) ? this.getCreatedAt()
                : COLUMN_NAME__UPDATED_AT.equals(key) ? this.getUpdatedAt() : map.get(key);
    }
    
    @Override
    public boolean hasValue(String key) {
        // True for any non-null value, including a stored false or 0.
        return getValue(key) != null;
    }
    
    public void setObjectId(String id) {
        this.put(COLUMN_NAME__OBJECT_ID, id);
    }
    
    @Override
    public String getObjectId() {
        return this.getString(COLUMN_NAME__OBJECT_ID);
    }
    
    /** (non-Javadoc)
     * @see com.cydevia.api.app.objects.SerializationFavorable#getString(java.lang.String)
     */
    @Override 
    public String getString(String key) {
        Object value = getValue(key);
        // Non-String values are converted with toString, e.g. a stored Long 42 comes back as "42";
        // the numeric getters rely on this for their parse fallback.
        return (value == null ? null : value instanceof String ? (String) value : value.toString());
    }
    
    /** (non-Javadoc)
     * @see com.cydevia.api.app.objects.SerializationFavorable#getBoolean(java.lang.String)
     */
    @Override
    public boolean getBoolean(String key) {
        return this.getBoolean(key, false);
    }
    
    /**
     * Boolean.parseBoolean never throws and is true only for "true" ignoring case, so a stored
     * Integer 1 yields false rather than the default; the default applies only when the key holds
     * null.
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = getValue(key);
        if (value != null) {
            if (value instanceof Boolean) {
                return (Boolean) value;
            } else {
                try {
                    return Boolean.parseBoolean(getString(key));
                } catch (Exception e) {}
            }
        }

        return defaultValue;
    }
    
    /** (non-Javadoc)
     * @see com.cydevia.api.app.objects.SerializationFavorable#getLong(java.lang.String)
     */
    @Override
    public long getLong(String key) {
        return this.getLong(key, 0L);
    }

    /**
     * A stored Integer 5 parses from "5" to 5L, but a Double 5.0 gives "5.0", fails to parse and
     * returns the default.
     */
    public Long getLong(String key, Long defaultValue) {
        Object value = getValue(key);
        if (value != null) {
            if (value instanceof Long) {
                return (Long) value;
            } else {
                try {
                    return Long.parseLong(getString(key));
                } catch (NumberFormatException e) {}
            }
        }

        return defaultValue;
    }
    
    /** (non-Javadoc)
     * @see com.cydevia.api.app.objects.SerializationFavorable#getDouble(java.lang.String)
     */
    @Override
    public double getDouble(String key) {
        return this.getDouble(key, 0.0);
    }
    
    /**
     * Other numeric types convert through their string, e.g. Integer 3 becomes 3.0; non-numeric
     * text returns the default.
     */
    public Double getDouble(String key, Double defaultValue) {
        Object value = getValue(key);
        if (value != null) {
            if (value instanceof Double) {
                return (Double) value;
            } else {
                try {
                    return Double.parseDouble(getString(key));
                } catch (NumberFormatException e) {}
            }
        }

        return defaultValue;
    }
    
    /** (non-Javadoc)
     * @see com.cydevia.api.app.objects.SerializationFavorable#getInt(java.lang.String)
     */
    @Override
    public int getInt(String key) {
        return this.getInt(key, 0);
    }
    
    /**
     * A Long within int range parses, e.g. 7L gives 7, but 3000000000L overflows Integer.parseInt
     * and returns the default.
     */
    public Integer getInt(String key, Integer defaultValue) {
        Object value = getValue(key);
        if (value != null) {
            if (value instanceof Integer) {
                return (Integer) value;
            } else {
                try {
                    return Integer.parseInt(getString(key));
                } catch (NumberFormatException e) {}
            }
        }

        return defaultValue;
    }
    
    /** (non-Javadoc)
     * @see com.cydevia.api.app.objects.SerializationFavorable#getDate(java.lang.String)
     */
    @Override
    public Date getDate(String key) {
        // Long values are read as epoch milliseconds and Strings must match DateObject.format; any
        // other type, a failed parse or an absent key gives null.
        Object value = getValue(key);
        Date ret = null;
        if(value instanceof Date) {
            ret = (Date) value;
        } else if (value instanceof Long) {
            ret = new Date((Long) value);
        } else if (value instanceof String) {
            try {
                ret = DateObject.format.parse((String) value);
            } catch (ParseException e) {}
        }
        return ret;
    }
    
    /** (non-Javadoc)
     * @see com.cydevia.api.app.objects.SerializationFavorable#getSerializable(java.lang.String)
     */
    @Override
    public Serializable getSerializable(String key) {
        Object value = getValue(key);
        Serializable ret = null;
        // A non-Serializable value gives null, as if the key were absent.
        if(value instanceof Serializable) {
            ret = (Serializable) value;
        }
        return ret;
    }

   
    /**
     * Writes the inherited field that getValue("updatedAt") reads, not the map.
     */
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    
    public boolean isSynchronised() {
        // Kept in the map under "synchronised"; false when never set.
        return this.getBoolean("synchronised");
    }
    
    public void setSynchronised(boolean syn) {
        this.put("synchronised", syn);
    }
    
    @Override
    public String toString() {
        // Map contents are printed as well, so the output grows with every stored property.
        return String.format("%s={id=%d, objectId=%s, createdAt=%s, updatedAt=%s, map=%s}", 
                getClass().getSimpleName(), getId(), getObjectId(), getCreatedAt(), getUpdatedAt(), map.toString());
    }

}
