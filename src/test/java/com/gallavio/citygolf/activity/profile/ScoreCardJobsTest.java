/*
 * Drives the score card screens end to end under Robolectric against the in-process server held in
 * the inherited server field: recording a round, drafts, finished cards, sharing, rankings and
 * their error paths. Each test logs a user in, seeds or reads server tables, builds each screen
 * from the intent the previous screen started, and waits with waitUntil for async replies before
 * asserting. The helpers at the end form a small toolkit: next and opened pop started intents,
 * cells and text read the score table's rows, and card and post call the score card endpoints
 * directly to seed state without the UI.
 */
package com.gallavio.citygolf.activity.profile;

import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallavio.citygolf.Host;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.helper.HelperActivity;
import com.gallavio.citygolf.activity.helper.HelperRankingActivity;
import com.gallavio.citygolf.activity.helper.HelperRegionActivity;
import com.gallavio.citygolf.activity.helper.HelperRegionRankingActivity;
import com.gallavio.citygolf.activity.interact.FriendsHuDongActivity;
import com.gallavio.citygolf.activity.interact.MyOrganizeActivity;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.adapter.HelperCommenListAdapter;
import com.gallavio.citygolf.bean.Golfer;
import com.gallavio.citygolf.bean.Match;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Score card jobs: a round recorded hole by hole with a draft, my and my friends' cards, rankings;
 * with their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreCardJobsTest extends WithBackend {

	/**
	 * A round: user centre → 记分卡 → a seeded court → two players with tees → scores for the front nine →
	 * 临时保存 (是) → the draft list → resume it with its scores → back nine → 结束比赛 → the read-only card
	 * with OUT, IN and total per player.
	 */
	@Test
	public void roundRecordedHoleByHoleKeptAsDraftThenFinished() throws Exception {
		// Logging in first matters because every screen below sends the user id with its requests;
		// building the user centre before this would show the logged-out state.
		Host.logIn(server, "1");
		Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		Intent toMenu = opened(center, R.id.rl_notescore_card, NoteScoreCardActivity.class);
		Activity menu = Robolectric.buildActivity(NoteScoreCardActivity.class, toMenu).setup().get();
		Intent toCourts = opened(menu, R.id.rl_choose_note, ChooseCourtNoteActivity.class);

		ChooseCourtNoteActivity courts = Robolectric.buildActivity(ChooseCourtNoteActivity.class, toCourts).setup().get();
		// Three rows arrive before any search; the later search must replace them, so this wait
		// also pins the starting count that the search result is compared against.
		waitUntil(() -> courts.list.size() == 3); // the seeded courses, not the range
		assertEquals("城市高尔夫球场", courts.list.get(0).getGround_title());
		// Two seeded 上海 courses plus these nine make eleven matches, one more than a page of ten,
		// so the search must page: ten rows at first, eleven after the pull-up.
		for (int i = 0; i < 9; i++) { // a search pages on with its own term: 11 courses of 上海
			server.table("courts").add(BackendServer.rec("ground_id", "5" + i, "ground_type", "0", "ground_title", "球场 " + i,
					"ground_city", "上海"));
		}
		((EditText) courts.findViewById(R.id.et_search)).setText("上海");
		courts.findViewById(R.id.iv_search).performClick();
		// Ten, not eleven, proves the first search reply stops at one page; the pull-up below must
		// then send the same search term to fetch the eleventh row.
		waitUntil(() -> courts.list.size() == 10);
		Host.pullUp(courts.lv);
		waitUntil(() -> courts.list.size() == 11);
		assertEquals(11, courts.list.size());
		// Item 0 after the search is the course whose title the player screen shows next, so the
		// chosen row's title travels in the intent to ChooseGolfersActivity.
		courts.lv.performItemClick(null, 0, 0);
		Intent toPlayers = next(courts, ChooseGolfersActivity.class);

		ChooseGolfersActivity players = Robolectric.buildActivity(ChooseGolfersActivity.class, toPlayers).setup().get();
		assertEquals("城市高尔夫球场", ((TextView) players.findViewById(R.id.tv_addr)).getText().toString());
		players.findViewById(R.id.tv_ba_right).performClick(); // "+": a second player
		idle();
		// The last argument is the index in the tee popup, not a tee code; index 1 and index 3
		// give the two tee names checked later on the card.
		player(players, 0, "张伟", 1); // BLUE
		player(players, 1, "老李", 3); // RED
		players.findViewById(R.id.btn_begin_note).performClick();
		// Starting the score screen waits on the create request, so the test polls with peek,
		// which leaves the intent in place for next to pop.
		waitUntil(() -> shadowOf(players).peekNextStartedActivity() != null);
		Intent toBegin = next(players, BeginNoteScoreActivity.class);
		// The card id created by the server is kept to match it against the draft list and the
		// finished card's intent later.
		String id = toBegin.getStringExtra("scorecard_id");
		// 第一行的视图回收给老李: 显示他的名字和发球台, 再输入只改他
		ListView glv = players.findViewById(R.id.lv);
		// Passing row 0's view as convertView for position 1 forces the adapter to rebind a
		// recycled row; the row must then show the second player's data, and typing into it must
		// change only that player.
		View reused = glv.getAdapter().getView(1, glv.getChildAt(0), glv);
		assertEquals("老李 RED", Host.text(reused, R.id.et_golfer_name) + " " + Host.text(reused, R.id.tv_type));
		((EditText) reused.findViewById(R.id.et_golfer_name)).setText("老王");
		// The first player's name is unchanged, which shows the edit above went to the item the
		// view is now bound to.
		assertEquals("张伟", ((Golfer) glv.getAdapter().getItem(0)).getName());

		// 结束比赛 before the card's detail has arrived does nothing; opening the screen throws nothing
		BeginNoteScoreActivity begin = rightTappedEarly(BeginNoteScoreActivity.class, toBegin);
		assertFalse(threw(BeginNoteScoreActivity.class));
		ViewGroup table = begin.findViewById(R.id.ll_table);
		// Rows: 1 header + 18 holes + OUT + IN + TOT = 22, so row 10 is OUT, rows 11 to 19 are
		// holes 10 to 18, row 20 is IN and row 21 is TOT.
		waitUntil(() -> table.getChildCount() == 22); // header, 18 holes, OUT, IN, TOT
		assertEquals("OUT", text(table, 10, 0));
		for (int hole = 1; hole <= 9; hole++) {
			// Cell 0 belongs to the first player and cell 1 to the second, in the order cells
			// collects EditTexts.
			cells(table, hole).get(0).setText("4");
			cells(table, hole).get(1).setText("5");
		}
		// The OUT row's cells are computed sums, so they must not accept typing.
		assertFalse(cells(table, 10).get(0).isEnabled());
		begin.findViewById(R.id.tv_ba_right2).performClick(); // 临时保存
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The label is checked before the click so the test presses the button that really reads
		// 是; the dialog puts it on the negative slot.
		assertEquals("是", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Saving a draft finishes the score screen and opens the draft list, so the wait ends only
		// once the save round trip is done.
		waitUntil(begin::isFinishing);
		Intent toDrafts = next(begin, TempNoteScoreActivity.class);

		TempNoteScoreActivity drafts = Robolectric.buildActivity(TempNoteScoreActivity.class, toDrafts).setup().get();
		// Exactly one draft proves the save stored the card unfinished; the id match below proves
		// it is the card just started.
		waitUntil(() -> drafts.list.size() == 1);
		assertEquals(id, drafts.list.get(0).getScorecard_id());
		drafts.lv.performItemClick(null, 0, 0);
		Intent toContinue = next(drafts, ContinueNoteScoreActivity.class);

		ContinueNoteScoreActivity cont = rightTappedEarly(ContinueNoteScoreActivity.class, toContinue); // 结束比赛: nothing yet
		assertFalse(threw(ContinueNoteScoreActivity.class));
		ViewGroup table2 = cont.findViewById(R.id.ll_table);
		waitUntil(() -> table2.getChildCount() == 22);
		// Hole 9 comes back with its saved 4 and locked, so resumed front-nine scores cannot be
		// edited again.
		assertEquals("4", cells(table2, 9).get(0).getText().toString()); // the saved scores, locked
		assertFalse(cells(table2, 9).get(0).isEnabled());
		// OUT for the first player is recomputed from the saved front nine: 9 holes × 4 = 36.
		assertEquals("36", cells(table2, 10).get(0).getText().toString());
		for (int row = 11; row <= 19; row++) {
			cells(table2, row).get(0).setText("3");
			// The second player scores 5 on holes 10 to 17 and 7 on hole 18, so the back nine
			// differs from the front and the IN sum can't be mistaken for OUT.
			cells(table2, row).get(1).setText(row == 19 ? "7" : "5");
		}
		// On this screen 结束比赛 is on tv_ba_right, while on the first score screen the save button
		// was tv_ba_right2.
		cont.findViewById(R.id.tv_ba_right).performClick(); // 结束比赛
		waitUntil(cont::isFinishing);
		Intent toCard = next(cont, MyNoteScoreCardInfoActivity.class);
		assertEquals(id, toCard.getStringExtra("scorecard_id"));

		MyNoteScoreCardInfoActivity card = Robolectric.buildActivity(MyNoteScoreCardInfoActivity.class, toCard).setup().get();
		ViewGroup sheet = card.findViewById(R.id.ll_table);
		waitUntil(() -> sheet.getChildCount() == 22);
		assertEquals("张伟\r\nBLUE", text(sheet, 0, 7)); // HOLE, 4 tees, PRA, HDKP, players
		assertEquals("GOLD", text(sheet, 0, 1));
		// First player: 9 × 4 = 36; second player: 9 × 5 = 45.
		assertScores(sheet, 10, "OUT", "36", "45");
		// First player: 9 × 3 = 27; second player: 8 × 5 + 7 = 47.
		assertScores(sheet, 20, "IN", "27", "47");
		// Totals are OUT plus IN: 36 + 27 = 63 and 45 + 47 = 92.
		assertScores(sheet, 21, "TOT", "63", "92");
		// On the finished card even a hole row is read-only, unlike the draft screen where only
		// past holes were locked.
		assertFalse(cells(sheet, 5).get(0).isEnabled());
	}

	/** The round's court choice: the courses nearest the golfer first; a search finds courses, not ranges. */
	@Test
	public void courtChoiceListsNearestCoursesAndSearchesOnlyCourses() {
		Host.logIn(server, "1");
		// The location is static state read by the screen, so it is saved here and restored in
		// finally; otherwise later tests would see this test's position.
		String lon = App.lonString, lat = App.latString;
		App.lonString = "120.13"; // 杭州
		App.latString = "30.26";
		try {
			ChooseCourtNoteActivity courts = Robolectric.buildActivity(ChooseCourtNoteActivity.class).setup().get();
			waitUntil(() -> courts.list.size() == 3);
			// With this position the nearest seeded course comes first, so the order depends on
			// distance and not on insertion.
			assertEquals("西山球会", courts.list.get(0).getGround_title());
			((EditText) courts.findViewById(R.id.et_search)).setText("上海");
			courts.findViewById(R.id.iv_search).performClick();
			// Waiting for any change from three avoids guessing the result size inside the wait;
			// the exact count is asserted next.
			waitUntil(() -> courts.list.size() != 3);
			assertEquals(2, courts.list.size()); // 江边练习场 is a range
		} finally {
			// Runs even when an assertion fails, so a failure here can't leak the changed location
			// into other tests.
			App.lonString = lon;
			App.latString = lat;
		}
	}

	/**
	 * A round from an order: my orders → 记分上传 → the order's court → players → the card carries the order,
	 * which then shows 记分已上传.
	 */
	@Test
	public void cardStartedFromAnOrderMarksTheOrder() throws Exception {
		Host.logIn(server, "1");
		// One order for user 1 at court 2; the order list must show one row with the upload action
		// for it.
		server.table("orders").add(BackendServer.rec("order_id", "9", "user_id", "1", "ground_id", "2", "ground_title",
				"东湖乡村俱乐部", "ground_type", "0", "tableType", "0", "book_date", "1767225600000", "start__time", "08:00",
				"pay_amount", "68000", "order_status", "01", "scorecard_flag", "0", "review_flag", "1", "isoperate", "1"));
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView lv = orders.findViewById(R.id.lv);
		// Child count, not adapter count, is awaited because the row's view is needed below to
		// click its status label.
		waitUntil(() -> lv.getChildCount() == 1);
		TextView upload = lv.getChildAt(0).findViewById(R.id.tv_score_status);
		assertEquals("记分上传", upload.getText().toString());
		upload.performClick();
		waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent toPlayers = next(orders, ChooseGolfersActivity.class);
		// The order id must travel to the player screen so that the created card can be tied back
		// to the order.
		assertEquals("9", toPlayers.getStringExtra("order_id"));

		ChooseGolfersActivity players = Robolectric.buildActivity(ChooseGolfersActivity.class, toPlayers).setup().get();
		assertEquals("东湖乡村俱乐部", ((TextView) players.findViewById(R.id.tv_addr)).getText().toString());
		player(players, 0, "张伟", 2);
		players.findViewById(R.id.btn_begin_note).performClick();
		waitUntil(() -> shadowOf(players).peekNextStartedActivity() != null);
		next(players, BeginNoteScoreActivity.class);

		// A fresh list is built because the first one does not refetch; the new reply must show
		// the order's changed status.
		MyOrderActivity again = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView lv2 = again.findViewById(R.id.lv);
		waitUntil(() -> lv2.getChildCount() == 1);
		assertEquals("记分已上传", ((TextView) lv2.getChildAt(0).findViewById(R.id.tv_score_status)).getText().toString());
	}

	/**
	 * A round from an invite: my invites → 我发起的 → 上传记分 on an ended invite → its court → players → the card
	 * names itself in the invite, whose row then offers 查看成绩.
	 */
	@Test
	public void cardStartedFromAnInviteNamesItselfInTheInvite() throws Exception {
		Host.logIn(server, "1");
		// book_date is two days before now (2 × 86400000 ms), so the invite is already in the past
		// when the list loads.
		String invite = BackendServer.str(server.insert("invites", "invite_id", BackendServer.rec("user_id", "1",
				"ground_id", "2", "ground_title", "东湖乡村俱乐部", "book_date",
				String.valueOf(System.currentTimeMillis() - 2 * 86400000L), "start_time", "08:00", "book_num", "0",
				"valid_flag", "0", "remark", "", "scorecard_id", "", "create_time", BackendServer.now())), "invite_id");
		// The organiser is also a player of the invite, giving the invite one player row.
		server.insert("invite_players", "valid_id", BackendServer.rec("invite_id", invite, "user_id", "1",
				"valid_source", "1", "valid_status", "1"));
		MyOrganizeActivity mine = Robolectric.buildActivity(MyOrganizeActivity.class).setup().get();
		// The rows under test are on the 我发起的 tab, so that tab is selected before reading the
		// list.
		mine.findViewById(R.id.rb_my_invite).performClick();
		ListView lv = mine.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		// Building the row through the adapter gives a view whose click listeners are bound, even
		// if the list has not laid it out.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("上传记分", ((TextView) row.findViewById(R.id.tv_chakan)).getText().toString());
		row.findViewById(R.id.rl_check_score).performClick();
		waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
		Intent toPlayers = next(mine, ChooseGolfersActivity.class);
		assertEquals(invite, toPlayers.getStringExtra("invite_id"));

		ChooseGolfersActivity players = Robolectric.buildActivity(ChooseGolfersActivity.class, toPlayers).setup().get();
		assertEquals("东湖乡村俱乐部", ((TextView) players.findViewById(R.id.tv_addr)).getText().toString());
		player(players, 0, "张伟", 2);
		players.findViewById(R.id.btn_begin_note).performClick();
		waitUntil(() -> shadowOf(players).peekNextStartedActivity() != null);
		next(players, BeginNoteScoreActivity.class);
		// The link is checked both ways: the invite stores the new card's id, and that card stores
		// the invite's id.
		String card = BackendServer.str(server.find("invites", "invite_id", invite), "scorecard_id");
		assertEquals(invite, BackendServer.str(server.find("scorecards", "scorecard_id", card), "invite_id"));

		MyOrganizeActivity again = Robolectric.buildActivity(MyOrganizeActivity.class).setup().get();
		again.findViewById(R.id.rb_my_invite).performClick();
		ListView lv2 = again.findViewById(R.id.lv);
		waitUntil(() -> lv2.getAdapter().getCount() == 1);
		assertEquals("查看成绩", ((TextView) lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.tv_chakan)).getText().toString());
	}

	/** A round's error paths: a self-defined court without name or city; a player without a name. */
	@Test
	public void selfDefinedCourtAndPlayersNeedTheirNames() throws Exception {
		Host.logIn(server, "1");
		Activity menu = Robolectric.buildActivity(NoteScoreCardActivity.class).setup().get();
		Intent toSelf = opened(menu, R.id.rl_selfdefine_note, SelfDefineCourtCardActivity.class);
		Activity self = Robolectric.buildActivity(SelfDefineCourtCardActivity.class, toSelf).setup().get();
		self.findViewById(R.id.btn_begin_note).performClick();
		// Validation runs in a fixed order, court name first, so with both fields empty only the
		// court name toast appears.
		assertEquals("请输入球场名", ShadowToast.getTextOfLatestToast());
		((EditText) self.findViewById(R.id.et_court)).setText("朋友的球场");
		self.findViewById(R.id.btn_begin_note).performClick();
		assertEquals("请输入城市名", ShadowToast.getTextOfLatestToast());
		((EditText) self.findViewById(R.id.et_city)).setText("苏州");
		self.findViewById(R.id.btn_begin_note).performClick();
		// With both fields filled the button starts the player screen, which then shows the typed
		// court name as its address.
		Intent toPlayers = next(self, ChooseGolfersActivity.class);

		ChooseGolfersActivity players = Robolectric.buildActivity(ChooseGolfersActivity.class, toPlayers).setup().get();
		assertEquals("朋友的球场", ((TextView) players.findViewById(R.id.tv_addr)).getText().toString());
		players.findViewById(R.id.btn_begin_note).performClick();
		// The player screen's default row has no name, so starting is refused with a toast.
		assertEquals("请输入球手名称", ShadowToast.getTextOfLatestToast());
		// Peek, not get, so the assertion does not consume an intent; null means nothing was
		// started at all.
		assertNull(shadowOf(players).peekNextStartedActivity());
	}

	/** Error path: deleting a draft toasts the server's msg and the draft leaves the list. */
	@Test
	public void deletedDraftLeavesTheList() throws Exception {
		Host.logIn(server, "1");
		// One unfinished card for user 1 gives exactly one row in the draft list.
		String id = card("1", "1", "张伟", false);
		TempNoteScoreActivity drafts = Robolectric.buildActivity(TempNoteScoreActivity.class).setup().get();
		waitUntil(() -> drafts.lv.getChildCount() == 1);
		drafts.lv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, drafts.lv.getAdapter().getCount());
		// The count of answered requests is taken before the new screen loads; an empty list gives
		// no row to wait for, so the test waits for one more answered request instead.
		int asked = server.answered();
		TempNoteScoreActivity again = Robolectric.buildActivity(TempNoteScoreActivity.class).setup().get();
		waitUntil(() -> server.answered() > asked);
		// Idle runs the reply's callback on the main looper so the list is updated before it is
		// read.
		idle();
		assertTrue(again.list.isEmpty());
		// The card is gone on the server too, not only from the adapter.
		assertNull(server.find("scorecards", "scorecard_id", id));
	}

	/**
	 * My finished cards → a card → delete it and it leaves the list; the social hub → friends' matches
	 * → a friend's card; the card's picture shared to golf show and through ShareSDK.
	 */
	@Test
	public void myCardsListDeleteAndFriendsCards() throws Exception {
		Host.logIn(server, "1");
		// Only this card is both finished and user 1's own, so the finished list shows one row;
		// the draft and the other users' cards must be filtered out.
		String mine = card("1", "2", "张伟", true);
		card("1", "1", "草稿", false);
		String friends = card("2", "1", "李娜", true);
		// This finished card of user 4 must not appear among friends' matches, which must list
		// only the card of user 2.
		card("4", "1", "赵敏", true); // not a friend of 张伟

		Activity menu = Robolectric.buildActivity(NoteScoreCardActivity.class).setup().get();
		Intent toMine = opened(menu, R.id.rl_mynote, MyNoteScoreCardActivity.class);
		MyNoteScoreCardActivity cards = Robolectric.buildActivity(MyNoteScoreCardActivity.class, toMine).setup().get();
		ListView lv = cards.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		idle();
		assertEquals("东湖乡村俱乐部", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_court)).getText().toString());
		// The row view is passed so the list's item click handler gets a real view, as a touch
		// would give it.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent toCard = next(cards, MyNoteScoreCardInfoActivity.class);
		MyNoteScoreCardInfoActivity card = rightTappedEarly(MyNoteScoreCardInfoActivity.class, toCard); // 分享: nothing yet
		ViewGroup sheet = card.findViewById(R.id.ll_table);
		waitUntil(() -> sheet.getChildCount() == 22);
		// The seeded card has 18 holes at 4 each: 18 × 4 = 72.
		assertScores(sheet, 21, "TOT", "72");
		// Idle lets the table lay out, so it has a width before its picture is taken for sharing.
		idle();
		card.findViewById(R.id.tv_ba_right).performClick(); // 分享 → 分享到平台: the table's picture
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到平台", share.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The shared image file is decoded back and must be as wide as the table, which shows the
		// picture is of the laid-out table.
		Bitmap shot = BitmapFactory.decodeFile(OnekeyShare.lastShare.imagePath);
		assertEquals(sheet.getWidth(), shot.getWidth());
		// The same 分享 button opens the dialog again; the negative button posts the picture to the
		// server instead of the share library.
		card.findViewById(R.id.tv_ba_right).performClick(); // 分享 → 同意: the picture posted as a golf show
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		// One show for user 1, carrying the court title as its text and exactly one image.
		List<JsonObject> shows = server.where("shows", "user_id", "1");
		assertEquals(1, shows.size());
		assertEquals("东湖乡村俱乐部", BackendServer.str(shows.get(0), "show_content"));
		String[] images = BackendServer.str(shows.get(0), "imagePath").split(",");
		assertEquals(1, images.length);
		// The server's stored image is decoded and must be as wide as the file shared before,
		// tying the posted image to the same picture.
		assertEquals(shot.getWidth(), BitmapFactory.decodeByteArray(server.served(images[0]), 0,
				server.served(images[0]).length).getWidth());

		// The removal button is on the card list's row, which is still on screen after the card
		// detail was opened.
		lv.getChildAt(0).findViewById(R.id.id_remove).performClick();
		idle();
		assertEquals(0, lv.getAdapter().getCount());
		// The adapter drops the row at once; the server delete is async, so the test waits for it
		// before reloading.
		waitUntil(() -> server.find("scorecards", "scorecard_id", mine) == null);
		int asked = server.answered();
		MyNoteScoreCardActivity again = Robolectric.buildActivity(MyNoteScoreCardActivity.class).setup().get();
		// As in the draft test, an answered request is awaited because the expected list is empty.
		waitUntil(() -> server.answered() > asked);
		idle();
		assertEquals(0, ((ListView) again.findViewById(R.id.lv)).getAdapter().getCount());

		FriendsHuDongActivity hub = Robolectric.buildActivity(FriendsHuDongActivity.class).setup().get();
		ListView hubMatches = hub.findViewById(R.id.lv_match);
		// The adapter is set only when the reply arrives, so it is null-checked first.
		waitUntil(() -> hubMatches.getAdapter() != null && hubMatches.getAdapter().getCount() == 1);
		hubMatches.performItemClick(null, 0, 0);
		Intent toFriends = next(hub, FriendsMatchActivity.class);
		FriendsMatchActivity friendsCards = Robolectric.buildActivity(FriendsMatchActivity.class, toFriends).setup().get();
		ListView lvMatch = friendsCards.findViewById(R.id.lv_match);
		waitUntil(() -> lvMatch.getAdapter().getCount() == 1);
		lvMatch.performItemClick(null, 0, 0);
		Intent toFriendCard = next(friendsCards, MyNoteScoreCardInfoActivity.class);
		// Only the friend's finished card reaches this list, so its id is carried to the card
		// screen.
		assertEquals(friends, toFriendCard.getStringExtra("scorecard_id"));
		MyNoteScoreCardInfoActivity friendCard = Robolectric.buildActivity(MyNoteScoreCardInfoActivity.class, toFriendCard).setup().get();
		ViewGroup friendSheet = friendCard.findViewById(R.id.ll_table);
		waitUntil(() -> friendSheet.getChildCount() == 22);
		assertEquals("李娜\r\nBLUE", text(friendSheet, 0, 7));
		assertScores(friendSheet, 21, "TOT", "72");
		idle();
		// 分享 → Back: the next 分享 asks again; each 同意 posts only its own picture of the friend's card
		friendCard.findViewById(R.id.tv_ba_right).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the dialog, as Back does, must post nothing and leave the next 分享 able to ask
		// again.
		dialog.cancel();
		idle();
		// One show was posted earlier for user 1's own card, so the two posts here bring the count
		// to 2 and then 3.
		for (int n = 2; n <= 3; n++) {
			friendCard.findViewById(R.id.tv_ba_right).performClick();
			// Each tap must build a new dialog; a reused one could keep an old picture or
			// listener.
			assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// A final copy of n is taken because the lambda below cannot capture the changing loop
			// variable.
			int posted = n;
			waitUntil(() -> server.where("shows", "user_id", "1").size() == posted);
			// Index n − 1 is the newest show; one image per show rules out pictures piling up
			// across taps.
			assertEquals(1, BackendServer.str(server.where("shows", "user_id", "1").get(n - 1), "imagePath").split(",").length);
		}
	}

	/** A card detail without tees, holes or players builds no table: the score, draft and card screens say 成绩卡加载失败. */
	@Test
	public void cardThatCannotBeBuiltSaysSo() {
		Host.logIn(server, "1");
		// Replaces the detail endpoint for this test with a success reply whose data is an empty
		// object: no tees, holes or players.
		server.handle("appScoreCard/getScoreCardInfo.do", req -> BackendServer.ok(new JsonObject()));
		Intent intent = new Intent().putExtra("scorecard_id", "c1");
		for (Class<? extends Activity> screen : Arrays.asList(BeginNoteScoreActivity.class,
				ContinueNoteScoreActivity.class, MyNoteScoreCardInfoActivity.class)) {
			// Clears the toast left by the previous screen, so the wait below needs a toast from
			// this screen.
			ShadowToast.reset();
			Robolectric.buildActivity(screen, intent).setup();
			waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			// The screen name is the assertion message, so a failure tells which of the three
			// screens lacks the toast.
			assertEquals(screen.getSimpleName(), "成绩卡加载失败", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Two players of the same name keep their own scores, on the score screen and on the draft's screen. */
	@Test
	public void playersOfTheSameNameKeepTheirOwnScores() throws Exception {
		Host.logIn(server, "1");
		// Two players with equal names but different tees; keying scores by name would merge them.
		ArrayList<Golfer> golfers = new ArrayList<>(Arrays.asList(new Golfer("老王", "blue"), new Golfer("老王", "red")));
		for (Class<? extends Activity> screen : Arrays.asList(BeginNoteScoreActivity.class, ContinueNoteScoreActivity.class)) {
			// Each screen gets its own fresh card, so the second pass can't read scores saved by
			// the first.
			String id = post("appScoreCard/createScoreCard.do", "user_id", "1", "ground_id", "1", "scorecard_type", "0",
					"playerArray", "老王,老王", "teeArray", "blue,red").getAsJsonObject("data").get("scorecard_id").getAsString();
			// The golfer list is passed as extra "info" together with the card id, as the player
			// screen would pass it.
			Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("scorecard_id", id).putExtra("info", golfers)).setup().get();
			ViewGroup table = a.findViewById(R.id.ll_table);
			waitUntil(() -> table.getChildCount() == 22);
			cells(table, 1).get(0).setText("3");
			cells(table, 1).get(1).setText("6");
			a.findViewById(R.id.tv_ba_right).performClick(); // 结束比赛
			waitUntil(a::isFinishing);
			// Detail is read directly from the server; userScoreList keeps player order, so index
			// 0 must hold 3 and index 1 must hold 6.
			JsonArray users = post("appScoreCard/getScoreCardInfo.do", "scorecard_id", id).getAsJsonObject("data").getAsJsonArray("userScoreList");
			for (int p = 0; p < 2; p++) {
				assertEquals(screen.getSimpleName(), p == 0 ? "3" : "6", users.get(p).getAsJsonObject().getAsJsonArray("scoreList")
						.get(0).getAsJsonObject().get("score").getAsString());
			}
		}
	}

	/** More cards than a page holds: pulling up at the end of my cards adds the next page. */
	@Test
	public void myCardsPageOnPullUp() throws Exception {
		Host.logIn(server, "1");
		// Eleven finished cards are one more than a page of ten.
		for (int i = 0; i < 11; i++) {
			card("1", "2", "张伟", true);
		}
		ListView lv = Robolectric.buildActivity(MyNoteScoreCardActivity.class).setup().get().findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		Host.pullUp(lv);
		// The pull-up fetches the second page, which holds the one remaining card.
		waitUntil(() -> lv.getAdapter().getCount() == 11);
		assertEquals(11, lv.getAdapter().getCount());
	}

	/** A ranking row (map rows) that showed a medal shows none when reused for a lower rank. */
	@Test
	public void rankingRowReusedForALowerRankShowsNoMedal() {
		List<java.util.HashMap<String, Object>> rows = new ArrayList<>();
		// Rank 1 shows a medal; rank 4 must show none.
		for (String num : new String[] { "1", "4" }) {
			rows.add(new java.util.HashMap<>(java.util.Map.of("name", "张伟", "num", num, "sex", "0")));
		}
		HelperCommenListAdapter a = new HelperCommenListAdapter(RuntimeEnvironment.getApplication(), rows);
		// Row 0's view is passed as convertView for row 1, so the adapter must clear the medal it
		// set before.
		assertNull(a.getView(1, a.getView(0, null, null), null).findViewById(R.id.iv_medal).getBackground());
	}

	/**
	 * Rankings: helper tab → 排名 (logged out: the login screen) → my matches and my friends' places → 地区排名 →
	 * 上海; a golfer without results sees the no-score panel.
	 */
	@Test
	public void rankingsOfMineMyFriendsAndARegion() throws Exception {
		Activity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
		// Logged out, the tap opens login with isMyRanking set, so login can return to the
		// ranking.
		Intent toLogin = opened(helper, R.id.ll_paiming, LoginActivity.class);
		assertTrue(toLogin.getBooleanExtra("isMyRanking", false));

		Host.logIn(server, "1");
		// The same helper screen is reused: after logging in the same tap opens the ranking
		// instead.
		Intent toRanking = opened(helper, R.id.ll_paiming, HelperRankingActivity.class);
		HelperRankingActivity ranking = Robolectric.buildActivity(HelperRankingActivity.class, toRanking).setup().get();
		TextView name = ranking.findViewById(R.id.tv_name);
		// Two rows are the friends' places besides the user's own, which sits in its own panel.
		waitUntil(() -> ranking.list.size() == 2);
		assertEquals("张伟", name.getText().toString());
		assertEquals("2", ((TextView) ranking.findViewById(R.id.tv_ranking)).getText().toString()); // 82 after 李娜's 78
		assertEquals("城市杯业余高尔夫邀请赛", ((TextView) ranking.findViewById(R.id.tv_game_name)).getText().toString());
		assertRanks(ranking.list, "李娜", "1", "王强", "3");
		assertEquals(View.GONE, ranking.findViewById(R.id.ll_no_score).getVisibility());
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.ll_myscore_lv).getVisibility());
		// The arrow toggles the panel, so a second tap would unfold it again.
		ranking.findViewById(R.id.iv_arrow).performClick(); // the first tap folds my matches
		assertEquals(View.GONE, ranking.findViewById(R.id.ll_myscore_lv).getVisibility());

		ranking.findViewById(R.id.tv_ba_right).performClick(); // 地区排名
		Intent toRegions = next(ranking, HelperRegionActivity.class);
		Activity regions = Robolectric.buildActivity(HelperRegionActivity.class, toRegions).setup().get();
		((ListView) regions.findViewById(R.id.lv)).performItemClick(null, 1, 1);
		Intent toRegion = next(regions, HelperRegionRankingActivity.class);
		assertEquals("上海", toRegion.getStringExtra("name"));
		Activity region = Robolectric.buildActivity(HelperRegionRankingActivity.class, toRegion).setup().get();
		ListView lv = region.findViewById(R.id.lv);
		// The adapter is set only once the reply arrives, so it is null-checked before its count.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		List<Match> rows = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			rows.add((Match) lv.getAdapter().getItem(i));
		}
		// Ranks follow the best round, lowest first: 78 ranks 1, 80 ranks 2, 82 ranks 3.
		assertRanks(rows, "李娜", "1", "王强", "2", "张伟", "3"); // best rounds 78, 80, 82

		// User 4 has no results, so the ranking shows the no-score panel and hides the own-score
		// panel.
		Host.logIn(server, "4");
		HelperRankingActivity none = Robolectric.buildActivity(HelperRankingActivity.class).setup().get();
		waitUntil(() -> none.findViewById(R.id.ll_no_score).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.ll_myscore).getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/** Whether a method of the screen threw in an init or a click (the injection stand-in logs it; a device would crash). */
	private static boolean threw(Class<?> screen) {
		// A log entry under the tag "Ioc" counts only if it carries a throwable with a stack frame
		// in the screen's class; throwables from other classes are ignored.
		return ShadowLog.getLogsForTag("Ioc").stream().anyMatch(l -> l.throwable != null
				&& Arrays.stream(l.throwable.getStackTrace()).anyMatch(f -> f.getClassName().equals(screen.getName())));
	}

	/** Builds the screen, its right title button (结束比赛, 分享) tapped before its first reply can have arrived. */
	private static <T extends Activity> T rightTappedEarly(Class<T> cls, Intent intent) {
		// Only create has run, so the screen's first request cannot have been answered when the
		// button is tapped.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).create();
		c.get().findViewById(R.id.tv_ba_right).performClick();
		// The remaining lifecycle steps are run by hand in the order setup() would use, after the
		// early tap.
		return c.start().postCreate(null).resume().visible().get();
	}

	/** Clicks the view and returns the intent it started for cls, which the manifest declares. */
	private static Intent opened(Activity a, int id, Class<?> cls) {
		// The click must start an activity; next idles the looper and pops the intent.
		a.findViewById(id).performClick();
		Intent next = next(a, cls);
		// resolveActivity returns null for a class missing from the manifest, which on a device
		// would crash when opened.
		assertNotNull(cls.getName() + " not declared", a.getPackageManager().resolveActivity(next, 0));
		return next;
	}

	private static Intent next(Activity a, Class<?> cls) {
		// Idle first so any start posted to the main looper has run before the started intent is
		// read.
		idle();
		// get, not peek: the intent is consumed, so the next call sees only later starts.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(cls.getSimpleName() + " not opened", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Types a player's name in row i and picks the tee at index tee of the popup. */
	private static void player(ChooseGolfersActivity a, int i, String name, int tee) {
		ListView lv = a.findViewById(R.id.lv);
		// Idle lets the list lay out its rows, since getChildAt returns only laid-out children.
		idle();
		View row = lv.getChildAt(i);
		((EditText) row.findViewById(R.id.et_golfer_name)).setText(name);
		row.findViewById(R.id.ll_sp).performClick();
		// The tee list opens in a popup window; the latest one is the popup just shown for this
		// row.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.lv)).performItemClick(null, tee, tee);
	}

	/** The score cells (EditText) of a table row, one per player. */
	private static List<EditText> cells(ViewGroup table, int row) {
		List<EditText> out = new ArrayList<>();
		// Cells are collected depth-first in child order, so index i is the ith score cell in
		// layout order.
		collect(table.getChildAt(row), out);
		return out;
	}

	private static void collect(View v, List<EditText> out) {
		// An EditText is taken whole and not searched further; other ViewGroups are searched child
		// by child.
		if (v instanceof EditText) {
			out.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The text of column col of a table row (a column's TextView sits inside its own item layout). */
	private static String text(ViewGroup table, int row, int col) {
		View c = ((ViewGroup) table.getChildAt(row)).getChildAt(col);
		// A column is either a bare TextView or a layout holding tv_content, so both shapes are
		// handled.
		TextView tv = c instanceof TextView ? (TextView) c : c.findViewById(R.id.tv_content);
		return tv.getText().toString();
	}

	private static void assertScores(ViewGroup table, int row, String label, String... perPlayer) {
		// Column 0 holds the row label, such as OUT, IN or TOT.
		assertEquals(label, text(table, row, 0));
		List<EditText> cells = cells(table, row);
		// The cell count must equal the expected values, so an extra or missing player fails here.
		assertEquals(perPlayer.length, cells.size());
		for (int i = 0; i < perPlayer.length; i++) {
			assertEquals(label + " of player " + i, perPlayer[i], cells.get(i).getText().toString());
		}
	}

	private static void assertRanks(List<Match> rows, String... nameRank) {
		// Arguments come in name and rank pairs, so four arguments mean two rows.
		assertEquals(nameRank.length / 2, rows.size());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(nameRank[2 * i], rows.get(i).getNickName());
			assertEquals(nameRank[2 * i + 1], rows.get(i).getMatch_rank());
		}
	}

	/** A card a golfer recorded earlier (through the stand-in's score card endpoints): one player, 4 a hole. */
	private String card(String userId, String groundId, String player, boolean finished) throws Exception {
		// The court's title is read from the seeded table so the card carries the title that lists
		// show.
		JsonObject court = server.find("courts", "ground_id", groundId);
		String id = post("appScoreCard/createScoreCard.do", "user_id", userId, "ground_id", groundId, "ground_title",
				BackendServer.str(court, "ground_title"), "scorecard_type", "0", "playerArray", player, "teeArray", "BLUE")
				.getAsJsonObject("data").get("scorecard_id").getAsString();
		// The detail is fetched to get the server-built score list for each hole of the card.
		JsonObject detail = post("appScoreCard/getScoreCardInfo.do", "scorecard_id", id).getAsJsonObject("data");
		JsonObject user = detail.getAsJsonArray("userScoreList").get(0).getAsJsonObject();
		// Each hole gets 4, so a card sums to 18 × 4 = 72.
		user.getAsJsonArray("scoreList").forEach(e -> e.getAsJsonObject().addProperty("score", "4"));
		JsonObject json = new JsonObject();
		json.add("userScoreList", detail.getAsJsonArray("userScoreList"));
		// "1" saves the card finished; "0" leaves it as a draft.
		json.addProperty("isFinish", finished ? "1" : "0");
		json.addProperty("scorecard_id", id);
		post("appScoreCard/saveScore.do", "jsonParams", json.toString());
		return id;
	}

	private JsonObject post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments come as key and value pairs; an odd count makes kv[i + 1] go out of bounds.
		for (int i = 0; i < kv.length; i += 2) {
			// The first pair has no leading '&'; each value is URL-encoded as UTF-8 so Chinese
			// names survive the form body.
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.APP_URL + path).openConnection();
		// Allowing output makes HttpURLConnection send the request as POST.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The whole reply is read and parsed as one JSON object; a reply status of 400 or more
		// makes getInputStream throw instead.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
