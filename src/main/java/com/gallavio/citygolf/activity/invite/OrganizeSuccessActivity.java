/*
 * Displays a fixed message confirming the invitation was created. It is opened by the organize
 * screen after saving.
 */
package com.gallavio.citygolf.activity.invite;

import android.os.Bundle;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;

@InjectLayer(parent = R.id.body, value = R.layout.ac_organize_success)
public class OrganizeSuccessActivity extends BaseActivity {
	@InjectView
	TextView tv_organize_success;

	@InjectInit
	private void init() {
		setTitle("发起约球");
		tv_organize_success.setText("恭喜您，发起约球成功");
	}

	/**
	 * Starts no requests, so both callbacks are left empty.
	 */
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
}
