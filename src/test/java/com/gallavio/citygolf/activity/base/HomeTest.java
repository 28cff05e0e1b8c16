/*
 * Drives the app from its launcher through the 2 s splash to either the guide or the home screen,
 * with WithBackend's BackendServer answering as the app's proxy. passSplash resolves the launch
 * intent, builds that activity, advances the main looper past the splash and returns the next
 * screen's intent, which build turns into a live activity. drag and frames feed the pager touch
 * events and drawn frames so its scrolling runs as it would on a device, and idle advances the
 * main looper's clock. The first-run flag in preferences decides between guide and home.
 */
package com.gallavio.citygolf.activity.base;

import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.preference.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

/**
 * The start and the home screen against the backend stand-in: launcher -> splash -> guide or home,
 * home's ads and news, and the ad failure that stops the news request.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends WithBackend {

	/**
	 * Strips app_url from the ad URL, leaving the path that server.handle is keyed by, so a test
	 * can replace just the ad reply.
	 */
	private static final String AD_PATH = HttpUrls.HOME_PAGE_AD.substring(HttpUrls.app_url.length());

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunShowsGuideAndDraggingPastItsLastPageOpensHome() {
		// With no first-run flag set, the splash must lead to the guide.
		GuideActivity guide = build(passSplash(GuideActivity.class));
		ViewPager vp = (ViewPager) guide.findViewById(R.id.vp);
		int last = vp.getAdapter().getCount() - 1;

		// 翻到最后一页(滑动停稳, 没有拖动)不进入主页
		vp.setCurrentItem(last);
		// setCurrentItem scrolls smoothly, so frames are drawn until the pager rests at the last
		// page's offset, last times the pager width.
		frames(guide, 20);
		assertEquals(last * vp.getWidth(), vp.getScrollX());
		// Reaching the last page alone must neither open home nor change the first-run flag, which
		// stays "0".
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertEquals("0", PreferencesUtil.isFirst(guide));

		// 在最后一页继续向左拖动
		drag(vp, -vp.getWidth() / 2);
		// The half-width left drag past the last page must start MainActivity. The second read
		// being null shows it was queued only once.
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertNull("拖动一次只进入一次主页", shadowOf(guide).getNextStartedActivity());
		assertTrue(guide.isFinishing());
		// Entering home from the guide changes the flag away from "0".
		assertFalse("0".equals(PreferencesUtil.isFirst(guide)));
	}

	@Test
	public void laterRunGoesHomeWithStandInAdsNewsTabsAndLoginWord() {
		// Marks the first run done so the splash leads to home, not the guide.
		PreferencesUtil.setFirst(app);
		MainActivity home = build(passSplash(MainActivity.class));
		ListAdapter news = home.lv.getAdapter();
		// Replies are handled off the test's thread, so the checks wait until the news list has
		// rows.
		waitUntil(() -> news.getCount() > 0);

		// 两条首页广告(过期的和非首页的不出现)
		assertEquals(2, home.vp_top.getAdapter().getCount());
		// The pager's image URLs are the server's APP_URL plus each upload path, in this order.
		assertArrayEquals(new String[] { BackendServer.APP_URL + "upload/ad_match.png",
				BackendServer.APP_URL + "upload/ad_range.png" }, home.images);
		// 五条首页资讯中最新的三条
		String[] newest = { "高尔夫宝贝评选：每位会员每张照片限投一票，12月31日截止", "城市杯业余高尔夫邀请赛",
				"城市高尔夫球场冬季开放时间调整" };
		// Only three of the five home news items are listed, so the count must equal the three
		// expected titles.
		assertEquals(newest.length, news.getCount());
		for (int i = 0; i < newest.length; i++) {
			// Each row is built fresh through the adapter, so its title can be read without laying
			// out the list.
			View row = news.getView(i, null, home.lv);
			assertEquals(newest[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		}
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_ba_bottom).getVisibility());
		for (int id : new int[] { R.id.iv_ba_bottom1, R.id.iv_ba_bottom2, R.id.iv_ba_bottom3, R.id.iv_ba_bottom4,
				R.id.iv_ba_bottom5 }) {
			assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
		}
		// On home the first tab is the selected one, and while logged out the back view shows the
		// login word.
		assertTrue(home.findViewById(R.id.iv_ba_bottom1).isSelected());
		assertEquals("登录", ((TextView) home.findViewById(R.id.tv_ba_back)).getText().toString());
	}

	@Test
	public void failedAdReplyLeavesNewsListEmpty() throws Exception {
		// The ad path answers with a failure reply, so the app should stop before it asks for
		// news.
		server.handle(AD_PATH, r -> BackendServer.fail("广告查询失败"));
		MainActivity home = build(new Intent(app, MainActivity.class));
		// Waits for the ad request, then gives any following request time to reach the server: 300
		// ms of real time, then 100 ms on the main looper for the reply's handling.
		waitUntil(() -> server.answered() >= 1);
		Thread.sleep(300);
		idle(100);

		// One answered request in total means the news request was never sent.
		assertEquals(1, server.answered()); // 没有发出资讯请求
		assertEquals(0, home.lv.getAdapter().getCount());
		// With no ads the pager never gets an adapter.
		assertNull(home.vp_top.getAdapter());
	}

	/** Starts the launcher activity the package manager resolves, runs its 2 s splash, checks the next screen. */
	private Intent passSplash(Class<? extends Activity> expected) {
		// The intent comes from the package manager, so this also checks which activity the app
		// declares as its launcher.
		Activity loading = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(loading instanceof LoadingActivity);
		// 2100 ms of looper time passes the 2 s splash with a 100 ms margin.
		idle(2100);
		assertTrue(loading.isFinishing());
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T build(Intent intent) {
		try {
			// The activity class is looked up from the intent's component name, so passSplash's
			// intent can be built as it is. An unknown name fails the test instead of surfacing a
			// checked exception.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A user's horizontal drag over the pager: down, moves, up. */
	private static void drag(View v, int dx) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		// The drag starts at the view's centre. Five moves of dx/5 each follow, 10 ms apart, then
		// an up at x+dx 60 ms after the down. With dx = -540, each move shifts the touch 108 px
		// left.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Gives the pager 100 ms of looper time to handle the release and any start it triggers.
		idle(100);
	}

	/** Draws the window frame by frame as the display would, so the pager's scroll settles. */
	private static void frames(Activity a, int n) {
		View decor = a.getWindow().getDecorView();
		// A bitmap the size of the decor view gives draw a real target.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < n; i++) {
			// Each frame first advances 50 ms of looper time, so n = 20 covers one second of
			// scroll animation.
			idle(50);
			decor.draw(canvas);
		}
	}

	private static void idle(long ms) {
		// Moves the main looper's clock forward, running every task that falls due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

}
