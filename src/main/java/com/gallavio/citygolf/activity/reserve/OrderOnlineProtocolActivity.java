/*
 * Shows the online payment agreement: the framework puts the protocol layout into the base body,
 * init only sets the title, and the network callbacks do nothing.
 */
package com.gallavio.citygolf.activity.reserve;

import android.os.Bundle;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;

/**
 * @描述： 在线支付协议
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_order_online_payment_protocol)
public class OrderOnlineProtocolActivity extends BaseActivity {

	@InjectInit
	private void init() {
		setTitle("《在线支付协议》");
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}

}
