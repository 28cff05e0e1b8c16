/*
 * Turns each app action (friends, courts, invitations, scorecards, chat sessions, likes and
 * collections) into a parameter map and hands it, with a URL from HttpUrls and a Gson target type,
 * to the inherited NetPost.getData, which sends it through FastHttp.ajax. Each method builds a
 * fresh LinkedHashMap, so the order of its put calls is the order the parameters are passed on.
 * Nothing is returned: the reply is parsed in NetPost's callback and passed with the caller's
 * Handler to setHandler. One shared instance is reached through getInstance.
 */
package com.gallavio.citygolf.activity.net;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.gallavio.citygolf.bean.AppUser;
import com.gallavio.citygolf.bean.BabyBean;
import com.gallavio.citygolf.bean.BaseBean;
import com.gallavio.citygolf.bean.Coordinate;
import com.gallavio.citygolf.bean.Detail;
import com.gallavio.citygolf.bean.Friend;
import com.gallavio.citygolf.bean.FriendBean;
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.gallavio.citygolf.bean.FriendInfoByParamBean;
import com.gallavio.citygolf.bean.Group;
import com.gallavio.citygolf.bean.InviteBean;
import com.gallavio.citygolf.bean.MyInvite;
import com.gallavio.citygolf.bean.MySession;
import com.gallavio.citygolf.bean.ReviewsBean;
import com.gallavio.citygolf.bean.ScoreBean;
import com.gallavio.citygolf.bean.SessionBean;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NetGetDate extends NetPost {

	/**
	 * Shared instance; it stays null until the first getInstance call creates it.
	 */
	public static NetGetDate instance;
	/**
	 * Each TypeToken is an anonymous subclass so the full generic type, for example
	 * BaseBean<Coordinate>, survives erasure and Gson can build the inner bean; these fields are
	 * the values passed as type to getData.
	 */
	Type coordinaType = new TypeToken<BaseBean<Coordinate>>() {
	}.getType();
	Type scoreType = new TypeToken<BaseBean<ScoreBean>>() {
	}.getType();
	Type invitType = new TypeToken<BaseBean<InviteBean>>() {
	}.getType();
	Type sessionType = new TypeToken<BaseBean<SessionBean>>() {
	}.getType();
	Type friendType = new TypeToken<BaseBean<FriendBean>>() {
	}.getType();
	Type personType = new TypeToken<BaseBean<AppUser>>() {
	}.getType();
	/**
	 * Wildcard element type for calls whose payload is not bound to a bean; Gson resolves ? to its
	 * Object bound, so any data arrives as untyped maps, lists, strings or numbers.
	 */
	Type nullType = new TypeToken<BaseBean<?>>() {
	}.getType();
	Type paramType = new TypeToken<BaseBean<FriendInfoByParamBean>>() {
	}.getType();
	Type groupType = new TypeToken<BaseBean<Group>>() {
	}.getType();
	/**
	 * Unlike the other fields, the payload here is a list, so the data part of the reply is
	 * expected to be a JSON array of sessions.
	 */
	Type groupSessionType = new TypeToken<BaseBean<ArrayList<MySession>>>() {
	}.getType();
	Type detailType = new TypeToken<BaseBean<Detail>>() {
	}.getType();
	Type reviewType = new TypeToken<BaseBean<ReviewsBean>>() {
	}.getType();
	Type myInviteType = new TypeToken<BaseBean<MyInvite>>() {
	}.getType();
	Type showDetailType = new TypeToken<BaseBean<FriendInfoByParam>>() {
	}.getType();
	Type babyType = new TypeToken<BaseBean<BabyBean>>() {
	}.getType();

	/**
	 * Creates the instance on first use; later calls return that same object, so repeated callers
	 * reuse its TypeToken fields.
	 */
	public static NetGetDate getInstance() {
		if (NetGetDate.instance == null) {
			NetGetDate.instance = new NetGetDate();
		}
		return NetGetDate.instance;
	}

	// 是否是朋友
	public void IsFriend(Handler handler, String user_id, String friend_id) {
		// Same friend1/friend2 pair as addFriend, but sent to IS_FRIEND and parsed with the
		// untyped result.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("friend1", user_id);
		params.put("friend2", friend_id);
		getData(HttpUrls.IS_FRIEND, params, handler, nullType);
	}

	// 我的代币
	public void getMyCridet(Handler handler, String userId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		getData(HttpUrls.GET_MY_CRIDET, params, handler, nullType);
	}

	// 请求删除
	public void removeTemp(Handler handler, String id) {
		// Only the record id is sent to DEL_SCORE_CARD; no user id goes with it.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", id);
		getData(HttpUrls.DEL_SCORE_CARD, params, handler, nullType);
	}

	// 获得消息数量
	public void getUnReadCount(Handler handler, String user_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		getData(HttpUrls.UNREAD_COUNT, params, handler, nullType);
	}

	// 获得积分信息总数
	public void getInfoCount(Handler handler, String user_id) {
		// Same single user_id as getUnReadCount; only the URL differs, UNREAD_INFO_COUNT here.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		getData(HttpUrls.UNREAD_INFO_COUNT, params, handler, nullType);
	}

	// 通过补位通知
	public void addPlayer(Handler handler, String user_id, String invite_id,
			String valid_source) {
		// Same three parameters as AddPlayer further down; the two differ only in URL,
		// INVITE_GOLFER here and ADD_PLAY there.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("invite_id", invite_id);
		params.put("valid_source", valid_source);
		getData(HttpUrls.INVITE_GOLFER, params, handler, nullType);
	}

	// 发送文本信息
	public void sendTextMessage(Handler handler, String user_id,
			String session_id, String session_type, String content) {
		// Every key is put whether or not its value is null; no check happens here, and the reply
		// is parsed untyped.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("session_id", session_id);
		params.put("session_type", session_type);
		params.put("content", content);
		getData(HttpUrls.SEND_TEXT, params, handler, nullType);
	}

	// 获得历史聊天记录
	public void getHistoryMessage(Handler handler, String session_id,
			String user_id, String pageNum) {
		// Parsed with sessionType, the same shape as getMySession and checkFriendMession.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("session_id", session_id);
		params.put("pageNum", pageNum);
		getData(HttpUrls.HISTORY_MESSAGE, params, handler, sessionType);
	}

	// 获得附近的场
	public void getNearCourtList(Handler handler, String ground_type,
			String ground_longitude, String ground_latitude, String pageNum) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// ground_type is left out when it is null. The position and pageNum are always sent, even
		// when they are null.
		if (ground_type != null) {
			params.put("ground_type", ground_type);
		}
		params.put("ground_longitude", ground_longitude);
		params.put("ground_latitude", ground_latitude);
		params.put("pageNum", pageNum);

		getData(HttpUrls.COURT_LIST, params, handler, coordinaType);
	}

	// 获得私人球场 ground_id 球场id
	public void getCourt(Handler handler, String ground_id) {
		// Reuses COURT_LIST with ground_id as the only parameter, so the reply has the same
		// Coordinate shape as the court list calls.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("ground_id", ground_id);
		getData(HttpUrls.COURT_LIST, params, handler, coordinaType);
	}

	// 获得球场列表
	public void getCourtList(Handler handler, String ground_city,
			String ground_type, String ground_title, String pageNum,
			String priceOrder) {
		// Each filter is added only when non-null and non-empty, so null and "" both mean no
		// filter; for example a city with every other argument empty sends just ground_city. The
		// puts run pageNum, ground_title, ground_city, ground_type, priceOrder, and the
		// LinkedHashMap keeps that order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		if (pageNum != null && pageNum.length() > 0) {
			params.put("pageNum", pageNum);
		}
		if (ground_title != null && ground_title.length() > 0) {
			params.put("ground_title", ground_title);
		}

		if (ground_city != null && ground_city.length() > 0) {
			params.put("ground_city", ground_city);
		}

		if (ground_type != null && ground_type.length() > 0) {
			params.put("ground_type", ground_type);
		}

		if (priceOrder != null && priceOrder.length() > 0) {
			params.put("priceOrder", priceOrder);
		}

		getData(HttpUrls.COURT_LIST, params, handler, coordinaType);
	}

	public void getInviteNearCourtList(Handler handler, String longitude,
			String latitude, String pageNum, String numPerPage,
			String ground_city) {
		// Same skip-if-null-or-empty rule as getCourtList, but the position keys are longitude and
		// latitude rather than ground_longitude and ground_latitude, and numPerPage can also be
		// set.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		if (longitude != null && longitude.length() > 0) {
			params.put("longitude", longitude);
		}

		if (latitude != null && latitude.length() > 0) {
			params.put("latitude", latitude);
		}

		if (pageNum != null && pageNum.length() > 0) {
			params.put("pageNum", pageNum);

		}

		if (numPerPage != null && numPerPage.length() > 0) {
			params.put("numPerPage", numPerPage);
		}

		if (ground_city != null && ground_city.length() > 0) {
			params.put("ground_city", ground_city);
		}

		getData(HttpUrls.INVITE_COURT_NEARBY, params, handler, coordinaType);
	}

	// 获得自己的草稿
	// isTemp 0不是 1正式
	public void getTempNote(Handler handler, String user_id, String isTemp,
			String pageNum) {
		// All three values are sent as given with no check; compared with getScoreCard this adds
		// the isTemp flag and uses the GET_SCORD URL, with the same scoreType.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("isTemp", isTemp);
		params.put("pageNum", pageNum);

		getData(HttpUrls.GET_SCORD, params, handler, scoreType);
	}

	// 被邀请的
	public void getSelectInvite(Handler handler, String user_id, String pageNum) {
		// Same user_id and pageNum pair as getFriendInvite; only the URL differs, and both parse
		// into InviteBean.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("pageNum", pageNum);

		getData(HttpUrls.SELECT_INVITE, params, handler, invitType);
	}

	// 朋友的
	public void getFriendInvite(Handler handler, String user_id, String pageNum) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("pageNum", pageNum);

		getData(HttpUrls.FIND_FRIEND_INVITE, params, handler, invitType);
	}

	/**
	 * 获得球手的成绩单
	 * 
	 * @param user_id
	 * @param pageNum
	 */
	public void getScoreCard(Handler handler, String user_id, String pageNum) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("pageNum", pageNum);

		getData(HttpUrls.SCORE_CARD, params, handler, scoreType);
	}

	/**
	 * 获得球手与球手之间的会话
	 * 
	 * @param user_id
	 * @param pageNum
	 */
	public void getMySession(Handler handler, String user_id, String pageNum) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("pageNum", pageNum);

		getData(HttpUrls.MY_SESSION, params, handler, sessionType);
	}

	/**
	 * 获得详情
	 * 
	 * @param invite_id
	 * @param user_id
	 * @param ground_id
	 *            球场id
	 * @param pageNum
	 * @param book_date
	 *            约球时间
	 * @param book_num
	 *            约球Id
	 * @param valid_flag
	 *            是否有效
	 * @param invite_remark
	 *            约球骗语
	 * @param invite_status
	 *            约球状态
	 */
	public void getInviteDetail(Handler handler, String invite_id,
			String user_id, String ground_id, String pageNum, String book_date,
			String book_num, String valid_flag, String invite_remark,
			String invite_status) {
		// user_id, invite_id and ground_id are each added only when non-empty, in that order,
		// while pageNum is put unconditionally, even when null.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		if (user_id != null && user_id.length() > 0) {
			params.put("user_id", user_id);
		}

		if (invite_id != null && invite_id.length() > 0) {
			params.put("invite_id", invite_id);
		}

		if (ground_id != null && ground_id.length() > 0) {
			params.put("ground_id", ground_id);
		}

		params.put("pageNum", pageNum);

		getData(HttpUrls.INVITE_DETAIL, params, handler, invitType);
	}

	/**
	 * 获得附近的球友
	 * 
	 * @param user_id
	 * @param PageNum
	 * @param lon
	 * @param lat
	 * @param handler
	 */
	public void getFindScope(Handler handler, String user_id, String PageNum,
			String lon, String lat) {
		// lon and lat are sent as strings under login_longitude and login_latitude; pageNum is put
		// first and is sent even when null.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("pageNum", PageNum);
		params.put("user_id", user_id);
		params.put("login_longitude", lon);
		params.put("login_latitude", lat);
		getData(HttpUrls.NEAR_FRIEND, params, handler, friendType);
	}

	/**
	 * 获得个人信息
	 * 
	 * @param userId
	 */
	public void getFriendInfo(Handler handler, String userId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		getData(HttpUrls.USER_CENTER, params, handler, personType);
	}

	/**
	 * 添加朋友
	 */
	public void addFriend(Handler handle, String friend1, String friend2) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("friend1", friend1);
		params.put("friend2", friend2);
		// Builds a fresh wildcard TypeToken on each call, the same shape as nullType.
		getData(HttpUrls.ADD_FRIEND, params, handle, new TypeToken<BaseBean<?>>() {
		}.getType());
	}

	/**
	 * 搜索球友
	 * 
	 * @param identification_id
	 */
	public void foundFriend(Handler handler, String identification_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Searches by identification_id alone; the reply shares friendType with getFindScope and
		// vaildFriend.
		params.put("identification_id", identification_id);
		getData(HttpUrls.FOUND_FRIEND, params, handler, friendType);
	}

	/**
	 * 添加点赞
	 * 
	 * @param tableType
	 * @param id
	 * @param user_id
	 * @param handler
	 */
	public void saveZan(Handler handler, String tableType, String id,
			String user_id) {
		// user_id goes out under the key userId, as in cancelZan, saveCollect and cancleCollect;
		// these four build identical maps and differ only in URL.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tableType", tableType);
		params.put("id", id);
		params.put("userId", user_id);
		getData(HttpUrls.SAVA_PRAISE, params, handler, nullType);
	}

	/**
	 * 取消点赞
	 * 
	 * @param tableType
	 * @param id
	 * @param user_id
	 * @param handler
	 */
	public void cancelZan(Handler handler, String tableType, String id,
			String user_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tableType", tableType);
		params.put("id", id);
		params.put("userId", user_id);
		getData(HttpUrls.CANCEL_PRAISE, params, handler, nullType);
	}

	/**
	 * 取消收藏
	 * 
	 * @param tableType
	 * @param id
	 * @param user_id
	 * @param handler
	 */
	public void cancleCollect(Handler handler, String tableType, String id,
			String user_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tableType", tableType);
		params.put("id", id);
		params.put("userId", user_id);
		getData(HttpUrls.CANCEL_COLLECTION, params, handler, nullType);
	}

	/**
	 * 添加收藏
	 * 
	 * @param tableType
	 * @param id
	 * @param user_id
	 * @param handler
	 */
	public void saveCollect(Handler handler, String tableType, String id,
			String user_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tableType", tableType);
		params.put("id", id);
		params.put("userId", user_id);
		getData(HttpUrls.SAVE_COLLECTION, params, handler, nullType);
	}

	/**
	 * 我的球场
	 * 
	 * @param handler
	 * @param userId
	 * @param pageNum
	 */
	public void getFriendParam(Handler handler, String userId, String pageNum) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		getData(HttpUrls.FRIEND_PARAM, params, handler, paramType);
	}

	public void getFriendShow(Handler handler, String userId, String pageNum) {
		// Same userId and pageNum pair and paramType as getFriendParam, but sent to MY_GOLF_SHOW.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("pageNum", pageNum);
		getData(HttpUrls.MY_GOLF_SHOW, params, handler, paramType);
	}

	/**
	 * 获得约球信息
	 * 
	 * @param pageNum
	 * @param city
	 */
	public void getInvite(Handler handler, String pageNum, String city) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("pageNum", pageNum);
		// ground_city is put only when Utils.isNull(city) is false; pageNum is always put.
		if (!Utils.isNull(city)) {
			params.put("ground_city", city);
		}
		getData(HttpUrls.INVITE_GOLF, params, handler, invitType);
	}

	/**
	 * 添加球手
	 */
	public void AddPlayer(Handler handler, String user_id, String invite_id,
			String valid_source) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("invite_id", invite_id);
		params.put("valid_source", valid_source);
		getData(HttpUrls.ADD_PLAY, params, handler, nullType);
	}

	/**
	 * 发起约球
	 */
	public void saveInvite(Handler handler, String ground_id, String user_id,
			String book_data, String start_time, String end_time,
			String book_num, String valid_flag, String invite_remark) {
		// Keys are sent exactly as written: book_data goes out under book_date and start_time
		// under start__time.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("ground_id", ground_id);
		params.put("user_id", user_id);
		params.put("book_date", book_data);
		params.put("start__time", start_time);
		// end_time and invite_remark are left out when Tools.judgeStringEquals finds them equal to
		// ""; the other values are put as given.
		if (!Tools.judgeStringEquals(end_time, "")) {
			params.put("end_time", end_time);
		}
		params.put("book_num", book_num);
		params.put("valid_flag", valid_flag);
		if (!Tools.judgeStringEquals(invite_remark, "")) {
			params.put("invite_remark", invite_remark);
		}
		// Parsed as MyInvite rather than the untyped result, so the reply to a new invitation
		// carries a bean.
		getData(HttpUrls.SAVA_INVITE, params, handler, myInviteType);
	}

	/**
	 * 应答
	 */
	public void response(Handler handler, String valid_id, String valid_status) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("valid_id", valid_id);
		params.put("valid_status", valid_status);
		getData(HttpUrls.RESPONSE, params, handler, nullType);
	}

	/**
	 * 添加或修改群信息
	 */
	public void createGroup(Handler handler, String session_id, String userId,
			String groupName) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// session_id is added only when non-empty, so a null or empty id sends just groupName and
		// userId.
		if (session_id != null && session_id.length() > 0) {
			params.put("session_id", session_id);
		}
		params.put("groupName", groupName);
		params.put("userId", userId);
		getData(HttpUrls.CREATE_GROUP, params, handler, groupType);
	}

	/**
	 * 获得会话
	 */
	public void getSession(Handler handler, String session_id, String user_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("session_id", session_id);
		params.put("user_id", user_id);
		// Fetches from UN_READ and expects the data part to be a list of MySession.
		getData(HttpUrls.UN_READ, params, handler, groupSessionType);
	}

	/**
	 * 验证是否是朋友
	 */
	public void vaildFriend(Handler handler, String user_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Only friend2 is sent, holding the given user_id; no friend1 goes with it.
		params.put("friend2", user_id);
		getData(HttpUrls.VALID_FRIEND, params, handler, friendType);
	}

	/**
	 * 获得会话的用户列表
	 * 
	 * @param handler
	 * @param session_id
	 */
	public void getSessionUsers(Handler handler, String session_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("session_id", session_id);
		// TypeToken built inline on each call; the data part is expected as a JSON array of
		// Friend.
		getData(HttpUrls.SESSION_USERS, params, handler,
				new TypeToken<BaseBean<ArrayList<Friend>>>() {
				}.getType());
	}

	/**
	 * 同意或拒绝添加好友
	 * 
	 * @param handler
	 * @param id
	 * @param isAgree
	 */
	public void getApplicationResult(Handler handler, String id, String isAgree) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", id);
		params.put("isAgree", isAgree);
		getData(HttpUrls.APPLICATION_RESULT, params, handler, nullType);
	}

	/**
	 * 获得新闻、球赛详情
	 * 
	 * @param handler
	 * @param id
	 * @param tableType
	 * @param userId
	 */
	public void getNewsAndTbEvent(Handler handler, String id, String tableType,
			String userId) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", id);
		params.put("tableType", tableType);
		params.put("userId", userId);
		// Same DETAIL URL as NetFriend.getShowDetail, but this goes through NetPost's
		// FastHttp.ajax and parses into Detail, not FriendInfoByParam.
		getData(HttpUrls.DETAIL, params, handler, detailType);
	}

	/**
	 * 获得秀的评论
	 * 
	 * @param handler
	 * @param show_id
	 * @param pageNum
	 * @param numPerPage
	 */
	public void getShowReview(Handler handler, String show_id, String pageNum,
			String numPerPage) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("show_id", show_id);
		params.put("pageNum", pageNum);
		// numPerPage is sent under the key numPePage, exactly as written.
		params.put("numPePage", numPerPage);
		getData(HttpUrls.SHOW_REVIEW, params, handler, reviewType);
	}

	/**
	 * 验证是否是好友关系，失败 成功
	 * 
	 * @param handler
	 * @param user_id
	 * @param friend_id
	 */
	public void checkFriendMession(Handler handler, String user_id,
			String friend_id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", user_id);
		params.put("friend_id", friend_id);
		// Sent to HAVEFRIEND but parsed with sessionType, so the reply is read as a SessionBean.
		getData(HttpUrls.HAVEFRIEND, params, handler, sessionType);
	}
}
