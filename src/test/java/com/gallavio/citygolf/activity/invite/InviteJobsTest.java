/*
 * Covers the invite screens against a local backend. The tests organise an invite from location,
 * court, date, time and friends; join one, either directly or pending approval; handle invites
 * received and organised; page through lists; and check the court info and hole table views. Seeds
 * go straight into server tables through seedInvite, which also enters the organiser as the first
 * player, and Host.logIn picks the acting user. Pickers follow one pattern: peek the intent the
 * caller started, build the picker from it with start, act in it, then answer hands its result
 * back to the caller under that intent. Refusals are checked through toasts and through tables
 * that stay unchanged.
 */
package com.gallavio.citygolf.activity.invite;

import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.text;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.LocationClient;
import com.gallavio.citygolf.Host;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.interact.FriendsListActivity;
import com.gallavio.citygolf.activity.interact.MyOrganizeActivity;
import com.gallavio.citygolf.adapter.HoleAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Hole;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** Invite jobs against the stand-in: organise an invite, join one, handle my invites, with their refusals. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest extends WithBackend {

	/**
	 * The application shadow grants permissions and exposes the system services used below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void organiseInviteWithNearbyCourtTimeAndFriends() {
		Host.logIn(server, "1");
		// 在人民广场定位: 首页定出城市, 约球tab 再选附近球场
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address addr = new Address(Locale.CHINA);
		addr.setLocality("上海市");
		addr.setAddressLine(0, "上海市黄浦区人民大道");
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(addr));
		// App.city is cleared before the home screen is built, so the wait below passes only once
		// that screen has set the city itself.
		App.city = "";
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> "上海".equals(App.city));
		home.findViewById(R.id.iv_ba_bottom3).performClick();
		ActivityController<InviteActivity> board = Robolectric.buildActivity(InviteActivity.class,
				next(home, InviteActivity.class)).setup();
		board.get().findViewById(R.id.ll_invite).performClick();
		OrganizeGolfActivity organize = start(board.get(), OrganizeGolfActivity.class);
		assertEquals("上海", text(organize, R.id.tv_city));

		organize.findViewById(R.id.tv_court).performClick();
		// peekNextStartedActivity reads the court request without consuming it, so start can still
		// take it and answer can deliver the result against the same intent.
		Intent asked = shadowOf(organize).peekNextStartedActivity();
		CourtActivity courts = start(organize, CourtActivity.class);
		ListView lv = courts.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		assertEquals(3, lv.getAdapter().getCount()); // 上海的三家, 最近的在前
		assertEquals("城市高尔夫球场", text(row(lv, 0), R.id.tv_court));
		assertEquals("江边练习场", text(row(lv, 1), R.id.tv_court));
		lv.performItemClick(row(lv, 0), 0, 0);
		answer(organize, asked, courts);
		assertEquals("城市高尔夫球场", text(organize, R.id.tv_court));
		// 改选杭州: 球场列表只有杭州的(不选, 球场不变)
		organize.findViewById(R.id.tv_city).performClick();
		asked = shadowOf(organize).peekNextStartedActivity();
		CityListActivity cities = start(organize, CityListActivity.class);
		((ListView) cities.findViewById(R.id.lv_city)).performItemClick(null, 6, 6);
		answer(organize, asked, cities);
		assertEquals("杭州", text(organize, R.id.tv_city));
		// The court list for the new city is opened but left without a choice, so the court picked
		// earlier stays.
		organize.findViewById(R.id.tv_court).performClick();
		ListView hangzhou = start(organize, CourtActivity.class).findViewById(R.id.lv);
		waitUntil(() -> hangzhou.getAdapter().getCount() > 0);
		assertEquals(1, hangzhou.getAdapter().getCount());
		assertEquals("西山球会", text(row(hangzhou, 0), R.id.tv_court));

		// The invite is set for tomorrow at 09:30. The field shows the ISO date from %tF, then two
		// spaces, then the time.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		pickTime(organize, day, 9, 30);
		assertEquals(String.format("%tF  09:30", day), text(organize, R.id.tv_date_time));
		// 再选一天却取消时间: 显示和保存的仍是上面的日期时间
		Calendar later = (Calendar) day.clone();
		later.add(Calendar.DAY_OF_MONTH, 1);
		// pickDate confirms the new date and returns the time dialog, which is cancelled here.
		pickDate(organize, later).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(String.format("%tF  09:30", day), text(organize, R.id.tv_date_time));

		// The friend list shows user 1's two seeded friends, and both boxes get ticked.
		organize.findViewById(R.id.iv_invite_friend).performClick();
		asked = shadowOf(organize).peekNextStartedActivity();
		FriendsListActivity friends = start(organize, FriendsListActivity.class);
		ListView flv = friends.findViewById(R.id.lv);
		waitUntil(() -> flv.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			((CheckBox) row(flv, i).findViewById(R.id.cb_add)).performClick();
		}
		assertTrue(((CheckBox) row(flv, 0).findViewById(R.id.cb_add)).isChecked()); // 滚回来的行仍勾着
		friends.findViewById(R.id.btn_add).performClick();
		answer(organize, asked, friends);
		// Returning the two picked friends shows their count on the form.
		assertEquals("2人", text(organize, R.id.tv_invite_num));
		((TextView) organize.findViewById(R.id.et_invite_detail)).setText("周六上午一起打18洞");

		organize.findViewById(R.id.btn_organize).performClick();
		// Organising posts to the server, so the test waits until the success screen has been
		// started.
		waitUntil(() -> shadowOf(organize).peekNextStartedActivity() != null);
		OrganizeSuccessActivity done = start(organize, OrganizeSuccessActivity.class);
		assertEquals("恭喜您，发起约球成功", text(done, R.id.tv_organize_success));
		// 两位球友各收到一条邀请(valid_source 0, 等待接受)
		JsonObject invite = server.find("invites", "user_id", "1");
		List<JsonObject> players = server.where("invite_players", "invite_id", BackendServer.str(invite, "invite_id"));
		assertEquals(3, players.size());
		for (JsonObject p : players.subList(1, 3)) {
			assertEquals("0", BackendServer.str(p, "valid_source"));
			assertEquals("0", BackendServer.str(p, "valid_status"));
		}

		// 回到约球tab: 新约球在列表上, 发起人在第一位
		board.pause().resume();
		ListView blv = board.get().findViewById(R.id.lv);
		waitUntil(() -> blv.getAdapter().getCount() == 1);
		View r = row(blv, 0);
		assertEquals("城市高尔夫球场", text(r, R.id.tv_court));
		assertEquals(String.format("%tY.%<tm.%<td 09:30", day), text(r, R.id.tv_date_time));
		assertEquals("发起人", text(r, R.id.tv_user1));
	}

	@Test
	public void organiseRefusesMissingCourtPastTimeAndMoreThanFourPlayers() {
		Host.logIn(server, "1");
		// The city is set directly, so at the first organise tap only the court is missing.
		App.city = "上海";
		OrganizeGolfActivity organize = Robolectric.buildActivity(OrganizeGolfActivity.class).setup().get();
		organize.findViewById(R.id.btn_organize).performClick();
		assertEquals("请选择城市，球场", ShadowToast.getTextOfLatestToast());

		organize.findViewById(R.id.tv_court).performClick();
		Intent asked = shadowOf(organize).peekNextStartedActivity();
		CourtActivity courts = start(organize, CourtActivity.class);
		ListView lv = courts.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		lv.performItemClick(row(lv, 0), 0, 0);
		answer(organize, asked, courts);
		// 预填的是打开页面时的时间, 已经过去
		organize.findViewById(R.id.btn_organize).performClick();
		assertEquals("不能选择过去的时间，请重新选择时间", ShadowToast.getTextOfLatestToast());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Picking yesterday is refused in the time dialog with its own toast, and organising is
		// still refused with the earlier message.
		pickTime(organize, yesterday, 10, 0);
		assertEquals("不能选择已经过去的时间", ShadowToast.getTextOfLatestToast());
		organize.findViewById(R.id.btn_organize).performClick();
		assertEquals("不能选择过去的时间，请重新选择时间", ShadowToast.getTextOfLatestToast());

		// 四位球友加上自己超过四人
		server.table("users").add(BackendServer.rec("user_id", "5", "user_name", "陈杰", "user_sex", "0"));
		for (String f : new String[] { "4", "5" }) {
			server.table("friendships").add(BackendServer.rec("id", "9" + f, "user_id", "1", "friend_id", f));
		}
		organize.findViewById(R.id.iv_invite_friend).performClick();
		FriendsListActivity friends = start(organize, FriendsListActivity.class);
		ListView flv = friends.findViewById(R.id.lv);
		waitUntil(() -> flv.getAdapter().getCount() == 4);
		for (int i = 0; i < 4; i++) {
			((CheckBox) row(flv, i).findViewById(R.id.cb_add)).performClick();
		}
		// Confirming four friends makes five players with the organiser. The friend screen stays
		// open and no invite is stored.
		friends.findViewById(R.id.btn_add).performClick();
		assertEquals("总人数不得超过四人", ShadowToast.getTextOfLatestToast());
		assertTrue(!friends.isFinishing());
		assertEquals(0, server.table("invites").size());
	}

	@Test
	public void joinAnOpenSlotDirectlyOrPendingTheOrganisersApproval() {
		// Two seeded invites, by users 2 and 3. One is at ground 1 tomorrow with valid flag "0";
		// the other is at ground 2 in two days with flag "1". The flag decides below whether a
		// join is accepted at once or waits.
		String open = seedInvite("2", "1", 1, "0");
		String verified = seedInvite("3", "2", 2, "1");
		Host.logIn(server, "4");
		InviteActivity board = Robolectric.buildActivity(InviteActivity.class).setup().get();
		ListView lv = board.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 2);

		// Rows are found by court title, so the list's order does not matter. The second player
		// slot opens the join screen.
		row(lv, "城市高尔夫球场").findViewById(R.id.iv_position2).performClick();
		JoinInviteGolfActivity join = start(board, JoinInviteGolfActivity.class);
		assertEquals("城市高尔夫球场", text(join, R.id.tv_court));
		join.findViewById(R.id.btn_apply_join).performClick();
		waitUntil(() -> "您已成功加入，请准时赴约哟～".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您已成功加入，请准时赴约哟～", ShadowToast.getTextOfLatestToast());
		// 组织者的约球算上了这位球友
		JsonObject me = player(open, "4");
		// A direct join gives the new player source and status "1", like the organiser's own row
		// from seedInvite, and raises book_num from 0 to 1.
		assertEquals("1", BackendServer.str(me, "valid_source"));
		assertEquals("1", BackendServer.str(me, "valid_status"));
		assertEquals("1", BackendServer.str(server.find("invites", "invite_id", open), "book_num"));

		// Joining the flagged invite finishes the join screen and starts the apply alert.
		// resolveActivity checks that this screen is declared, so a real launch would find it, and
		// the new player row waits with status "0".
		row(lv, "东湖乡村俱乐部").findViewById(R.id.iv_position2).performClick();
		JoinInviteGolfActivity apply = start(board, JoinInviteGolfActivity.class);
		apply.findViewById(R.id.btn_apply_join).performClick();
		waitUntil(apply::isFinishing);
		Intent alert = shadowOf(apply).getNextStartedActivity();
		assertEquals(ApplyJoinAlertActivity.class.getName(), alert.getComponent().getClassName());
		assertNotNull(app.getPackageManager().resolveActivity(alert, 0));
		assertEquals("0", BackendServer.str(player(verified, "4"), "valid_status")); // 等待发起人验证
	}

	@Test
	public void joinRefusesTheSameInviteTwiceAndOnesOwn() {
		// User 3 joins once. The wait needs both the player row and a toast, so the second tap
		// finds the first join already recorded.
		String open = seedInvite("2", "1", 1, "0");
		Host.logIn(server, "3");
		InviteActivity board = Robolectric.buildActivity(InviteActivity.class).setup().get();
		ListView lv = board.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		row(lv, 0).findViewById(R.id.iv_position2).performClick();
		JoinInviteGolfActivity join = start(board, JoinInviteGolfActivity.class);
		join.findViewById(R.id.btn_apply_join).performClick();
		waitUntil(() -> player(open, "3") != null && ShadowToast.getTextOfLatestToast() != null);
		join.findViewById(R.id.btn_apply_join).performClick();
		assertEquals("不能重复加入同一约球", ShadowToast.getTextOfLatestToast());

		// The organiser, user 2, then opens the third slot of their own invite and is refused.
		// After idle the invite still has only two players: the organiser and user 3.
		Host.logIn(server, "2");
		board = Robolectric.buildActivity(InviteActivity.class).setup().get();
		ListView own = board.findViewById(R.id.lv);
		waitUntil(() -> own.getAdapter().getCount() == 1);
		row(own, 0).findViewById(R.id.iv_position3).performClick();
		join = start(board, JoinInviteGolfActivity.class);
		join.findViewById(R.id.btn_apply_join).performClick();
		assertEquals("不可以加入自己发起的约球哦", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(2, server.where("invite_players", "invite_id", open).size());
	}

	@Test
	public void myInvitesAcceptReceivedApproveApplicantAndViewDetail() {
		// User 1 is seeded as an invitee of user 2's invite at ground 2, with source and status
		// "0". User 1 is also the organiser of an invite at ground 1 in two days, whose applicant,
		// user 4, has source "1" and status "0".
		String received = seedInvite("2", "2", 1, "0");
		server.insert("invite_players", "valid_id", BackendServer.rec("invite_id", received, "user_id", "1",
				"valid_source", "0", "valid_status", "0"));
		String mine = seedInvite("1", "1", 2, "1");
		server.insert("invite_players", "valid_id", BackendServer.rec("invite_id", mine, "user_id", "4",
				"valid_source", "1", "valid_status", "0"));
		Host.logIn(server, "1");
		InviteActivity board = Robolectric.buildActivity(InviteActivity.class).setup().get();
		// The board's accept entry opens my invites on the tab of received invites.
		board.findViewById(R.id.ll_accept).performClick();
		ActivityController<MyOrganizeActivity> my = Robolectric.buildActivity(MyOrganizeActivity.class,
				next(board, MyOrganizeActivity.class)).setup();
		ListView lv = my.get().findViewById(R.id.lv);

		// 我收到的: 接受邀请
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		View r = row(lv, 0);
		assertEquals("东湖乡村俱乐部", text(r, R.id.tv_court));
		assertEquals("待接受", text(r, R.id.btn_accept));
		// Accepting shows a confirmation dialog. After its positive button the row's label changes
		// at once, while the server's status for user 1 turns "1" only when the request completes.
		r.findViewById(R.id.btn_accept).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已成功接受邀请，请准时赴约哟~", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("已同意", text(row(lv, 0), R.id.btn_accept));
		waitUntil(() -> "1".equals(BackendServer.str(player(received, "1"), "valid_status")));
		assertEquals("1", BackendServer.str(player(received, "1"), "valid_status"));

		// 我发起的: 申请人等待验证, 通过后已接受
		my.get().findViewById(R.id.rb_my_invite).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 1 && "城市高尔夫球场".equals(text(row(lv, 0), R.id.tv_addr)));
		r = row(lv, 0);
		assertEquals("已接受", text(r, R.id.tv_head_status1));
		assertEquals("等待验证", text(r, R.id.tv_head_status2));
		// The second head opens the waiting applicant's verify screen, where pass is visible and
		// finishes the screen. My invites is then paused and resumed and shows the second slot as
		// accepted.
		r.findViewById(R.id.iv_head2).performClick();
		WaitVerifyActivity verify = start(my.get(), WaitVerifyActivity.class);
		waitUntil(() -> "赵敏".equals(text(verify, R.id.tv_user_name)));
		assertEquals(View.VISIBLE, verify.findViewById(R.id.btn_pass).getVisibility());
		verify.findViewById(R.id.btn_pass).performClick();
		waitUntil(verify::isFinishing);
		assertTrue(verify.isFinishing());
		my.pause().resume();
		waitUntil(() -> "已接受".equals(text(row(lv, 0), R.id.tv_head_status2)));
		assertEquals("已接受", text(row(lv, 0), R.id.tv_head_status2));

		// 点一行看约球详情
		lv.performItemClick(row(lv, 0), 0, 0);
		// The detail lists the two joined players in its grid. Its start time comes from
		// seedInvite: two days ahead at 10:00, shown in year-month-day form.
		YueQiuDetailActivity detail = start(my.get(), YueQiuDetailActivity.class);
		AdapterView<?> gv = detail.findViewById(R.id.gv_joined);
		waitUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2);
		assertEquals("城市高尔夫球场", text(detail, R.id.tv_court));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		assertEquals(String.format("%tY年%<tm月%<td日 10:00", day), text(detail, R.id.tv_begin_time));
		assertEquals("680", text(detail, R.id.tv_average_payment));
	}

	@Test
	public void myInviteRowReusedForFewerPlayersKeepsNoneOfTheOthers() {
		// Two invites by user 1: one with an applicant, so two players, and one with the organiser
		// only. Which row holds the bigger one is worked out from its play list size, not assumed.
		String two = seedInvite("1", "1", 2, "1");
		server.insert("invite_players", "valid_id", BackendServer.rec("invite_id", two, "user_id", "4",
				"valid_source", "1", "valid_status", "0"));
		seedInvite("1", "2", 3, "0");
		Host.logIn(server, "1");
		MyOrganizeActivity my = Robolectric.buildActivity(MyOrganizeActivity.class).setup().get();
		my.findViewById(R.id.rb_my_invite).performClick();
		ListView lv = my.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		int big = ((com.gallavio.citygolf.bean.Inviite) lv.getAdapter().getItem(0)).getPlayList().size() == 2 ? 0 : 1;
		// The two-player row is rendered first and its view passed as convertView for the other
		// row. The reused view must clear the second slot's status and its click handling, so
		// tapping it starts nothing.
		View r = lv.getAdapter().getView(1 - big, lv.getAdapter().getView(big, null, lv), lv);
		assertEquals("", text(r, R.id.tv_head_status2)); // 只有发起人: 第二个位置是空的
		r.findViewById(R.id.iv_head2).performClick();
		assertNull(shadowOf(my).getNextStartedActivity());
	}

	@Test
	public void courtInfoListsItsComments() {
		// The court info screen is built with no intent and no login. Its comment list has two
		// rows, and the second has the asserted text.
		ListView lv = Robolectric.buildActivity(CourtInfoActivity.class).setup().get().findViewById(R.id.lv);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("职业开始了", text(row(lv, 1), R.id.tv_content));
	}

	/** The hole table: a blank first row, then a row per hole, also when a row is reused. */
	@Test
	public void holeTableShowsEveryHole() {
		// Two holes, numbered "1" and "2". The adapter shows a blank row at position 0 and hole i
		// - 1 at position i, so position 1 shows "1" and position 2 shows "2". The view from
		// position 1 is reused for positions 2 and 0, and the blank row must overwrite the reused
		// text.
		java.util.ArrayList<Hole> holes = new java.util.ArrayList<>();
		for (String n : new String[] { "1", "2" }) {
			holes.add(new Hole());
			holes.get(holes.size() - 1).setHole(n);
		}
		HoleAdapter a = new HoleAdapter(Robolectric.buildActivity(CourtInfoActivity.class).setup().get(), holes);
		View first = a.getView(1, null, null);
		assertEquals("1", text(first, R.id.tv_hole));
		assertEquals("2", text(a.getView(2, first, null), R.id.tv_hole));
		assertEquals("", text(a.getView(0, first, null), R.id.tv_hole));
	}

	/**
	 * 11 invites received (10 a page): a next page that fails to load is asked again and added to the first; after
	 * a look at the one I organised, the list starts from page 1 again, and the next pull adds page 2 again.
	 */
	@Test
	public void receivedInvitesLoadPageByPage() throws Exception {
		// Eleven invites by user 2 at ground 2, 1 to 11 days ahead, each with user 1 as an invitee
		// waiting to accept, plus one invite that user 1 organised.
		for (int i = 1; i <= 11; i++) {
			server.insert("invite_players", "valid_id", BackendServer.rec("invite_id", seedInvite("2", "2", i, "0"),
					"user_id", "1", "valid_source", "0", "valid_status", "0"));
		}
		seedInvite("1", "1", 1, "0");
		Host.logIn(server, "1");
		MyOrganizeActivity my = Robolectric.buildActivity(MyOrganizeActivity.class).setup().get();
		ListView lv = my.findViewById(R.id.lv);
		// Pages hold 10. A pull while offline adds nothing, the sleep and idle let that request
		// fail, and once the server is back the next pull brings the eleventh.
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		offline();
		Host.pullUp(lv);
		Thread.sleep(500);
		idle();
		server.useAsProxy();
		Host.pullUp(lv);
		waitUntil(() -> lv.getAdapter().getCount() == 11);
		assertEquals(11, lv.getAdapter().getCount());
		// Visiting the organised tab and going back to received restarts at page 1 with 10 rows.
		// The next pull must add page 2 again, so the page counter was reset along with the list.
		my.findViewById(R.id.rb_my_invite).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		my.findViewById(R.id.rb_my_accept).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		Host.pullUp(lv);
		waitUntil(() -> lv.getAdapter().getCount() == 11);
		assertEquals(11, lv.getAdapter().getCount());
	}

	/** An invite that golfer organiser made days ahead at 10:00, the organiser its first player. */
	private String seedInvite(String organiser, String groundId, int days, String validFlag) {
		// The book date is midnight of the day that is days ahead, in milliseconds, and the start
		// time is stored apart as "10:00". The court's title is copied from the courts table by
		// ground id.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		JsonObject court = server.find("courts", "ground_id", groundId);
		String id = BackendServer.str(server.insert("invites", "invite_id", BackendServer.rec("user_id", organiser,
				"ground_id", groundId, "ground_title", BackendServer.str(court, "ground_title"),
				"book_date", String.valueOf(c.getTimeInMillis()), "start_time", "10:00", "book_num", "0",
				"valid_flag", validFlag, "remark", "", "scorecard_id", "", "create_time", BackendServer.now())),
				"invite_id");
		// The organiser is entered as an already accepted player, with source and status "1", so
		// every seeded invite starts with one player while book_num stays "0".
		server.insert("invite_players", "valid_id", BackendServer.rec("invite_id", id, "user_id", organiser,
				"valid_source", "1", "valid_status", "1"));
		return id;
	}

	private JsonObject player(String inviteId, String userId) {
		// Scans the invite's player rows for the user. Returns null when that user has no row,
		// which the tests use to wait for a join.
		for (JsonObject p : server.where("invite_players", "invite_id", inviteId)) {
			if (userId.equals(BackendServer.str(p, "user_id"))) {
				return p;
			}
		}
		return null;
	}

	/** The date dialog, then the start-time dialog, as the user sets them. */
	private static void pickTime(OrganizeGolfActivity organize, Calendar day, int hour, int minute) {
		// pickDate returns the time dialog, whose view is the TimePicker. The picker is set and
		// confirmed, then idle runs what the confirm posted.
		AlertDialog time = pickDate(organize, day);
		TimePicker picker = (TimePicker) shadowOf(time).getView();
		picker.setHour(hour);
		picker.setMinute(minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Sets the date dialog; returns the start-time dialog that it opens. */
	private static AlertDialog pickDate(OrganizeGolfActivity organize, Calendar day) {
		// Tapping the date field opens a DatePickerDialog. Confirming it opens the time dialog, so
		// after idle the latest alert dialog is that one.
		organize.findViewById(R.id.tv_date_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent next(Activity from, Class<?> cls) {
		// Consumes the next started intent and checks that it targets cls. Unlike ShowJobsTest's
		// next, it does not idle first, so callers idle or wait before calling it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Builds the screen that from started last. */
	private static <T extends Activity> T start(Activity from, Class<T> cls) {
		// Builds cls from the intent that from started and runs it through setup, consuming that
		// intent.
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	/** Hands the finished picker's result back to the caller that started it. */
	private static void answer(Activity caller, Intent started, Activity picker) {
		// The picker must have finished. Its result code and data are delivered to the caller
		// under the intent that started it, then idle runs the caller's handling.
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	private static View row(ListView lv, int i) {
		// Each call builds a fresh row with no convertView, so nothing from an earlier row carries
		// over.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static View row(ListView lv, String court) {
		// Returns the first row whose court text matches, rebuilt fresh, and fails the test when
		// no row has that court.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (court.equals(text(row(lv, i), R.id.tv_court))) {
				return row(lv, i);
			}
		}
		throw new AssertionError(court + " not listed");
	}
}
