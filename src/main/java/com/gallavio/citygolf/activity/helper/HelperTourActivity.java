/*
 * Shows a paged list of travel items under a header that features one item. init builds the header
 * and adapter, then getData requests a page using numPerPage and pageNum. result parses the
 * "data", "top" and "pager" parts and picks the header item. It then appends the page to the
 * shared list, or replaces the list after a pull-down. Pull gestures change the page state before
 * fetching again, and tapping a row or the header opens the detail screen with the chosen Travel.
 */
package com.gallavio.citygolf.activity.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.HelperTourAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Pager;
import com.gallavio.citygolf.bean.Travel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(value = R.layout.ac_helper_tour, parent = R.id.body)
public class HelperTourActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(pull = true, down = true)
	ListView lv;
	/**
	 * The same list instance the adapter was built with; after each append it is passed to the
	 * adapter again.
	 */
	public List<Travel> list = new ArrayList<Travel>();
	HelperTourAdapter adapter;
	/**
	 * Paging state sent with each request; pageNum starts at 1 and only onRefresh changes it.
	 */
	private int numPerPage = 20;
	private int pageNum = 1;
	private Pager pager;
	/**
	 * Set by a pull-down so the next non-empty page replaces the list instead of adding to it.
	 */
	private boolean isDown = false;
	/**
	 * Header view with the featured item, added once in initData and removed by updateTop when
	 * there is nothing to feature.
	 */
	private View view;
	ImageView iv_travel_notice;
	@InjectView
	private TextView tv_top_title;
	private ImageLoader imageLoader;
	private Travel topTravel;

	@InjectInit
	private void init() {
		setTitle("旅游");
		initData();
		getData();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("numPerPage", String.valueOf(numPerPage));
		params.put("pageNum", String.valueOf(pageNum));
		connectUtil.connect(true, HttpUrls.GOLF_TRAVEL,
				0, params);
		// The progress dialog opened here is closed in result once the key-0 response arrives.
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	/**
	 * 接收请求返回数据
	 * 
	 * @param responseEntity
	 */
	@InjectHttp
	private void result(ResponseEntity responseEntity) {
		// Ends the pull-refresh indicator for every response, whatever its key.
		clearRefreshView();
		switch (responseEntity.getKey()) {
		case 0:
			try {
				// Closed before the response is checked, so the dialog goes away even when
				// validation fails.
				handler.sendEmptyMessage(END_DIALOG);
				if (connectUtil.validateResponseContent(responseEntity, false)) {
					List<Travel> temp = (List<Travel>) connectUtil.parseArray(
							responseEntity, Travel.class, "data");
					List<Travel> top = (List<Travel>) connectUtil.parseArray(
							responseEntity, Travel.class, "top");
					Pager pager = (Pager) connectUtil.parseObject(
							responseEntity, Pager.class, "pager");
					// A server "top" item wins. Otherwise the first data item of page 1 becomes the
					// header and is removed so it is not listed twice; later pages keep it. With
					// neither on page 1, the header is removed.
					if(top!=null&&top.size()!=0){
						 topTravel = top.get(0);
					}else if(pageNum==1&&temp!=null&&temp.size()!=0){
						topTravel = temp.get(0);
						temp.remove(0);
					}else if(pageNum==1){
						topTravel = null;
					}
					updateTop();
					if (temp != null && temp.size() != 0) {
						if (isDown)
							list.clear();
						// Pages past the server's total are dropped. With pageTotal "3", a
						// response for pageNum 4 adds nothing. A missing pager or a non-numeric
						// total throws and ends in the catch below.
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
		}
	}

	/**
	 * Fills the header from topTravel, or takes the header out of the list when there is none.
	 */
	private void updateTop() {
		if(topTravel!=null){
			imageLoader.displayImage(topTravel.getTravel_img_path(),
					iv_travel_notice, App.getOptions());
			tv_top_title.setText(topTravel.getTravel_title());
		}else{
			lv.removeHeaderView(view);
		}
	}

	private void initData() {
		view = LayoutInflater.from(this).inflate(
				R.layout.layout_helper_travel_header, null);
		iv_travel_notice = (ImageView) view.findViewById(R.id.iv_travel_notice);
		tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
		// The header goes in before setAdapter, which is why onItemClick subtracts the header
		// count from row positions.
		lv.addHeaderView(view);
		adapter = new HelperTourAdapter(this, list);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the header is shown, position 0 is the header view and opens topTravel, and list
		// rows are shifted by one, so row 1 maps to adapter item 0.
		if (position < lv.getHeaderViewsCount()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("travel", topTravel);
				startActivity(HelperTourDetailActivity.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			Travel travel = adapter.getItem(position-lv.getHeaderViewsCount());
			bundle.putSerializable("travel", travel);
			startActivity(HelperTourDetailActivity.class, bundle);
		}
	}

	@InjectPullRefresh
	private void onRefresh(int type) {
		switch (type) {
		// Pull-up asks for the next page and appends it; pull-down goes back to page 1 and sets
		// isDown so the list is rebuilt.
		case 1: // 上拉加载更多
			pageNum++;
			isDown = false;
			getData();
			break;
		case 2: // 下拉刷新
			isDown = true;
			pageNum = 1;
			getData();
			break;
		}
	}
}
