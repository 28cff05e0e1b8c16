/*
 * Lets the user pick a city and returns its name under the extra "city". The top text shows the
 * located city from App.currentCity, or a locating placeholder, and tapping it returns that city
 * only when one is known. The list comes from a fixed table of 18 cities. cities and the adapter's
 * strings are filled in the same loop and order, so a list position indexes straight into cities.
 */
package com.gallavio.citygolf.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.City;

import java.util.ArrayList;

/**
 * 城市列表: 选中的城市以 "city" 返回
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_city_list)
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 定位的城市 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_current_city;
	@InjectView
	ListView lv_city;

	/** 按拼音排序 */
	ArrayList<City> cities = new ArrayList<City>();

	@InjectInit
	private void init() {
		setTitle("选择城市");
		// Both null and an empty string mean no location is known yet.
		if (App.currentCity != null && App.currentCity.length() > 0) {
			tv_current_city.setText(App.currentCity);
		} else {
			tv_current_city.setText("定位中...");
		}
		// Each row is {display name, pinyin key}. The table is already written in pinyin order,
		// which is how cities stays sorted without a sort step.
		String[][] names = { { "北京", "beijing" }, { "成都", "chengdu" }, { "重庆", "chongqing" },
				{ "大连", "dalian" }, { "广州", "guangzhou" }, { "海口", "haikou" },
				{ "杭州", "hangzhou" }, { "昆明", "kunming" }, { "南京", "nanjing" },
				{ "青岛", "qingdao" }, { "三亚", "sanya" }, { "上海", "shanghai" },
				{ "深圳", "shenzhen" }, { "苏州", "suzhou" }, { "天津", "tianjin" },
				{ "武汉", "wuhan" }, { "厦门", "xiamen" }, { "西安", "xian" } };
		ArrayList<String> items = new ArrayList<String>();
		for (String[] n : names) {
			cities.add(new City(n[0], n[1]));
			items.add(n[0]);
		}
		lv_city.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		lv_city.setOnItemClickListener(this);
	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.tv_current_city:
			// Ignored while still locating, so the placeholder text is never returned as a city.
			if (App.currentCity != null && App.currentCity.length() > 0)
				back(App.currentCity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Because cities and the adapter rows were built in the same order, the clicked position
		// picks the matching City.
		back(cities.get(position).getNameString());
	}

	/**
	 * Shared exit for both the located city and a list pick: sets RESULT_OK with the name, then
	 * finishes.
	 */
	private void back(String city) {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
}
