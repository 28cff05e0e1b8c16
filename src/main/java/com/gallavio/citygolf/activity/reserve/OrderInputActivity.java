/*
 * Collects the contact details and player list for one reservation, prices it and hands everything
 * to the payment page. init reads the chosen time slot and ground from the intent, asks the server
 * for the user's points (the reply arrives in result under key 0) and fills the form. For ground
 * type "0", players picked in UsualPlayerActivity come back through onActivityResult,
 * getReserveType splits them into the static members, guests and visitors lists, and calMoney
 * prices each group. Any other type is priced by the count field, mirrored in the static
 * exercise_count. commitOrder checks the form and passes the total, the points and the slot on in
 * a Bundle.
 */
package com.gallavio.citygolf.activity.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Frequently_player;
import com.gallavio.citygolf.bean.ReserveGround;
import com.gallavio.citygolf.bean.TimeList;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述： 订单填写页：
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_order_input)
public class OrderInputActivity extends BaseActivity {

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	Button btn_commit_order, btn_add, btn_minus;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	TextView tv_court, tv_date, tv_time, tv_match_people;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	RelativeLayout rl_match_people, rl_match_people_num;
	@InjectView
	EditText et_contact, et_phone, et_count;
	/**
	 * Set only by calMoney and sent as "total" when the order is committed.
	 */
	private double total_money; // 总金额
	/**
	 * Whole points from the server reply, with any fraction dropped; stays 0 until the reply
	 * arrives or when the reply has no data.
	 */
	private int credict; // 可用积分
	@InjectView
	CheckBox chk_score;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	LinearLayout ll_count;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	LinearLayout ll_match_people_player;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	LinearLayout ll_tishi;
	// 选择常用联系人的请求码
	public static final int USUAL_PLAYER = 0xe1;
	/**
	 * Filled by getReserveType, which only adds to counts_member, so callers must zero all three
	 * before calling it.
	 */
	private int counts_member = 0; // 会员的数量
	private int counts_member_friends = 0; // 可携带的嘉宾数量
	private int counts_visitors = 0; // 访客数量
	/**
	 * Static, so the contents outlive this activity instance; getReserveType clears and refills
	 * all three lists each time.
	 */
	public static List<Frequently_player> members = new ArrayList<Frequently_player>(); // 会员数据
	public static List<Frequently_player> members_friends = new ArrayList<Frequently_player>(); // 会员携带的嘉宾人数
	public static List<Frequently_player> visitors = new ArrayList<Frequently_player>(); // 访客数据
	/**
	 * For type "0" this becomes the list reference from UsualPlayerActivity, and commitOrder
	 * checks its size against the slot's limits.
	 */
	private List<Frequently_player> choosed_friends = new ArrayList<Frequently_player>(); // 选择的联系人集合
	private boolean isUseCredict = false; // 是否使用积分
	private Court court; // 球场对象
	/**
	 * Static and starts at 1; refreshed from the count field on each +/- click and on commit, and
	 * multiplied by the exercise price in calMoney for grounds other than "0".
	 */
	public static int exercise_count = 1; // 练习场多少客次，默认为1
	private TimeList timeList; // 预定时间段数据对象
	private ReserveGround reserveGround; // 预订场地对象

	@InjectInit
	private void init() {
		timeList = (TimeList) getIntent().getSerializableExtra("item");
		reserveGround = (ReserveGround) getIntent().getSerializableExtra(
				"reserveGround");
		// Shares the ground through App and clears App.isFinish, so onResume does not close this
		// page until something sets the flag again.
		App.reserveGround = reserveGround;
		App.isFinish = false;
		setTitle("订单填写");
		setRightView1Gone();
		initCheck();
		court = App.court;
		// The points request is asynchronous; result may run before or after the form below is
		// filled.
		getScore(); // 获取用户总积分
		initView();
		// initData may fill contact and phone from the saved "order" map, but both branches below
		// run after it and both set the phone, so the saved phone is always replaced by the
		// preference value.
		initData();
		// 取上次保存的手机号码
		if (!Tools.judgeStringEquals(PreferencesUtil.getMobile(this), "")) {
			et_phone.setText(PreferencesUtil.getMobile(this));
		} else {
			et_phone.setText(PreferencesUtil.getPhoneNumber(this));
		}
	}

