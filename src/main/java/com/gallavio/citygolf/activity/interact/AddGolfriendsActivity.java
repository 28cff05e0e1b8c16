/*
 * A titled screen that offers three ways to find a new golf friend. Typing an ID and tapping the
 * search icon starts a lookup through NetGetDate, and the answer comes back through requestSuccess
 * or requestFaile. A non-empty result opens Qunmumber. The nearby button opens
 * GolfersNearsByActivity. The scan button starts CaptureActivity for a result, and that scan
 * result is handed to GolfriendInfoActivity in onActivityResult.
 */
package com.gallavio.citygolf.activity.interact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.bean.Friend;
import com.gallavio.citygolf.bean.FriendBean;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

@InjectLayer(value = R.layout.ac_add_new_friends, parent = R.id.body)
public class AddGolfriendsActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button btn_scan;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button btn_nearby;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	ImageView iv_search_friends;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	EditText et_search_friends;
	/**
	 * Request code that pairs the CaptureActivity launch with the matching case in
	 * onActivityResult.
	 */
	private static final int CAPUTER = 123;

	@InjectInit
	private void init() {
		setTitle("添加球友");
	}


	/**
	 * All four injected views call this method, but only the icon and the two buttons have cases;
	 * a click on the text box falls through the switch and does nothing.
	 */
	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.iv_search_friends:
			// An empty box never reaches the network; a hint toast is shown instead.
			if (et_search_friends.getText().length() > 0) {
				NetGetDate.getInstance().foundFriend(handler,
						et_search_friends.getText() + "");
				// OPEN_DIALOG goes out right after the request starts; both result callbacks send
				// END_DIALOG, so the two bracket a pending lookup.
				handler.sendEmptyMessage(OPEN_DIALOG);
			} else {
				Tools.Toast(this, "请输入用户ID");
			}
			break;
		case R.id.btn_nearby:
			startActivity(GolfersNearsByActivity.class);
			break;
		case R.id.btn_scan:
			startActivityForResult(CaptureActivity.class, CAPUTER);
			break;
		}
	}


	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		handler.sendEmptyMessage(END_DIALOG);
		// The lookup result is read from the "D" extra as a FriendBean; its data list may be null
		// or empty, and both cases count as no match.
		FriendBean fb = (FriendBean) bundle.getSerializable("D");
		ArrayList<Friend> list = fb.getData();
		if (list != null && list.size() != 0) {
			Intent intent = new Intent(this, Qunmumber.class);
			// isAdd true and the whole matched list go to Qunmumber under "info", so one search
			// can show several users.
			intent.putExtra("isAdd", true);
			intent.putExtra("info", list);
			startActivity(intent);
		} else {
			toastMsg("没有找到好友");
		}
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		handler.sendEmptyMessage(END_DIALOG);
	}


	/**
	 * Only a RESULT_OK return is handled, so a cancelled scan leaves the screen as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 处理扫描结果
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAPUTER:

				// The scanner puts its decoded text under "result".
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");
				// The scan is passed on unchanged under "result", with isFriend false, for
				// GolfriendInfoActivity to look up.
				Bundle b = new Bundle();
				b.putBoolean("isFriend", false);
				b.putString("result", scanResult);
				startActivity(GolfriendInfoActivity.class, b);
				break;
			}
		}
	}

}
