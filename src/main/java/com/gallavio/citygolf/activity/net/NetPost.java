/*
 * Sends a request through FastHttp.ajax and, when the callback fires, logs the url, params and
 * body, parses the body with Gson into a BaseBean of the caller's type, and hands the result and
 * url to the inherited setHandler along with the caller's Handler. A null or empty body skips
 * parsing and passes null data. Subclasses such as NetGetDate only build parameter maps and call
 * getData.
 */
package com.gallavio.citygolf.activity.net;

import android.os.Handler;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavio.citygolf.bean.BaseBean;
import com.gallavio.citygolf.utils.Tools;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public class NetPost extends NetBase {

	private Type defultType = new TypeToken<BaseBean<Object>>() {
	}.getType();

	protected void getData(final String url,
			final LinkedHashMap<String, String> params, final Handler handler,
			final Type type) {
		InternetConfig config = new InternetConfig();
		config.setTime(5);
		FastHttp.ajax(url, params, config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity result) {
				// params and url are final captures, so the callback logs exactly what was sent.
				Log.i("info", "params===" + params.toString());
				Log.i("info", "url====" + url);
				BaseBean<?> data = null;
				Gson gson = new Gson();
				String content = result.getContentAsString();
				if (content == null || Tools.judgeStringEquals(content, "")) {
					setHandler(handler, null, url);
				} else {
					Log.i("info", "context===" + content);
					// A body that does not match type is parsed again as BaseBean<Object>. If that
					// also fails, data stays null and the handler gets a failure message.
					try {
						data = gson.fromJson(content, type);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							data = gson.fromJson(content, defultType);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
						setHandler(handler, data, url);
				}
			}

			@Override
			public boolean stop() {
				return false;
			}
		});
	}

}
