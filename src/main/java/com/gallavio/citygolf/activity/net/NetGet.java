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

/**
 * Sends requests with FastHttp.ajaxGet. The reply is parsed with Gson into a BaseBean and passed
 * on through setHandler, with url as the tag.
 */
public class NetGet extends NetBase {

	private Type defultType = new TypeToken<BaseBean<Object>>() {
	}.getType();
	
	protected void getData(final String url,
			final LinkedHashMap<String, String> params, final Handler handler,
			final Type type) {
		InternetConfig config = new InternetConfig();
		config.setTime(5);
		FastHttp.ajaxGet(url, params, config, new AjaxCallBack() {

			@Override
			public void callBack(ResponseEntity result) {
				// Stays null when the body is null or empty, and setHandler then receives null
				// rather than a bean.
				BaseBean<?> data = null;
				Gson gson = new Gson();
				String content = result.getContentAsString();
				if (content == null
						|| Tools.judgeStringEquals(content, "")) {
					setHandler(handler, null, url);
				} else {
					Log.i("info", content);
					// If the body does not fit the requested type, it is parsed again as
					// BaseBean<Object> so the shared fields still arrive. If that second parse
					// also throws, data stays null and setHandler reports a failure.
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
				// Always returns false; the callback never asks to stop.
				return false;
			}
		});
	}

}
