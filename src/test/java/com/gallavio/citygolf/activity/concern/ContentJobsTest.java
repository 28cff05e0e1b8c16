/*
 * Runs the app's content flows end to end against WithBackend's BackendServer. Each test logs a
 * user in through Host where needed, starts a screen and clicks views. It follows each started
 * intent with next, which builds the screen it names. It then checks both what the screens show
 * and the rows the server's tables hold. Replies are handled off the test's thread, so every check
 * that depends on one first waits with waitUntil. The helpers at the end share the common paths:
 * opening the pinned match or a travel item, filling tables for paging, and feeding payment
 * results back through receiveResult.
 */
package com.gallavio.citygolf.activity.concern;

import static com.gallavio.citygolf.Host.drag;
import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.text;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavio.citygolf.Host;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.helper.HelperActivity;
import com.gallavio.citygolf.activity.helper.HelperKeTangActivity;
import com.gallavio.citygolf.activity.helper.HelperKeTangDetailActivity;
import com.gallavio.citygolf.activity.helper.HelperTourActivity;
import com.gallavio.citygolf.activity.helper.HelperTourDetailActivity;
import com.gallavio.citygolf.activity.helper.TourCommentActivity;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.profile.MyCollection;
import com.gallavio.citygolf.activity.profile.UserCenterActivity;
import com.gallavio.citygolf.activity.reserve.OrderReserveSuccessActivity;
import com.gallavio.citygolf.bean.NewsEvent;
import com.gallavio.citygolf.bean.SkillClass;
import com.gallavio.citygolf.bean.Travel;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hxcr.umspay.activity.Initialize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * The content jobs against the backend stand-in: news and events, match sign-up and pay, golf travel,
 * skill classes, the golf-baby vote, my favourites, and the sign-up forms' refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest extends WithBackend {

	@Before
	public void setUp() throws Exception {
		// Sets the first-run flag before each test, as HomeTest does before it reaches home.
		PreferencesUtil.setFirst(RuntimeEnvironment.getApplication());
	}

	/** Concern tab → pinned item and rows → news detail: pager, praise, collect, share; flags read back. */
	@Test
	public void concernTabListsNewsAndMatchesAndNewsDetailPraisesCollectsAndShares() {
		// Logs user 1 in, so praise and collect are sent for that user.
		Host.logIn(server, "1");
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.iv_ba_bottom4).performClick();
		ConcernActivity concern = next(home, ConcernActivity.class);
		// The pinned item sits in the list's header, so the adapter's count covers only the other
		// items.
		waitUntil(() -> concern.adapter.getCount() > 0);
		// 最新的一条置顶(比赛), 其余新闻和比赛按时间排在下面
		assertEquals("城市杯业余高尔夫邀请赛", headerTitle(concern.lv));
		// Five rows sit under the header, newest first.
		assertEquals(5, concern.adapter.getCount());
		assertEquals("城市高尔夫球场冬季开放时间调整", concern.adapter.getItem(0).getTitle());

		// Row positions count the header, so position 1 is the adapter's first item.
		clickRow(concern.lv, 1);
		NewsDetailActivity news = next(concern, NewsDetailActivity.class);
		waitUntil(() -> text(news, R.id.tv_news_title).length() > 0);
		assertEquals("城市高尔夫球场冬季开放时间调整", text(news, R.id.tv_news_title));
		// The news detail's picture pager holds two pictures.
		assertEquals(2, news.vp_top.getAdapter().getCount());

		// On detail screens the bottom bar icons act on the item: icon 3 praises, icon 1 collects
		// and icon 2 shares.
		news.findViewById(R.id.iv_ba_bottom3).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(news, R.id.tv_praise_num));
		news.findViewById(R.id.iv_ba_bottom1).performClick();
		// Collecting must add a row to the server's collections table.
		waitUntil(() -> server.table("collections").size() > 0);
		news.findViewById(R.id.iv_ba_bottom2).performClick();
		// OnekeyShare.lastShare keeps the last share started, so its title shows what was shared.
		assertEquals("城市高尔夫球场冬季开放时间调整", OnekeyShare.lastShare.title);

		// 再次打开: 已赞和已收藏, 再点即取消
		clickRow(concern.lv, 1);
		// The reopened screen must read back the praise and collect state from the server, so the
		// same icons now undo them.
		NewsDetailActivity again = next(concern, NewsDetailActivity.class);
		waitUntil(() -> text(again, R.id.tv_news_title).length() > 0);
		assertEquals("1", text(again, R.id.tv_praise_num));
		again.findViewById(R.id.iv_ba_bottom3).performClick();
		waitUntil(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", text(again, R.id.tv_praise_num));
		// Unpraising must delete the praise row on the server, not just lower the shown count.
		assertEquals(0, server.table("praises").size());
		again.findViewById(R.id.iv_ba_bottom1).performClick();
		waitUntil(() -> server.table("collections").size() == 0);
		assertEquals(0, server.table("collections").size());
	}

	/** 20 more news than a page holds: each page starts with the pinned item; pulling up at the end adds page 2. */
	@Test
	public void concernTabLoadsTheNextPageOnPullUp() {
		// Adds twenty news items one day apart, neither pinned nor on home, on top of the server's
		// existing items.
		for (int i = 0; i < 20; i++) {
			server.table("news").add(BackendServer.rec("news_id", String.valueOf(100 + i), "news_title", "球会简讯 " + i,
					"news_img_path", BackendServer.APP_URL + "upload/news_review.png", "news_create_time",
					String.valueOf(1780000000000L - i * 86400000L), "top_flag", "0", "homePage_flag", "0"));
		}
		ConcernActivity concern = start(ConcernActivity.class);
		waitUntil(() -> concern.adapter.getCount() > 0);
		// Page 1 holds the pinned match plus 19 others, and the pinned one goes to the header,
		// leaving 19 rows.
		assertEquals(19, concern.adapter.getCount());

		Host.pullUp(concern.lv);
		waitUntil(() -> concern.adapter.getCount() > 19);
		// Page 2 again starts with the pinned match, and only its remaining six items become rows:
		// 19 + 6 = 25, with the header still showing the match.
		assertEquals(25, concern.adapter.getCount());
		assertEquals("城市杯业余高尔夫邀请赛", headerTitle(concern.lv));
		// The oldest added item, dated 19 days before the first, ends the list.
		assertEquals("球会简讯 19", concern.adapter.getItem(24).getTitle());
	}

	/** Taps before content has loaded do nothing: an empty concern list's header; share and 报名 on details whose item is gone. */
	@Test
	public void tapsBeforeContentHasLoadedOpenAndShareNothing() {
		Host.logIn(server, "1");
		// With both tables emptied there is no pinned item, so tapping position 0 must start
		// nothing.
		server.table("news").asList().clear();
		server.table("matches").asList().clear();
		ConcernActivity concern = start(ConcernActivity.class);
		clickRow(concern.lv, 0);
		assertNull(shadowOf(concern).getNextStartedActivity());

		// Clears the recorded share, so a share from any of these taps would show.
		OnekeyShare.lastShare = null;
		// Each detail is built for id 99, which none of the server's items has, so its item never
		// loads.
		Activity[] details = { detail(NewsDetailActivity.class, "99").get(), detail(MatchDetailActivity.class, "99").get(),
				detail(HelperKeTangDetailActivity.class, "99").get(), detail(HelperTourDetailActivity.class, "99").get() };
		ShadowLog.clear();
		for (Activity d : details) {
			d.findViewById(R.id.iv_ba_bottom2).performClick();
		}
		assertNull(OnekeyShare.lastShare);
		// the injection framework logs what a tap's method throws
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.throwable instanceof NullPointerException));
		// The sign-up buttons of the match and travel details must not open an apply screen
		// either.
		details[1].findViewById(R.id.btn_apply).performClick();
		details[3].findViewById(R.id.btn_enlist).performClick();
		assertNull(shadowOf(details[1]).getNextStartedActivity());
		assertNull(shadowOf(details[3]).getNextStartedActivity());
	}

	/** Leaving a detail screen stops the timer that turns its pictures. */
	@Test
	public void detailScreensStopTheirPictureTimerWhenLeft() {
		for (Class<? extends Activity> cls : Arrays.asList(NewsDetailActivity.class, MatchDetailActivity.class,
				HelperKeTangDetailActivity.class, HelperTourDetailActivity.class)) {
			// Counts Timer threads before each screen and waits for a new one, so each class is
			// measured on its own.
			long before = timers();
			ActivityController<? extends Activity> detail = detail(cls, "1");
			waitUntil(() -> timers() > before);
			// Taking the activity through pause, stop and destroy must bring the thread count back
			// to where it was.
			detail.pause().stop().destroy();
			waitUntil(() -> timers() == before);
			// The class name in the message tells which screen left its timer running.
			assertEquals(cls.getSimpleName(), before, timers());
		}
	}

	/** Match detail → 报名 (login first) → apply with points → unpaid; marked paid → success page. */
	@Test
	public void matchSignUpIsPendingUntilPaidThenOpensSuccess() {
		MatchDetailActivity match = openMatch();
		// While logged out, the sign-up button must open the login screen.
		match.findViewById(R.id.btn_apply).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());

		// After login, the same button must open the apply form.
		Host.logIn(server, "1");
		match.findViewById(R.id.btn_apply).performClick();
		MatchOrderApplyActivity apply = next(match, MatchOrderApplyActivity.class);
		CheckBox discount = (CheckBox) apply.findViewById(R.id.cb_discount);
		// The points discount box is shown only once the user's points have arrived, and for user
		// 1 it offers 400 yuan.
		waitUntil(() -> discount.getVisibility() == View.VISIBLE);
		assertEquals("积分可抵扣400元", discount.getText().toString());
		// The phone field must be filled in from the logged-in user.
		assertEquals("13800000001", text(apply, R.id.et_phone));
		((EditText) apply.findViewById(R.id.et_contact)).setText("张伟");
		// Ticking the discount takes 400 off the match cost, leaving 400 to pay.
		discount.performClick();
		assertEquals("￥400元", text(apply, R.id.tv_payment));
		((CheckBox) apply.findViewById(R.id.chk_protocol)).setChecked(true);
		apply.findViewById(R.id.btn_commit_order).performClick();

		// Waits for the payment screen, Initialize, to be started for a result and returns that
		// start.
		ShadowActivity.IntentForResult pay = payment(apply);
		JsonObject entry = server.find("match_orders", "user_id", "1");
		// The order must be saved unpaid, status 00, with the amount in hundredths of a yuan: 400
		// yuan is 40000.
		assertEquals("00", BackendServer.str(entry, "order_status"));
		assertEquals("40000", BackendServer.str(entry, "pay_amount"));
		// The pay string handed to the payment screen is the saved entry's content field.
		assertEquals(BackendServer.str(entry, "content"), pay.intent.getStringExtra("xml"));
		paidAfterUnpaid(apply, pay, entry);
		assertEquals("804", BackendServer.str(server.user("1"), "integral")); // 1200 - 400 抵扣 + 4
	}

	/** Match sign-up with a cost in yuan and jiao: the points discount and the amount paid keep the jiao. */
	@Test
	public void matchSignUpWithDecimalCostPaysItExactly() {
		// Sets match 1's cost to 800.5, so with the 400 discount the shown price is 400.5 and the
		// sent amount 40050.
		server.find("matches", "match_id", "1").addProperty("match_cost", "800.5");
		Host.logIn(server, "1");
		MatchDetailActivity match = openMatch();
		match.findViewById(R.id.btn_apply).performClick();
		MatchOrderApplyActivity apply = next(match, MatchOrderApplyActivity.class);
		CheckBox discount = (CheckBox) apply.findViewById(R.id.cb_discount);
		waitUntil(() -> discount.getVisibility() == View.VISIBLE);
		discount.performClick();
		assertEquals("￥400.5元", text(apply, R.id.tv_payment));
		((EditText) apply.findViewById(R.id.et_contact)).setText("张伟");
		((CheckBox) apply.findViewById(R.id.chk_protocol)).setChecked(true);
		apply.findViewById(R.id.btn_commit_order).performClick();
		payment(apply);
		assertEquals("40050", BackendServer.str(server.find("match_orders", "user_id", "1"), "pay_amount"));
	}

	/** Helper → travel list → detail: praise, collect, comment shows; 报名 → unpaid, then paid → success. */
	@Test
	public void travelDetailPraisesCollectsCommentsAndSignUpPays() {
		// Logs user 2 in, so the praise and collect below belong to that user.
		Host.logIn(server, "2");
		HelperTourDetailActivity tour = openTravel();
		assertEquals("海南三亚高尔夫五日游", text(tour, R.id.tv_travel_title));
		tour.findViewById(R.id.iv_ba_bottom3).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(tour, R.id.tv_praise_num));
		// A freshly opened detail must show the praised icon, proving the praise was stored, not
		// only shown.
		HelperTourDetailActivity reopened = openTravel(); // the praise shows as given
		assertEquals(R.drawable.yidianzan, shadowOf(((ImageView) reopened.findViewById(R.id.iv_ba_bottom3)).getDrawable())
				.getCreatedFromResId());
		tour.findViewById(R.id.iv_ba_bottom1).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The collect must be recorded on the server, not only announced by a toast.
		assertTrue(backend.InteractionEndpoints.collected(server, "2", "1", "2"));

		tour.findViewById(R.id.iv_ba_bottom4).performClick();
		// The comment icon starts TourCommentActivity for a result. The test builds that screen
		// from the same intent and carries its result back itself.
		ShadowActivity.IntentForResult toComment = forResult(tour, TourCommentActivity.class);
		TourCommentActivity comment = Robolectric.buildActivity(TourCommentActivity.class, toComment.intent).setup().get();
		((EditText) comment.findViewById(R.id.et_travel_comment)).setText("球场很美，安排周到");
		comment.findViewById(R.id.btn_travel_commit).performClick();
		waitUntil(comment::isFinishing);
		// ShadowActivity does not pass a result between the two screens by itself, so the comment
		// screen's result code is handed to the travel detail here.
		shadowOf(tour).receiveResult(toComment.intent, shadowOf(comment).getResultCode(), null);
		ListView comments = (ListView) tour.findViewById(R.id.lv);
		waitUntil(() -> comments.getAdapter().getCount() > 0);
		View row = comments.getAdapter().getView(0, null, comments);
		// The new comment must head the list under the logged-in user's name.
		assertEquals("李娜", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("球场很美，安排周到", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

		tour.findViewById(R.id.btn_enlist).performClick();
		TravelOrderApplyActivity apply = next(tour, TravelOrderApplyActivity.class);
		// The trip's 6800 yuan is due in full and is saved as 680000.
		assertEquals("￥6800元", text(apply, R.id.tv_payment));
		((EditText) apply.findViewById(R.id.et_contact)).setText("李娜");
		((CheckBox) apply.findViewById(R.id.chk_protocol)).setChecked(true);
		apply.findViewById(R.id.btn_commit_order).performClick();
		ShadowActivity.IntentForResult pay = payment(apply);
		JsonObject entry = server.find("travel_orders", "user_id", "2");
		assertEquals("680000", BackendServer.str(entry, "pay_amount"));
		paidAfterUnpaid(apply, pay, entry);
	}

	/** Helper → skill classes → detail: collect, praise, share. */
	@Test
	public void skillClassDetailCollectsPraisesAndShares() {
		Host.logIn(server, "1");
		HelperActivity helper = start(HelperActivity.class);
		helper.findViewById(R.id.ll_ketang).performClick();
		HelperKeTangActivity classes = next(helper, HelperKeTangActivity.class);
		ListView lv = (ListView) classes.findViewById(R.id.lv);
		// A count above one means the header and at least one row are present.
		waitUntil(() -> lv.getAdapter().getCount() > 1);
		// The pinned class is in the header, and row 1 is the first class under it.
		assertEquals("挥杆节奏：上杆与下杆的衔接", headerTitle(lv));
		assertEquals("推杆读线三步法", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_title)).getText().toString());
		clickRow(lv, 1);
		HelperKeTangDetailActivity detail = next(classes, HelperKeTangDetailActivity.class);
		waitUntil(() -> text(detail, R.id.tv_class_title).length() > 0);
		assertEquals("推杆读线三步法", text(detail, R.id.tv_class_title));

		detail.findViewById(R.id.iv_ba_bottom1).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.iv_ba_bottom3).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server must hold exactly one praise for this class after one click.
		assertEquals(1, backend.InteractionEndpoints.praiseCount(server, "3", "2"));
		detail.findViewById(R.id.iv_ba_bottom2).performClick();
		assertEquals("推杆读线三步法", OnekeyShare.lastShare.title);
	}

	/** Skill classes and travel with nothing pinned: page 1's first item heads the list; a pull-up adds every item of page 2. */
	@Test
	public void classAndTravelListsWithoutPinnedItemKeepEveryItemOfPageTwo() {
		// pulledUp unpins item 1 and adds 20 items. Classes page by 5: the header plus 4 rows,
		// then 5 more.
		ListView classes = pulledUp(HelperKeTangActivity.class, "classes", "class");
		// With nothing pinned, the first item of page 1 heads the list instead.
		assertEquals("挥杆节奏：上杆与下杆的衔接", headerTitle(classes));
		assertEquals(1 + 4 + 5, classes.getAdapter().getCount()); // 一页 5 条
		// Travel pages by 20: the header plus 19 rows, then the 2 left on page 2.
		ListView travels = pulledUp(HelperTourActivity.class, "travels", "travel");
		assertEquals("海南三亚高尔夫五日游", headerTitle(travels));
		assertEquals(1 + 19 + 2, travels.getAdapter().getCount()); // 一页 20 条
	}

	/** Skill classes and travel: a list first opened empty has no header; after a pull-down its first row opens that row's item. */
	@Test
	public void classAndTravelRowsWithoutHeaderOpenTheirOwnItem() {
		// Each list is first built while its table is empty, so it gets no header. After the
		// pull-down, position 0 is a real row.
		HelperKeTangActivity classes = reloadedAfterEmpty(HelperKeTangActivity.class, "classes");
		clickRow((ListView) classes.findViewById(R.id.lv), 0);
		Intent open = shadowOf(classes).getNextStartedActivity();
		// The started intent carries the row's item as a serializable extra, whose title shows
		// which item was opened.
		assertEquals("推杆读线三步法", ((SkillClass) open.getSerializableExtra("skillClass")).getClass_title());
		HelperTourActivity travels = reloadedAfterEmpty(HelperTourActivity.class, "travels");
		clickRow((ListView) travels.findViewById(R.id.lv), 0);
		open = shadowOf(travels).getNextStartedActivity();
		assertEquals("云南春城高尔夫三日游", ((Travel) open.getSerializableExtra("travel")).getTravel_title());
	}

	/** Home's 投票 row → baby vote: logged out → login; vote and unvote with the count; screenshot share. */
	@Test
	public void babyVoteCountsVotesAndSharesScreenshot() {
		// Nobody is logged in yet, so the first like must lead to login.
		MainActivity home = start(MainActivity.class);
		ListView rows = (ListView) home.findViewById(R.id.lv);
		waitUntil(() -> rows.getAdapter().getCount() > 0);
		View first = rows.getAdapter().getView(0, null, rows);
		// The first home row carries the vote label, and clicking it opens the vote screen.
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_toupiao).getVisibility());
		rows.performItemClick(first, 0, 0);
		BabyDetailActivity baby = next(home, BabyDetailActivity.class);
		GridView grid = (GridView) baby.findViewById(R.id.gv_baby);
		waitUntil(() -> grid.getAdapter() != null);
		// The vote grid holds four photos.
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(text(baby, R.id.tv_baby_title).contains("每位会员每张照片限投一票"));

		// A fresh view of grid cell 1 is built before each click or read, so it reflects the
		// adapter's current data.
		babyRow(grid, 1).findViewById(R.id.iv_zan).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(baby).getNextStartedActivity().getComponent().getClassName());
		Host.logIn(server, "3");
		// Once user 3 is logged in, the first click praises the photo and a second click removes
		// the praise, with the count following.
		babyRow(grid, 1).findViewById(R.id.iv_zan).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", ((TextView) babyRow(grid, 1).findViewById(R.id.tv_zan_num)).getText().toString());
		assertEquals(1, backend.InteractionEndpoints.praiseCount(server, "4", "2"));
		babyRow(grid, 1).findViewById(R.id.iv_zan).performClick();
		waitUntil(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", ((TextView) babyRow(grid, 1).findViewById(R.id.tv_zan_num)).getText().toString());

		// The screenshot share needs external storage reported as mounted, and the shared image
		// path must then name a png file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		baby.findViewById(R.id.tv_ba_right).performClick();
		assertTrue(OnekeyShare.lastShare.imagePath.endsWith(".png"));
	}

	/** User centre → my favourites, newest first → each row opens its detail. */
	@Test
	public void myFavouritesListNewestFirstAndOpenTheirDetails() {
		Host.logIn(server, "1");
		// Each pair is a table type and an item id, saved as a collection of user 1 with the
		// current time.
		String[][] collected = { { "0", "2" }, { "1", "2" }, { "2", "2" }, { "3", "1" } };
		for (String[] c : collected) {
			server.table("collections").add(BackendServer.rec("tableType", c[0], "id", c[1], "userId", "1",
					"create_time", BackendServer.now()));
		}
		UserCenterActivity center = start(UserCenterActivity.class);
		center.findViewById(R.id.rl_my_collect).performClick();
		MyCollection mine = next(center, MyCollection.class);
		ListView lv = (ListView) mine.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 4);
		// The arrays line up by index: types 0 to 3 come back as a class, a trip, a match and a
		// news item, each with its own detail screen and title view.
		String[] titles = { "挥杆节奏：上杆与下杆的衔接", "云南春城高尔夫三日游", "秋季会员月例赛", "果岭养护期间部分球道暂停使用" };
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { HelperKeTangDetailActivity.class, HelperTourDetailActivity.class,
				MatchDetailActivity.class, NewsDetailActivity.class };
		int[] titleViews = { R.id.tv_class_title, R.id.tv_travel_title, R.id.tv_match_title, R.id.tv_news_title };
		// Each row's title must match, and clicking it must open the matching detail, which must
		// load the same title.
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_show_content)).getText().toString());
			clickRow(lv, i);
			Activity detail = next(mine, screens[i]);
			// Copied into a local that is effectively final, so the lambda can use it.
			int id = titleViews[i];
			waitUntil(() -> text(detail, id).length() > 0);
			assertEquals(titles[i], text(detail, id));
		}
	}

	/** The sign-up forms refuse: no contact, a malformed phone, the agreement unticked, a pay string without TransId. */
	@Test
	public void signUpFormsRefuseMissingContactBadPhoneUntickedAgreementAndNoTransId() {
		Host.logIn(server, "1");
		MatchDetailActivity match = openMatch();
		match.findViewById(R.id.btn_apply).performClick();
		MatchOrderApplyActivity apply = next(match, MatchOrderApplyActivity.class);
		((CheckBox) apply.findViewById(R.id.chk_protocol)).setChecked(true);
		// Committing without a contact must be refused with a toast.
		apply.findViewById(R.id.btn_commit_order).performClick();
		assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.et_contact)).setText("张伟");
		((EditText) apply.findViewById(R.id.et_phone)).setText("1380000");
		// A seven-digit phone must be refused next.
		apply.findViewById(R.id.btn_commit_order).performClick();
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

		// Replaces the save reply with one whose pay string lacks a TransId, so the form must stop
		// at a toast and never start the payment screen.
		server.handle("appMatchContestant/appSave.do", r -> BackendServer.ok(BackendServer.rec("match_contestant_id", "9",
				"match_id", "1", "content", "UMS|80000||CityGolf")));
		((EditText) apply.findViewById(R.id.et_phone)).setText("13800000001");
		apply.findViewById(R.id.btn_commit_order).performClick();
		waitUntil(() -> "TransId为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("TransId为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, forResult(apply, Initialize.class));

		// The travel form must refuse a commit while its agreement box is unticked, and no order
		// row may be created.
		TravelOrderApplyActivity travel = travelApply(openTravel());
		((EditText) travel.findViewById(R.id.et_contact)).setText("张伟");
		travel.findViewById(R.id.btn_commit_order).performClick();
		assertEquals("请同意并勾选协议", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.table("travel_orders").size());
	}

	// ---------------------------------------------------------------- steps shared by the jobs

	/** Concern tab → its pinned item, the newest match. */
	private MatchDetailActivity openMatch() {
		ConcernActivity concern = start(ConcernActivity.class);
		// Waits for the header, which holds the pinned match, then clicks position 0 to open it.
		waitUntil(() -> headerTitle(concern.lv).length() > 0);
		clickRow(concern.lv, 0);
		MatchDetailActivity match = next(concern, MatchDetailActivity.class);
		waitUntil(() -> text(match, R.id.tv_match_title).length() > 0);
		assertEquals("城市杯业余高尔夫邀请赛", text(match, R.id.tv_match_title));
		return match;
	}

	/** Helper tab → golf travel → the header trip's detail. */
	private HelperTourDetailActivity openTravel() {
		HelperActivity helper = start(HelperActivity.class);
		helper.findViewById(R.id.ll_gaoqiu).performClick();
		HelperTourActivity list = next(helper, HelperTourActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// list.list holds the loaded trips, and its first must be the trip that position 0 opens.
		waitUntil(() -> list.list.size() > 0);
		assertEquals("云南春城高尔夫三日游", list.list.get(0).getTravel_title());
		clickRow(lv, 0);
		HelperTourDetailActivity tour = next(list, HelperTourDetailActivity.class);
		waitUntil(() -> text(tour, R.id.tv_travel_title).length() > 0);
		return tour;
	}

	/** The list of table (field prefix p) with its pinned item unpinned and 20 more items, pulled up once. */
	private ListView pulledUp(Class<? extends Activity> cls, String table, String p) {
		// Unpins item 1 and adds 20 items, each one millisecond older than the one before it.
		server.find(table, p + "_id", "1").addProperty("top_flag", "0");
		for (int i = 0; i < 20; i++) {
			server.table(table).add(BackendServer.rec(p + "_id", String.valueOf(10 + i), p + "_title", "第" + i + "条",
					p + "_create_time", String.valueOf(1780000000000L - i), "top_flag", "0"));
		}
		ListView lv = (ListView) start(cls).findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() > 1);
		// Records the first page's row count, then pulls up and waits until more rows have been
		// appended.
		int first = lv.getAdapter().getCount();
		Host.pullUp(lv);
		waitUntil(() -> lv.getAdapter().getCount() > first);
		return lv;
	}

	/** The list opened while table was empty, then pulled down once its items are back. */
	private <T extends Activity> T reloadedAfterEmpty(Class<T> cls, String table) {
		// Copies the rows before clearing the table, so they can be put back in the same order.
		List<JsonElement> items = new ArrayList<>(server.table(table).asList());
		server.table(table).asList().clear();
		T list = start(cls);
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// An empty first load leaves the list without a header view.
		waitUntil(() -> lv.getHeaderViewsCount() == 0);
		server.table(table).asList().addAll(items);
		// A downward drag of half the list's height is the pull-down that reloads it.
		drag(lv, lv.getHeight() / 2);
		waitUntil(() -> lv.getAdapter().getCount() > 0);
		return list;
	}

	/** A detail screen opened from a concern row of the item with this id. */
	private static <T extends Activity> ActivityController<T> detail(Class<T> cls, String id) {
		// Gson builds a NewsEvent with only its id set, and it travels in the intent under
		// newsEvent.
		NewsEvent row = new Gson().fromJson("{id:'" + id + "'}", NewsEvent.class);
		return Robolectric.buildActivity(cls, new Intent().putExtra("newsEvent", row)).setup();
	}

	/** The live threads of java.util.Timer. */
	private static long timers() {
		// java.util.Timer names its threads Timer-0, Timer-1 and so on by default, so counting
		// those names counts live timers.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private TravelOrderApplyActivity travelApply(HelperTourDetailActivity tour) {
		tour.findViewById(R.id.btn_enlist).performClick();
		return next(tour, TravelOrderApplyActivity.class);
	}

	/** The entry's pay string goes to the UMS payment screen. */
	private ShadowActivity.IntentForResult payment(Activity apply) {
		// A one-element array lets the lambda keep what it found.
		ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> (pay[0] = forResult(apply, Initialize.class)) != null);
		assertNotNull("no payment", pay[0]);
		return pay[0];
	}

	/** The last screen started for a result that is cls (the host lists every start there); null when none. */
	private static ShadowActivity.IntentForResult forResult(Activity a, Class<?> cls) {
		ShadowActivity.IntentForResult found = null;
		// Drains every queued start-for-result and keeps the last one for cls. Once drained, the
		// queue is empty, so a second call returns null unless a new start has come.
		for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null;) {
			found = cls.getName().equals(r.intent.getComponent().getClassName()) ? r : found;
		}
		return found;
	}

	/** The payment stand-in returns unpaid: the server's msg, the entry pending; once paid: the success page. */
	private void paidAfterUnpaid(Activity apply, ShadowActivity.IntentForResult pay, JsonObject entry) {
		// Drains the plain starts so far, so the later peeks see only starts caused by the results
		// below.
		while (shadowOf(apply).getNextStartedActivity() != null) {
			// 已打开的付款页
		}
		// A cancelled result while the entry is still 00 must leave the order pending: the unpaid
		// toast shows and no screen starts.
		shadowOf(apply).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
		waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertEquals("00", BackendServer.str(entry, "order_status"));
		assertEquals(null, shadowOf(apply).peekNextStartedActivity());

		entry.addProperty("order_status", "01"); // 银联确认付款
		// With the server entry set to 01, an OK result must open the success page, finish the
		// apply form and set pay_flag to 1.
		shadowOf(apply).receiveResult(pay.intent, Activity.RESULT_OK, null);
		waitUntil(() -> shadowOf(apply).peekNextStartedActivity() != null);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Intent success = shadowOf(apply).getNextStartedActivity();
		assertEquals(OrderReserveSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertTrue(apply.isFinishing());
		assertEquals("1", BackendServer.str(entry, "pay_flag"));
	}

	private static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** The screen that from started, which must be cls, brought up. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		idle();
		// Takes the oldest started intent and builds the named screen from it, so the extras reach
		// the new activity as the app put them.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(cls.getSimpleName() + " not started", next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static void clickRow(ListView lv, int position) {
		// Passes the adapter's own view for the row, with the position used as both position and
		// id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** The pinned item's title in the list's header. */
	private static String headerTitle(ListView lv) {
		// Position 0 of the list's adapter is the header view, whose title view holds the pinned
		// item's title.
		return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_top_title)).getText().toString();
	}

	private static View babyRow(GridView grid, int position) {
		// Builds a fresh view on each call, so it shows the adapter's data as it is after a
		// praise.
		return grid.getAdapter().getView(position, null, grid);
	}
}
