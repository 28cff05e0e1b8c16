/*
 * Issues two friend-related requests through NetGet.getData, which sends them with
 * FastHttp.ajaxGet; each method builds a parameter map and names the Gson type the reply is parsed
 * into. One lazily created instance is shared through getInstance, and its TypeToken fields are
 * reused by each call.
 */
package com.gallavio.citygolf.activity.net;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.gallavio.citygolf.bean.BaseBean;
import com.gallavio.citygolf.bean.FriendBean;
import com.gallavio.citygolf.bean.FriendInfoByParam;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;

public class NetFriend extends NetGet {
	
	public static NetFriend instance;
	
	Type friendType = new TypeToken<BaseBean<FriendBean>>() {
	}.getType();
	Type showDetailType = new TypeToken<BaseBean<FriendInfoByParam>>() {
	}.getType();

	public static NetFriend getInstance() {
		if (NetFriend.instance == null) {
			NetFriend.instance = new NetFriend();
		}
		return NetFriend.instance;
	}
	
	/**
	 * 我的好友
	 */
	public void getFriendList(Handler handler, String user_id) {
		
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		// Asks for page 1 with up to 2000 entries, so a friend list of up to 2000 arrives in one
		// request.
		params.put("pageNum", "1");
		params.put("numPerPage", "2000");
		
		getData(HttpUrls.FIND_FRIEND, params, handler, friendType);
	}
	
	/**
	 * 秀详情
	 */
	public void getShowDetail(Handler handler, String user_id, String show_id, String tableType){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", user_id);
		params.put("id", show_id);
		params.put("tableType", tableType);
		getData(HttpUrls.DETAIL, params, handler, showDetailType);
	}
}
