// Stand-in for the outside framework's com.android.pc.util (only what the app uses).
package com.android.pc.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON to beans by field name (fields of the class and its superclasses; static and final ones
 * left alone). A value that does not fit its field (e.g. "" for an int) leaves that field as it
 * is; keys without a field are ignored. Strings take any value as text.
 */
public class Handler_Json {

	/** An object gives an instance of clazz; an array gives an ArrayList of clazz; bad JSON gives null. */
	public static Object JsonToBean(Class<?> clazz, String json) {
		try {
			return convert(new JSONTokener(json).nextValue(), clazz, clazz, null);
		} catch (Exception e) {
			Log.e("Handler_Json", "JsonToBean " + clazz.getName(), e);
			return null;
		}
	}

	/** An object gives a HashMap, an array an ArrayList, recursively; other values as they are. */
	public static Object JsonToCollection(String json) {
		try {
			return collection(new JSONTokener(json).nextValue());
		} catch (Exception e) {
			Log.e("Handler_Json", "JsonToCollection", e);
			return null;
		}
	}

	private static Object collection(Object v) throws Exception {
		if (v instanceof JSONObject) {
			HashMap<String, Object> m = new HashMap<String, Object>();
			for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext();) {
				String k = it.next();
				m.put(k, collection(((JSONObject) v).get(k)));
			}
			return m;
		}
		if (v instanceof JSONArray) {
			ArrayList<Object> l = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) v).length(); i++) {
				l.add(collection(((JSONArray) v).get(i)));
			}
			return l;
		}
		return v == JSONObject.NULL ? null : v;
	}

	private static Object convert(Object v, Class<?> c, Type g, Object outer) throws Exception {
		if (v == null || v == JSONObject.NULL) {
			return null;
		}
		if (v instanceof JSONArray && (c == Object.class || !Map.class.isAssignableFrom(c) && c != String.class)) {
			Class<?> ec = c;
			Type eg = c;
			if (Collection.class.isAssignableFrom(c) || c == Object.class) {
				eg = g instanceof ParameterizedType ? ((ParameterizedType) g).getActualTypeArguments()[0] : Object.class;
				ec = eg instanceof Class ? (Class<?>) eg
						: eg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) eg).getRawType() : Object.class;
			}
			ArrayList<Object> l = new ArrayList<Object>();
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++) {
				l.add(convert(a.get(i), ec, eg, outer));
			}
			return l;
		}
		if (c == String.class) {
			return v.toString();
		}
		if (c == Object.class || Map.class.isAssignableFrom(c)) {
			return collection(v);
		}
		String s = v.toString().trim();
		if (c == int.class || c == Integer.class) {
			return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(s);
		}
		if (c == long.class || c == Long.class) {
			return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(s);
		}
		if (c == double.class || c == Double.class) {
			return Double.valueOf(s);
		}
		if (c == float.class || c == Float.class) {
			return Float.valueOf(s);
		}
		if (c == boolean.class || c == Boolean.class) {
			return v instanceof Boolean ? v : "true".equals(s) || "1".equals(s);
		}
		if (v instanceof JSONObject) {
			Object o = newInstance(c, outer);
			JSONObject j = (JSONObject) v;
			for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					if (!j.has(f.getName()) || (f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) {
						continue;
					}
					try {
						Object val = convert(j.get(f.getName()), f.getType(), f.getGenericType(), o);
						if (val != null || !f.getType().isPrimitive()) {
							f.setAccessible(true);
							f.set(o, val);
						}
					} catch (Exception e) {
						// leaves the field as it is
					}
				}
			}
			return o;
		}
		return null;
	}

	private static Object newInstance(Class<?> c, Object outer) throws Exception {
		if (c.isMemberClass() && !Modifier.isStatic(c.getModifiers())) {
			Constructor<?> k = c.getDeclaredConstructor(c.getEnclosingClass());
			k.setAccessible(true);
			return k.newInstance(c.getEnclosingClass().isInstance(outer) ? outer : null);
		}
		Constructor<?> k = c.getDeclaredConstructor();
		k.setAccessible(true);
		return k.newInstance();
	}
}
