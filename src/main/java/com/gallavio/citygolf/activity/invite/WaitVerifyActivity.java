/*
 * Shows a golfer's profile for an entry passed as the "info" intent extra. When that entry is
 * pending (valid status "0") and its valid source is "1", a pass button lets the user approve it.
 * init asks whether the golfer is a friend. That answer shows or hides the link to their golf show
 * page and triggers the profile request, whose answer fills the fields. Approving, by the pass
 * button or the right title view, sends a response with "1". A successful RESPONSE reply closes
 * the screen.
 */
package com.gallavio.citygolf.activity.invite;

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
import com.gallavio.citygolf.activity.interact.ProfileShowActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.AppUser;
import com.gallavio.citygolf.bean.FriendBean;
import com.gallavio.citygolf.bean.PlayList;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

@InjectLayer(parent = R.id.body, value = R.layout.ac_wait_verify)
public class WaitVerifyActivity extends BaseActivity {
	@InjectView
	ImageView iv_head;
	@InjectView
	TextView tv_user_name,tv_top_lv,tv_age,tv_city,tv_remark,tv_ballage;
	@InjectView
	ImageView iv_gender;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	RelativeLayout rl_read_golfshow;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button btn_pass;
	/**
	 * Read from the intent in init and used right away. Without the "info" extra, init cannot
	 * continue.
	 */
	PlayList playList;
	AppUser appUser;
	String userId;
	
	
	@InjectInit
	private void init() {
		setTitle("球友信息");
		playList=(PlayList) getIntent().getSerializableExtra("info");
		userId=playList.getUser_id();
		setRightView1Gone();
		// The pass button is shown only for entries that are pending (status "0") and whose valid
		// source is "1".
		if(Tools.judgeStringEquals(playList.getValid_status(), "0")&&Tools.judgeStringEquals("1", playList.getValid_source())){
			btn_pass.setVisibility(View.VISIBLE);
		}
		NetGetDate.getInstance().IsFriend(handler, PreferencesUtil.getUserId(this), playList.getUser_id());
	}
	@Override
	public void onRightTvClick1() {
		NetGetDate.getInstance().response(handler, playList.getValid_id(), "1");
		finish();
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		if (Tools.judgeStringEquals(sign, HttpUrls.USER_CENTER)) {
			// The profile arrives under "D". Each TextView shows its value as given.
			appUser=(AppUser) bundle.getSerializable("D");
			tv_user_name.setText(appUser.getUser_name());
			tv_top_lv.setText(appUser.getUser_rank());
			tv_ballage.setText(appUser.getUser_golf_age());
			tv_remark.setText(appUser.getUser_sign());
			tv_age.setText(appUser.getUser_age());
			tv_city.setText(appUser.getUser_area());
			App.loadImage(appUser.getImage_path(), iv_head);
		}
		if(Tools.judgeStringEquals(sign, HttpUrls.RESPONSE )){
			finish();
		}
		if(Tools.judgeStringEquals(sign, HttpUrls.IS_FRIEND)){
			// The profile is only requested once the friendship answer is back, so the fields fill
			// in after the link's visibility is set.
			NetGetDate.getInstance().getFriendInfo(handler,userId);
			if(Tools.judgeStringEquals("0", bundle.getString("D"))){
				//不是好友
				rl_read_golfshow.setVisibility(View.INVISIBLE);
			}else{
				// Any value under "D" other than "0" shows the link.
				rl_read_golfshow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		// Every failed request shows the server message stored under "m".
		Tools.Toast(this, bundle.getString("m"));
	}
	/**
	 * Scans the friend list and stops at the first entry whose friend id matches userId. An empty
	 * list gives false.
	 */
	private boolean switchIsMyFriend(FriendBean fBean){
		boolean isAdd=false;
		for (int i = 0; i < fBean.getList().size(); i++) {
			System.out.println("myId==="+fBean.getList().get(i).getFriend_id());
			if(Tools.judgeStringEquals(fBean.getList().get(i).getFriend_id(), userId)){
				 isAdd=true;
				 break;
			}else{
				isAdd=false;
			}
		}
		return isAdd;
	}
	
	/**
	 * rl_read_golfshow opens the profile show screen for userId.
	 */
	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.rl_read_golfshow:
			Bundle bundle=new Bundle();
			bundle.putString("userId", userId);
			startActivity(ProfileShowActivity.class, bundle);
			break;
		case R.id.btn_pass:
			// Repeats the pending-and-source check from init before sending the approval.
			if(Tools.judgeStringEquals(playList.getValid_status(), "0")&&Tools.judgeStringEquals("1", playList.getValid_source())){
				NetGetDate.getInstance().response(handler, playList.getValid_id(), "1");
			}
			break;
		default:
			break;
		}
	}
}
