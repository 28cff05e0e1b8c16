/*
 * Shows another golfer's profile with a button that either adds them as a friend or opens a chat.
 * initViews sends IS_FRIEND; its reply sets isFriend and the button text and asks for the
 * USER_CENTER profile, which fills the views and aUser. For a friend, the button sends HAVEFRIEND:
 * success opens ChatActivity, and failure creates a two-person group whose CREATE_GROUP reply
 * sends HAVEFRIEND again. For a non-friend it sends ADD_FRIEND, and success opens
 * AddGolfriendAlert.
 */
package com.gallavio.citygolf.activity.interact;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.AppUser;
import com.gallavio.citygolf.bean.MySession;
import com.gallavio.citygolf.bean.SessionBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

@InjectLayer(parent = R.id.body, value = R.layout.ac_golfriend_info)
public class GolfriendInfoActivity extends BaseActivity {
	@InjectView
	TextView tv_user_name;
	@InjectView
	TextView tv_whats_up;
	@InjectView
	TextView tv_area;
	@InjectView
	ImageView iv_gender;

	@InjectView
	TextView tv_age;
	@InjectView
	TextView tv_golf_age;
	@InjectView
	TextView tv_top_lv;
	@InjectView
	ImageView iv_user_head;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	RelativeLayout rl_read_golfshow;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button btn_chat;
	boolean isFriend;

	@InjectInit
	private void init() {
		setTitle("球友信息");
		initViews();

	}

	String userId;

	private void initViews() {
		// The intent must carry "result". Without it userId is null and the equals call below
		// throws.
		userId = getIntent().getStringExtra("result");
		// On the user's own profile the link to their show is hidden.
		if (userId.equals(PreferencesUtil.getUserId(this))) {
			rl_read_golfshow.setVisibility(View.GONE);
		}
		NetGetDate.getInstance().IsFriend(handler,
				PreferencesUtil.getUserId(this), userId);
		// OPEN_DIALOG is sent to the handler when the request starts; every response sends END_DIALOG.
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	private void clicks(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.rl_read_golfshow:
			bundle = new Bundle();
			bundle.putString("userId", userId);
			startActivity(ProfileShowActivity.class, bundle);
			break;
		case R.id.btn_chat:
			if (isFriend) {
				NetGetDate.getInstance().checkFriendMession(handler,
						PreferencesUtil.getUserId(this), userId);
			} else {
				// 添加为球友
				if (userId.equals(PreferencesUtil
						.getUserId(GolfriendInfoActivity.this))) {
					// The user cannot add themselves, checked on the client before any request.
					toastMsg("不能添加自己为好友");
				} else
					NetGetDate.getInstance().addFriend(handler,
							PreferencesUtil.getUserId(this), userId);
			}
			break;

		default:
			break;

		}

	}

	@Override
	public void requestSuccess(String sign, Bundle result) {
		// The loading dialog is closed first, whichever request this reply answers.
		handler.sendEmptyMessage(END_DIALOG);
		if (Tools.judgeStringEquals(sign, HttpUrls.USER_CENTER)) {
			// Any exception while filling the views is printed, and the fields not yet set keep
			// their previous text.
			try {
				aUser = (AppUser) result.getSerializable("D");
				tv_age.setText(aUser.getUser_age());
				tv_area.setText(aUser.getUser_area());
				tv_golf_age.setText(aUser.getUser_golf_age());
				tv_top_lv.setText(aUser.getRanking());
				tv_user_name.setText(aUser.getUser_name());
				tv_whats_up.setText(aUser.getUser_sign());
				String sex = aUser.getUser_sex();
				// Only "0" selects helper_boy; any other value, including null, shows helper_girl.
				if ("0".equals(sex)) {
					iv_gender.setImageDrawable(getResources().getDrawable(
							R.drawable.helper_boy));
				} else {
					iv_gender.setImageDrawable(getResources().getDrawable(
							R.drawable.helper_girl));
				}
				App.loadImage(aUser.getImage_path(), iv_user_head);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Tools.judgeStringEquals(sign, HttpUrls.ADD_FRIEND)) {
			startActivity(AddGolfriendAlert.class);
		}
		// aUser comes from USER_CENTER, which is requested only after IS_FRIEND. If HAVEFRIEND
		// arrives first (or the profile failed), the chat takes the name shown so far.
		if (Tools.judgeStringEquals(sign, HttpUrls.HAVEFRIEND)) {
			SessionBean sb = (SessionBean) result.getSerializable("D");
			Bundle bun = new Bundle();
			MySession mySession = new MySession();
			mySession.setFriendId(userId);
			mySession.setFriendNickName(tv_user_name.getText().toString());
			mySession.setFridendImgPath(aUser == null ? "" : aUser.getImage_path());
			mySession.setSession_id(sb.getSession_id());
			mySession.setSession_type(sb.getSession_type());
			bun.putSerializable("info", mySession);
			startActivity(ChatActivity.class, bun);
			finish();
		}
		// A new chat session exists now, so HAVEFRIEND is asked again and its reply opens the chat.
		if (Tools.judgeStringEquals(sign, HttpUrls.CREATE_GROUP)) {
			NetGetDate.getInstance().checkFriendMession(handler,
					PreferencesUtil.getUserId(this), userId);
		}
		// The profile request is sent whatever the friendship answer is. A reply of "0" means not
		// friends; any other value means friends.
		if (Tools.judgeStringEquals(sign, HttpUrls.IS_FRIEND)) {
			NetGetDate.getInstance().getFriendInfo(handler, userId);
			String data = result.getString("D");
			System.out.println("data=" + data.toString());
			if (Tools.judgeStringEquals("0", data)) {
				isFriend = false;
				btn_chat.setText("添加为球友");
				// INVISIBLE hides the show link but keeps its space in the layout.
				rl_read_golfshow.setVisibility(View.INVISIBLE);
			} else {
				isFriend = true;
				btn_chat.setText("发起聊天");
				rl_read_golfshow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void requestFaile(String sign, Bundle result) {
		handler.sendEmptyMessage(END_DIALOG);
		Tools.judgeStringEquals(sign, HttpUrls.ADD_FRIEND);
		// When no chat session exists yet, a two-person chat with an empty name is created from
		// the current user and the golfer shown.
		if (Tools.judgeStringEquals(sign, HttpUrls.HAVEFRIEND)) {
			// 创建聊天
			NetGetDate.getInstance().createGroup(handler, null,
					PreferencesUtil.getUserId(this) + "," + userId, "");
		}
	}

	/**
	 * Holds the profile once USER_CENTER succeeds; null before that.
	 */
	AppUser aUser;
}
