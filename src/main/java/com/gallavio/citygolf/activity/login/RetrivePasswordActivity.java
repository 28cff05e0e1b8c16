/*
 * Resets a forgotten password through an SMS code, following the same countdown pattern as
 * registration. A code request as key 0 only stores the returned ValidCode. retrivePassword checks
 * the fields, the code and the number, then posts the MD5 of the new password with type "2" as key
 * 1. A successful reply opens the success screen.
 */
package com.gallavio.citygolf.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.MD5;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.bean.ValidCode;
import com.gallavio.citygolf.utils.Utils;

import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_retrive_password)
public class RetrivePasswordActivity extends BaseActivity {

	@InjectView
	EditText et_mp, et_code, et_pwd, et_pwds;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	Button btn_code, btn_retrive_pwd;
	private String phone;
	int secondsLeft = 60;

	@InjectInit
	private void init() {
		setTitle(getString(R.string.ac_retrive_password_title));
		setRightView1Gone();
	}
	/**
	 * Null until a code reply passes validation, so submitting before that always fails the code
	 * check.
	 */
	private ValidCode validCode;

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_code:

			phone = et_mp.getText().toString().trim();
			if (Utils.isNull(phone)) {
				showToast("请填写手机号码");
				return;
			} else if (!Utils.validatePhone(phone)) {
				showToast("请输入正确的手机号码");
				return;
			}
			getCode();
			break;

		case R.id.btn_retrive_pwd:
			retrivePassword();
			break;
		}
	}

	private void getCode() {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_mobile", phone);
		connectUtil.connect(HttpUrls.GET_VERIFY_CODE, 0, params);
		mHandler.post(tick);
	}

	private void retrivePassword() {
		String phone = et_mp.getText().toString();
		String code = et_code.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();
		String pwds = et_pwds.getText().toString().trim();
		if (Utils.isNull(phone)) {
			showToast("请输入手机号");
			return;
		}

		if (Utils.isNull(pwd)) {
			showToast("请输入新密码");
			return;
		}

		if (Utils.isNull(pwds)) {
			showToast("请确认新密码");
			return;
		}

		// Unlike registration, the password match is checked before the code is checked for
		// presence.
		if (!pwd.equals(pwds)) {
			showToast("两次密码不一致");
			return;
		}

		if (Utils.isNull(code)) {
			showToast("请输入验证码");
			return;
		}

		// 验证码只对获取它的手机号有效, 并交给服务器核对
		if (validCode == null || !validCode.getValidCode().equals(et_code.getText().toString())
				|| !phone.trim().equals(this.phone)) {
			toastMsg("验证码不正确");
			return;
		}

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_mobile", phone);
		params.put("new_user_pwd", MD5.Md5(pwd));
		params.put("type", "2");
		params.put("validCode", code);
		connectUtil.connect(true, HttpUrls.CHANGE_PWD, 1, params);

	}

	/**
	 * Reposts itself each second until reset removes it, so the button counts 60 down to 1 and
	 * re-enables on the next tick.
	 */
	Runnable tick = new Runnable() {
		@Override
		public void run() {
			mHandler.postDelayed(tick, 1000);
			mHandler.sendEmptyMessage(0);
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (secondsLeft != 0) {
				btn_code.setClickable(false);
				btn_code.setText(secondsLeft + "s后可重新获取");
				secondsLeft--;
			} else {
				// At zero the loop stops and the button becomes clickable again.
				reset();
			}
		}
	};

	private void reset() {
		btn_code.setClickable(true);
		btn_code.setText("获取验证码");
		mHandler.removeCallbacks(tick);
		// Restoring 60 makes a later request count the full time again.
		secondsLeft = 60;
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				// A rejected code reply leaves the countdown running until it reaches zero.
				if (connectUtil.validateResponseContent(r, true)) {
					validCode = (ValidCode) connectUtil.parseObject(r,
							ValidCode.class);
					
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				if (connectUtil.validateResponseContent(r, true)) {
					// This screen is not finished, so it remains beneath the success screen.
					startActivity(RetrivePasswordSuccessActivity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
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
