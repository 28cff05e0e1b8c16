/*
 * Wraps an asynchronous HTTP library so screens can send GET, form-POST or multipart requests and
 * then decode the JSON replies. Each connect overload passes the stored Activity or Fragment
 * object to FastHttpHander as the request's target, along with an InternetConfig that carries the
 * caller's key. An optional OnPDManagementListener is told to show a progress dialog when a
 * request starts. The parse and validate methods tell it to hide the dialog. The parse methods
 * first check the transport status, then read the reply's "data" member into beans, collections or
 * nested HashMaps. Register the listener before calling connect, or no show call is made.
 */
package com.gallavio.citygolf.activity.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Json;
import com.gallavio.citygolf.listeners.OnPDManagementListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectUtil {
	/**
	 * The screen object used both as the request target and, in showToast, as the source of a
	 * Context; it may be an Activity or either kind of Fragment.
	 */
	private Object context;

	/**
	 * Value of the reply's "status" member that validateResponseContent treats as success.
	 */
	private static final String RESULT_OK = "0";
	/**
	 * One instance is shared by every keyed overload, so its key always holds the value from the
	 * latest keyed call.
	 */
	private InternetConfig config;

	private OnPDManagementListener PDManagementListeners;

	/**
	 * The config is created here, so keyed overloads never pass a null config to post.
	 */
	public ConnectUtil(Object context) {
		this.context = context;
		this.config = new InternetConfig();
	}

	/**
	 * 无参数提交，isShow 为空时显示进度条
	 * 
	 * @param url
	 */
	public void connect(String url, boolean... isShow) {
		// No key is set; post substitutes a fresh InternetConfig for the null config.
		post(url, null, null, null, true, isShow);
	}

	/**
	 * 无参数提交，带key
	 * 
	 * @param url
	 * @param key
	 */
	public void connect(String url, int key, boolean... isShow) {
		config.setKey(key);
		post(url, config, null, null, true, isShow);
	}

	/**
	 * 有参数提交
	 * 
	 * @param post
	 *            true post false get
	 * @param url
	 *            url地址
	 * @param key
	 *            key:放过来，放那边去
	 * @param params
	 *            参数list
	 * @param isShow
	 *            控制显示提示框
	 */
	public void connect(boolean post, String url, int key,
			LinkedHashMap<String, String> params, boolean... isShow) {
		Log.i("info", "url===" + url);
		// params must be non-null here, because toString runs before post gets the chance to
		// replace null with an empty map.
		Log.i("info", "params===" + params.toString());
		config.setKey(key);
		post(url, config, params, null, post, isShow);
	}

	/**
	 * 带参数的提交文件
	 * @param post
	 * @param url
	 * @param key
	 * @param params
	 * @param files
	 * @param isShow
	 */
	public void connect(boolean post, String url, int key,
			LinkedHashMap<String, String> params, HashMap<String, File> files, boolean... isShow) {
		config.setKey(key);
		Log.i("info", "url===" + url);
		Log.i("info", "params===" + params.toString());
		post(url, config, params, files, post, isShow);
	}
	/**
	 * 有参数提交，cookies 未使用
	 * 
	 * @param cookies
	 * @param post
	 * @param url
	 * @param key
	 * @param params
	 * @param isShow
	 */
	public void connect(boolean cookies, boolean post, String url, int key,	LinkedHashMap<String, String> params, boolean... isShow) {
		config.setKey(key);
		Log.i("info", "url===" + url);
		Log.i("info", "params===" + params.toString());
		post(url, config, params, null, post, isShow);
	}

	/**
	 * 请求需要返回值 post 有参数提交
	 * 
	 * @param url
	 * @param key
	 * @param params
	 *            参数list
	 * @param isShow
	 *            控制显示提示框
	 */
	public void connect(String url, int key, LinkedHashMap<String, String> params, boolean... isShow) {
		config.setKey(key);
		Log.i("info", "url===" + url);
		Log.i("info", "params===" + params.toString());
		post(url, config, params, null, true, isShow);
	}

	/**
	 * 默认post 有参数提交
	 * 
	 * @param url
	 * @param params
	 */
	public void connect(String url, LinkedHashMap<String, String> params, boolean... isShow) {
		Log.i("info", "url===" + url);
		Log.i("info", "params===" + params.toString());
		// A null config means the request goes out with a new InternetConfig, not the shared keyed
		// one.
		post(url, null, params, null, true, isShow);
	}

	/**
	 * 提交文件
	 * 
	 * @param url
	 * @param files
	 * @param key
	 */
	public void connectFile(String url, HashMap<String, File> files, int key,
			boolean post, boolean... isShow) {
		config.setKey(key);
		Log.i("info", "url===" + url);
		// Passing post as false sends a GET, and the files are then not sent.
		post(url, config, null, files, post, isShow);
	}

	private void post(String url, InternetConfig config,
			LinkedHashMap<String, String> params, HashMap<String, File> files,
			boolean post, boolean... isShow) {

		// Missing params become an empty map, so the library always receives a map.
		if (params == null) {
			params = new LinkedHashMap<String, String>();
		}
		if (config == null) {
			config = new InternetConfig();
		}

		// The dialog is shown only when the caller passes no extra booleans. connect(url) shows
		// it, while connect(url, true) and connect(url, false) both skip it. An explicit null
		// array also skips it.
		if (isShow != null && isShow.length == 0) {
			if (PDManagementListeners != null) {
				PDManagementListeners.OnShowPD();
			}
		}

		if (post) {
			// Files switch a POST to a multipart form. Without files the params go out as an
			// ordinary form.
			if (files != null) {
				FastHttpHander.ajaxForm(url, params, files, config, context);
			} else {
				FastHttpHander.ajax(url, params, config, context);
			}
		} else {
			FastHttpHander.ajaxGet(url, params, config, context);
		}
	}
	/**
	 * 获取最外层的data里面的对象
	 * 
	 * @param clazz
	 *            用户反射的类
	 * @return 反射对象
	 */
	public Object parseObject(ResponseEntity responseEntity, Class<?> clazz) {
		Object objData = null;
		// A failed transport status leaves the result null, but the dialog is still hidden below.
		if (checkRequestStatus(responseEntity)) {// 网络正常
			printResponseContent(responseEntity);
			try {
				JSONObject jsonObject = new JSONObject(
						responseEntity.getContentAsString());
				// If "data" is absent or is not an object, the method returns null without calling
				// the converter.
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				if (dataJsonObject != null) {
					objData = Handler_Json.JsonToBean(clazz,
							dataJsonObject.toString());// 获取最外层的data对象
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Hiding runs on every path, including parse errors, so each parse call closes the dialog
		// opened by connect.
		if (PDManagementListeners != null) {
			PDManagementListeners.OnHidePD();
		}
		return objData;
	}

	/**
	 * 获取data里面指定key的对象
	 * 
	 * @param clazz
	 *            用户反射的类
	 * @return 反射对象
	 */
	public Object parseObject(ResponseEntity responseEntity, Class<?> clazz,
			String data) {
		Object objData = null;
		if (checkRequestStatus(responseEntity)) {// 网络正常
			printResponseContent(responseEntity);
			try {
				JSONObject jsonObject = new JSONObject(
						responseEntity.getContentAsString());
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				// When "data" is missing, dataJsonObject is null and this call throws; the catch
				// then leaves the result null.
				JSONObject dataJson = dataJsonObject.optJSONObject(data);
				if (dataJson != null) {
					objData = Handler_Json.JsonToBean(clazz,
							dataJson.toString());// 获取data中指定key的对象
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (PDManagementListeners != null) {
			PDManagementListeners.OnHidePD();
		}
		return objData;
	}

	/**
	 * 获取data里面指定key的数组
	 * 
	 * @param clazz
	 *            用户反射的类
	 * @return 反射对象
	 */
	public Object parseArray(ResponseEntity responseEntity, Class<?> clazz,
			String data) {
		Object objList = null;
		if (checkRequestStatus(responseEntity)) {// 网络正常
			printResponseContent(responseEntity);
			try {
				JSONObject jsonObject = new JSONObject(
						responseEntity.getContentAsString())
						.getJSONObject("data");
				JSONArray jsonArray = jsonObject.optJSONArray(data);
				Log.i("info", "context====" + responseEntity.getContentAsString());
				if (jsonArray != null) {
					objList = Handler_Json.JsonToBean(clazz,
							jsonArray.toString());
					// A converted result whose text is "[]" is replaced by a new empty ArrayList.
					if (objList.toString().equals("[]")) {
						objList = new ArrayList<>();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (PDManagementListeners != null) {
			PDManagementListeners.OnHidePD();
		}
		return objList;
	}

	/**
	 * 获取最外层的data数组
	 * 
	 * @param clazz
	 *            用户反射的类
	 * @return 反射对象
	 */
	public Object parseArray(ResponseEntity responseEntity, Class<?> clazz) {
		Object objList = null;
		if (checkRequestStatus(responseEntity)) {// 网络正常
			printResponseContent(responseEntity);
			try {
				JSONArray jsonArray = new JSONObject(
						responseEntity.getContentAsString()).getJSONArray("data");
				if (jsonArray != null) {
					objList = Handler_Json.JsonToBean(clazz,jsonArray.toString());
					if (objList.toString().equals("[]")) {
						objList = new ArrayList<>();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (PDManagementListeners != null) {
			PDManagementListeners.OnHidePD();
		}
		return objList;
	}

	/**
	 * 直接解析data内容并返回集合
	 * 
	 * @param responseEntity
	 * @return
	 */
	public Object parseObject(ResponseEntity responseEntity) {
		Object objData = null;
		if (checkRequestStatus(responseEntity)) {// 网络正常
			printResponseContent(responseEntity);
			try {
				JSONObject jsonObject = new JSONObject(
						responseEntity.getContentAsString());
				// opt accepts any JSON type here. The value's text is handed to JsonToCollection,
				// so both objects and arrays are converted.
				Object dataObj = jsonObject.opt("data");
				if (dataObj != null) {
					objData = Handler_Json.JsonToCollection(dataObj.toString());// 获取最外层的data对象
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (PDManagementListeners != null) {
			PDManagementListeners.OnHidePD();
		}
		return objData;

	}

	/**
	 * Flattens a top-level JSON object into a map. Strings, Integers and Doubles become strings,
	 * objects become nested maps, and arrays become lists of maps. Any other value, such as a
	 * boolean, is stored as "". For example, {"n":5,"ok":true} gives n="5" and ok="". Text that is
	 * not a JSON object gives an empty map.
	 */
	public HashMap<String, Object> parseJsonFinal(String json){
		HashMap<String, Object> result_map = new HashMap<String, Object>();
		try {
			JSONObject json_JSONObject = new JSONObject(json);
			for (Iterator iterator = json_JSONObject.keys(); iterator.hasNext(); ) {
				String jsonKey = (String) iterator.next();
				Object json_Object = json_JSONObject.get(jsonKey);
				if (json_Object instanceof java.lang.String || json_Object instanceof Integer || json_Object instanceof Double) {
					json_Object = json_Object.toString();
					result_map.put(jsonKey, json_Object);
				} else if (json_Object instanceof JSONArray) {
					((JSONArray)json_Object).optString(1, "data");
					ArrayList<HashMap<String, Object>> result_mapList = new ArrayList<HashMap<String, Object>>();
					for (int i = 0, m = ((JSONArray) json_Object).length(); i < m; i++) {
						// Only object elements are kept; a non-object element is passed over, so
						// the remaining elements and keys are still read.
						JSONObject item =((JSONArray) json_Object).optJSONObject(i);
						if (item != null) {
							result_mapList.add(getMapFromJsonObject(item));
						}
					}
					result_map.put(jsonKey, result_mapList);
				} else if (json_Object instanceof JSONObject) {
					result_map.put(jsonKey, getMapFromJsonObject((JSONObject) json_Object));
				} else if (json_Object instanceof Object[]) {
				} else {
					// Other value types still leave their key present, mapped to an empty string.
					result_map.put(jsonKey, "");
					continue;
				}
			}
			return result_map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result_map;
	}

	/**
	 * Converts an object recursively with the same scalar rules as parseJsonFinal. Arrays become
	 * either a string list or a list of maps. Primitive elements are joined to "", so 3 becomes
	 * "3".
	 */
	public HashMap<String, Object> getMapFromJsonObject(JSONObject jsonObject) {
		HashMap<String, Object> result_map = new HashMap<String, Object>();
		for (Iterator<String> iterator = jsonObject.keys(); iterator
				.hasNext();) {
			String jsonKey = iterator.next();
			try {
				Object json_Object = jsonObject.get(jsonKey);
				if (json_Object instanceof java.lang.String
						|| json_Object instanceof Integer
						|| json_Object instanceof Double) {
					json_Object = json_Object.toString();
					result_map.put(jsonKey, json_Object);
				} else if (json_Object instanceof JSONObject) {
					result_map.put(jsonKey,
							getMapFromJsonObject((JSONObject) json_Object));
				} else if (json_Object instanceof JSONArray) {
					// Starts true, so an empty array is stored as an empty string list.
					boolean isobj = true;
					JSONArray json_Array = (JSONArray) json_Object;
					ArrayList<String> result_list = new ArrayList<String>();
					ArrayList<HashMap<String, Object>> result_mapList = new ArrayList<HashMap<String, Object>>();
					for (int i = 0, m = json_Array.length(); i < m; i++) {
						// Both lists fill as elements are read, but only one is kept. For
						// [{"a":1},2] the last element is a number, so the result is ["2"] and the
						// object is dropped.
						if (json_Array.get(i) instanceof JSONObject) {
							isobj = false;
							result_mapList
									.add(getMapFromJsonObject(json_Array.getJSONObject(i)));
						} else {
							result_list
									.add(""
											+ json_Array
													.get(i));
							isobj = true;
						}

					}
					// 由最后一个元素的类型决定放入哪个列表
					if (isobj) {
						result_map.put(jsonKey, result_list);
					} else {
						result_map.put(jsonKey, result_mapList);
					}
				} else {
					result_map.put(jsonKey, "");
					continue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result_map;
	}

	/**
	 * 校验返回内容
	 * 
	 * @param responseEntity
	 * @return 是否能获取到数据
	 */
	public boolean validateResponseContent(ResponseEntity responseEntity) {
		// The dialog is hidden before the status check, so it closes even when the transport
		// failed.
		if (PDManagementListeners != null) {
			PDManagementListeners.OnHidePD();
		}
		boolean isGetData = false;
		if (checkRequestStatus(responseEntity)) {// 网络正常
			try {
				JSONObject jsonObject = new JSONObject(
						responseEntity.getContentAsString());
				String status = jsonObject.optString("status");// 获取成功or失败
				String msg = jsonObject.optString("msg");
				// A missing status means false with no toast. A present msg is toasted on success
				// and on failure alike. For example, {"status":"0","msg":"ok"} shows "ok" and
				// returns true, while {"status":"1"} returns false silently.
				if (!TextUtils.isEmpty(status)) {
					if (!TextUtils.isEmpty(msg)) {
						showToast(msg);
					}
					if (status.equals(RESULT_OK)) {
						isGetData = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isGetData;
	}
	/**
	 * 校验返回内容
	 * 
	 * @param responseEntity
	 * @param isShowToast   是否显示吐司
	 * @return 是否能获取到数据
	 */
	public boolean validateResponseContent(ResponseEntity responseEntity,boolean isShowToast) {
		if (PDManagementListeners != null) {
			PDManagementListeners.OnHidePD();
		}
		boolean isGetData = false;
		if (checkRequestStatus(responseEntity)) {// 网络正常
			try {
				JSONObject jsonObject = new JSONObject(
						responseEntity.getContentAsString());
				String status = jsonObject.optString("status");// 获取成功or失败
				String msg = jsonObject.optString("msg");
				if (!TextUtils.isEmpty(status)) {
					// Same rules as the one-argument overload, except that isShowToast=false
					// suppresses the msg toast.
					if (!TextUtils.isEmpty(msg)&&isShowToast) {
						showToast(msg);
					}
					if (status.equals(RESULT_OK)) {
						isGetData = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isGetData;
	}

	public boolean isGetDataSuccess(ResponseEntity responseEntity) {
		// Always shows the message toast, since it uses the one-argument validation.
		return validateResponseContent(responseEntity);
	}

	/**
	 * 输出数据流
	 * 
	 * @param responseEntity
	 */
	public void printResponseContent(ResponseEntity responseEntity) {
		// Logs the whole reply body at error level through the IoC logger.
		Ioc.getIoc().getLogger()
				.e("printResponseContent:" + responseEntity.getContentAsString());
	}

	@SuppressLint("NewApi")
	private void showToast(String str) {
		Context context = null;
		// The Context is resolved from the stored object's runtime class. A Fragment that
		// getActivity reports as detached, or an object of any other type, yields null and no
		// toast.
		if (android.app.Activity.class.isAssignableFrom(this.context.getClass())) {
			context = (Context) this.context;
		} else if (android.support.v4.app.Fragment.class.isAssignableFrom(this.context.getClass())) {
			context = ((Fragment) this.context).getActivity();
		} else if (android.app.Fragment.class.isAssignableFrom(this.context.getClass())) {
			context = ((android.app.Fragment) this.context).getActivity();
		}
		if (context != null) {
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
		}
	}

	public void setOnPDManagementListener(OnPDManagementListener listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		this.PDManagementListeners = listener;
	}

	/**
	 * 网络加载是否成功
	 * 
	 * @param responseEntity
	 * @return
	 */
	private boolean checkRequestStatus(ResponseEntity responseEntity) {
		boolean isSuccess = true;
		// Status 0 is the only success. Status 1 shows a failure toast, then falls through into
		// default, which also returns false. Any other status fails without a toast.
		switch (responseEntity.getStatus()) {
		case 0:
			isSuccess = true;
			break;

		case 1:
			showToast("网络请求失败，请稍后再试");
			isSuccess = false;
		default:
			isSuccess = false;
			break;
		}
		return isSuccess;

	}
}
