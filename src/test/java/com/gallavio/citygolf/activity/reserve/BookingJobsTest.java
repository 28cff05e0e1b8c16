/*
 * Drives the app's booking screens end to end under Robolectric against the backend server
 * inherited from WithBackend, and checks both what the screens show and what the server's tables
 * hold afterwards. A flow is a chain of steps: click a view, take the intent the activity started
 * with next(), then build that activity with start(). Server replies reach the views later, so
 * assertions are preceded by waitUntil or waitFor, which poll until the expected value appears.
 * book() and http() post form requests straight to the server to create orders without walking the
 * screens. midnight() and day() compute the dates the app is expected to store and show.
 */
package com.gallavio.citygolf.activity.reserve;

import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.text;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.gallavio.citygolf.Host;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.interact.CourtBriefIntroActivity;
import com.gallavio.citygolf.activity.invite.CourtMapLocationActivity;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.profile.MyOrderActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.google.gson.JsonObject;
import com.hxcr.umspay.activity.Initialize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** Booking jobs against the stand-in: book a court and pay, my orders, rate a booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest extends WithBackend {

	/**
	 * Used as the context for the intents, the location service, the geocoder and the preferences
	 * in every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		PreferencesUtil.setFirst(app);
	}

	/** 定位 -> 预订tab -> 搜索/价格/附近 -> 球场详情 -> 登录 -> 订单填写(打球人) -> 支付 -> 银联 -> 查询 -> 成功 -> 历史. */
	@Test
	public void bookCourtAndPay() {
		// Must run before MainActivity starts, so its location lookup finds this GPS fix and the
		// geocoder answers with this address.
		locateAt(31.2304, 121.4737, "上海市");
		MainActivity home = start(MainActivity.class, new Intent(app, MainActivity.class));
		// App.city and App.latString are static fields filled once the location resolves; waiting
		// on both keeps the assertions from reading a half-filled state.
		waitUntil(() -> "上海".equals(App.city) && App.latString != null);
		assertEquals("上海", App.city);
		// The second bottom tab starts ReserveActivity, which next(home) picks up.
		home.findViewById(R.id.iv_ba_bottom2).performClick();
		ReserveActivity reserve = start(ReserveActivity.class, next(home));
		// The search form is a fragment inside fl_reserve, so its fields are looked up through the
		// fragment's view rather than the activity.
		View form = reserve.getSupportFragmentManager().findFragmentById(R.id.fl_reserve).getView();
		assertEquals("上海", text(form, R.id.et_city));

		// 日历: 后天; 再选今天被拒绝, 仍按后天搜索
		AdapterView<?> calendar = (AdapterView<?>) reserve.findViewById(R.id.gv_calendar);
		form.findViewById(R.id.et_date).performClick();
		// Calendar position 2 is two days ahead, as the later day(2) check on the details screen
		// shows.
		calendar.performItemClick(null, 2, 2);
		form.findViewById(R.id.et_date).performClick();
		// Position 0 is today, which is refused with a toast, so the search still uses the date
		// chosen before.
		calendar.performItemClick(null, 0, 0);
		assertEquals("请选择从明天开始的日期", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.btn_search).performClick();
		CourtSearchResultActivity result = start(CourtSearchResultActivity.class, next(reserve));
		ListView lv = (ListView) result.findViewById(R.id.lv);
		// The list fills from a server reply, so the count is polled; two courts match this
		// search.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals(List.of("城市高尔夫球场", "东湖乡村俱乐部"), titles(lv, R.id.tv_court));
		result.findViewById(R.id.ll_price).performClick();
		// The count stays 2 after sorting by price, so the wait watches the order flip instead.
		waitUntil(() -> titles(lv, R.id.tv_court).indexOf("东湖乡村俱乐部") == 0);
		assertEquals(List.of("东湖乡村俱乐部", "城市高尔夫球场"), titles(lv, R.id.tv_court));

		// 附近: 按距离, 最近的是城市高尔夫球场
		result.findViewById(R.id.tv_ba_right).performClick();
		// The right title button opens the nearby search, which lists three courts sorted by
		// distance from the fix set by locateAt.
		CourtSearchNearByActivity nearby = start(CourtSearchNearByActivity.class, next(result));
		ListView near = (ListView) nearby.findViewById(R.id.lv);
		waitUntil(() -> near.getAdapter().getCount() == 3);
		assertEquals(List.of("城市高尔夫球场", "东湖乡村俱乐部", "西山球会"), titles(near, R.id.tv_court));
		assertEquals("1.6km", text(row(near, 0), R.id.tv_distance));
		tap(near, 0);
		CourtReserveInfoActivity info = start(CourtReserveInfoActivity.class, next(nearby));
		ListView slots = (ListView) info.findViewById(R.id.lv_reserve);
		// The weather grid has no adapter until its reply arrives, so waitFor polls until the
		// adapter is non-null.
		ListAdapter weather = waitFor(() -> (ListAdapter) ((AdapterView<?>) info.findViewById(R.id.gv_weather)).getAdapter());
		assertEquals(4, weather.getCount());
		// tv_date_time is a static view on CourtReserveInfoActivity and carries the calendar
		// choice made on the search form.
		assertEquals(day(2), CourtReserveInfoActivity.tv_date_time.getText().toString());
		assertEquals(2, slots.getAdapter().getCount());
		View slot = row(slots, 0);
		assertEquals("07:00-08:00", text(slot, R.id.tv_time));
		assertEquals("8人", text(slot, R.id.tv_people_count));
		// The later order check prices a member at 480 and a guest at 580 for this slot, the first
		// two of these three figures.
		assertEquals("￥480/￥580/￥680", text(slot, R.id.tv_price));
		assertEquals("含果岭费、球童费\n2人起订", text(slot, R.id.tv_condition));
		// assertOpens checks that clicking the given view starts the given activity.
		Host.assertOpens(info, CourtBriefIntroActivity.class, R.id.tv_gonglue);
		Host.assertOpens(info, CourtMapLocationActivity.class, R.id.tv_addr);

		// 未登录预订
		slot.findViewById(R.id.btn_reserve).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Without a login the reserve button shows a toast and opens LoginActivity instead of the
		// order form.
		assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
		// The same slot row is clicked again once user 1 is logged in, which now opens the order
		// form.
		Host.logIn(server, "1");
		slot.findViewById(R.id.btn_reserve).performClick();
		OrderInputActivity input = start(OrderInputActivity.class, next(info));
		// The checkbox text first shows the points balance; it comes from a reply, hence the wait
		// on its prefix.
		waitUntil(() -> text(input, R.id.chk_score).startsWith("当前积分数量"));
		assertEquals("当前积分数量：1200分", text(input, R.id.chk_score));
		// The contact phone is prefilled from the logged-in user's record.
		assertEquals("13800000001", text(input, R.id.et_phone));
		type(input, R.id.et_contact, "张伟");

		// 常用打球人: 新增两位(一位会员), 再新增一位后删掉
		input.findViewById(R.id.rl_match_people).performClick();
		Intent pick = next(input);
		// Built with a controller instead of start(), because addPlayer must pause and resume this
		// screen around each add so its list reloads.
		ActivityController<UsualPlayerActivity> players = Robolectric.buildActivity(UsualPlayerActivity.class, pick).setup();
		UsualPlayerActivity usual = players.get();
		// The first player has a member number and the second has none; the order check later
		// records them as price types 0 and 1.
		addPlayer(players, "李娜", "M1001", "13800000002");
		addPlayer(players, "王强", "", "13800000003");
		ListView plv = (ListView) usual.findViewById(R.id.lv);
		waitUntil(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 2);
		tap(plv, 1); // 选了王强再新增: 重载的列表不带旧的选择
		addPlayer(players, "赵敏", "", "13800000004");
		waitUntil(() -> plv.getAdapter() != null && plv.getAdapter().getCount() == 3);
		tap(plv, 2); // 删掉选中的赵敏, 她不再选中
		row(plv, 2).findViewById(R.id.btn_remove).performClick();
		// Polls the server table, since the removal is done only once the server has dropped the
		// record.
		waitUntil(() -> server.table("frequently_players").size() == 2);
		assertEquals(List.of("李娜", "王强"), titles(plv, R.id.tv_name));

		// 只选一人: 少于起订人数
		tap(plv, 0);
		// Confirms with a single player selected; the picker finishes itself.
		usual.findViewById(R.id.btn_ok).performClick();
		assertTrue(usual.isFinishing());
		// Robolectric does not pass the result back on its own. The returned intent is empty, so
		// the form's count of selected players comes from state outside this intent.
		shadowOf(input).receiveResult(pick, Activity.RESULT_OK, new Intent());
		input.findViewById(R.id.btn_commit_order).performClick();
		// The slot needs at least 2 people, so one player is refused and no payment screen starts.
		assertEquals("预订人数不能小于起订人数", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(input).getNextStartedActivity());

		input.findViewById(R.id.rl_match_people).performClick();
		pick = next(input);
		// start() is enough here, as no players are added; the reloaded list shows the two stored
		// players.
		usual = start(UsualPlayerActivity.class, pick);
		ListView plv2 = (ListView) usual.findViewById(R.id.lv);
		waitUntil(() -> plv2.getAdapter() != null && plv2.getAdapter().getCount() == 2);
		tap(plv2, 0);
		tap(plv2, 1);
		usual.findViewById(R.id.btn_ok).performClick();
		shadowOf(input).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals("2人", text(input, R.id.tv_match_people));
		// 会员480 + 嘉宾580 = 1060, 积分最多抵一半
		assertEquals("积分可抵530元", text(input, R.id.chk_score));
		((CheckBox) input.findViewById(R.id.chk_score)).setChecked(true);
		// The checkbox applies the 530 offset, so 1060 − 530 leaves 530 to pay.
		input.findViewById(R.id.btn_commit_order).performClick();
		OrderPaymentActivity pay = start(OrderPaymentActivity.class, next(input));
		assertEquals("城市高尔夫球场", text(pay, R.id.tv_court));
		assertEquals("￥530元", text(pay, R.id.tv_payment));
		assertEquals("5分", text(pay, R.id.tv_credits));

		// With the agreement box unticked the commit is refused with a toast.
		pay.findViewById(R.id.btn_commit_order).performClick();
		assertEquals("请同意并勾选协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) pay.findViewById(R.id.chk_protocol)).setChecked(true);
		pay.findViewById(R.id.btn_commit_order).performClick();
		// The payment activity starts only after the server saves the order, so the intent is
		// polled for.
		Intent ums = waitFor(() -> shadowOf(pay).getNextStartedActivity());
		assertEquals(Initialize.class.getName(), ums.getComponent().getClassName());
		// The test expects this first saved order to have id 1.
		JsonObject order = server.find("orders", "order_id", "1");
		// The pay string handed to the payment activity is exactly the content the server stored
		// on the order.
		assertEquals(ums.getStringExtra("xml"), BackendServer.str(order, "content"));
		// The pay string is pipe-separated and its third field must be non-empty.
		assertTrue(ums.getStringExtra("xml").split("\\|")[2].length() > 0);
		assertEquals("00", BackendServer.str(order, "order_status"));
		// Amounts are stored in fen: 530 yuan × 100 = 53000.
		assertEquals("53000", BackendServer.str(order, "pay_amount"));
		// book_date holds the local-midnight timestamp of the chosen day, two days ahead.
		assertEquals(String.valueOf(midnight(2)), BackendServer.str(order, "book_date"));
		// 会员李娜, 她带的嘉宾王强, 各按时段的会员价和嘉宾价
		assertEquals("[李娜 0 480, 王强 1 580]", players(server.where("order_users", "order_id", "1")));

		// 银联支付未完成: 服务器说未支付, 订单待付款
		shadowOf(pay).receiveResult(ums, Activity.RESULT_CANCELED, null);
		// A cancelled result makes the screen ask the server, which still reports the order
		// unpaid; the toast arrives with that reply.
		waitUntil(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertEquals("00", BackendServer.str(order, "order_status"));

		// 测试自己把订单标为已付
		order.addProperty("pay_flag", "1");
		// With pay_flag set on the stored order, the same query now reports it paid, so the screen
		// opens the success page and the status becomes 01.
		shadowOf(pay).receiveResult(ums, Activity.RESULT_OK, null);
		Intent done = waitFor(() -> shadowOf(pay).getNextStartedActivity());
		assertEquals(OrderReserveSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("01", BackendServer.str(order, "order_status"));
		// 675 equals 1200 − 530 + 5: the starting balance, less the 530 offset by points, plus the
		// 5 credits shown on the payment screen.
		assertEquals("675", BackendServer.str(server.user("1"), "integral"));
		Host.assertOpens(start(OrderReserveSuccessActivity.class, done), MyOrderActivity.class, R.id.btn_check_order);

		// 名额已扣: 同一天该时段剩6人
		CourtReserveInfoActivity info2 = start(CourtReserveInfoActivity.class, new Intent(app, CourtReserveInfoActivity.class));
		ListView slots2 = (ListView) info2.findViewById(R.id.lv_reserve);
		waitUntil(() -> slots2.getAdapter().getCount() == 2);
		assertEquals("6人", text(row(slots2, 0), R.id.tv_people_count));

		// 预订tab的历史记录, 点开其球场
		reserve = start(ReserveActivity.class, new Intent(app, ReserveActivity.class));
		View form2 = reserve.getSupportFragmentManager().findFragmentById(R.id.fl_reserve).getView();
		// The history rows come from the user's orders and arrive with a reply.
		waitUntil(() -> "城市高尔夫球场".equals(text(form2, R.id.tv_history_1)));
		form2.findViewById(R.id.tv_history_1).performClick();
		ReserveActivity r = reserve;
		Intent again = waitFor(() -> shadowOf(r).getNextStartedActivity());
		assertEquals(CourtReserveInfoActivity.class.getName(), again.getComponent().getClassName());
		// Clicking a history row sets the static App.court to that order's court before opening
		// its details.
		assertEquals("1", App.court.getGround_manage_id());
	}

	/** Booking on the range tab: 练习场 -> 日期 -> 搜索 -> 按次数预订 -> 支付 -> 银联; 练习场的历史记录. */
	@Test
	public void bookRangeByCount() throws Exception {
		// Logged in first, so the range order goes straight from the slot to the order form.
		Host.logIn(server, "1");
		ReserveActivity reserve = start(ReserveActivity.class, new Intent(app, ReserveActivity.class));
		// The right tab switches the form to ranges; idle() runs the pending work so the switched
		// form is in place before it is looked up.
		reserve.findViewById(R.id.tv_reserve_right).performClick();
		idle();
		View form = reserve.getSupportFragmentManager().findFragmentById(R.id.fl_reserve).getView();
		type(form, R.id.et_city, "上海");
		type(form, R.id.et_keywords, "江边");
		form.findViewById(R.id.btn_search).performClick(); // 练习场tab的日期: 今天
		ListView today = (ListView) start(CourtSearchResultActivity.class, next(reserve)).findViewById(R.id.lv);
		// Only one range matches the city and keywords.
		waitUntil(() -> today.getAdapter().getCount() == 1);
		assertEquals(List.of("江边练习场"), titles(today, R.id.tv_court));
		form.findViewById(R.id.et_date).performClick();
		((AdapterView<?>) reserve.findViewById(R.id.gv_calendar)).performItemClick(null, 3, 3);
		form.findViewById(R.id.btn_search).performClick();
		CourtSearchResultActivity result = start(CourtSearchResultActivity.class, next(reserve));
		ListView lv = (ListView) result.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals(List.of("江边练习场"), titles(lv, R.id.tv_court));
		tap(lv, 0);
		CourtReserveInfoActivity info = start(CourtReserveInfoActivity.class, next(result));
		ListView slots = (ListView) info.findViewById(R.id.lv_reserve);
		waitUntil(() -> slots.getAdapter().getCount() == 1);
		assertEquals(day(3), CourtReserveInfoActivity.tv_date_time.getText().toString());
		View slot = row(slots, 0);
		assertEquals("60", text(slot, R.id.tv_price));
		assertEquals("80/100粒球\n", text(slot, R.id.tv_condition));
		slot.findViewById(R.id.btn_reserve).performClick();
		OrderInputActivity input = start(OrderInputActivity.class, next(info));
		// The offset is half the order total: 40 for one count here, and 80 for two once the count
		// is raised.
		waitUntil(() -> text(input, R.id.chk_score).equals("积分可抵40元"));
		type(input, R.id.et_count, ""); // 清空的数量按1次
		// The minus button does not go below 1, so the cleared field becomes 1 rather than 0.
		input.findViewById(R.id.btn_minus).performClick();
		assertEquals("1", text(input, R.id.et_count));
		input.findViewById(R.id.btn_add).performClick();
		assertEquals("2", text(input, R.id.et_count));
		assertEquals("积分可抵80元", text(input, R.id.chk_score));
		type(input, R.id.et_contact, "张伟");
		input.findViewById(R.id.btn_commit_order).performClick();
		OrderPaymentActivity pay = start(OrderPaymentActivity.class, next(input));
		// 160 for two counts is 80 each; the points box is left unticked, so nothing is offset.
		assertEquals("￥160元", text(pay, R.id.tv_payment));
		((CheckBox) pay.findViewById(R.id.chk_protocol)).setChecked(true);
		pay.findViewById(R.id.btn_commit_order).performClick();
		Intent ums = waitFor(() -> shadowOf(pay).getNextStartedActivity());
		assertEquals(Initialize.class.getName(), ums.getComponent().getClassName());
		JsonObject order = server.find("orders", "order_id", "1");
		assertEquals("2", BackendServer.str(order, "practise_num"));
		// 160 yuan is stored as 16000 fen, with the count in practise_num.
		assertEquals("16000", BackendServer.str(order, "pay_amount"));
		assertEquals(String.valueOf(midnight(3)), BackendServer.str(order, "book_date"));
		type(input, R.id.et_count, "");
		input.findViewById(R.id.btn_commit_order).performClick();
		// Clearing the count again and committing charges a single count, 80.
		assertEquals("￥80元", text(start(OrderPaymentActivity.class, next(input)), R.id.tv_payment));

		// 再订一次后, 练习场tab的两行历史
		http("appOrder/appSave.do", "user_id", "1", "ground_id", "3", "ground_manage_id", "3", "ground_type", "1",
				"book_date", BackendServer.dateText(String.valueOf(midnight(1))), "time_section_id", "4", "contacts", "张伟",
				"contact_phone", "13800000001", "practise_num", "1", "pay_amount", "8000", "total_amount", "8000");
		// The direct save above adds a second order for range 3, so the range tab's history now
		// shows two rows.
		ReserveActivity again = start(ReserveActivity.class, new Intent(app, ReserveActivity.class));
		again.findViewById(R.id.tv_reserve_right).performClick();
		idle();
		View form2 = again.getSupportFragmentManager().findFragmentById(R.id.fl_reserve).getView();
		// The second row is the one that arrives with the reply; both rows name the same range.
		waitUntil(() -> "江边练习场".equals(text(form2, R.id.tv_history_2)));
		assertEquals("江边练习场", text(form2, R.id.tv_history_1));
		form2.findViewById(R.id.rl_history_2).performClick();
		Intent opened = waitFor(() -> shadowOf(again).getNextStartedActivity());
		assertEquals(CourtReserveInfoActivity.class.getName(), opened.getComponent().getClassName());
		// Clicking the second history row sets App.court to ground_manage_id 3.
		assertEquals("3", App.court.getGround_manage_id());
	}

	/** 个人中心 -> 我的订单(球场/赛事/旅游) -> 订单详情(电话) -> 待付款订单继续支付 -> 银联 -> 未支付. */
	@Test
	public void myOrdersShowDetailDialAndPayPending() {
		Host.logIn(server, "1");
		// Court 1, slot 2, 62000 fen, booked for tomorrow through the same request the app makes.
		String orderId = book(1, "2", "62000");
		// Gives the match order a creation time one second and the travel order two seconds before
		// now, so the list shows court, match, travel in that order.
		long now = System.currentTimeMillis();
		// The match order is unpaid (00) and the travel order is paid (01), so the rows show
		// different statuses and buttons.
		server.table("match_orders").add(BackendServer.rec("match_contestant_id", "1", "match_id", "1", "user_id", "1",
				"contacts", "张伟", "phone", "13800000001", "pay_amount", "80000", "total_amount", "80000", "order_status",
				"00", "pay_flag", "0", "content", "CITYGOLF|M1|TM000001|80000", "create_time", String.valueOf(now - 1000)));
		server.table("travel_orders").add(BackendServer.rec("travel_contestant_id", "1", "travel_id", "1", "user_id",
				"1", "contacts", "张伟", "phone", "13800000001", "pay_amount", "300000", "total_amount", "300000",
				"order_status", "01", "pay_flag", "1", "content", "", "create_time", String.valueOf(now - 2000)));

		Activity center = start(com.gallavio.citygolf.activity.profile.UserCenterActivity.class,
				new Intent(app, com.gallavio.citygolf.activity.profile.UserCenterActivity.class));
		center.findViewById(R.id.rl_order).performClick();
		MyOrderActivity orders = start(MyOrderActivity.class, next(center));
		ListView lv = (ListView) orders.findViewById(R.id.lv);
		// The list merges orders from all three tables, so it shows three rows.
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		assertEquals(List.of("城市高尔夫球场", "城市杯业余高尔夫邀请赛"), titles(lv, R.id.tv_court).subList(0, 2));
		// Unpaid court orders ask for payment within an hour; the unpaid match order asks for 24
		// hours.
		assertEquals("待付款    请在一小时完成付款", text(row(lv, 0), R.id.tv_score_status));
		assertEquals("待付款    请在24小时之内完成付款", text(row(lv, 1), R.id.tv_score_status));
		assertEquals("订单成功", text(row(lv, 2), R.id.tv_order_status));
		assertEquals(View.GONE, row(lv, 2).findViewById(R.id.btn_pay).getVisibility());
		// 62000 fen shows as 620.0元.
		assertEquals("620.0元", text(row(lv, 0), R.id.tv_payment_total));

		// 订单详情, 拨打球场电话
		tap(lv, 0);
		com.gallavio.citygolf.activity.profile.OrderInfoActivity detail = start(
				com.gallavio.citygolf.activity.profile.OrderInfoActivity.class, next(orders));
		waitUntil(() -> text(detail, R.id.tv_court).length() > 0);
		assertEquals("城市高尔夫球场", text(detail, R.id.tv_court));
		// Shows the booked day, tomorrow, followed by the start time of slot 2.
		assertEquals(BackendServer.dateText(String.valueOf(midnight(1))) + " 13:00", text(detail, R.id.tv_date));
		// One person, from book_num 1.
		assertEquals("1人", text(detail, R.id.tv_num_people));
		assertEquals("¥620.0元", text(detail, R.id.tv_payment));
		detail.findViewById(R.id.btn_court_tel).performClick();
		Intent dial = next(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the court's phone number.
		assertEquals("tel:021-58880001", dial.getDataString());

		// 赛事订单的支付去赛事报名页
		row(lv, 1).findViewById(R.id.btn_pay).performClick();
		// An unpaid match order's pay button opens the match sign-up screen, not the court payment
		// screen.
		assertEquals(com.gallavio.citygolf.activity.concern.MatchOrderApplyActivity.class.getName(),
				next(orders).getComponent().getClassName());
		// 球场订单继续支付: 同一个支付串, 银联未付
		row(lv, 0).findViewById(R.id.btn_pay).performClick();
		OrderPaymentActivity pay = start(OrderPaymentActivity.class, next(orders));
		// The amount shown is the order's stored pay_amount, 62000 fen.
		assertEquals("￥620元", text(pay, R.id.tv_payment));
		((CheckBox) pay.findViewById(R.id.chk_protocol)).setChecked(true);
		pay.findViewById(R.id.btn_commit_order).performClick();
		Intent ums = next(pay);
		// Paying later reuses the pay string stored on the order; no new one is made.
		assertEquals(BackendServer.str(server.find("orders", "order_id", orderId), "content"), ums.getStringExtra("xml"));
		shadowOf(pay).receiveResult(ums, Activity.RESULT_CANCELED, null);
		waitUntil(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		// After an unpaid result no success screen is opened.
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	/** 我的订单里回收的行只做本行订单的操作: 已付的行换给已取消的, 赛事的行换给已付的. */
	@Test
	public void myOrdersRecycledRowsShowOnlyTheirOwnOrdersActions() throws Exception {
		Host.logIn(server, "1");
		JsonObject paid = server.find("orders", "order_id", book(1, "2", "62000"));
		paid.addProperty("pay_flag", "1");
		// The query sees pay_flag 1 and marks the order paid, as in the payment flow.
		http("appOrder/queryUMSPay.do", "order_id", BackendServer.str(paid, "order_id"));
		// create_time values 3, 2 and 1 fix the list order: the paid order, then the cancelled
		// one, then the match order.
		paid.addProperty("create_time", "3");
		JsonObject cancelled = server.find("orders", "order_id", book(2, "3", "44000"));
		cancelled.addProperty("order_status", "02");
		cancelled.addProperty("create_time", "2");
		server.table("match_orders").add(BackendServer.rec("match_contestant_id", "1", "match_id", "1", "user_id", "1",
				"pay_amount", "80000", "order_status", "01", "pay_flag", "1", "create_time", "1"));
		ListView lv = (ListView) Robolectric.buildActivity(MyOrderActivity.class).setup().get().findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		ListAdapter a = lv.getAdapter();
		// Row 0's view (paid) is reused for row 1 (cancelled). performClick returns false only
		// when no listener is set, so the paid row's score and comment listeners must not carry
		// over.
		View r = a.getView(1, a.getView(0, null, lv), lv);
		assertFalse(r.findViewById(R.id.tv_score_status).performClick()); // 不再为已付的那单上传记分
		assertFalse(r.findViewById(R.id.tv_comment_status).performClick()); // 也不再评价它
		// Row 2's view (a paid match order) is reused for row 0 (the paid court order), which must
		// show its own comment action.
		r = a.getView(0, a.getView(2, null, lv), lv);
		assertEquals(View.VISIBLE, r.findViewById(R.id.tv_comment_status).getVisibility());
		assertEquals("评价", text(r, R.id.tv_comment_status));
	}

	/** 已付的球场订单 -> 评价 -> 提交 -> 已评价; 该球场的点评里有它. */
	@Test
	public void rateAPaidBooking() throws Exception {
		Host.logIn(server, "1");
		String orderId = book(1, "2", "62000");
		server.find("orders", "order_id", orderId).addProperty("pay_flag", "1");
		// The query turns the flagged order into a paid one, which the list shows as 订单成功.
		http("appOrder/queryUMSPay.do", "order_id", orderId);

		// Built with a controller so it can be paused while the comment screen is open and resumed
		// afterwards.
		ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertEquals("订单成功", text(row(lv, 0), R.id.tv_order_status));
		row(lv, 0).findViewById(R.id.tv_comment_status).performClick();
		com.gallavio.citygolf.activity.profile.OrderCommentActivity rate = start(
				com.gallavio.citygolf.activity.profile.OrderCommentActivity.class, next(c.get()));
		// Mirrors the list leaving the foreground; resume() below makes it reload and show the new
		// comment status.
		c.pause();
		assertEquals("城市高尔夫球场", text(rate, R.id.tv_court));
		((android.widget.RatingBar) rate.findViewById(R.id.rb_order_comment)).setRating(4);
		type(rate, R.id.et_comment, "果岭很快, 球童专业");
		rate.findViewById(R.id.btn_commit).performClick();
		// Submitting finishes the screen only after the server accepts the comment.
		waitUntil(rate::isFinishing);
		assertTrue(rate.isFinishing());
		c.resume();
		waitUntil(() -> "已评价".equals(text(row(lv, 0), R.id.tv_comment_status)));
		assertEquals("已评价", text(row(lv, 0), R.id.tv_comment_status));

		// 球场详情的点评: 从预订tab的历史记录打开该球场; 另有两家更早订过, 历史记录显示前两家
		for (String[] court : new String[][] { { "2", "3" }, { "4", "5" } }) {
			// Orders on courts 2 and 4 with creation time 1 are older than the rated order, so the
			// two-row history shows the rated court first.
			server.find("orders", "order_id", book(Integer.parseInt(court[0]), court[1], "44000")).addProperty("create_time", "1");
		}
		ReserveActivity reserve = start(ReserveActivity.class, new Intent(app, ReserveActivity.class));
		View form = reserve.getSupportFragmentManager().findFragmentById(R.id.fl_reserve).getView();
		waitUntil(() -> "城市高尔夫球场".equals(text(form, R.id.tv_history_1)));
		assertEquals("东湖乡村俱乐部", text(form, R.id.tv_history_2));
		form.findViewById(R.id.tv_history_1).performClick();
		// The history click opens the details screen once its reply arrives, so the intent is
		// polled for.
		CourtReserveInfoActivity info = start(CourtReserveInfoActivity.class, waitFor(() -> shadowOf(reserve).getNextStartedActivity()));
		ListView comments = (ListView) info.findViewById(R.id.lv_comment);
		waitUntil(() -> comments.getAdapter().getCount() == 1);
		View review = row(comments, 0);
		assertEquals("张伟", text(review, R.id.tv_name));
		assertEquals("果岭很快, 球童专业", text(review, R.id.tv_content));
		// The saved comment carries the 4-star rating set above.
		assertEquals(4f, ((android.widget.RatingBar) review.findViewById(R.id.rb_level)).getRating(), 0.01);
	}

	/** Books through the stand-in as OrderPaymentActivity does: user 1, one visitor, tomorrow, in the court's slot. */
	private String book(int courtId, String slotId, String payFen) {
		// book_date is sent as text built from tomorrow's midnight; the other fields fill the
		// order as the payment screen would.
		try {
			String reply = http("appOrder/appSave.do", "user_id", "1", "ground_id", String.valueOf(courtId),
					"ground_manage_id", String.valueOf(courtId), "ground_type", "0", "book_date",
					BackendServer.dateText(String.valueOf(midnight(1))), "time_section_id", slotId, "contacts", "张伟",
					"contact_phone", "13800000001", "book_num", "1", "total_amount", payFen, "pay_amount", payFen,
					"discount_amount", "0", "pay_type", "1", "order_status", "00", "orderUserListStr",
					"[{\"name\":\"王强\",\"price_type\":\"2\",\"user_id\":\"1\"}]");
			// The saved order's id is read from data.tbOrder.order_id in the JSON reply.
			return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data")
					.getAsJsonObject("tbOrder").get("order_id").getAsString();
		} catch (Exception e) {
			// Wraps any failure in an AssertionError, so the callers need no throws clause and a
			// failed booking fails the test.
			throw new AssertionError(e);
		}
	}

	/** A form POST to the stand-in, as the app's requests reach it. */
	private String http(String path, String... kv) throws Exception {
		StringBuilder q = new StringBuilder();
		// kv holds key and value pairs; an odd length throws when kv[i + 1] is read.
		for (int i = 0; i < kv.length; i += 2) {
			// Pairs are joined with "&" and only the values are URL-encoded as UTF-8; keys go in
			// as they are.
			q.append(q.length() == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		// Reaches the server on the loopback address at its own port.
		java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL(
				"http://127.0.0.1:" + server.port() + "/" + path).openConnection();
		// Enabling output turns the request into a POST with the form as its body.
		h.setDoOutput(true);
		h.getOutputStream().write(q.toString().getBytes("UTF-8"));
		// Reading the reply sends the request; an error status throws from getInputStream.
		return new String(h.getInputStream().readAllBytes(), "UTF-8");
	}

	/** AddPlayerActivity from the player list's "+": no name first, then the player; the list reloads on return. */
	private void addPlayer(ActivityController<UsualPlayerActivity> players, String name, String member, String tel) {
		players.get().findViewById(R.id.tv_ba_right).performClick();
		AddPlayerActivity add = start(AddPlayerActivity.class, next(players.get()));
		// Paused here and resumed at the end, so the list reloads when this screen returns.
		players.pause();
		// The empty-name refusal is checked only on the first add, while no players are stored
		// yet.
		if (server.table("frequently_players").size() == 0) {
			add.findViewById(R.id.btn_ok).performClick();
			assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		}
		type(add, R.id.et_name, name);
		type(add, R.id.et_vip_number, member);
		type(add, R.id.et_phone, tel);
		add.findViewById(R.id.btn_ok).performClick();
		// The add screen finishes only after the server confirms the save.
		waitUntil(add::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		players.resume();
	}

	// ---------------------------------------------------------------- helpers

	/** The host's location fix and the geocoder's answer for it. */
	private void locateAt(double lat, double lng, String city) {
		// A GPS fix timestamped now, stored as the last known location.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, city + "黄浦区人民大道200号");
		a.setLocality(city);
		// The shadow geocoder answers any address lookup with this single address.
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(a));
	}

	/**
	 * Fails if no activity was started or if a different one was, then builds the activity through
	 * the full setup lifecycle.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent started) {
		assertNotNull("nothing started", started);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/**
	 * idle() runs pending work first; getNextStartedActivity removes the intent it returns, so a
	 * second call yields the next one or null.
	 */
	private static Intent next(Activity a) {
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Waits for a value that arrives with a reply (each read may consume it, so it is kept once seen). */
	private static <T> T waitFor(java.util.function.Supplier<T> value) {
		// A list holds the value, because a lambda cannot assign a local variable.
		List<T> seen = new ArrayList<>();
		waitUntil(() -> {
			T v = value.get();
			if (v != null) {
				seen.add(v);
			}
			return !seen.isEmpty();
		});
		assertTrue("nothing arrived", !seen.isEmpty());
		return seen.get(0);
	}

	/**
	 * Renders each order player as "name price_type price"; the list's toString adds the brackets
	 * and commas.
	 */
	private static String players(List<JsonObject> users) {
		List<String> t = new ArrayList<>();
		for (JsonObject u : users) {
			t.add(BackendServer.str(u, "name") + " " + BackendServer.str(u, "price_type") + " " + BackendServer.str(u, "price"));
		}
		return t.toString();
	}

	/**
	 * Passes no convertView, so each call inflates a fresh row view bound to that position.
	 */
	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	/**
	 * Runs the list's item-click listener with the row, its position and its id, then lets any
	 * work it posts finish.
	 */
	private static void tap(ListView lv, int i) {
		lv.performItemClick(row(lv, i), i, lv.getAdapter().getItemId(i));
		idle();
	}

	/**
	 * Reads the given text view from every row in adapter order.
	 */
	private static List<String> titles(ListView lv, int id) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			t.add(text(row(lv, i), id));
		}
		return t;
	}

	/**
	 * Sets the text directly, which also fires any text watchers on the field.
	 */
	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void type(View v, int id, String s) {
		((TextView) v.findViewById(id)).setText(s);
	}

	/** The date in n days as the court's date picker shows it, e.g. "2026年05月03日 星期五". */
	private static String day(int n) {
		return new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(midnight(n));
	}

	/**
	 * Local midnight today, moved n days ahead; adding to the day of month rolls over, so n = 2 on
	 * the 31st gives the 2nd of the next month.
	 */
	private static long midnight(int n) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, n);
		return c.getTimeInMillis();
	}
}
