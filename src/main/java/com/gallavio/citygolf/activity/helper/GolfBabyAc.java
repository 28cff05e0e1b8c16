/*
 * An activity that sends one network request during injection init, passing the inherited handler
 * and the stored user id.
 */
package com.gallavio.citygolf.activity.helper;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.preference.PreferencesUtil;

@InjectLayer(value = R.layout.ac_golf_boby, parent = R.id.body)
public class GolfBabyAc extends BaseActivity {
	@InjectInit
	private void init() {
		// Runs once at injection init; the empty string and "4" are passed through to the request
		// unchanged.
		NetGetDate.getInstance().getNewsAndTbEvent(handler, "", "4", PreferencesUtil.getUserId(this));
	}
}
