/*
 * Reads the version name and version code of this app's own package from the package manager.
 */
package com.gallavio.citygolf.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class SystemUtil {

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the name comes back as "" and the code as 0, so callers
			// get a value instead of an exception.
			return "";
		}
	}

	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
