/*
 * Lists nearby golfers page by page for the location held in App.lonString and App.latString. init
 * loads page 1, and each type-1 pull asks for the next page, whose rows are added to the end of
 * list. pageNum is shared by pull, requestSuccess and requestFaile. Tapping a row opens
 * GolfriendInfoActivity for that golfer's user id.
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
import com.android.pc.ioc.view.PullToRefreshManager;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.MyGolfersNearByAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Friend;
import com.gallavio.citygolf.bean.FriendBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

@InjectLayer(parent = R.id.body, value = R.layout.ac_golfers_nearby)
public class GolfersNearsByActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(pull = true)
	ListView lv;
	ArrayList<Friend> list = new ArrayList<Friend>();
	private String lonString;

	private String latString;
	private MyGolfersNearByAdapter adapter;

	@InjectInit
	private void init() {
		setTitle("附近球友");
		// The location is copied once for the first request; later pulls read App's fields
		// directly.
		lonString = App.lonString;
		latString = App.latString;

		NetGetDate.getInstance().getFindScope(handler,
				PreferencesUtil.getUserId(this),
				String.valueOf(pageNum), lonString, latString);
		adapter = new MyGolfersNearByAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// "isFriend" is passed as false and "result" carries the user id, the extra
		// GolfriendInfoActivity reads.
		bundle.putBoolean("isFriend", false);
		bundle.putString("result", list.get(position).getUser_id());
		startActivity(GolfriendInfoActivity.class, bundle);
	}

	int pageNum = 1;

	@Override
	public void requestSuccess(String sign, Bundle result) {
		if (Tools.judgeStringEquals(sign, HttpUrls.NEAR_FRIEND)) {
			FriendBean fbBean = (FriendBean) result.getSerializable("D");
			// Pages past the server's total are ignored. For example, with pageTotal "3", a reply
			// for page 4 adds no rows. A pageTotal that is not a number makes parseInt throw.
			if (pageNum <= Integer.parseInt(fbBean.getPager().getPageTotal())) {
				list.addAll(fbBean.getList());
				adapter.notifyDataSetChanged();
			}
		}
		onStopPull();
	}

	@Override
	public void requestFaile(String sign, Bundle result) {
		toastMsg("查询失败");
		// The failed page is asked again by the next pull.
		if (pageNum > 1)
			pageNum--;
		onStopPull();
	}

	@Override
	public void onStopPull() {
		// Only the footer refresh is marked complete, matching the load-more pull this list uses.
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
	}

	@InjectPullRefresh
	public void pull(int type) {
		switch (type) {
		case 1:
			NetGetDate.getInstance().getFindScope(handler,
					PreferencesUtil.getUserId(this),
					String.valueOf(++pageNum), App.lonString, App.latString);
			break;
		}
	}
}
