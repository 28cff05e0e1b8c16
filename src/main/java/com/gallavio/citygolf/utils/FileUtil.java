package com.gallavio.citygolf.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps objects (Serializable) in the app's private files, one file per key.
 */
public class FileUtil {

	public static void saveObject(Context context, Object object, String key) {
		try {
			// MODE_PRIVATE replaces any file under key. The object and everything it holds must be
			// Serializable.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The object saved under key, or null when there is none. */
	@SuppressWarnings("unchecked")
	public static <T> T getObject(Context context, String key) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(key));
			// The cast is unchecked, so a wrong T fails at the caller rather than here.
			T object = (T) in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			// A missing file, unreadable data or a changed class all give null.
			return null;
		}
	}
}
