/*
 * Shows the payment summary for a golf reservation and hands payment off to the umspay library. A
 * fresh booking reads its slot, contact and player lists from intent extras, App statics and the
 * static lists of OrderInputActivity and UsualPlayerActivity. calMoney prices these and initData
 * fills the view. An unpaid order passed in as "order" is shown by setContinueOrder instead.
 * Committing posts the order with key 0, and its reply gives the pay string and order id that
 * gotoPay launches Initialize with. Whatever that screen returns, checkOrderStatus queries the
 * server with key 1, and a valid reply saves the contact and opens the success page.
 */
package com.gallavio.citygolf.activity.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.google.gson.Gson;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Frequently_player;
import com.gallavio.citygolf.bean.Order;
import com.gallavio.citygolf.bean.OrderUser;
import com.gallavio.citygolf.bean.ReserveGround;
import com.gallavio.citygolf.bean.TbOrder;
import com.gallavio.citygolf.bean.TimeList;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单支付页面
 * 
 * @ClassName: OrderPaymentActivity
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_order_payment)
public class OrderPaymentActivity extends BaseActivity {

	/**
	 * Clicks on these views all go to clicks, which acts only for the two protocol links and the
	 * commit button.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	TextView tv_date_time, tv_court, tv_contact, tv_phone, tv_people_count, tv_payment, tv_pay_type, tv_credits;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	TextView tv_online_protocol, tv_change_protocol;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	Button btn_commit_order;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	CheckBox chk_protocol;

	private Court court;
	private String contact;
	private String phone;
	private int counts_player;
	private String pay_type;
	private String date;
	private TimeList timeList;
	private boolean isUseCredict;
	private ReserveGround reserveGround;
	/**
	 * Whole-yuan total after truncating the summed prices; commitOrder sends it multiplied by 100.
	 */
	private int total_money;
	/**
	 * Pay string whose '|'-separated fields gotoPay checks; it comes from the save reply or, when
	 * continuing, from the passed order.
	 */
	private String result;
	/**
	 * Order id that checkOrderStatus puts in its query once the payment screen returns.
	 */
	private String orderId;
	/**
	 * Spendable credits from the intent; calMoney and initData compare them directly with the yuan
	 * total.
	 */
	private int unusedCredict;

	private TbOrder tbOrder;
	//获取传递过来的订单信息，主要用于继续支付

	private Order order;
	
	private List<Frequently_player> members = new ArrayList<Frequently_player>();// 会员列表
	private List<Frequently_player> members_friends = new ArrayList<Frequently_player>();// 会员混打列表
	private List<Frequently_player> visitors = new ArrayList<Frequently_player>();// 游客列表

	/**
	 * Credits shown in tv_credits and sent as order_integral, set by calMoney.
	 */
	private int credict;
	


