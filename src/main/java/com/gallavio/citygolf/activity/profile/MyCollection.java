/*
 * Lists the signed-in user's saved items in a pull-to-refresh ListView, 20 per page. onResume and
 * a pull-down reset to page 1 and set isDown, so result() clears list before adding rows; a
 * pull-up moves to the next page and appends. getData puts userId and paging into the URL.
 * result() reads the "data" array and the "pager" object from the response with key 0. Tapping a
 * row opens a detail screen chosen by the item's table type.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.concern.MatchDetailActivity;
import com.gallavio.citygolf.activity.concern.NewsDetailActivity;
import com.gallavio.citygolf.activity.helper.HelperKeTangDetailActivity;
import com.gallavio.citygolf.activity.helper.HelperTourDetailActivity;
import com.gallavio.citygolf.activity.interact.GolfriendsShowDetailActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.CollectionAdapter;
import com.gallavio.citygolf.bean.Collection;
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.gallavio.citygolf.bean.Pager;
import com.gallavio.citygolf.preference.PreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的收藏
 *	0新闻1赛事2课堂3球场资讯4球会5球具6球秀
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_mycollection)
public class MyCollection extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * onRefresh handles type 1 by loading the next page and type 2 by reloading from page 1.
	 */
	@InjectView(down = true, pull = true)
	ListView lv;
	private CollectionAdapter adapter;
	/**
	 * The adapter is built on this same list, and result() hands it back through setList after
	 * each change.
	 */
	List<Collection> list = new ArrayList<Collection>();
	//分页
	private int pageNum = 1;
	private int numPerPage = 20;
	/**
	 * When true, the next result replaces list instead of appending to it.
	 */
	private boolean isDown = false; // 是否是下拉刷新
	
	@InjectInit
	private void init() {
		setTitle("我的收藏");
		initListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from page 1 and replaces whatever rows were shown.
		isDown = true;
		pageNum = 1;
		getData();
	}
	
	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The paging parameters go in the query string, so params stays empty. pageNum starts at 1.
		String url = HttpUrls.MY_COLLECTION + "?userId=" + PreferencesUtil.getUserId(this) + "&pageNum=" + pageNum + "&numPerPage=" + numPerPage;
		connectUtil.connect(false, url, 0, params);
		// OPEN_DIALOG is sent when the request starts, and result() always sends END_DIALOG first,
		// so each request produces one OPEN_DIALOG and then one END_DIALOG.
		handler.sendEmptyMessage(OPEN_DIALOG);
	}
	
	
	@InjectHttp
	private void result(ResponseEntity r) {
		// Runs before any parsing, so the refresh indicator stops even when validation fails or
		// parsing throws.
		clearRefreshView();
		handler.sendEmptyMessage(END_DIALOG);
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					List<Collection> temp = (List<Collection>) connectUtil.parseArray(r, Collection.class, "data");
					Pager pager = (Pager) connectUtil.parseObject(r, Pager.class, "pager");
					if (temp != null) {
						if (isDown) {
							list.clear();
							adapter.notifyDataSetChanged();
						}
						// Pages past the server's total are dropped. For example, with pageTotal
						// "3" and pageNum 4, list keeps its rows.
						if (Integer.parseInt(pager.getPageTotal()) >= pageNum) {
							list.addAll(temp);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
					}else{
						// A null "data" array empties the list, so a user with no saved items sees
						// no rows.
						list.clear();
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				// Any exception, such as a null pager or a non-numeric pageTotal, is only printed.
				// Rows already cleared because of isDown stay cleared.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	@InjectPullRefresh
	private void onRefresh(int type) {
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
	
	private void initListView() {
		adapter = new CollectionAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Collection collectionItem = adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("collectionItem", collectionItem);
		// The table-type string picks the detail screen, and the bundle carries the whole
		// Collection under "collectionItem". Types 4 and 5 open nothing, and unknown types do
		// nothing.
		if("0".equals(collectionItem.getTableType())){ // 新闻
			startActivity(NewsDetailActivity.class, bundle);
		} else if ("1".equals(collectionItem.getTableType())) { // 赛事
			startActivity(MatchDetailActivity.class, bundle);
		} else if ("2".equals(collectionItem.getTableType())) { // 课堂
			startActivity(HelperTourDetailActivity.class, bundle);
		} else if ("3".equals(collectionItem.getTableType())) { // 球场资讯
			startActivity(HelperKeTangDetailActivity.class, bundle);
		} else if ("4".equals(collectionItem.getTableType())) { // 球会
			
		} else if ("5".equals(collectionItem.getTableType())) { // 球具
			
		} else if ("6".equals(collectionItem.getTableType())) { // 球秀  json中id对应详情页的id 
			// Type 6 wraps the item id as show_id in a new FriendInfoByParam under "info", the
			// same key MyGolfShowActivity uses for GolfriendsShowDetailActivity.
			Bundle b = new Bundle();
			FriendInfoByParam f = new FriendInfoByParam();
			f.setShow_id(collectionItem.getId());
			b.putSerializable("info", f);
			startActivity(GolfriendsShowDetailActivity.class, b);
		}
	}
	
}