	/**
	 * 是否使用积分
	 */
	private void initCheck() {
		// isUseCredict is read only when commitOrder builds the Bundle.
		chk_score
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							isUseCredict = true;
						} else {
							isUseCredict = false;
						}
					}
				});
	}

	/**
	 * The saved map is keyed by user id and holds "name,number"; the first two comma-separated
	 * parts go to the contact and phone fields.
	 */
	private void initData() {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) FileUtil.getObject(
				OrderInputActivity.this, "order");
		if (map != null) {
			String cp = map.get(PreferencesUtil
					.getUserId(OrderInputActivity.this));
			if (!Utils.isNull(cp)) {
				et_contact.setText(cp.split(",")[0]);
				et_phone.setText(cp.split(",")[1]);
			}
		}
	}

	@Override
	public void initView() {
		System.out.println("reserveGround.getGround_type()=="
				+ reserveGround.getGround_type());
		// Type "0" is priced per player, so the count layout is hidden.
		if ("0".equals(reserveGround.getGround_type())) {
			ll_count.setVisibility(View.GONE); // 类型是球场的话就隐藏数量布局
		}
		// 球场名称
		tv_court.setText(court.getGround_title());
		// 日期
		String date = CourtReserveInfoActivity.tv_date_time.getText().toString();
		// Shows the date text from CourtReserveInfoActivity without its first five characters;
		// commitOrder still sends the full text.
		date = date.substring(5, date.length());
		tv_date.setText(date);
		// 时间
		String startTime = timeList.getStart__time();
		System.out.println();
		String endTime = timeList.getEnd__time();
		// A start of "08:00" with end "10:00" shows "08:00-10:00"; a null or empty end shows only
		// the start.
		if (endTime != null && !Tools.judgeStringEquals("", endTime)) {
			tv_time.setText(startTime + "-" + endTime);
		} else {
			tv_time.setText(startTime);
		}

	}

	private void clicks(View view) {
		switch (view.getId()) {
		// A count of 1 or an empty field gives 0 after the decrement, so the field is reset to 1;
		// the count never goes below 1.
		case R.id.btn_minus: // 减少
			// A cleared count field counts as 1.
			int num = count();
			num--;
			if (num < 1) {
				et_count.setText(String.valueOf(1));
			} else {
				et_count.setText(String.valueOf(num));
			}
			// Re-reads the count from the field after setText, so the static value and the field
			// agree before prices are recomputed.
			exercise_count = Integer.parseInt(et_count.getText().toString());
			// 计算总钱数
			calMoney();
			break;
		case R.id.btn_add: // 添加
			// An empty field counts as 1, so the first press shows 2.
			int num2 = count();
			num2++;
			et_count.setText(String.valueOf(num2));
			exercise_count = Integer.parseInt(et_count.getText().toString());
			// 计算总钱数
			calMoney();
			break;
		case R.id.rl_match_people: // 选择常用联系人
			// The result comes back to onActivityResult under USUAL_PLAYER.
			Intent intent = new Intent(this, UsualPlayerActivity.class);
			startActivityForResult(intent, USUAL_PLAYER);
			break;
		case R.id.btn_commit_order: // 提交订单
			commitOrder();
			break;
		default:
			break;
		}
	}

	/** 数量栏的次数, 清空时按默认的1次 */
	private int count() {
		String count = et_count.getText().toString().trim();
		// Text that is not a whole number makes Integer.parseInt throw.
		return count.length() == 0 ? 1 : Integer.parseInt(count);
	}

	/**
	 * 获取用户总积分
	 */
	public void getScore() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", PreferencesUtil.getUserId(this));
		// Key 0 is matched by case 0 in result.
		connectUtil.connect(true, HttpUrls.GET_MY_CRIDET, 0, params);
		System.out.println("我要获取积分");
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}

	// 提交订单
	private void commitOrder() {
		String contact = et_contact.getText().toString(); // 联系人姓名
		String phone = et_phone.getText().toString(); // 手机号码
		// The checks run in order and the first one that fails shows its message and stops the
		// commit.
		if (Utils.isNull(contact)) {
			toastMsg("请填写联系人");
		} else if (Utils.isNull(phone)) {
			toastMsg("请填写手机号码");
		} else if (!Utils.validatePhone(phone)) {
			toastMsg("请填写正确的手机号码");
		} else {
			// Empty limit strings skip their check. With a minimum of "2" and a maximum of "4",
			// one player or five players are refused, and two to four pass.
			if ("0".equals(reserveGround.getGround_type())) {
				if (!Tools.judgeStringEquals("", timeList.getLowest_reserve())
						&& choosed_friends.size() < Integer.parseInt(timeList
								.getLowest_reserve())) { // 若是典型的要求最低预订人数
					System.out.println("friendSize==" + choosed_friends.size()
							+ "======lowest.size===" +
									timeList.getLowest_reserve());
					toastMsg("预订人数不能小于起订人数");
					return;
				}
				if (!Tools.judgeStringEquals("", timeList.getReserve_number())
						&& choosed_friends.size() > Integer.parseInt(timeList
								.getReserve_number())) {
					toastMsg("预定人数不能大于可预订人数");
					Tools.Log(timeList.getReserve_number());
					return;
				}
			}
			// Saved so that the next init prefills this number.
			PreferencesUtil.setMobile(phone, this);
			Bundle bundle = new Bundle();
			bundle.putString("date", CourtReserveInfoActivity.tv_date_time.getText().toString());
			bundle.putString("contact", contact);
			bundle.putString("phone", phone);
			bundle.putString("pay_type", "1");
			bundle.putBoolean("isUseCredict", isUseCredict);
			bundle.putInt("unusedCredict", credict);
			bundle.putSerializable("timeList", timeList);
			bundle.putDouble("total", total_money);
			// Syncs the static count with the field, so a number typed by hand without the +/-
			// buttons is carried forward.
			exercise_count = count();
			startActivity(OrderPaymentActivity.class, bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the current player list and rows unchanged.
		if (resultCode == RESULT_OK) { // 操作成功
			switch (requestCode) {
			case USUAL_PLAYER:
				if ("0".equals(reserveGround.getGround_type())) {
					// 当预订方式为典型时
					counts_member = 0;
					counts_member_friends = 0;
					counts_visitors = 0;
					ll_match_people_player.removeAllViews();
					// Uses UsualPlayerActivity's static list itself, not a copy made here.
					choosed_friends = UsualPlayerActivity.choosed_friends;
					tv_match_people.setText(choosed_friends.size() + "人");
					// 获取典型时的会员、嘉宾、访客人数
					getReserveType(choosed_friends);
					// Builds one header row showing how many guests each member may bring, then
					// one row per member, guest and visitor, in that order.
					View view = View.inflate(this, R.layout.layout_play_people,
							null);
					TextView tv_player1_name = (TextView) view
							.findViewById(R.id.tv_player1_name);
					TextView tv_player1_type = (TextView) view
							.findViewById(R.id.tv_player1_type);
					tv_player1_name.setText("会员可携带"
							+ reserveGround.getPortable_num() + "位嘉宾");
					tv_player1_type.setText("");
					ll_match_people_player.addView(view);
					for (Frequently_player m : members) {
						View view_members = View.inflate(this,
								R.layout.layout_play_people, null);
						TextView tv_members_name = (TextView) view_members
								.findViewById(R.id.tv_player1_name);
						TextView tv_members_type = (TextView) view_members
								.findViewById(R.id.tv_player1_type);
						tv_members_name.setText(m.getName());
						tv_members_type.setText("会员");
						ll_match_people_player.addView(view_members);
					}

					for (Frequently_player mf : members_friends) {
						View view_members_friends = View.inflate(this,
								R.layout.layout_play_people, null);
						TextView tv_members_friends = (TextView) view_members_friends
								.findViewById(R.id.tv_player1_name);
						TextView tv_members_friends_type = (TextView) view_members_friends
								.findViewById(R.id.tv_player1_type);
						tv_members_friends.setText(mf.getName());
						tv_members_friends_type.setText("嘉宾");
						ll_match_people_player.addView(view_members_friends);
					}

					for (Frequently_player v : visitors) {
						View view_visitors = View.inflate(this,
								R.layout.layout_play_people, null);
						TextView tv_visitors_name = (TextView) view_visitors
								.findViewById(R.id.tv_player1_name);
						TextView tv_visitors_type = (TextView) view_visitors
								.findViewById(R.id.tv_player1_type);
						tv_visitors_name.setText(v.getName());
						tv_visitors_type.setText("访客");
						ll_match_people_player.addView(view_visitors);
					}

				} else if ("1".equals(reserveGround.getGround_type())) {
					// 预订方式为精准时
					counts_member = 0;
					counts_member_friends = 0;
					counts_visitors = 0;
					// This local list shadows the field and feeds only the label; the
					// choosed_friends field is not reassigned in this branch.
					List<Frequently_player> choosed_friends = UsualPlayerActivity.choosed_friends;
					ll_match_people_player.removeAllViews();
					tv_match_people.setText(choosed_friends.size() + "人");
				}
				// Type "1" is priced by count, so a new player list does not change its total.
				if ("0".equals(reserveGround.getGround_type())) {
					// 计算总钱数
					calMoney();
				}
				System.out.println("chooseSize===" + choosed_friends.size());
				break;
			}
		}
	}

	/**
	 * Counts members (number_flag "1"), lets each member bring portable_num guests, and counts
	 * everyone else beyond that allowance as visitors. Example: 5 players, 2 members, portable_num
	 * "1" gives an allowance of 2; the other 3 split into 2 guests and 1 visitor.
	 */
	private void getReserveType(List<Frequently_player> cf) {
		List<Frequently_player> choosed_friends = cf;
		for (Frequently_player frequently_player : choosed_friends) {
			if ("1".equals(frequently_player.getNumber_flag())) {
				counts_member++;
			}
		}
		int per_member_friends = Integer.parseInt(reserveGround
				.getPortable_num());
		if (counts_member > 0) {
			int total_counts_member_friends = per_member_friends
					* counts_member;
			int others = choosed_friends.size() - counts_member;
			// 其余人数为0，即全部是会员
			if (others == 0) {
				members.addAll(choosed_friends);
			}
			// 若是这里指的是嘉宾时要与总的嘉宾比较，若是小于总的嘉宾就等于嘉宾数
			else if (total_counts_member_friends >= others) {
				counts_member_friends = others;
			} else {
				counts_member_friends = total_counts_member_friends;
				counts_visitors = others - total_counts_member_friends;
			}

		} else if (counts_member == 0) {
			counts_visitors = choosed_friends.size();
		}
		// The static lists are rebuilt from scratch on each call, with members taken straight from
		// the flag.
		members.clear();
		members_friends.clear();
		visitors.clear();
		for (Frequently_player f : choosed_friends) {
			if ("1".equals(f.getNumber_flag())) {
				members.add(f);
			}
		}
		// 处理嘉宾的数据
		System.out.println("我未移除会员的数据是多少？===" + this.choosed_friends.size());

		// Guests, then visitors, are the non-members in list order.
		for (Frequently_player f : choosed_friends) {
			if ("1".equals(f.getNumber_flag())) continue;
			// Guests are the first counts_member_friends non-members in list order; once that many
			// are taken, the rest are skipped.
			if (counts_member_friends != 0) {
				if (members_friends.size() == counts_member_friends) {
					continue;
				}
				members_friends.add(f);
			}
		}
		System.out.println("我未移除嘉宾数据的数量是多少？===" + this.choosed_friends.size());
		// 处理访客的数据
		for (Frequently_player f : choosed_friends) {
			// Visitors are the non-members not already taken as guests, up to counts_visitors.
			if ("1".equals(f.getNumber_flag()) || members_friends.contains(f)) continue;
			if (counts_visitors != 0) {
				if (visitors.size() == counts_visitors) {
					continue;
				}
				visitors.add(f);
			}
		}
		System.out.println("我的数量是多少？===" + this.choosed_friends.size());
	}

	private void calMoney() {
		// Example: 2 members at 300, 2 guests at 400 and 1 visitor at 500 give 600 + 800 + 500 =
		// 1900.
		if ("0".equals(reserveGround.getGround_type())) {
			double member_price = Double.parseDouble(timeList
					.getMember_price());
			double honored_price = Double.parseDouble(timeList
					.getHonored_price());
			double visitor_price = Double.parseDouble(timeList
					.getVisitor_price());
			total_money = members.size() * member_price + members_friends.size()
					* honored_price + visitors.size() * visitor_price;
		} else {
			// Example: a count of 3 at an exercise price of 80 gives 240.
			total_money = exercise_count
					* Double.parseDouble(reserveGround.getExercise_price());
		}
		System.out.println("total_money===" + total_money
				+ "====reserveGround.getExercise_price()=="
				+ reserveGround.getExercise_price() + "credict===" + credict);
		System.out.println();
		// Points cover at most half the total. With a total of 240, 500 points show 120 and 50
		// points show 50.
		if (credict >= (total_money / 2)) { // 当积分超过总金额的一半
			chk_score.setText("积分可抵" + (int) (total_money / 2) + "元");
		} else {
			chk_score.setText("积分可抵" + (int) credict + "元");
		}
		// The option is hidden when half the total truncates to 0 (a total of 1, for example) or
		// when there are no points.
		if ((int) (total_money / 2) > 0 && credict > 0) {
			chk_score.setVisibility(View.VISIBLE);
			ll_tishi.setVisibility(View.VISIBLE);
		} else {
			chk_score.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes this page on return once App.isFinish has been set; init clears the flag when the
		// page opens.
		if (App.isFinish) {
			finish();
		}
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		// Reply to the request made by getScore.
		case 0: // 获取积分
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					Map<String, Object> valueMap = connectUtil
							.parseJsonFinal(r.getContentAsString());
					String data = (String) valueMap.get("data");
					if (!Utils.isNull(data)) {
						// A value such as "12.7" becomes 12 points.
						double credit = Double.parseDouble(data);
						credict = (int) credit;
					} else {
						credict = 0;
					}
					if (credict != 0) {
						chk_score.setVisibility(View.VISIBLE);
						chk_score.setText("当前积分数量：" + credict + "分");
						ll_tishi.setVisibility(View.VISIBLE);
					} else {
						chk_score.setVisibility(View.GONE);
						ll_tishi.setVisibility(View.GONE);
					}
					// For type "1", the price depends only on the count, so the total and the
					// points label are recomputed as soon as the points are known.
					if (Tools
							.judgeStringEquals("1", reserveGround.getGround_type())) {
						calMoney();
					}
				}
			} catch (Exception e) {
				// A bad reply, such as non-numeric data, is only logged, and the points keep their
				// previous value.
				e.printStackTrace();
			}
			break;
		}
	}
}
