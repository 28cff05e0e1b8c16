/*
 * Shows the current user's friend list as checkable rows and turns the checked friends into either
 * a new group chat or a result handed back to the calling screen. The isAddtoGolf extra picks the
 * mode. The adapter shares list and checkMap with this activity, so both sides see the same
 * selection. Replies come back through requestSuccess or requestFaile, keyed by the request's
 * sign. A CREATE_GROUP reply opens GroupChatActivity and closes this screen.
 */
package com.gallavio.citygolf.activity.interact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetFriend;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.AddtoGroupChatAdapter;
import com.gallavio.citygolf.bean.Friend;
import com.gallavio.citygolf.bean.FriendBean;
import com.gallavio.citygolf.bean.Group;
import com.gallavio.citygolf.bean.MySession;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 邀请或群聊界面
 * 
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_addto_groupchat)
public class FriendsListActivity extends BaseActivity {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button btn_add;
	@InjectView
	ListView lv;
	private AddtoGroupChatAdapter adapter;
	ArrayList<Friend> list = new ArrayList<Friend>();
	int pageNum = 1;

	@InjectInit
	private void init() {
		// Picks what btn_add does: false starts a group chat, true returns the selection to the
		// caller.
		isAddtoGolf = getIntent().getBooleanExtra("isAddtoGolf", false);
		friendId = getIntent().getStringExtra("user_id");

		// friendId is normalised to an empty string so Tools.switchFriends and getMemberIds never
		// receive null.
		if (friendId == null || friendId.length() == 0) {
			friendId = "";
		}
		
		setTitle("球友列表");
		NetFriend.getInstance().getFriendList(handler,
				PreferencesUtil.getUserId(FriendsListActivity.this));
		// The adapter gets these same list and checkMap objects, so refilling or clearing them
		// here and then calling notifyDataSetChanged redraws the rows.
		adapter = new AddtoGroupChatAdapter(this, list, checkMap, btn_add);
		lv.setAdapter(adapter);
	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_add:

			// 开始群聊
			if (!isAddtoGolf) {
				// Fewer than 14 checked ids may proceed. For example, 13 checked friends plus
				// friendId plus the user's own id, both added by getMemberIds, give 15 members.
				if (checkMap.size() < 14)
					initDialog();
				else
					Tools.Toast(FriendsListActivity.this, "群聊人数不得超过15人");
			}
			// 开始挑战
			else {
				// Up to three checked entries pass and four or more show the toast. The HashMap
				// itself is Serializable and goes back under "info" with RESULT_OK.
				if (checkMap.size() < 4) {
					Intent intent = new Intent();
					intent.putExtra("info", checkMap);
					setResult(RESULT_OK, intent);
					finish();
				} else
					Tools.Toast(this, "总人数不得超过四人");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle result) {
		// 球友列表
		if (Tools.judgeStringEquals(sign, HttpUrls.FIND_FRIEND)) {
			// Parsed reply payloads travel in the result Bundle under the key "D".
			FriendBean fbBean = (FriendBean) result.getSerializable("D");
			// Tools.switchFriends receives friendId along with the list, so the friend passed in
			// the intent is handled there. Each reply is the whole list, so it replaces the rows.
			list.clear();
			list.addAll(Tools.switchFriends(friendId, fbBean.getList()));
			adapter.notifyDataSetChanged();
			onStopPull();
		}
		// 创建群聊的成功
		if (Tools.judgeStringEquals(sign, HttpUrls.CREATE_GROUP)) {
			Bundle bundle = new Bundle();
			Group group = (Group) result.getSerializable("D");
			// Only the session id and type from the created group are needed to open the group
			// chat. finish() keeps Back from returning to this picker.
			MySession mySession = new MySession();
			mySession.setSession_id(group.getSession_id());
			mySession.setSession_type(group.getSession_type());
			bundle.putSerializable("info", mySession);
			startActivity(GroupChatActivity.class, bundle);
			finish();
		}
	}

	EditText et_groupName;
	String friendId;

	/**
	 * An empty name shows a toast and leaves the dialog open. A non-empty name sends createGroup
	 * with the joined member ids and hides the dialog, and the reply arrives in requestSuccess as
	 * CREATE_GROUP.
	 */
	private void initDialog() {
		final Dialog alert = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.dg_group, null);
		et_groupName = (EditText) view.findViewById(R.id.et_group_name);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (et_groupName.getText().length() > 0) {
					System.out.println("checkMap.size=" + checkMap.size());
					NetGetDate.getInstance().createGroup(handler, "",
							getMemberIds(), String.valueOf(et_groupName.getText()));
					alert.hide();
				} else {
					showToast("请输入群名称");
				}

			}
		});
		alert.setTitle("请输入群名称");

		alert.setContentView(view);
		alert.show();
	}

	/**
	 * Keys are read as user ids by getMemberIds; only the keys are used in this class.
	 */
	HashMap<String, String> checkMap = new HashMap<String, String>();
	private boolean isAddtoGolf;

	/**
	 * 获取选中的好友的id，组成 以逗号分隔的字符串
	 */
	public String getMemberIds() {
		// Keys equal to the text "null" are skipped. A non-empty friendId is added next, and the
		// user's own id always comes last, so the string has no trailing comma. For example, keys
		// {7, 9}, friendId 3 and own id 1 give "7,9,3,1"; the key order follows HashMap iteration,
		// not the order in which friends were checked.
		StringBuffer sb = new StringBuffer();
		// 1、获取所有key，得到Set集合并遍历
		Set<String> key = checkMap.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = it.next();
			if (!Tools.judgeStringEquals("null", s)) {
				sb.append(s + ",");
			}
		}
		if (!Tools.judgeStringEquals("", friendId)
				&& !Tools.judgeStringEquals("null", friendId)) {
			sb.append(friendId + ",");
		}
		sb.append(PreferencesUtil.getUserId(this));
		String str = sb.toString();
		return str.substring(0, str.length());
	}

	@Override
	public void requestFaile(String sign, Bundle result) {
		// On any failure the selection is dropped and the button label is reset; the rows are
		// drawn again, unchecked, to match checkMap.
		checkMap.clear();
		btn_add.setText("确定");
		adapter.notifyDataSetChanged();
		onStopPull();
	}

	@InjectPullRefresh
	public void pull(int type) {
		// Only pull type 1 is handled; any other type sends nothing.
		switch (type) {

		case 1:
			// A refresh asks for the full friend list again, which replaces the current rows.
			NetFriend.getInstance().getFriendList(handler,
					PreferencesUtil.getUserId(FriendsListActivity.this));
			break;
		}
	}

}
