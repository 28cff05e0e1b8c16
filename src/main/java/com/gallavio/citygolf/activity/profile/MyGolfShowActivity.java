/*
 * Lists the user's own golf-show posts in a swipe list with pull-to-refresh, 20 per page. init
 * loads page 1 once. onRefresh either appends the next page or reloads from page 1, and result()
 * merges the key-0 response into list, limited by the pager total. A normal row click and a
 * front-view click both open GolfriendsShowDetailActivity with the post under "info". delById
 * sends the post id for removal under key 0, so its response goes through the same parsing in
 * result() as a page load.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.interact.GolfriendsShowDetailActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.MyGolfShowAdapter;
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.gallavio.citygolf.bean.Pager;
import com.gallavio.citygolf.preference.PreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_my_golfshow)
public class MyGolfShowActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Rows can be swiped open, and the view delivers both refresh directions to onRefresh.
	 */
	@InjectView(down = true, pull = true)
	SwipeListView lv;
	private MyGolfShowAdapter adapter;
	/**
	 * Shared with the adapter, which was built on it and is given it again through setList.
	 */
	List<FriendInfoByParam> list = new ArrayList<FriendInfoByParam>();
	// 分页
	private int pageNum = 1;
	private int numPerPage = 20;
	/**
	 * True after a reload, so result() clears list before adding the new page.
	 */
	private boolean isDown = false; // 是否是下拉刷新

	@InjectInit
	private void init() {
		setTitle("我的高球秀");
		initListView();
		getData();
	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// All request data travels in the URL query, so params is sent empty.
		String url = HttpUrls.MY_GOLF_SHOW + "?userId="
				+ PreferencesUtil.getUserId(this) + "&pageNum=" + pageNum
				+ "&numPerpage=" + numPerPage;
		connectUtil.connect(false, url, 0, params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		// Called first, so the refresh indicator stops even if validation fails or parsing throws.
		clearRefreshView();
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					List<FriendInfoByParam> temp = (List<FriendInfoByParam>) connectUtil
							.parseArray(r, FriendInfoByParam.class, "data");
					Pager pager = (Pager) connectUtil.parseObject(r,
							Pager.class, "pager");
					if (temp != null) {
						// A reload clears the old rows only once a non-null page has arrived. A
						// failed reload therefore keeps the previous rows.
						if (isDown) {
							list.clear();
							adapter.notifyDataSetChanged();
						}
						// Pages beyond pageTotal are ignored. For example, with pageTotal "2", a
						// pull-up to page 3 adds nothing.
						if (Integer.parseInt(pager.getPageTotal()) >= pageNum) {
							list.addAll(temp);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@InjectPullRefresh
	private void onRefresh(int type) {
		// Type 1 fetches the next page and appends it. Type 2 resets to page 1 and replaces the
		// list.
		switch (type) {
		case 1:
			pageNum += 1;
			isDown = false;
			getData();
			break;
		case 2:
			isDown = true;
			pageNum = 1;
			getData();
			break;
		default:
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// position indexes list directly, since the adapter was given this same list.
		bundle.putSerializable("info", list.get(position));
		startActivity(GolfriendsShowDetailActivity.class, bundle);
	}

	private void initListView() {
		adapter = new MyGolfShowAdapter(list, lv, this);
		lv.setAdapter(adapter);
		// Apart from onListChanged and onClickFrontView, every callback only logs under the tag
		// "BaseAc".
		lv.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				Log.d("BaseAc", "onOpened:" + position + "," + toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.d("BaseAc", "onClosed:" + position + "," + fromRight);
			}

			@Override
			public void onListChanged() {
				Log.d("BaseAc", "onListChanged");
				// Rows left swiped open are closed whenever the list data changes.
				lv.closeOpenedItems();
			}

			@Override
			public void onMove(int position, float x) {
				Log.d("BaseAc", "onMove:" + position + "," + x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("BaseAc", "onStartOpen:" + position + "," + action + ","
						+ right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("BaseAc", "onStartClose:" + position + "," + right);
			}

			@Override
			public void onClickFrontView(int position) {
				// A front-view tap does the same as onItemClick and opens the detail screen for
				// that post.
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", list.get(position));
				startActivity(GolfriendsShowDetailActivity.class, bundle);
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("BaseAc", "onClickBackView:" + position);
			}

			@Override
			public void onFirstListItem() {
				Log.d("BaseAc", "onFirstListItem");
			}

			@Override
			public void onLastListItem() {
				Log.d("BaseAc", "onLastListItem");
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.d("BaseAc", "onDismiss");
			}

			@Override
			public void onChoiceStarted() {
				Log.d("BaseAc", "onChoiceStarted");
			}

			@Override
			public void onChoiceEnded() {
				Log.d("BaseAc", "onChoiceEnded");
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				Log.d("BaseAc", "onChoiceChanged:" + position + ", " + selected);
			}
		});
	}
	
	/**
	 * Public entry for deleting a post by id. The request uses key 0, the same key as list
	 * loading.
	 */
	public void delById(String id){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", id);
		connectUtil.connect(true, HttpUrls.REMOVE_GOLF_SHOW, 0, params);
	}
}
