/*
 * Exercises the app's own utils through the screens that use them. These cover phone number checks
 * in RegActivity, time formatting in Utils and Tools and on NewsDetailActivity, the account kept
 * after login, the splash screen's first-run flag, and GetImgUtil's image chooser. Each test that
 * needs the network starts its own BackendServer, routes the JVM's HTTP through it with useAsProxy
 * and stops it in finally. Each handler builds its reply with BackendServer.ok.
 */
package com.gallavio.citygolf.utils;

import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.GuideActivity;
import com.gallavio.citygolf.activity.base.LoadingActivity;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.concern.NewsDetailActivity;
import com.gallavio.citygolf.activity.interact.FriendsHuDongActivity;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.login.RegActivity;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import backend.BackendServer;

/** The rules of the own utils as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {



	/**
	 * Sets the text, clicks, then calls idle() before returning, so each caller's assertions come
	 * after the click has been handled.
	 */
	private static void typeAndClick(Activity a, int editId, String text, int buttonId) {
		((EditText) a.findViewById(editId)).setText(text);
		a.findViewById(buttonId).performClick();
		idle();
	}

	@Test
	public void regAsksForACodeOnlyForAMobileNumber() throws Exception {
		BackendServer server = new BackendServer();
		server.useAsProxy();
		try {
			// A one-element array, because the lambda may only capture effectively final locals;
			// the handler writes the received mobile into it on a server thread.
			String[] asked = new String[1];
			server.handle("appUserLogin/sendValidCode.do", req -> {
				asked[0] = req.param("user_mobile");
				JsonObject code = new JsonObject();
				code.addProperty("validCode", "123456");
				return BackendServer.ok(code);
			});
			RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
			// The rejected numbers have a 128 prefix, 10 digits, 12 digits and a letter; each gets
			// the same wrong-number toast.
			for (String bad : new String[] { "12812345678", "1381234567", "138123456789", "1381234567a" }) {
				typeAndClick(reg, R.id.et_mp, bad, R.id.btn_code);
				assertEquals(bad, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
			}
			// A single space counts as no number at all and gets a different toast from a
			// malformed one.
			typeAndClick(reg, R.id.et_mp, " ", R.id.btn_code);
			assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
			// The count of answered requests shows that none of the rejected numbers reached the
			// server.
			assertEquals(0, server.answered());

			// a valid number asks the server for a code, and with it reg() goes on to the password check
			typeAndClick(reg, R.id.et_mp, " 19912345678 ", R.id.btn_code);
			// The code request completes off the main thread, so the test waits for the toast that
			// shows reg() went on to the password check.
			waitUntil(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
			// The surrounding spaces typed into the field were stripped before the number was
			// sent.
			assertEquals("19912345678", asked[0]);
			assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverTimesShowAsTheScreensWriteThem() throws Exception {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the millisecond field and everything unset, so ms is exactly 14:05:09.000
		// local time.
		c.clear();
		c.set(2026, Calendar.OCTOBER, 25, 14, 5, 9); // a Sunday afternoon, local time
		// Passed as text because the utils take epoch milliseconds as strings.
		String ms = String.valueOf(c.getTimeInMillis());

		assertEquals("2026-10-25", Utils.formatTimeMillis(ms));
		assertEquals("2026-10-25 14:05:09", Utils.formatTimeMillisAll(ms));
		assertEquals("10月25日 星期日", Utils.formatTimeMillisMDE(ms));
		assertEquals("星期日", Tools.getToDay(ms));
		// MyTempNoteAdapter: clock time and its half of the day
		assertEquals("14:05", Tools.getTime(ms));
		// 14:05 falls in the afternoon half and 09:30 in the morning half.
		assertEquals("下午", Utils.getAmPm(Tools.getTime(ms)));
		assertEquals("上午", Utils.getAmPm("09:30"));
		// no time from the server shows nothing
		assertEquals("", Utils.formatTimeMillis(null));
		assertEquals("", Tools.parse("", "yyyy-MM-dd"));

		// OrderPaymentActivity sends the date it shows (CourtReserveInfoActivity's list) back as book_date
		String shown = Utils.formatTimeMillisYMDD(ms);
		assertEquals("2026年10月25日 星期日", shown);
		// The date shown in the list parses back with its own pattern to millis that format to the
		// same day.
		assertEquals("2026-10-25",
				Utils.formatTimeMillis(String.valueOf(Tools.parseTime(shown, "yyyy年MM月dd日 EEEE"))));
		// OrganizeGolfActivity compares the chosen "yyyy-MM-dd HH:mm" with now; unreadable text is 0
		assertEquals(c.getTimeInMillis() - 9000, Tools.parseTime("2026-10-25 14:05", "yyyy-MM-dd HH:mm"));
		// Text that cannot be parsed yields 0.
		assertEquals(0, Tools.parseTime("选择时间", "yyyy-MM-dd HH:mm"));

		// NewsDetailActivity shows the create time of the news it loads
		BackendServer server = new BackendServer();
		server.useAsProxy();
		try {
			server.handle("app/tbNewsAndTbEvent/info.do", req -> {
				JsonObject news = new JsonObject();
				news.addProperty("news_title", "新闻");
				news.addProperty("news_img_path", "");
				news.addProperty("news_create_time", ms);
				return BackendServer.ok(news);
			});
			Activity detail = Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
			TextView time = detail.findViewById(R.id.tv_date_time);
			// The news loads asynchronously; once filled, the time shows to the minute, without
			// the seconds.
			waitUntil(() -> time.getText().length() > 0);
			assertEquals("2026-10-25 14:05", time.getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void loginSavesTheAccountThatTheHubShows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// No account is stored before the first login.
		assertNull(FileUtil.getObject(app, "account"));

		BackendServer server = new BackendServer();
		server.useAsProxy();
		try {
			// The handler reads the flag on each request, so flipping it later changes the reply
			// for the second login.
			boolean[] ranked = { true };
			server.handle("appUserLogin/login.do", req -> {
				JsonObject d = new JsonObject();
				d.addProperty("user_id", "7");
				d.addProperty("user_login_name", "wang");
				d.addProperty("user_password", "x");
				d.addProperty("user_mobile", req.param("user_mobile"));
				d.addProperty("identification_id", "1007");
				if (ranked[0]) {
					d.addProperty("image_path", "");
					d.addProperty("ranking", "12");
				}
				d.addProperty("userName", "王小明");
				return BackendServer.ok(d);
			});
			// With isToCenter set, a successful login starts FriendsHuDongActivity and finishes
			// the login screen.
			Intent intent = new Intent(app, LoginActivity.class).putExtra("isToCenter", true);
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
			((EditText) login.findViewById(R.id.et_mp)).setText("13812345678");
			typeAndClick(login, R.id.et_pwd, "secret", R.id.btn_login);
			waitUntil(login::isFinishing);

			Intent next = shadowOf(login).getNextStartedActivity();
			assertEquals(FriendsHuDongActivity.class.getName(), next.getComponent().getClassName());
			// The hub is built from the intent that login started and shows the name from userName
			// and the ranking from the login reply.
			Activity hub = Robolectric.buildActivity(FriendsHuDongActivity.class, next).setup().get();
			assertEquals("王小明", ((TextView) hub.findViewById(R.id.tv_name)).getText().toString());
			assertEquals("12", ((TextView) hub.findViewById(R.id.tv_rank)).getText().toString());

			// a golfer with no avatar and no ranking yet is logged in all the same
			ranked[0] = false;
			// This second login has no extra and a reply without image_path or ranking; it must
			// still finish.
			LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) again.findViewById(R.id.et_mp)).setText("13812345678");
			typeAndClick(again, R.id.et_pwd, "secret", R.id.btn_login);
			waitUntil(again::isFinishing);
			assertTrue(again.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void splashShowsTheGuideOnlyUntilItWasLeft() {
		Application app = RuntimeEnvironment.getApplication();
		// On a fresh install the splash screen goes to GuideActivity.
		assertEquals(GuideActivity.class.getName(), splashNext());

		// setFirst stores the version code under the isFirst key, which isFirst then reads back.
		PreferencesUtil.setFirst(app);
		// the flag is the app's version code, which must not read as the first-run "0"
		assertEquals(String.valueOf(SystemUtil.getVerCode(app)), PreferencesUtil.isFirst(app));
		assertNotEquals("0", PreferencesUtil.isFirst(app));
		assertEquals(PreferencesUtil.isFirst(app), PreferencesUtil.getString(app, "isFirst"));
		// Once the flag is stored, the splash screen goes straight to MainActivity.
		assertEquals(MainActivity.class.getName(), splashNext());
	}

	@Test
	public void imageChooserOffersTheCameraAndTheGallery() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		new GetImgUtil(a).showDialog();
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The chooser offers two items; the second one starts an ACTION_GET_CONTENT intent.
		assertEquals(2, chooser.getItems().length);
		chooser.clickOnItem(1);
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).getNextStartedActivity().getAction());
	}

	private static String splashNext() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Advances the main looper's clock by 2.1 s so that work the splash screen posts within
		// that time runs before the next started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}
}
