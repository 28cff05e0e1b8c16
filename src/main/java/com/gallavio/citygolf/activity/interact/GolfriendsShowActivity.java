/*
 * Shows a paged list of posts for one user and lets the user upload a new one or open a post's
 * details. The list belongs to the "userId" extra, or to the current user if there are no extras.
 * onResume reloads page 1, type-1 pulls add the next page, and type-2 pulls reload page 1. isClear
 * tells the next FRIEND_PARAM reply to replace the rows instead of adding to them. The adapter
 * gets the handler, so favourite and praise requests from rows answer here with a toast of the
 * server's "m" message.
 */
package com.gallavio.citygolf.activity.interact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.MyGolfiendsShowAdapter;
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.gallavio.citygolf.bean.FriendInfoByParamBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

@InjectLayer(parent = R.id.body, value = R.layout.ac_golfriends_show)
public class GolfriendsShowActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(pull = true, down = true)
	ListView lv;// 高友秀显示的ListView
	MyGolfiendsShowAdapter myAdapter;
	ArrayList<FriendInfoByParam> list = new ArrayList<FriendInfoByParam>();
	String userId;
	int pageNum = 1;

	@InjectInit
	private void init() {
		setTitle("高友秀");
		setRightView2Text("上传");// 点击上传高友秀
		try {
			// getExtras() returns null when the intent has no extras; the resulting exception
			// falls back to the current user's own id.
			userId = getIntent().getExtras().getString("userId");
		} catch (Exception e) {
			userId = PreferencesUtil.getUserId(this);
		}
		myAdapter = new MyGolfiendsShowAdapter(handler, this, list);
		lv.setAdapter(myAdapter);
		lv.setOnItemClickListener(this);
		// The dialog opened here is closed by END_DIALOG at the end of requestSuccess.
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	@Override
	public void onLeftTvClick1() {
		super.onLeftTvClick1();
		finish();
	}

	// 上传的点击事件
	@Override
	public void onRightTvClick2() {
		super.onRightTvClick2();
		startActivity(UploadMyShowActivity.class);
	}

	// item的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 跳到高友详细秀界面
		Bundle bundle = new Bundle();
		// The whole row object is passed under "info" for the detail screen.
		bundle.putSerializable("info", list.get(position));
		startActivity(GolfriendsShowDetailActivity.class, bundle);
	}

	@Override
	public void requestSuccess(String sign, Bundle result) {
		// 获取高友秀数据列表
		if (Tools.judgeStringEquals(sign, HttpUrls.FRIEND_PARAM)) {
			FriendInfoByParamBean fBean = (FriendInfoByParamBean) result
					.getSerializable("D");
			// Rows are cleared only when a page in range actually arrives, so the old rows stay on
			// screen until the new data replaces them.
			if (pageNum <= Integer.parseInt(fBean.getPager().getPageTotal())) {
				if (isClear) {
					list.clear();
					isClear = false;
				}
				list.addAll(fBean.getData());
				myAdapter.notifyDataSetChanged();
			}
			onStopPull();
		}
		// 高友秀
		// 收藏成功or取消 赞成功 or 取消
		if (Tools.judgeStringEquals(sign, HttpUrls.SAVE_COLLECTION)
				|| Tools.judgeStringEquals(sign, HttpUrls.CANCEL_COLLECTION)
				|| Tools.judgeStringEquals(sign, HttpUrls.CANCEL_PRAISE)
				|| Tools.judgeStringEquals(sign, HttpUrls.SAVA_PRAISE)) {
			// The toast text comes from the reply's "m" entry.
			Tools.Toast(this, result.getString("m"));
		}
		handler.sendEmptyMessage(END_DIALOG);
	}

	boolean isClear;

	@Override
	public void requestFaile(String sign, Bundle result) {
		onStopPull();
	}

	@InjectPullRefresh
	public void pull(int type) {
		switch (type) {
		case 1:
			// Type 1 loads the next page and keeps the current rows; type 2 restarts at page 1 and
			// replaces them.
			pageNum++;
			isClear = false;
			break;
		case 2:
			pageNum = 1;
			isClear = true;
			break;
		}
		NetGetDate.getInstance().getFriendParam(handler, userId,
				String.valueOf(pageNum));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on first display and again after coming back from the upload or detail
		// screens, so the list is fetched again from page 1 each time.
		pageNum = 1;
		NetGetDate.getInstance().getFriendParam(handler, userId,
				String.valueOf(pageNum));
		isClear = true;
	}

}
