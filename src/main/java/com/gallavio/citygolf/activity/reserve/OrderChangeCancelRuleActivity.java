/*
 * Shows the order change and cancellation rules page: the layout supplies all the content, init
 * only sets the title, and the request callbacks are empty because it sends no requests.
 */
package com.gallavio.citygolf.activity.reserve;

import android.os.Bundle;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;

@InjectLayer(parent = R.id.body, value = R.layout.ac_order_change_cancel_rule)
public class OrderChangeCancelRuleActivity extends BaseActivity {

	@InjectInit
	private void init() {
		setTitle("《订单变更取消规则》");
	}
	
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		
	}
}