	@InjectInit
	private void init() {
		setTitle("订单支付");
		Utils.setPackageName(getPackageName());//接受来自银商的返回状况
		
		// A non-null order means an unpaid order is being resumed. The fresh-order path must run
		// getData, then calMoney, then initData, as each reads fields the one before set.
		order = (Order) getIntent().getSerializableExtra("order"); 
		if(order != null){
			//继续订单支付,从我的订单里面传递进来的对象。
			setContinueOrder();
		}else{
			getData();
			calMoney();
			System.out.println("total="+total_money);
			initData();
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}

	@Override
	public void getData() {
		court = App.court;
		reserveGround = App.reserveGround;
		timeList = (TimeList) getIntent().getSerializableExtra("timeList");
		date = getIntent().getStringExtra("date");
		contact = getIntent().getStringExtra("contact");
		phone = getIntent().getStringExtra("phone");
		pay_type = getIntent().getStringExtra("pay_type");
		isUseCredict = getIntent().getBooleanExtra("isUseCredict", false);
		unusedCredict = getIntent().getIntExtra("unusedCredict", 0);

		// Shared static lists filled on the input page; this class only reads them.
		members = OrderInputActivity.members;
		members_friends = OrderInputActivity.members_friends;
		visitors = OrderInputActivity.visitors;
		try {
			// choosed_friends stays null until UsualPlayerActivity's OK button is pressed, so the
			// exception is caught and counts_player keeps 0.
			counts_player = UsualPlayerActivity.choosed_friends.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: calMoney
	 * @Description: 计算金额
	 */
	private void calMoney() {
		// Ground type "0" sums each player list times its slot price, e.g. 2 members at "300" and
		// 1 visitor at "400" give 1000. Any other type multiplies exercise_count by the range
		// price. Both truncate to int.
		if ("0".equals(reserveGround.getGround_type())) {
			// ****************场地模块******************
			double member_price = Double.parseDouble(timeList.getMember_price());

			double honored_price = Double.parseDouble(timeList.getHonored_price());
			double visitor_price = Double.parseDouble(timeList.getVisitor_price());

			System.out.println(members.size() + members_friends.size() + visitors.size());
			total_money = (int) (members.size() * member_price + members_friends.size() * honored_price + visitors.size() * visitor_price);
		} else {
			// ****************练习场模块****************
			total_money = (int) (OrderInputActivity.exercise_count * Double.parseDouble(reserveGround.getExercise_price()));
		}
		if (isUseCredict) {
			/**
			 * 积分一次性抵用额仅在当前订单外钱额50%以内使用。 即： 1、一次性抵用额小于外钱额的50%，则可直接将外钱额全部抵用。
			 * 2、 一次性抵用额大于等于外钱额的50%，使用外钱额50%的积分进行抵用。
			 */
			if (unusedCredict >= total_money / 2) {
				// Integer division in yuan, then /100 for credits. A total of 1000 with 600
				// spendable takes this branch: 1000/2/100 = 5. With 200 spendable the else gives
				// (1000-200)/100 = 8, and without credits the total gives 10.
				credict = total_money / 2 / 100;
			} else {
				credict = (total_money - unusedCredict) / 100;
			}
		} else {
			credict = total_money / 100;
		}
	}

	private void initData() {
		String startTime = timeList.getStart__time();
		timeList.getEnd__time();
		// date has the pattern parsed in commitOrder ("yyyy年MM月dd日 EEEE"), so dropping five
		// characters removes the year and its suffix.
		tv_date_time.setText(date.substring(5, date.length()) + " " + startTime);
		tv_court.setText(court.getGround_title());
		tv_contact.setText(contact);
		tv_phone.setText(phone);
		tv_people_count.setText(counts_player + "人");

		if (isUseCredict) {
			if (unusedCredict >= total_money / 2) {
				// Paying total minus total/2 leaves the odd unit with the payer: a total of 1001
				// shows 501. In the else branch spendable credits are subtracted as yuan, so 1000
				// - 200 shows 800.
				tv_payment.setText("￥" + String.valueOf(total_money - total_money / 2) + "元");
			} else {
				tv_payment.setText("￥" + String.valueOf(total_money - unusedCredict) + "元");
			}
		} else {
			System.out.println("======total_money===" + total_money);
			tv_payment.setText("￥" + total_money + "元");
		}

		tv_pay_type.setText("银联支付");
		tv_credits.setText(credict + "分");
	}

	private void clicks(View view) {
		switch (view.getId()) {
		case R.id.tv_online_protocol:
			startActivity(OrderOnlineProtocolActivity.class);
			break;
		case R.id.tv_change_protocol:
			startActivity(OrderChangeCancelRuleActivity.class);
			break;
		case R.id.btn_commit_order:
			if (!chk_protocol.isChecked()) {
				toastMsg("请同意并勾选协议");
				return;
			}
			// timeList is null on the continue-order path, so the seat check runs only for fresh
			// orders; reserve_number must parse as an int.
			if(timeList!=null){
				if(counts_player > Integer.parseInt(timeList.getReserve_number())){
					showToast("预订人数大于剩余人数");
					return;
				}
			}
			// A fresh order is saved first; a continued order reuses its stored pay string and id
			// and goes straight to payment.
			if(order == null){
				commitOrder();
			}else{
				result = order.getContent();
				orderId = order.getOrder_id();
				gotoPay();
			}
			
			break;
		}
	}

	/**
	 * @Title: commitOrder
	 * @Description: 提交订单
	 */
	private void commitOrder() {
		if (chk_protocol.isChecked()) {

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			Gson gson = new Gson();
			List<OrderUser> list = new ArrayList<OrderUser>();
			// Each player is sent with the slot's price of its kind, as calMoney sums them: member
			// "0", mixed "1" and visitor "2".
			for (Frequently_player f : members) {
				OrderUser or = new OrderUser();
				or.setFrequently_player(f.getFrequently_player());
				or.setName(f.getName());
				or.setPrice(timeList.getMember_price());
				or.setPrice_type("0");
				or.setUser_id(PreferencesUtil.getUserId(OrderPaymentActivity.this));
				list.add(or);
			}

			for (Frequently_player f : members_friends) {
				OrderUser or = new OrderUser();
				or.setFrequently_player(f.getFrequently_player());
				or.setName(f.getName());
				or.setPrice(timeList.getHonored_price());
				or.setPrice_type("1");
				or.setUser_id(PreferencesUtil.getUserId(OrderPaymentActivity.this));
				list.add(or);
			}

			for (Frequently_player f : visitors) {
				OrderUser or = new OrderUser();
				or.setFrequently_player(f.getFrequently_player());
				or.setName(f.getName());
				or.setPrice(timeList.getVisitor_price());
				or.setPrice_type("2");
				or.setUser_id(PreferencesUtil.getUserId(OrderPaymentActivity.this));
				list.add(or);
			}

			// Only the court type sends the player list; the range type sends an empty string and
			// adds practise_num below.
			if ("0".equals(reserveGround.getGround_type())) {
				String orderUserListStr = gson.toJson(list);
				params.put("orderUserListStr", orderUserListStr);
			} else {
				params.put("orderUserListStr", "");
			}

			params.put("user_id", PreferencesUtil.getUserId(this));
			params.put("ground_id", reserveGround.getGround_id());
			params.put("ground_manage_id", reserveGround.getGround_manage_id());
			params.put("ground_type", reserveGround.getGround_type());
			System.out.println("date===" + date);
			// The display date is parsed back to millis with its own pattern, then reformatted for
			// the server.
			params.put("book_date", com.gallavio.citygolf.utils.Utils.formatTimeMillis(String.valueOf(Tools.parseTime(date, "yyyy年MM月dd日 EEEE"))));
			params.put("time_section_id", timeList.getTime_section_id());
			params.put("start__time", timeList.getStart__time());
			params.put("end__time", timeList.getEnd__time());
			params.put("contacts", contact);
			params.put("contact_phone", phone);
			params.put("book_num", String.valueOf(counts_player));
			// total_amount and pay_amount go out multiplied by 100, while discount_amount stays in
			// yuan.
			params.put("total_amount", String.valueOf(total_money * 100));
			params.put("order_integral", String.valueOf(credict));
			if (isUseCredict) {
				if (unusedCredict >= total_money / 2) {
					// Reads the payable yuan back from the label: "￥500元" without its first and
					// last character gives 500, sent as 50000, and 1000 - 500 = 500 as the
					// discount.
					params.put("pay_amount", String.valueOf(Integer.parseInt(String.valueOf(tv_payment.getText()).substring(1, tv_payment.length() - 1)) * 100));
					params.put("discount_amount", String.valueOf(total_money - Integer.parseInt(String.valueOf(tv_payment.getText()).substring(1, tv_payment.length() - 1))));
				} else {
					params.put("pay_amount", String.valueOf((total_money - unusedCredict) * 100));
					params.put("discount_amount", String.valueOf(unusedCredict));
				}
			} else {
				// pay_amount 实付金额
				params.put("pay_amount", String.valueOf(total_money * 100));
				params.put("discount_amount", "0");
			}
			params.put("pay_type", pay_type);
			params.put("order_status", "00");

			if ("1".equals(reserveGround.getGround_type())) {
				params.put("practise_num", String.valueOf(OrderInputActivity.exercise_count));
			}
			System.out.println("积分==" + credict);
			// Key 0 routes the reply to case 0 of result, which closes the dialog opened next.
			connectUtil.connect(true, HttpUrls.RESERVE_ORDER_SAVE, 0, params);
			handler.sendEmptyMessage(OPEN_DIALOG);
		} else {
			toastMsg("请同意并勾选协议");
		}

	}

	/**
	 * @Title: commintExerciseOrder
	 * @Description:提交练习场订单
	 */
	private void commintExerciseOrder() {

	}

	@InjectHttp
	private void result(ResponseEntity r) {
		// Clears the loading state started by OPEN_DIALOG once any response arrives.
		handler.sendEmptyMessage(END_DIALOG);
		switch (r.getKey()) {
		case 0:
			try {
				// Only a reply that validates and parses to a TbOrder leads to payment; parse
				// errors are printed and the page stays.
				if (connectUtil.validateResponseContent(r, false)) {
					tbOrder = (TbOrder) connectUtil.parseObject(r, TbOrder.class);
					if (tbOrder != null) {
						result = tbOrder.getTbOrder().getContent();
						orderId = tbOrder.getTbOrder().getOrder_id();
						gotoPay();
						
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 1:
			try {
				// Key 1 is the status check; a valid reply is taken as a paid order.
				if (connectUtil.validateResponseContent(r, true)) {
					//*****************************************
					//保存联系人 联系电话 到本地
					Map<String,String> orderMap = FileUtil.getObject(this, "order");
					// One entry per user id with the value "contact,phone", overwritten on each
					// paid order and saved under the name "order".
					if(orderMap == null){
						
						orderMap = new HashMap<String, String>();
						orderMap.put(PreferencesUtil.getUserId(this), tv_contact.getText().toString()+","+tv_phone.getText().toString());
						FileUtil.saveObject(this, orderMap, "order");
					}else{
						orderMap.put(PreferencesUtil.getUserId(this), tv_contact.getText().toString()+","+tv_phone.getText().toString());
						FileUtil.saveObject(this, orderMap, "order");
					}
					//***************************************************
					startActivity(OrderReserveSuccessActivity.class);
					App.isFinish = true;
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

	/**
	 * @Title: gotoPay
	 * @Description: 跳转至支付界面
	 */
	private void gotoPay() {
		if (result != null) {
			// split takes a regex, so the bar is escaped; the third field is the one the toast
			// reports as TransId.
			String[] temp = result.split("\\|");
			if (temp[2].equals("") || temp[2] == null) {
				Toast.makeText(this, "TransId为空", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, Initialize.class);
				intent.putExtra("xml", result);
				intent.putExtra("istest", "0");
				// Request code 1234 is matched in onActivityResult.
				startActivityForResult(intent, 1234);
			}
		} else {
			Toast.makeText(this, "下单失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// resultCode and data are not read; the server's order status decides.
		case 1234:
			try {
				/**
				 * 接收到此处时，无论支付成功或者失败，我们再向服务器查询一下，是否支付完成
				 */
				checkOrderStatus();
			} catch (Exception e) {
				toastMsg("网络连接失败");
			}
			break;
		default:
			break;
		}
	}

	private void checkOrderStatus() {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url = HttpUrls.CHECK_ORDER_STATUS + "?order_id=" + orderId;
		connectUtil.connect(false, url, 1, params);
		handler.sendEmptyMessage(OPEN_DIALOG);

	}

	@Override
	protected void onResume() {
		// The library's stored pay result is printed and reset on each return to this page.
		if (Utils.getPayResult() != null) {
			System.out.println(Utils.getPayResult());
			Utils.initPayResult();
		}
		super.onResume();
	}
	
	/**
	 * 设置继续支付订单
	 */
	private void setContinueOrder(){
		
		// Continued orders take every label from the passed order; book_date is formatted with
		// "MM-dd EEEE".
		tv_date_time.setText(Tools.parse(order.getBook_date(), "MM-dd EEEE") + " " +order.getStart__time());
		tv_court.setText(order.getGround_title());
		tv_contact.setText(order.getContacts());
		tv_phone.setText(order.getContact_phone());
		tv_people_count.setText(order.getBook_num() + "人");
		// pay_amount is in hundredths: "80000" shows 800元, and dividing by 10000 gives 8 credits,
		// matching calMoney's total/100 when no credits are used.
		tv_payment.setText("￥" + (int)Double.parseDouble(order.getPay_amount())/100 + "元");
		tv_pay_type.setText("银联支付");
		tv_credits.setText((int)(Double.parseDouble(order.getPay_amount())/10000d) + "分");
		
	}
}
