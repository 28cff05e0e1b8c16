/*
 * Runs the screen where a user enters a contact and phone for a match entry, then pays for it
 * through the payment library's Initialize screen. Without an existing order it shows the match
 * cost, asks for the user's credit, and may offer a discount checkbox. On commit it validates the
 * form and posts a save request; the response supplies the payment content and ids. With an
 * existing order, commit reuses that order's content and ids. After payment it asks the server for
 * the order status, and on success stores the contact per user and opens the success screen.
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
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.MatchDetail;
import com.gallavio.citygolf.bean.MatchOrder;
import com.gallavio.citygolf.bean.Order;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@InjectLayer(value = R.layout.ac_match_apply, parent = R.id.body)
public class MatchOrderApplyActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	private EditText et_contact, et_phone;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_payment, tv_credits, tv_pay_type, tv_online_protocol,
			tv_change_protocol;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	CheckBox chk_protocol, cb_discount;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_notice;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_commit_order;

	/**
	 * Only set in the new-order path; its match cost is the undiscounted price restored when the
	 * discount box is cleared.
	 */
	private MatchDetail matchDetail;
	/**
	 * Non-null only when resuming an unpaid order; init and the commit click both branch on it.
	 */
	private Order order;

	/**
	 * Payment content handed to the payment screen, taken from the existing order or from the save
	 * response; gotoPay splits it on '|' and needs a non-empty third field.
	 */
	private String result;
	/**
	 * Ids that checkOrderStatus posts; set from the same source as result before gotoPay runs.
	 */
	private String orderId, match_id;

	@InjectInit
	private void init() {
		setTitle("订单详情");
		matchDetail = (MatchDetail) getIntent().getSerializableExtra(
				"matchDetail");
		order = (Order) getIntent().getSerializableExtra("order");
		cb_discount.setOnCheckedChangeListener(this);
		System.out.println("order!=null" + (order != null));
		// An existing order only refills the form; credit lookup and saved-contact restore run
		// only for a new order.
		if (order != null) {
			setContinueOrder();
		} else {
			// Answered in requestSuccess, which closes the dialog opened on the next line.
			NetGetDate.getInstance().getMyCridet(handler, PreferencesUtil.getUserId(this));
			handler.sendEmptyMessage(OPEN_DIALOG);
			initView();
		}
		// Runs after either branch, so this preference value ends up in the phone field over
		// anything the branch set.
		if (Tools.judgeStringEquals("", PreferencesUtil.getMobile(this))) {
			et_phone.setText(PreferencesUtil.getPhoneNumber(this));
		} else {
			et_phone.setText(PreferencesUtil.getMobile(this));
		}
	}

	@Override
	public void initView() {
		// The amount is always shown as "￥" + number + "元", and later code reads it back by
		// dropping the first and last character.
		tv_payment.setText("￥" + matchDetail.getMatch_cost() + "元");
		// Credits are the cost divided by 100 and truncated, e.g. cost "350" gives "3分".
		tv_credits.setText(((int) (Double.parseDouble(matchDetail.getMatch_cost()) / 100)) + "分");
		initData();
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// Saved map from user id to "contact,phone", written after a confirmed payment in result
		// case 1.
		Map<String, String> map = (Map<String, String>) FileUtil.getObject(this, "match_order");
		if (map != null) {
			String cp = map.get(PreferencesUtil.getUserId(this));
			if (!Utils.isNull(cp)) {
				et_contact.setText(cp.split(",")[0]);
				et_phone.setText(cp.split(",")[1]);
			}
		}
	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.tv_online_protocol:// 在线支付使用协议
			startActivity(OrderOnlineProtocolActivity.class);
			break;
		case R.id.tv_change_protocol:// 改签退订规则
			startActivity(OrderChangeCancelRuleActivity.class);
			break;
		case R.id.btn_commit_order:
			// A resumed order skips validation and the save request and goes straight to payment
			// with its stored content.
			if (order != null) {
				result = order.getContent();
				orderId = order.getOrder_id();
				match_id = order.getGround_id();
				gotoPay();
			} else {
				applyMatchOrder();
			}
			break;
		}

	}

	private void setContinueOrder() {
		// pay_amount is in hundredths; the int cast binds before the division, so "30050" gives
		// 300 and "￥300元", and credits are 30050/10000 truncated to 3.
		tv_payment.setText("￥" + (int) (Double.parseDouble(order.getPay_amount())) / 100 + "元");
		tv_credits.setText(((int) (Double.parseDouble(order.getPay_amount()) / 10000)) + "分");
		et_contact.setText(order.getContacts());
		et_phone.setText(order.getContact_phone());
	}

	private void applyMatchOrder() {
		String contact = et_contact.getText().toString();
		String phone = et_phone.getText().toString();
		// Checks run in this order and the first failure toasts and stops; nothing is sent until
		// all pass and the protocol box is ticked.
		if (Utils.isNull(contact)) {
			toastMsg("请填写联系人");
		} else if (Utils.isNull(phone)) {
			toastMsg("请填写手机号码");
		} else if (!Utils.validatePhone(phone)) {
			toastMsg("请填写正确的手机号码");
		} else {
			if (!chk_protocol.isChecked()) {
				toastMsg("请同意并勾选协议");
			} else {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("match_id", matchDetail.getMatch_id());
				map.put("user_id", PreferencesUtil.getUserId(this));
				map.put("contacts", contact);
				map.put("contact_phone", phone);
				// travel_cost uses the undiscounted match cost truncated to an integer.
				map.put("travel_cost", String.valueOf((int) Double.parseDouble(matchDetail.getMatch_cost())));
				// pay_amount is the shown, possibly discounted, amount times 100 and rounded, e.g.
				// "￥150元" gives "15000".
				map.put("pay_amount", String.valueOf(Math.round(Double
						.parseDouble(String.valueOf(tv_payment.getText())
								.substring(1, tv_payment.length() - 1)) * 100)));
				if (isDiscount) {
					map.put("discount_amount", String.valueOf(cridet));
				} else {
					map.put("discount_amount", "0");
				}
				// travel_integral is the shown amount divided by 100 and truncated, e.g. "￥150元"
				// gives "1".
				map.put(
						"travel_integral",
						String.valueOf((int) (Double.parseDouble(String.valueOf(
								tv_payment.getText()).substring(1,
								tv_payment.length() - 1)) / 100)
								+ ""));
				// Key 0 routes the response to case 0 of result.
				connectUtil.connect(true, HttpUrls.MATCH_ORDER_SAVE, 0, map);
				handler.sendEmptyMessage(OPEN_DIALOG);
				PreferencesUtil.setMobile(phone, this);
			}
		}
	}

	private MatchOrder matchOrder;

	@SuppressWarnings("unchecked")
	@InjectHttp
	private void result(ResponseEntity r) {
		// Every response closes the loading dialog first, whatever its key.
		handler.sendEmptyMessage(END_DIALOG);
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, true)) {
					matchOrder = (MatchOrder) connectUtil.parseObject(r, MatchOrder.class);
					// These three values feed gotoPay now and checkOrderStatus after payment
					// returns.
					orderId = matchOrder.getMatch_contestant_id();
					match_id = matchOrder.getMatch_id();
					result = matchOrder.getContent();
					gotoPay();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1://检查订单支付状态
			try {
				if (connectUtil.validateResponseContent(r, true)) {
					// Stores the contact per user only once the server confirms the order, so
					// initData can prefill it next time.
					Map<String, String> map = (Map<String, String>) FileUtil.getObject(this, "match_order");
					if (map == null) {
						Map<String, String> maps = new HashMap<String, String>();
						maps.put(PreferencesUtil.getUserId(this),
								et_contact.getText().toString() + ","
										+ et_phone.getText().toString());
						FileUtil.saveObject(this, maps, "match_order");
					} else {
						map.put(PreferencesUtil.getUserId(this), et_contact
								.getText().toString()
								+ ","
								+ et_phone.getText().toString());
						FileUtil.saveObject(this, map, "match_order");
					}
					startActivity(OrderReserveSuccessActivity.class);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void gotoPay() {
		if (result != null) {
			// split takes a regex, so the pipe is escaped to split on a literal '|'.
			String[] temp = result.split("\\|");
			if (!temp[2].equals("") && temp[2] != null) {
				Intent intent = new Intent(this, Initialize.class);
				intent.putExtra("xml", result);
				intent.putExtra("istest", "0");
				// Request code 1234 is the one onActivityResult checks for.
				startActivityForResult(intent, 1234);
			} else {
				Toast.makeText(this, "TransId为空", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "下单失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1234: // 银联支付返回
			try {
				// The status is checked whatever resultCode the payment screen returns; the server
				// response decides the outcome.
				checkOrderStatus();
			} catch (Exception e) {
				toastMsg("网络连接失败");
			}
			break;
		}
	}

	private void checkOrderStatus() {// 检查订单支付状态
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("match_contestant_id", orderId);
		map.put("match_id", match_id);
		// Key 1 routes the reply to the status branch of result.
		connectUtil.connect(true, HttpUrls.MATCH_ORDER_STATUS, 1, map);
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	@Override
	public void requestSuccess(String sign, Bundle result) {
		if (Tools.judgeStringEquals(sign, HttpUrls.GET_MY_CRIDET)) {
			String cridets = result.getString("D");
			// The credit arrives as the "D" string and is parsed as an int.
			cridet = Integer.parseInt(cridets);
			System.out.println("cridet===" + cridet);
			// Caps the credit at half the shown amount: "￥300元" gives 150, so a credit of 200
			// becomes 150.
			int cri = (int) Double.parseDouble(String.valueOf(tv_payment.getText()).substring(1, tv_payment.length() - 1))/2;
			if (cridet>cri) {
				cridet = cri;
			}
			// The discount box is shown only for a positive capped credit.
			if (cridet > 0) {
				cb_discount.setVisibility(View.VISIBLE);
				cb_discount.setText("积分可抵扣" + cridet + "元");
			}else {
				cb_discount.setVisibility(View.GONE);
			}
		}
		handler.sendEmptyMessage(END_DIALOG);
	}

	/**
	 * Capped credit usable as a discount, in the same units as the shown amount.
	 */
	int cridet;

	@Override
	public void requestFaile(String sign, Bundle result) {
		handler.sendEmptyMessage(END_DIALOG);
	}

	@Override
	protected void onResume() {
		// Clears the payment library's stored result on each resume.
		if (com.hxcr.umspay.util.Utils.getPayResult()!=null) {
			System.out.println(com.hxcr.umspay.util.Utils.getPayResult());
			com.hxcr.umspay.util.Utils.initPayResult();
		}
		if (App.isFinish) {
			finish();
		}
		super.onResume();
	}

	/**
	 * Read by applyMatchOrder to choose discount_amount.
	 */
	boolean isDiscount;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Subtracts the credit from the shown amount, e.g. 300 - 150 shows "￥150元".
			BigDecimal payAmount = new BigDecimal(String
					.valueOf(tv_payment.getText()).substring(1,
							tv_payment.length() - 1));
			tv_payment.setText("￥" + payAmount.subtract(BigDecimal.valueOf(cridet)).toPlainString() + "元");
			isDiscount = true;
		} else {
			isDiscount = false;
			// Unchecking rebuilds the amount from the match cost instead of adding the credit
			// back.
			tv_payment.setText("￥" + matchDetail.getMatch_cost() + "元");
		}
		// Credits follow the new shown amount, e.g. 150 gives "1分".
		tv_credits
				.setText((int) (Double.parseDouble(String.valueOf(
						tv_payment.getText()).substring(1,
						tv_payment.length() - 1)) / 100)
						+ "分");
	}
}
