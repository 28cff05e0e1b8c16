/*
 * Keeps app settings in three stores. The first is a per-id Properties file in app-private
 * storage: loadConfig reads it into memory, and setProperty or removeProperty rewrite it whole.
 * The second is a "global" Properties file that is read afresh on every global call. The third is
 * a SharedPreferences file named by TONGL_CONFIG, used for typed key/value pairs. One shared
 * instance is handed out by getInstance, and loadConfig must run before any per-id getter or
 * setter because it fills properties and records the file name that later writes target.
 */
package com.gallavio.citygolf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 配置管理器
 */
public class AppConfig {
	public static final String TAG = "lovegolf";
	/**
	 * Created on the first getInstance call; the Context passed on later calls is not used.
	 */
	private static AppConfig _instance = null;
	private Context context = null;
	/**
	 * Holds the full file name, e.g. "42.config", and is set only when readConfigFile runs with
	 * changeDir true; writeConfigFile(Properties) writes to it.
	 */
	private static String CURRENT_CONFIG_DIR = "";
	/**
	 * Stays null until loadConfig runs; every per-id getter, setProperty and removeProperty
	 * dereference it.
	 */
	private Properties properties = null;
	public static String TONGL_CONFIG = "TONGL_CONFIG";

	private AppConfig(Context context) {
		this.context = context;
	}

	/**
	 * 加载配置
	 * 
	 * @param fileDir
	 */
	public void loadConfig(String fileDir) {
		// A missing or unreadable file still yields an empty Properties, so later getProperty
		// calls return their defaults.
		properties = readConfigFile(fileDir);
	}

	public static AppConfig getInstance(Context context) {
		if (_instance == null) {
			_instance = new AppConfig(context);
		}
		return _instance;
	}

	/**
	 * 获取配置属性
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public boolean getProperty(String key, boolean defaultValue) {
		// The default goes through String and back; Boolean.valueOf returns true only for "true"
		// in any case, so any other stored text reads as false.
		String str = getProperty(key, String.valueOf(defaultValue));
		return Boolean.valueOf(str);
	}

	public int getProperty(String key, int defaultValue) {
		String str = getProperty(key, String.valueOf(defaultValue));
		// Integer.valueOf throws NumberFormatException when the stored text is not a decimal int,
		// e.g. "12a" or "3000000000".
		return Integer.valueOf(str);
	}

	public long getProperty(String key, long defaultValue) {
		String str = getProperty(key, String.valueOf(defaultValue));
		return Long.valueOf(str);
	}

	/**
	 * 设置配置参数
	 * 
	 * @param key
	 * @param value
	 */
	public boolean setProperty(String key, String value) {
		// The in-memory value changes even when the write fails and false is returned; each call
		// rewrites the whole file.
		properties.setProperty(key, value);
		return writeConfigFile(properties);
	}

	/**
	 * 读取配置文件
	 * 
	 * @return
	 */
	private Properties readConfigFile(String fileDir) {
		return readConfigFile(fileDir, true);
	}

	/**
	 * Global reads pass changeDir false, so reading "global.config" never redirects later per-id
	 * writes away from the loaded file.
	 */
	private Properties readConfigFile(String fileDir, boolean changeDir) {
		Properties props = new Properties();
		FileInputStream fis = null;
		try {
			String fileName = getConfigFileName(fileDir);
			if (changeDir) {
				CURRENT_CONFIG_DIR = fileName;
			}

			fis = context.openFileInput(fileName);
			props.load(fis);
		} catch (IOException e) {
			MyLogger.w(TAG, "user config file does not exist!");
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {

			}
		}
		return props;
	}

	/**
	 * 写配置文件
	 * 
	 * @param properties
	 * @return
	 */
	private boolean writeConfigFile(Properties properties) {
		return writeConfigFile(CURRENT_CONFIG_DIR, properties);
	}

