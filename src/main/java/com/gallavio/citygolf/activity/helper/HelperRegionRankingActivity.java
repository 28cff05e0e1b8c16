/*
 * Shows the ranking for one region, named by the "name" extra of the starting Intent. init reads
 * that name, sets the title and requests the region's matches under key 0. result parses the reply
 * into list and binds a fresh adapter to lv.
 */
package com.gallavio.citygolf.activity.helper;

import android.os.Bundle;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.HelperRankingListAdapter;
import com.gallavio.citygolf.bean.Match;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 地区排名
 * 
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_helper_region_ranking)
public class HelperRegionRankingActivity extends BaseActivity {

	@InjectView
	ListView lv;
	private HelperRankingListAdapter adapter;
	List<Match> list = new ArrayList<Match>();
	Bundle bundle;
	String name;

	@InjectInit
	private void init() {
		// Requires the starting Intent to carry extras with "name", as HelperRegionActivity's
		// startActivity adds.
		bundle = this.getIntent().getExtras();
		name = bundle.getString("name");
		// For example, tapping 北京 gives the title 北京排名.
		setTitle(name + "排名");
		getData();
		initListView();
	}

	public void getData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// The region name is sent as cityName; key 0 is the value result switches on.
		map.put("cityName", name);
		connectUtil.connect(true, HttpUrls.GET_AREA_MATCH, 0, map);
	}

	private void initListView() {

	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			System.out.println("context====" + r.getContentAsString());
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					// Each valid reply replaces list and the adapter outright instead of
					// appending.
					list = (List<Match>) connectUtil.parseArray(r, Match.class);
					adapter = new HelperRankingListAdapter(this, list);
					lv.setAdapter(adapter);
					System.out.println("size===" + list.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
	}

	@Override
	public void requestSuccess(String sign, Bundle params) {

	}

	@Override
	public void requestFaile(String sign, Bundle params) {

	}
}
