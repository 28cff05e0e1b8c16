// Stand-in for the Baidu map SDK's SDKInitializer: records that it was called (and its context, used by GeoCoder).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	/** null until initialize was called */
	public static Context getContext() {
		return context;
	}
}
