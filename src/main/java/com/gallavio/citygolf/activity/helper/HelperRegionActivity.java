/*
 * Lists four fixed regions and, when one is tapped, opens HelperRegionRankingActivity with that
 * region's name as the "name" extra. The name travels through the name field and the overridden
 * startActivity, which attaches it to every Intent it builds.
 */
package com.gallavio.citygolf.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectResource;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.adapter.HelperRegionListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地区排名
 * 
 * 
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_helper_region)
public class HelperRegionActivity extends BaseActivity {
	private Context mContext;
	@InjectView
	private ListView lv;
	private HelperRegionListAdapter adapter;
	@InjectResource
	private String name;
	/**
	 * Each row map holds its region under the key "name", which the item click handler reads back.
	 */
	List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@InjectInit
	private void init() {
		mContext = this;
		setTitle("地区排名");
		// The adapter receives the list while it is still empty; initListView fills it before
		// calling setAdapter.
		adapter = new HelperRegionListAdapter(this, list);
		initListView();
	}

	private void initListView() {
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map1.put("name", "北京");
		map2.put("name", "上海");
		map3.put("name", "广东");
		map4.put("name", "海南");
		list.add(map1);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored in the field before the call, because startActivity reads name from there
				// to build the extra.
				name = list.get(position).get("name").toString();
				startActivity(HelperRegionRankingActivity.class);
			}
		});

	}

	@Override
	public void requestSuccess(String sign, Bundle params) {

	}

	@Override
	public void requestFaile(String sign, Bundle params) {

	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.ll_paiming:
			startActivity(HelperRankingActivity.class);
			break;
		case R.id.ll_peilian:
			startActivity(HelperFindCoachActivity.class);
			break;
		}
	}

	@Override
	public void startActivity(Class<?> clas) {
		// Applies to every startActivity(Class) call here, including those in clicks. Relies on
		// init having set mContext.
		Intent it = new Intent(mContext, clas).putExtra("name", name);
		startActivity(it);
	}

}
