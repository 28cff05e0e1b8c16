/*
 * A hub screen with five tappable rows, each of which opens a helper sub-screen. The ranking row
 * first checks the stored login flag; when the user is not logged in, it opens the login screen
 * with an isMyRanking flag instead. The back key and the left title action both launch
 * MainActivity. The class-only startActivity is overridden to build its Intent from mContext, so
 * init must run before any click is handled.
 */
package com.gallavio.citygolf.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.preference.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@InjectLayer(value = R.layout.ac_helper, parent = R.id.body)
public class HelperActivity extends BaseActivity {

	/**
	 * One injected binder routes clicks on all five rows to clicks(View), which dispatches on the
	 * view id.
	 */
	@InjectView(binders={@InjectBinder(listeners={OnClick.class},method="clicks")})
	LinearLayout ll_paiming,ll_gaoqiu,ll_peilian,ll_ketang,ll_more;
	List<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
	private Context mContext;
	
	@InjectInit
	private void init() {
		// startActivity(Class) reads mContext, which stays null until this init runs.
		mContext = this;
		setTitle("助手");
		setBottom(0);
		setBottomSelection(4);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only BACK is consumed: it returns true and opens MainActivity. Every other key returns
		// false without reaching super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			startActivity(MainActivity.class);
		}
		return flag;
	}
	@Override
	public void onLeftTvClick1() {
		startActivity(MainActivity.class);
	}
	private void clicks(View v){
		switch (v.getId()) {
		case R.id.ll_paiming:
			// Ranking requires a logged-in user; otherwise LoginActivity receives a bundle with
			// isMyRanking set to true.
			boolean isLogin = PreferencesUtil.getLogin(this);
			if(isLogin){
				startActivity(HelperRankingActivity.class);
			}else{
				Bundle bundle = new Bundle();
				bundle.putBoolean("isMyRanking", true);
				startActivity(LoginActivity.class, bundle);
			}
			break;
		case R.id.ll_gaoqiu:
			startActivity(HelperTourActivity.class);
			break;
		case R.id.ll_peilian:
			startActivity(HelperFindCoachActivity.class);
			break;
		case R.id.ll_ketang:
			startActivity(HelperKeTangActivity.class);
			break;
		case R.id.ll_more:
			startActivity(HelperMoreActivity.class);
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
	public void startActivity(Class<?> cls) {
		Intent it = new Intent(mContext,cls);
		startActivity(it);
	}

}
