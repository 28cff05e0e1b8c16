// Stand-in for the outside HTTP framework com.android.pc.ioc.internet (only what the app uses).
package com.android.pc.ioc.internet;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.util.Handler_Inject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * FastHttp whose replies (failures included) go to the @InjectHttp method of the object passed
 * (searched on its runtime class, then superclasses), on the UI thread; nothing is called when it
 * has none. What that method throws is logged.
 */
public class FastHttpHander {

	public static void ajaxGet(String url, LinkedHashMap<String, String> params, InternetConfig config, Object target) {
		FastHttp.send(false, url, params, null, config, to(target));
	}

	public static void ajax(String url, LinkedHashMap<String, String> params, InternetConfig config, Object target) {
		FastHttp.send(true, url, params, null, config, to(target));
	}

	public static void ajaxForm(String url, LinkedHashMap<String, String> params, HashMap<String, File> files, InternetConfig config, Object target) {
		FastHttp.send(true, url, params, files == null ? new HashMap<String, File>() : files, config, to(target));
	}

	private static AjaxCallBack to(final Object target) {
		final Method m = Handler_Inject.annotated(target.getClass(), InjectHttp.class);
		return new AjaxCallBack() {
			public void callBack(ResponseEntity entity) {
				if (m != null) {
					Handler_Inject.invoke(m, target, entity);
				}
			}

			public boolean stop() {
				return false;
			}
		};
	}
}
