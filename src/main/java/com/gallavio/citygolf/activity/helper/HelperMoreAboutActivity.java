/*
 * Shows the About screen with a check-for-update button. A click sends the installed version name
 * under key 0, and result prints the validated reply to standard output without acting on it
 * further.
 */
package com.gallavio.citygolf.activity.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.utils.SystemUtil;

import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_helper_more_about)
public class HelperMoreAboutActivity extends BaseActivity
{
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_update;

	@InjectInit
	private void init()
	{
		// The startActivity(Class) override builds its Intent from mContext, so mContext must be
		// set here before any navigation.
		mContext = this;
		setTitle("关于");
	}
	
	private void clicks(View v) {
		switch (v.getId())
		{
		case R.id.btn_update://检查更新
			checkUpdate();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate()
	{
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The server receives the installed version name from SystemUtil.getVerName as versionsId.
		params.put("versionsId", SystemUtil.getVerName(this));
		connectUtil.connect(true, HttpUrls.CHECK_VERSION_UPDATE, 0, params);
	}

	@InjectHttp
	private void result(ResponseEntity response)
	{
		switch (response.getKey())
		{
		case 0:
			try {
				// This passes true to validateResponseContent, where the other helper screens pass
				// false. The reply is only printed.
				if (connectUtil.validateResponseContent(response, true)) {
					System.out.println("context==="+response.getContentAsString());
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		
			break;
		}
	}
	
	@Override
	public void startActivity(Class<?> cls) {
		Intent it = new Intent(mContext, cls);
		startActivity(it);
	}

	@Override
	public void requestSuccess(String sign, Bundle netTag)
	{

	}

	@Override
	public void requestFaile(String sign, Bundle netTag)
	{

	}
}
