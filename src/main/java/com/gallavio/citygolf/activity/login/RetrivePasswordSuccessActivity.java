/*
 * Confirms a completed password reset, and its single button opens LoginActivity.
 */
package com.gallavio.citygolf.activity.login;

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

@InjectLayer(parent=R.id.body,value=R.layout.ac_retrivepassword_success)
public class RetrivePasswordSuccessActivity extends BaseActivity {

	@InjectView(binders=@InjectBinder(listeners={OnClick.class},method="clicks"))
	Button btn_login;

	@InjectInit
	private void init(){
		setTitle(getString(R.string.ac_retrive_password_retrive));
	}

	/**
	 * The login screen is started without finishing this one, so going back from login returns
	 * here.
	 */
	private void clicks(View v){
		switch (v.getId()) {
		case R.id.btn_login:
			startActivity(LoginActivity.class);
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
}
