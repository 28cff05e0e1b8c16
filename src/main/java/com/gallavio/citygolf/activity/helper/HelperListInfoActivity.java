/*
 * Shows the profile of one practice partner, whose id arrives as the "p_id" intent extra. getData
 * posts that id under key 0 and opens the loading dialog. result closes the dialog, parses a
 * Player and passes it to updateData, which fills the avatar, text fields and gender icon.
 */
package com.gallavio.citygolf.activity.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Player;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_helper_list_info)
public class HelperListInfoActivity extends BaseActivity

{
	@InjectView
	ImageView iv_head, iv_sex;

	private ImageLoader imageLoader;

	@InjectView
	TextView tv_name, tv_level, tv_age, tv_ball_age, tv_chadian, tv_price, tv_remark, tv_phone;

	private String p_id;

	@InjectInit
	private void init() {
		setTitle("详情");
		p_id = this.getIntent().getStringExtra("p_id");
		initData();
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		getData();
	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", p_id);
		connectUtil.connect(true, HttpUrls.GET_PRACTICEINFO, 0, params);
		// OPEN_DIALOG is sent right after the request, and END_DIALOG is sent when case 0 of result
		// receives the reply.
		handler.sendEmptyMessage(OPEN_DIALOG);

	}

	@InjectHttp
	private void result(ResponseEntity response) {
		switch (response.getKey()) {
		case 0:// 获取陪练信息
			handler.sendEmptyMessage(END_DIALOG);
			try {
				if (connectUtil.validateResponseContent(response, false)) {

					// updateData is reached only when validation passes; a rejected reply leaves
					// the views as laid out.
					Player p = (Player) connectUtil.parseObject(response, Player.class);
					updateData(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void updateData(Player p) {
		// The last character of HttpUrls.app_url is dropped before the image path is appended. For
		// example, a 20-character base gives its first 19 characters followed by the path.
		imageLoader.displayImage(HttpUrls.app_url.substring(0, HttpUrls.app_url.length() - 1) + p.getImg_path(),
				iv_head, App.getRoundOptionsIvPerson(iv_head.getWidth()));

		tv_name.setText(p.getNick_ame());

		String type = p.getPractice_type();
		// Only "0" gives 陪练; any other value, null included, gives 陪打.
		if ("0".equals(type)) {
			tv_level.setText("陪练");
		} else {
			tv_level.setText("陪打");
		}

		String sex = p.getSex();
		// Only "0" picks the boy icon; every other value, null included, shows the girl icon.
		if ("0".equals(sex)) {
			iv_sex.setImageResource(R.drawable.helper_boy);
		} else {
			iv_sex.setImageResource(R.drawable.helper_girl);
		}

		tv_age.setText(p.getAge());
		tv_ball_age.setText(p.getGolf_age());
		tv_chadian.setText(p.getHandicap());

		tv_remark.setText(p.getRemark());
		tv_price.setText(p.getCharges());

		tv_phone.setText(p.getPhone());
	}

	private void clicks(View v) {
		switch (v.getId())

		{

		}
	}

	@Override
	public void requestSuccess(String sign, Bundle netTag) {

	}

	@Override
	public void requestFaile(String sign, Bundle netTag) {

	}

}