	private boolean writeConfigFile(String fileDir, Properties properties) {
		boolean isSucess = false;
		FileOutputStream fos = null;
		try {
			// Here fileDir is the complete file name; MODE_PRIVATE replaces any previous content
			// rather than appending.
			fos = context.openFileOutput(fileDir, Context.MODE_PRIVATE);
			properties.store(fos, null);
			isSucess = true;
		} catch (IOException e) {
			MyLogger.i("写配置文件失败！", e);
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					MyLogger.i("关闭配置文件失败！", e);
				}
			}
		}
		return isSucess;
	}

	/**
	 * 根据用户id 得到config文件名
	 * 
	 * @param id
	 * @return
	 */
	private String getConfigFileName(String id) {
		StringBuilder sb = new StringBuilder();
		// For example, id "global" becomes "global.config".
		sb.append(id).append(".config");
		return sb.toString();
	}

	public void setGlobalProperty(String key, String value) {
		// Works only on disk and never touches the properties field, so global and per-id keys
		// stay separate even if named alike.
		Properties props = readConfigFile("global", false);
		props.setProperty(key, value);
		// The result of the write is discarded, so a failed global write goes unreported.
		writeConfigFile(getConfigFileName("global"), props);
	}

	public String getGlobalProperty(String key, String defaultValue) {
		Properties props = readConfigFile("global", false);
		return props.getProperty(key, defaultValue);
	}

	/**
	 * Although the parameter is named defaultValue, it is the value that gets stored, as "true" or
	 * "false".
	 */
	public void setGlobalProperty(String key, boolean defaultValue) {
		setGlobalProperty(key, String.valueOf(defaultValue));
	}

	public boolean getGlobalProperty(String key, boolean defaultValue) {
		String str = getGlobalProperty(key, String.valueOf(defaultValue));
		return Boolean.valueOf(str);
	}

	/**
	 * All given keys are removed before one write; calling it with no keys still rewrites the
	 * current file.
	 */
	public void removeProperty(String... key) {
		for (String item : key) {
			properties.remove(item);
		}
		writeConfigFile(properties);
	}

	public String getIMEI() {
		// getDeviceId requires the READ_PHONE_STATE permission.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		Log.e("AppConfig", "lx getIMEI imei=" + imei);
		return imei;

	}

	public void putStringValue(String key, String value) {
		// A null or empty key is ignored and nothing is written.
		if (!TextUtils.isEmpty(key)) {
			// commit() writes synchronously, so these calls block the calling thread.
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			settings.edit().putString(key, value).commit();
		}
	}

	public void putBoolleanValue(String key, boolean value) {
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			settings.edit().putBoolean(key, value).commit();
		}
	}

	public void putIntegerValue(String key, int value) {
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			settings.edit().putInt(key, value).commit();
		}
	}

	public void putLongValue(String key, long value) {
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			settings.edit().putLong(key, value).commit();
		}
	}

	public String getStringValue(String key) {
		return getStringValue(key, "");
	}

	public String getStringValue(String key, String defValue) {
		// A null or empty key returns "" here, not defValue.
		String value = "";
		if (TextUtils.isEmpty(key)) {
		} else {
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			value = settings.getString(key, defValue);
		}
		return value;
	}

	public boolean getBoolleanValue(String key) {
		return getBoolleanValue(key, false);
	}

	public boolean getBoolleanValue(String key, boolean defValue) {
		boolean value = defValue;
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			value = settings.getBoolean(key, defValue);
		}
		return value;
	}

	public int getIntValue(String key) {
		// Both a null or empty key and an absent key give 0.
		int value = 0;
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			value = settings.getInt(key, 0);
		}
		return value;
	}

	public int getIntValue(String key, int defValue) {
		int value = defValue;
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			value = settings.getInt(key, defValue);
		}
		return value;
	}

	public long getLongValue(String key) {
		// Both a null or empty key and an absent key give 0.
		long value = 0;
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences settings = context.getSharedPreferences(TONGL_CONFIG, Context.MODE_PRIVATE);
			value = settings.getLong(key, 0);
		}
		return value;
	}
}
