/*
 * Lets the user rate and review one order passed in the intent extra "order". init reads the order
 * and shows its course title and image. The submit button sends the order and ground ids, the star
 * rating and the text to the comment endpoint under key 0. A valid reply closes the screen, while
 * an invalid reply or an exception leaves it open so the user can submit again.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Order;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(value = R.layout.ac_order_comment, parent = R.id.body)
public class OrderCommentActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_commit;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_court;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_court;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	EditText et_comment;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	RatingBar rb_order_comment;

	private ImageLoader imageLoader;

	private Order order;

	@InjectInit
	private void init() {
		setTitle("评价");
		// The extra must be present: initView reads the order right after, and a null order fails
		// there.
		order = (Order) getIntent().getSerializableExtra("order");
		imageLoader = ImageLoader.getInstance();
		// Runs after imageLoader is assigned, because initView uses it to load the course image.
		initView();
	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			uploadComment();
			break;
		}
	}

	@Override
	public void initView() {
		super.initView();
		tv_court.setText(order.getGround_title());
		imageLoader.displayImage(order.getImagePath(), iv_court,
				App.getOptions());
	}

	private void uploadComment() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("order_id", order.getOrder_id());
		params.put("ground_id", order.getGround_id());
		// getRating returns a float, so the rating is sent in decimal form; four stars goes as
		// "4.0".
		params.put("review_level", String.valueOf(rb_order_comment.getRating()));
		// The text is sent as typed, and an empty box sends an empty string.
		params.put("review_content", et_comment.getText().toString());
		connectUtil.connect(true, HttpUrls.SAVE_COMMENT, 0, params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					// The data field is read but not used; only the validity check decides whether
					// the screen closes.
					HashMap<String, Object> result = (HashMap<String, Object>) connectUtil
							.parseJsonFinal(r.getContentAsString()).get("data");
					finish();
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
