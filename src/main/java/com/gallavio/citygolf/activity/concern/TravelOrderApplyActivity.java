/*
 * Collects contact details for a travel booking, submits the order, hands the returned payment
 * message to the UMS pay screen, then asks the server for the order's status. A new order starts
 * from the TravelDetail extra, fetches the user's credit and lets part of it reduce the price. A
 * resumed order starts from the Order extra and goes straight to payment. Both paths share the
 * fields result, travel_contestant_id, travel_id and travel_integral, which must be set before
 * gotoPay and checkOrderStatus run. Server replies arrive in result(), keyed 0 for order save and
 * 1 for status check.
 */
package com.gallavio.citygolf.activity.concern;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.hxcr.umspay.activity.Initialize;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.reserve.OrderChangeCancelRuleActivity;
import com.gallavio.citygolf.activity.reserve.OrderOnlineProtocolActivity;
import com.gallavio.citygolf.activity.reserve.OrderReserveSuccessActivity;
import com.gallavio.citygolf.bean.Order;
import com.gallavio.citygolf.bean.TravelDetail;
import com.gallavio.citygolf.bean.TravelOrder;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The injection framework inflates this layout into the body container and routes clicks on every
 * annotated view to clicks(View).
 */
@InjectLayer(value = R.layout.ac_match_apply, parent = R.id.body)
public class TravelOrderApplyActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	private EditText et_phone;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	private EditText et_contact;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button btn_commit_order;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView tv_payment;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	CheckBox chk_protocol;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView tv_online_protocol;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView tv_change_protocol;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	ImageView iv_notice;

	private TravelDetail travelDetail;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	CheckBox cb_discount;
	/**
	 * Mirrors cb_discount and decides whether applyTravelOrder sends cridet or "0" as
	 * discount_amount.
	 */
	boolean isDiscount;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView tv_credits;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView tv_pay_type;

	private TravelOrder travelOrder;
	/**
	 * User credit in yuan from GET_MY_CRIDET, capped in requestSuccess at half the displayed
	 * payment.
	 */
	int cridet;

	@InjectInit
	private void init() {
		setTitle("订单详情");
		travelDetail = (TravelDetail) getIntent().getSerializableExtra(
				"travelDetail");

		// A non-null order means an existing unpaid order is being resumed, so no credit is
		// fetched.
		order = (Order) this.getIntent().getSerializableExtra("order");
		cb_discount.setOnCheckedChangeListener(this);
		if (order != null) {
			setContinueOrder();
		} else {
			initView();
			// The reply comes back through requestSuccess or requestFaile, and both close the
			// dialog opened on the next line.
			NetGetDate.getInstance().getMyCridet(handler,
					PreferencesUtil.getUserId(this));
			handler.sendEmptyMessage(OPEN_DIALOG);
		}
		// Runs after either branch, so it replaces any phone set by setContinueOrder or initData.
		// The saved mobile wins over the device number when it is non-empty.
		if (!Tools.judgeStringEquals("", PreferencesUtil.getMobile(this))) {
			et_phone.setText(PreferencesUtil.getMobile(this));
		} else {
			et_phone.setText(PreferencesUtil.getPhoneNumber(this));
		}
	}

	private void setContinueOrder() {
		// pay_amount is in hundredths of a yuan, so "35000" shows as "￥350元" and 35000/10000 gives
		// "3分".
		tv_payment
				.setText("￥"
						+ (int) (Double.parseDouble(order.getPay_amount()) / 100)
						+ "元");
		tv_credits
				.setText((int) (Double.parseDouble(order.getPay_amount()) / 10000)
						+ "分");
		et_contact.setText(order.getContacts());
		et_phone.setText(order.getContact_phone());
	}

	@Override
	public void initView() {
		// Credits shown are the cost divided by 100, truncated, so a cost of 350 shows "3分".
		tv_payment.setText("￥" + travelDetail.getTravel_cost() + "元");
		tv_credits
				.setText((int) (Double.parseDouble(travelDetail.getTravel_cost()) / 100)
						+ "分");
		initData();
	}

	private void initData() {
		// Map from user id to "name,phone", written by result() case 1 after a successful status
		// check. The split expects exactly that comma-joined form.
		Map<String, String> map = (Map<String, String>) FileUtil.getObject(
				this, "travel_order");
		if (map != null) {
			String cp = map.get(PreferencesUtil.getUserId(this));
			if (!Utils.isNull(cp)) {
				et_contact.setText(cp.split(",")[0]);
				et_phone.setText(cp.split(",")[1]);
			}
		}
	}

	private Order order;

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.tv_online_protocol:
			startActivity(OrderOnlineProtocolActivity.class);

			break;
		case R.id.tv_change_protocol:
			startActivity(OrderChangeCancelRuleActivity.class);

			break;
		case R.id.btn_commit_order:
			// A resumed order reuses its stored payment message and ids instead of creating a new
			// order.
			if (order != null) {
				result = order.getContent();
				travel_contestant_id = order.getOrder_id();
				travel_id = order.getGround_id();
				travel_integral=String.valueOf((int) (Double.parseDouble(order.getPay_amount()) / 100));
				gotoPay();
				PreferencesUtil.setMobile(order.getContact_phone(), this);
			} else {
				applyTravelOrder();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order, and only the first failing one is shown as a toast.
	 */
	private void applyTravelOrder() {
		String contact_name = et_contact.getText().toString();
		String contact_phone = et_phone.getText().toString();
		if (Utils.isNull(contact_name)) {
			toastMsg("请填写联系人");
		} else if (Utils.isNull(contact_phone)) {
			toastMsg("请填写手机号码");
		} else if (!Utils.validatePhone(contact_phone)) {
			toastMsg("请填写正确的手机号码");
		} else if (!chk_protocol.isChecked()) {
			toastMsg("请同意并勾选协议");
		} else {
			LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
			hashMap.put("travel_id", travelDetail.getTravel_id());

			hashMap.put("user_id", PreferencesUtil.getUserId(this));
			hashMap.put("contacts", contact_name);
			hashMap.put("contact_phone", contact_phone);
			// Strips the leading "￥" and trailing "元" from the displayed amount and multiplies by
			// 100. "￥175元" is sent as 17500, which already includes any credit discount.
			hashMap.put("travel_cost", String.valueOf((Integer.parseInt(String
					.valueOf(tv_payment.getText()).substring(1,
							tv_payment.length() - 1)) * 100)));
			if (isDiscount) {
				hashMap.put("discount_amount", String.valueOf(cridet));
			} else {
				hashMap.put("discount_amount", "0");
			}

			// Request key 0 routes the reply to result() case 0.
			connectUtil.connect(true, HttpUrls.TRAVEL_ORDER_SAVE, 0, hashMap);
			handler.sendEmptyMessage(OPEN_DIALOG);
			PreferencesUtil.setMobile(contact_phone, this);
		}
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		handler.sendEmptyMessage(END_DIALOG);
		// Key 0 is the order save from applyTravelOrder, and key 1 is the status check from
		// checkOrderStatus.
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					travelOrder = (TravelOrder) connectUtil.parseObject(r,
							TravelOrder.class);
					travel_contestant_id = travelOrder
							.getTravel_contestant_id();
					// content is the payment message passed to the pay screen.
					result = travelOrder.getContent();
					travel_integral = travelOrder.getTravel_integral();
					travel_id = travelOrder.getTravel_id();
					gotoPay();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				if (connectUtil.validateResponseContent(r, true)) {
					// Remembers this user's contact name and phone so initData can prefill them
					// next time.
					Map<String, String> map = (Map<String, String>) FileUtil
							.getObject(this, "travel_order");
					if (map == null) {
						Map<String, String> map2 = new HashMap<String, String>();
						map2.put(PreferencesUtil.getUserId(this), et_contact
								.getText().toString()
								+ ","
								+ et_phone.getText().toString());
						FileUtil.saveObject(this, map2, "travel_order");
					} else {
						map.put(PreferencesUtil.getUserId(this), et_contact
								.getText().toString()
								+ ","
								+ et_phone.getText().toString());
						FileUtil.saveObject(this, map, "travel_order");
					}
					startActivity(OrderReserveSuccessActivity.class);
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

	private void gotoPay() {
		if (this.result != null) {
			// The payment message is '|'-separated, and its third field is the transaction id. It
			// must have at least three fields.
			String[] temp = this.result.split("\\|");
			String transId = temp[2];
			if ((transId.equals("")) || (transId == null)) {
				Toast.makeText(this, "TransId为空", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, Initialize.class);
				intent.putExtra("xml", this.result);
				intent.putExtra("istest", "0");
				// Request code 1234 is matched in onActivityResult to trigger the status check.
				startActivityForResult(intent, 1234);
			}
		} else {
			Toast.makeText(this, "下单失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is ignored, so the order's outcome is taken only from the server's status
		// reply.
		switch (requestCode) {
		case 1234:
			try {
				checkOrderStatus();
			} catch (Exception e) {
				toastMsg("网络连接失败");
			}
			break;
		}
	}

	private String result;
	private String travel_contestant_id;
	private String travel_id;
	private String travel_integral;

	/**
	 * Uses the ids saved by result() case 0 or by the resume path in clicks. The reply arrives
	 * under key 1.
	 */
	private void checkOrderStatus() {
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
		hashMap.put("travel_contestant_id", travel_contestant_id);
		hashMap.put("user_id", PreferencesUtil.getUserId(this));
		hashMap.put("travel_id", travel_id);

		connectUtil.connect(true, HttpUrls.CHECK_TRAVEL_ORDER_STATUS, 1,
				hashMap);
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	@Override
	public void requestSuccess(String sign, Bundle data) {

		if (Tools.judgeStringEquals(sign, HttpUrls.GET_MY_CRIDET)) {
			String s = data.getString("D");
			// Caps credit at half the displayed yuan. With "￥350元" the cap is 175, so a credit of
			// 500 becomes 175.
			cridet = Integer.parseInt(s);
			// credits may cover at most half of the payment
			int cri = Integer.parseInt(String
					.valueOf(tv_payment.getText()).substring(1,
							tv_payment.length() - 1)) / 2;
			if (cridet > cri) {
				cridet = cri;
			}
			// The discount checkbox is shown only when some credit can be applied.
			if (cridet > 0) {
				cb_discount.setVisibility(View.VISIBLE);
				cb_discount.setText("积分可抵扣" + cridet + "元");
			} else {
				cb_discount.setVisibility(View.GONE);
			}

		}
		handler.sendEmptyMessage(END_DIALOG);
	}

	@Override
	public void requestFaile(String sign, Bundle data) {
		handler.sendEmptyMessage(END_DIALOG);
	}

	@Override
	protected void onResume() {
		// The pay library keeps its result statically, and it is cleared here so a later resume
		// does not see it again.
		if (com.hxcr.umspay.util.Utils.getPayResult() != null) {
			System.out.println(com.hxcr.umspay.util.Utils.getPayResult());
			com.hxcr.umspay.util.Utils.initPayResult();
		}
		super.onResume();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isDiscount = isChecked;

		if (isChecked) {
			// Subtracts cridet from the currently displayed amount. Unchecking restores the full
			// travel cost rather than adding the credit back.
			int pay = Integer.parseInt(String
					.valueOf(tv_payment.getText()).substring(1,
							tv_payment.length() - 1));
			tv_payment.setText("￥" + String.valueOf(pay - cridet) + "元");
		} else {
			tv_payment.setText("￥" + travelDetail.getTravel_cost() + "元");
		}

		// Credits follow the new amount: 350 - 175 = 175 gives 175/100, truncated to "1分".
		tv_credits.setText((int) (Double.parseDouble(String
				.valueOf(tv_payment.getText()).substring(1,
						tv_payment.length() - 1)) / 100)
				+ "分");

	}
}
