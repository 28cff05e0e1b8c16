/*
 * Shows the details of one order whose id, table type and pay state arrive as intent extras. init
 * hides the players row unless the type is "0", then posts a detail request under key 0. result
 * parses the reply into Order, MatchOrder or TravelOrder according to tableType and passes it to
 * the matching updateView overload; any other tableType value leaves the screen unfilled. The
 * phone button dials whatever number the chosen overload wrote on it.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gallavio.citygolf.bean.MatchOrder;
import com.gallavio.citygolf.bean.Order;
import com.gallavio.citygolf.bean.TravelOrder;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.LinkedHashMap;

/** 订单详情 **/
@InjectLayer(value = R.layout.ac_order_info, parent = R.id.body)
public class OrderInfoActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_contact, tv_num_people, tv_tel, tv_jifen, tv_payment;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	private LinearLayout ll_match_people;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_date, tv_court, tv_time;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_payment_type;

	/**
	 * Read from the intent and printed; no other shown code uses it.
	 */
	private String isPay;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_court_tel;

	private Order order;

	private String order_id;
	private String tableType;// 订单类型（参考哪个表）；1 match表 ；0 order表 ；2 order_new

	@InjectInit
	private void init() {
		setTitle("订单详情");
		order_id = getIntent().getStringExtra("orderId");
		tableType = getIntent().getStringExtra("tableType");
		isPay = getIntent().getStringExtra("isPay");
		System.out.println("isPay="+isPay);
		// A null tableType also hides the row, since only the exact string "0" keeps it visible.
		if (!"0".equals(tableType)) {
			ll_match_people.setVisibility(View.GONE);
		}
		initData();
		setRightView1Gone();
	}

	private void initData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", PreferencesUtil.getUserId(this));
		params.put("order_id", order_id);
		params.put("tableType", tableType);
		connectUtil.connect(true, HttpUrls.USER_CENTER_ORDER_DETAIL,
				0, params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					Log.i("info", r.getContentAsString());
					// The same tableType that was sent with the request picks the bean type, so
					// the parse matches the table the server read.
					if ("0".equals(tableType)) {
						Order order = (Order) connectUtil.parseObject(r,
								Order.class);
						if (order != null) {
							updateView(order);
						}
					} else if ("1".equals(tableType)) {
						MatchOrder order = (MatchOrder) connectUtil.parseObject(
								r, MatchOrder.class);
						if (order != null) {
							updateView(order);
						}
					} else if ("2".equals(tableType)) {
						TravelOrder order = (TravelOrder) connectUtil
								.parseObject(r, TravelOrder.class);
						if (order != null) {
							updateView(order);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	public void updateView(Order order) {
		// Tools.parse formats the booking date as yyyy-MM-dd, and a single space joins it to the
		// start time.
		tv_date.setText(Tools.parse(order.getBook_date(), "yyyy-MM-dd") + " "
				+ order.getStart__time());
		tv_court.setText(order.getGround_title());
		tv_contact.setText(order.getContacts());
		tv_tel.setText(order.getContact_phone());
		tv_num_people.setText(order.getBook_num() + "人");
		// pay_amount is read as hundredths of a yuan, so "250000" shows as ¥2500.0元; a null or
		// non-numeric amount throws and stops the remaining fields from being set.
		tv_payment.setText("¥" + Double.parseDouble(order.getPay_amount())
				/ 100.0 + "元");
		// The cast happens before the division, so this is whole-number division. "250000" gives
		// 250000 / 10000 = 25分, and any amount under 10000 shows 0分. A fractional amount such as
		// "15000.7" is first cut to 15000, giving 1分.
		tv_jifen.setText((int) Double.parseDouble(order.getPay_amount()) / 10000
				+ "分");
		btn_court_tel.setText(order.getTel());
	}

	private void updateView(MatchOrder matchOrder) {

		// Keeps everything before the last colon, which drops the seconds: a value ending in
		// "10:30:00" ends in "10:30". A value with no colon makes lastIndexOf return -1, so
		// subSequence throws and the catch in result leaves the later fields unset.
		tv_date.setText(matchOrder.getBook_date().subSequence(0,
				matchOrder.getBook_date().lastIndexOf(":")));
		tv_court.setText(matchOrder.getMatch_title());
		// Match orders have no separate time value, so the time field is cleared.
		tv_time.setText("");
		tv_contact.setText(matchOrder.getContacts());
		tv_tel.setText(matchOrder.getContact_phone());
		tv_payment.setText("¥"
				+ Double.parseDouble(matchOrder.getPay_amount()) / 100.0 + "元");
		tv_jifen.setText((int) Double.parseDouble(matchOrder.getPay_amount())
				/ 10000 + "分");
		// Match and travel orders show a fixed service number in place of a course phone, and
		// clicks dials that number.
		btn_court_tel.setText("4001234567");
	}

	private void updateView(TravelOrder order) {
		try {
			// Takes the first 16 characters, which is the date plus hours and minutes. A shorter
			// or null book_date throws, and the creation time is shown instead, formatted the same
			// way.
			tv_date.setText(order.getBook_date().substring(0, 16));
		} catch (Exception e) {
			tv_date.setText(Tools.parse(order.getCreate_time(),
					"yyyy-MM-dd HH:mm"));
		}
		tv_court.setText(order.getTitle());
		tv_contact.setText(order.getContacts());
		tv_tel.setText(order.getContact_phone());
		tv_payment.setText("¥" + Double.parseDouble(order.getPay_amount())
				/ 100.0 + "元");
		tv_jifen.setText((int) Double.parseDouble(order.getPay_amount()) / 10000
				+ "分");
		btn_court_tel.setText("4001234567");
	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_court_tel:
			// Dials the button's current text, so the number comes from whichever updateView last
			// ran; before any reply arrives it is the layout's own text.
			Utils.goToDial(this, btn_court_tel.getText().toString());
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
