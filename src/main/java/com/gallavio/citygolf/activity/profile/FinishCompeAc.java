/*
 * Shows the ac_temp_note_score layout and, on init, reads the "info" string extra and prints it to
 * standard output. Its request callbacks do nothing.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;

@InjectLayer(parent = R.id.body, value = R.layout.ac_temp_note_score)
public class FinishCompeAc extends BaseActivity{
	String json;
		@InjectInit
	private void init() {
			json = getIntent().getStringExtra("info");
			System.out.println(json);
	}


	@Override
	public void requestSuccess(String key, Bundle b) {

	}

	@Override
	public void requestFaile(String key, Bundle b) {

	}

}
