/*
 * Logs a user in with mobile number and password. login checks both fields, then sends the number,
 * the MD5 hash of the password and the app's stored latitude and longitude as request key 0.
 * result parses the reply into App.loginUser, copies the "data" fields into preferences, and saves
 * an Account object to a file. It then picks the next screen from the two intent flags. The
 * register and retrieve-password links open those screens and close this one.
 */
package com.gallavio.citygolf.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.gallavio.citygolf.activity.helper.HelperRankingActivity;
import com.gallavio.citygolf.activity.interact.FriendsHuDongActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Account;
import com.gallavio.citygolf.bean.LoginUser;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.gallavio.citygolf.utils.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_login)
public class LoginActivity extends BaseActivity {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	Button btn_login;

	@InjectView
	EditText et_mp, et_pwd;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	RelativeLayout rl_reg;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	TextView tv_retrive_password;
	/**
	 * Read once in init; if both flags are set, isToCenter wins because it is tested first after
	 * login.
	 */
	private boolean isToCenter;
	private boolean isMyRanking;

	@InjectInit
	private void init() {
		setTitle(getString(R.string.ac_login_login));
		isToCenter = getIntent().getBooleanExtra("isToCenter", false);
		isMyRanking = getIntent().getBooleanExtra("isMyRanking", false);
		setRightView1Gone();
	}

	/**
	 * Bound by the InjectBinder annotations on the views; each click is routed by view id.
	 */
	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.tv_retrive_password:
			startActivity(RetrivePasswordActivity.class);
			finish();
			break;
		case R.id.btn_login:

			login();
			break;
		case R.id.rl_reg:
			startActivity(RegActivity.class);
			finish();
			break;
		}
	}

	private void login() {
		String account = et_mp.getText().toString().trim();
		String pwd = et_pwd.getText().toString().trim();

		// Both values are trimmed first, so spaces alone count as empty input.
		if (Utils.isNull(account) || Utils.isNull(pwd)) {
			showToast("用户名和密码不能为空");
			return;
		}

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_mobile", account);
		params.put("user_password", MD5.Md5(pwd));
		params.put("latitude", App.latString);
		params.put("longitude", App.lonString);
		// The dialog opens before the request, and result closes it as its first step for every
		// reply.
		handler.sendEmptyMessage(OPEN_DIALOG);
		hideSoftInputMethod(et_pwd);
		// Key 0 is how result recognises this reply.
		connectUtil.connect(true, HttpUrls.LOGIN, 0, params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		handler.sendEmptyMessage(END_DIALOG);
		switch (r.getKey()) {
		case 0:
			try {
				// All later steps run only when the response passes validation; otherwise the
				// dialog closes and the screen stays open.
				if (connectUtil.validateResponseContent(r, true)) {
					App.loginUser = (LoginUser) connectUtil
							.parseObject(r, LoginUser.class);
					HashMap<String, Object> hashMap = connectUtil
							.parseJsonFinal(r.getContentAsString());

					HashMap<String, Object> data = (HashMap<String, Object>) hashMap
							.get("data");
					if (data != null) {
						// toString on a missing key throws a NullPointerException, which the catch
						// below only prints; preferences already written before that point stay
						// written, and no navigation happens.
						PreferencesUtil.setUserId(
								data.get("user_id").toString(), this);
						PreferencesUtil.setUsername(data.get("user_login_name")
								.toString(), this);
						PreferencesUtil.setPsd(
								data.get("user_password").toString(), this);
						PreferencesUtil.setPhoneNumber(
								data.get("user_mobile").toString(), this);
						PreferencesUtil.setIdentification_id(
								data.get("identification_id").toString(), this);
						PreferencesUtil.setLogin(true, this);
						// Concatenating with "" turns a missing image_path into the text "null"
						// instead of throwing.
						PreferencesUtil.setImagePath(
								data.get("image_path") + "", this);
						Account account = new Account();
						account.setImage_path((String) data.get("image_path"));
						account.setRanking((String) data.get("ranking"));
						account.setUser_name((String) data.get("userName"));
						// The profile subset is stored under the name "account".
						FileUtil.saveObject(this, account, "account");
						if (isToCenter) {
							startActivity(FriendsHuDongActivity.class);
							finish();
						} else if (isMyRanking) {
							startActivity(HelperRankingActivity.class);
							finish();
						} else {
							// With neither flag set, the screen just closes and returns to whoever
							// opened it.
							finish();
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Empty because this screen's replies are handled in result.
	 */
	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}
}
