/*
 * Shows a golf course's name, address, longitude and latitude as text. The course comes from the
 * "court" serializable extra and falls back to App.court. If both are null, the three text views
 * keep whatever the layout gives them.
 */
package com.gallavio.citygolf.activity.invite;

import android.os.Bundle;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;

/**
 * 球场位置: 球场名称、地址和经纬度 ("court"; 没有时用 App.court)
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_court_map_location)
public class CourtMapLocationActivity extends BaseActivity {

	@InjectView
	TextView tv_court_name, tv_court_addr, tv_court_location;

	@InjectInit
	private void init() {
		setTitle("球场位置");
		Court court = (Court) getIntent().getSerializableExtra("court");
		if (court == null)
			court = App.court;
		if (court != null) {
			tv_court_name.setText(court.getGround_title());
			tv_court_addr.setText("地址：" + court.getGround_addr());
			// Longitude and latitude are shown on two lines within the same view.
			tv_court_location.setText("经度：" + court.getGround_longitude() + "\n纬度："
					+ court.getGround_latitude());
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
}
