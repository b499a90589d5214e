/*
 * Holds one in-memory object per registered class, keyed by the class's simple name, and mirrors
 * each one as JSON into a private app file named after that key. Classes are registered
 * statically, and the constructor then loads every registered key from disk. update passes the
 * current value through a callback, saves the result and notifies listeners, while read and
 * hasObject look only at memory.
 */
package com.cydevia.android.base.util;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gcm.GcmHelper;
import com.cydevia.api.app.entities.Installation;
import com.cydevia.api.app.v1.entities.InstallationV1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

public class ObjectPersistenceManager {
	/**
	 * Current value per key. A key maps to null when its file was unreadable or was saved as null.
	 */
	private Map<String, Object> objectMap = new HashMap<String, Object>();
	/**
	 * Registry shared by all instances, and its lock also guards save and read. Two classes with
	 * the same simple name share one key, and the later registration wins.
	 */
	private static final Map<String,Class<?>> map = new HashMap<String,Class<?>>();
	private Map<String, UpdateListener> listenerMap = new HashMap<String, UpdateListener>();
	
	private Context ctx;
	private ObjectMapper mapper;
	
	public ObjectPersistenceManager(ObjectMapper mapper, Context ctx) {
		this.mapper = mapper;
		this.ctx = ctx;
		reload(mapper, ctx);
	}
	
	/**
	 * Only classes registered before this call are loaded. A parse failure leaves that key's
	 * earlier entry unchanged.
	 */
	public void reload(ObjectMapper mapper, Context ctx) {
		Set<String> keys = map.keySet();
		Object obj;
		InputStream in;
		String serializedValue;
		for(String key : keys) {
			serializedValue = null;
			in = null;
			try {
				in = ctx.openFileInput(key);
				serializedValue = IOUtils.toString(in);
			} catch (IOException e) {
				Ln.w(e.getMessage());
			}finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			if(serializedValue == null) {
				objectMap.put(key, null);
				continue;
			}
			obj = null;
			try {
				// after an app update the stored Installation is read in the V1 format first
				if(GcmHelper.isAppUpdated(ctx) && key.equals(Installation.class.getSimpleName())) {
					// If this yields null, for example when the stored text is "null", parsing
					// falls through to the registered class.
					obj = mapper.readValue(serializedValue, InstallationV1.class);
				}
				if(obj == null) {
					obj = mapper.readValue(serializedValue, map.get(key));
				}
				objectMap.put(key, obj);
			} catch (IOException e) {
				e.printStackTrace();
			}			
			
		}		
	} 
	
	public static void register(Class<?> clazz) {
		synchronized (map) {
			map.put(clazz.getSimpleName(), clazz);
		}
	}
	
	/**
	 * Overwrites the key's file. A null value is written as the JSON text null, which reload reads
	 * back as null.
	 */
	private void save(String key) {
		synchronized (map) {
			Object obj = objectMap.get(key);
			String str;
			try {
				str = mapper.writeValueAsString(obj);
				OutputStream out = null;
				try {
					out = ctx.openFileOutput(key,Context.MODE_PRIVATE);
					IOUtils.write(str.getBytes(), out);
				} catch (IOException e) {
					e.printStackTrace();
				}finally {
					if(out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}			
		}		
	}
	
	/**
	 * Files are rewritten with JSON null rather than removed, so reload then stores null for each
	 * key. deleteAll does the same.
	 */
	public void clear() {
		Set<String> keys = map.keySet();
		for(String key : keys) {
			objectMap.put(key, null);
			save(key);
		}
	}
	
	public void deleteAll() {
		Set<String> keys = map.keySet();
		for(String key : keys) {
			objectMap.put(key, null);
			save(key);
		}
	}
	
	/**
	 * The callback receives the stored value or null, and its return value replaces the stored one
	 * even when it is null. This runs outside the map lock.
	 */
	public <T> T update(Class<?> clazz, UpdateCallback<T> callback) {
		String key = clazz.getSimpleName();
		@SuppressWarnings("unchecked")
		T obj = (T) objectMap.get(key);
		T newObject = callback.update(obj);
		objectMap.put(key, newObject);
		save(key);
		for (UpdateListener l : listenerMap.values()) {
			l.onUpdated(newObject);
		}
		return newObject;
	}
	
	public <T> T read(Class<T> clazz) {
		String key = clazz.getSimpleName();
		synchronized (map) {
			@SuppressWarnings("unchecked")
			T obj = (T) objectMap.get(key);
		
			return obj;
		}
	}

	public boolean hasObject(Class<?> clazz) {
		String key = clazz.getSimpleName();
		Object obj = objectMap.get(key);
		return obj != null;
	}
	public interface UpdateCallback<T>{
		public T update(T obj);
	}
	
	public interface UpdateListener {
		public void onUpdated(Object obj);
	}
}
