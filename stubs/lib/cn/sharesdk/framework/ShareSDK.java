// Stand-in for ShareSDK's ShareSDK: nothing to initialise.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Does nothing here, unlike ShareSDK's initSDK, which sets the SDK up for the context.
	 */
	public static void initSDK(Context context) {
	}
}
