/*
 * A screen that inflates the order-comment layout into the base body container and leaves both
 * request callbacks empty.
 */
package com.gallavio.citygolf.activity.helper;

import android.os.Bundle;

import com.android.pc.ioc.inject.InjectLayer;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;

@InjectLayer(value = R.layout.ac_order_comment, parent = R.id.body)
public class HelpTravelCommentActivity extends BaseActivity {

	/**
	 * These overrides have empty bodies, so success and failure reports delivered to this screen
	 * are ignored.
	 */
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}

}
