/*
 * A small titled alert screen whose one button only closes it. It ignores both network result
 * callbacks, so it starts no requests of its own and opens nothing else.
 */
package com.gallavio.citygolf.activity.interact;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;

@InjectLayer(value = R.layout.ac_apply_join_alert, parent = R.id.body)
public class AddGolfriendAlert extends BaseActivity {

	/**
	 * 确定: closes the alert.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button btn_login;

	@InjectInit
	private void init() {
		setTitle("添加球友");
	}

	/**
	 * Bound by the injector to btn_login, the only view wired to this method, so it finishes
	 * without checking v.
	 */
	private void clicks(View v) {
		finish();
	}



	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}


}
