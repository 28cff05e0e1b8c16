/*
 * Shows the More menu. It opens the About screen, logs out, or opens the phone dialer with the
 * customer-service number, and its left title button returns to HelperActivity.
 */
package com.gallavio.citygolf.activity.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.preference.PreferencesUtil;

@InjectLayer(parent = R.id.body, value = R.layout.ac_helper_more)
public class HelperMoreActivity extends BaseActivity
{
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "clicks") })
	LinearLayout ll_about;
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_exit;
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_phone;

	@InjectInit
	private void init()
	{
		// Set during init so that context-based base-class helpers such as startActivity(Class)
		// have it.
		mContext = this;
		setTitle("更多");
	}
	
	private void clicks(View v) {
		switch (v.getId())
		{
		case R.id.ll_about://关于
			startActivity(HelperMoreAboutActivity.class);
			break;
		case R.id.btn_exit://退出登录
			logout();
			break;
		case R.id.tv_phone:// 客服电话
			// The number comes from the displayed text with hyphens removed, so "12-34" becomes
			// "1234". ACTION_DIAL only opens the dialer with it filled in and places no call.
			String phone=tv_phone.getText().toString().replaceAll("-", "");
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
	/**
	 * The login flag is written as false before MainActivity is started.
	 */
	private void logout() {
		PreferencesUtil.setLogin(false, this);
		startActivity(MainActivity.class);
	}
	
	@Override
	public void requestSuccess(String sign, Bundle netTag)
	{

	}

	@Override
	public void requestFaile(String sign, Bundle netTag)
	{

	}
	
	/**
	 * The left title text leads back to HelperActivity.
	 */
	@Override
	public void onLeftTvClick1()
	{
		startActivity(HelperActivity.class);
	}
	
}
