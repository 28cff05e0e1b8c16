/*
 * Fetches the URL of the user's QR code image under key 0 and loads it into the image view.
 * Pressing the share button saves what the view currently shows to a file through Tools.saveFile.
 * It then opens the share panel with that file and a fixed title and text. isPress decides whether
 * a press shares or only shows a wait message.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.share.ShareModel;
import com.gallavio.citygolf.share.ShareUtil;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

/** 我的二维码 **/
@InjectLayer(value = R.layout.ac_scan_code, parent = R.id.body)
public class QrCodeActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_share;

	@InjectView
	ImageView iv_scan_code;

	ImageLoader imageLoader;
	boolean isPress=true;
	@InjectInit
	private void init() {
		setTitle("二维码扫描");
		initViews();
		// imageLoader is only used inside result, when the reply to the request above is handled.
		imageLoader = ImageLoader.getInstance();
	}

	private void initViews() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", PreferencesUtil.getUserId(this));
		connectUtil.connect(true, HttpUrls.GET_MY_QR_CODE, 0,
				params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					String imageUrl = (String) connectUtil.parseJsonFinal(r
							.getContentAsString()).get("data");
					// A null URL leaves the view unchanged; only a non-null URL is loaded and
					// kept.
					if (imageUrl != null) {
						imageLoader.displayImage(imageUrl, iv_scan_code);
						this.imageUrl = imageUrl;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			if (isPress) {
				isPress=false;
				ShareModel model = new ShareModel();
				model.setTitle("绿夹克高尔夫");
				model.setSite("绿夹克高尔夫");
				model.setText("我正在使用绿夹克高尔夫,赶快下载扫一扫添加我为好友吧");
				// Captures the view at its current width and height, so sharing before the QR
				// image has loaded captures whatever the view shows at that moment.
				model.setImagePath(Tools.saveFile(iv_scan_code,
						iv_scan_code.getWidth(), iv_scan_code.getHeight()));
				ShareUtil.showQRShare(true, null, this, model);
				isPress=true;
			}else {
				// Reached only while isPress is false; the toast asks the user to wait for the
				// screen capture.
				toastMsg("请等待屏幕截图");
			}
			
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
