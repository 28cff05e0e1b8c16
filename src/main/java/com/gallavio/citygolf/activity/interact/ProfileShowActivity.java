/*
 * Shows a paged list of golf show posts for one user and opens a detail screen for a tapped post.
 * The user id comes from the intent, or falls back to the signed-in user. onResume and pull send
 * MY_GOLF_SHOW requests with pageNum, and requestSuccess adds each page to list, using isClear to
 * decide whether the rows are replaced first. A failed page lowers pageNum again, and collection
 * and praise replies only show the server message.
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

@InjectLayer(parent=R.id.body,value=R.layout.ac_golfriends_show)
public class ProfileShowActivity extends BaseActivity implements
		AdapterView.OnItemClickListener{

	@InjectView(down = true, pull = true)
	ListView lv;
	/**
	 * Id of the user whose posts are listed; it is fixed in init and sent with every page request.
	 */
	String userId;
	ArrayList<FriendInfoByParam> list = new ArrayList<FriendInfoByParam>();
	MyGolfiendsShowAdapter myAdapter;
	int pageNum = 1;
	/**
	 * Set by a reload so the next reply replaces list instead of extending it.
	 */
	boolean isClear;

	@InjectInit
	private void init() {
		// When the intent has no extras, getExtras returns null and the call throws, so the catch
		// uses the signed-in user.
		try {
			userId = getIntent().getExtras().getString("userId");
		} catch (Exception e) {
			userId = PreferencesUtil.getUserId(this);
		}
		setTitle("高友秀");
		myAdapter = new MyGolfiendsShowAdapter(handler, this, list);
		lv.setAdapter(myAdapter);
		lv.setOnItemClickListener(this);
	}
	@Override
	public void onLeftTvClick1() {
		super.onLeftTvClick1();
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", list.get(position));
		startActivity(GolfriendsShowDetailActivity.class, bundle);
	}

	@Override
	public void requestSuccess(String sign,Bundle bundle) {
		if (Tools.judgeStringEquals(sign, HttpUrls.MY_GOLF_SHOW)) {
			FriendInfoByParamBean fBean =(FriendInfoByParamBean) bundle.getSerializable("D");
			// A page beyond the reply's page total adds nothing; for example, pageNum 4 with a
			// total of "3" leaves list unchanged, but the pull still stops.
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
		// Replies to collecting, uncollecting, praising and unpraising only toast the server
		// message "m".
		if (Tools.judgeStringEquals(sign, HttpUrls.SAVE_COLLECTION)
				|| Tools.judgeStringEquals(sign, HttpUrls.CANCEL_COLLECTION)
				|| Tools.judgeStringEquals(sign, HttpUrls.CANCEL_PRAISE)
				|| Tools.judgeStringEquals(sign, HttpUrls.SAVA_PRAISE)) {
			Tools.Toast(this, bundle.getString("m"));
		}
	}
	
	@Override
	public void requestFaile(String sign, Bundle bundle) {
		// A failed page is asked again by the next pull.
		if (Tools.judgeStringEquals(sign, HttpUrls.MY_GOLF_SHOW) && pageNum > 1) {
			pageNum--;
		}
		onStopPull();
	}
	
	// 1 loads the next page, 2 reloads from the first page
	@InjectPullRefresh
	public void pull(int flag) {
		switch (flag) {
		case 1:
			// For example, pageNum 2 becomes 3, and the request below asks for page 3.
			pageNum++;
			isClear = false;
			break;
		case 2:
			pageNum = 1;
			isClear = true;
			break;
		}
		NetGetDate.getInstance().getFriendShow(handler, userId, String.valueOf(pageNum));
	}
	
	@Override
	protected void onResume() {
		// A resume reloads page 1, and isClear makes the reply replace the list.
		pageNum = 1;
		NetGetDate.getInstance().getFriendShow(handler, userId, String.valueOf(pageNum));
		isClear = true;
		super.onResume();
	}
}
