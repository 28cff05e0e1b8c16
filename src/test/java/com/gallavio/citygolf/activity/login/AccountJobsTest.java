/*
 * Walks the account flows through real screens under Robolectric with native graphics, against the
 * server inherited from WithBackend. Each test clicks through its screens. The click(), next() and
 * start() helpers follow the last intent a screen started, check its target class and build that
 * activity. type() fills fields directly, and toast() with waitUntil waits out the asynchronous
 * replies. SMS codes are read back from the server's sms_codes rows, and images are checked by
 * drawing views to pixels or decoding QR bitmaps with ZXing.
 */
package com.gallavio.citygolf.activity.login;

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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.util.MD5;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.helper.HelperActivity;
import com.gallavio.citygolf.activity.helper.HelperMoreActivity;
import com.gallavio.citygolf.activity.helper.HelperRankingActivity;
import com.gallavio.citygolf.activity.interact.CropImageActivity;
import com.gallavio.citygolf.activity.interact.FriendsHuDongActivity;
import com.gallavio.citygolf.activity.invite.InviteActivity;
import com.gallavio.citygolf.activity.profile.ChangePersonalInfoActivity;
import com.gallavio.citygolf.activity.profile.ChangePwdActivity;
import com.gallavio.citygolf.activity.profile.MyScoreActivity;
import com.gallavio.citygolf.activity.profile.QrCodeActivity;
import com.gallavio.citygolf.activity.profile.UserCenterActivity;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * The account jobs against the backend stand-in, each from the screen where its user starts it:
 * register, log in (and its gates), reset the password, log out, edit the profile and password, the
 * QR card and my points; then their error paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends WithBackend {

	/** Home 登录 → login → 注册: mobile, passwords, the SMS code → a new user → the login screen. */
	@Test
	public void registerWithSmsCodeOpensLoginAndStoresNewUser() {
		// home() taps the top-left label, which while logged out starts the login screen.
		LoginActivity login = next(home().get(), LoginActivity.class);
		RegActivity reg = click(login, R.id.rl_reg, RegActivity.class);
		type(reg, R.id.et_mp, "13900000009");
		type(reg, R.id.et_pwd, "abc123");
		type(reg, R.id.et_pwds, "abc123");
		reg.findViewById(R.id.btn_code).performClick();
		// Waits until the server holds a code row for this mobile and the prompt toast shows; the
		// code button then counts down.
		waitUntil(() -> server.find("sms_codes", "user_mobile", "13900000009") != null && toast("请输入验证码"));
		assertTrue(((TextView) reg.findViewById(R.id.btn_code)).getText().toString().endsWith("s后可重新获取"));

		// 两次密码不一致, then a wrong code: nothing is sent
		type(reg, R.id.et_code, code("13900000009"));
		// The mismatch toast is asserted without waiting, so this check happens on the screen
		// before any request.
		type(reg, R.id.et_pwds, "abc1234");
		reg.findViewById(R.id.btn_reg).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_pwds, "abc123");
		// wrong() changes only the first digit, so the code keeps its length: 4821 becomes 5821,
		// 9821 becomes 0821.
		type(reg, R.id.et_code, wrong(code("13900000009")));
		reg.findViewById(R.id.btn_reg).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(server.find("users", "user_mobile", "13900000009"));
		// the code is only good for the mobile it was sent to
		type(reg, R.id.et_mp, "13900000008");
		type(reg, R.id.et_code, code("13900000009"));
		reg.findViewById(R.id.btn_reg).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(server.find("users", "user_mobile", "13900000008"));
		type(reg, R.id.et_mp, "13900000009");

		type(reg, R.id.et_code, code("13900000009"));
		reg.findViewById(R.id.btn_reg).performClick();
		waitUntil(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		JsonObject user = server.find("users", "user_mobile", "13900000009");
		// The server gives the new user the next user id and a matching identification id.
		assertEquals("5", BackendServer.str(user, "user_id"));
		assertEquals("100005", BackendServer.str(user, "identification_id"));

		// the same mobile again is refused with the server's msg
		RegActivity again = Robolectric.buildActivity(RegActivity.class).setup().get();
		// A fresh register screen gets a new code for the already registered mobile; the server's
		// message is toasted and the screen stays open.
		type(again, R.id.et_mp, "13900000009");
		type(again, R.id.et_pwd, "abc123");
		type(again, R.id.et_pwds, "abc123");
		again.findViewById(R.id.btn_code).performClick();
		waitUntil(() -> toast("请输入验证码"));
		type(again, R.id.et_code, code("13900000009"));
		again.findViewById(R.id.btn_reg).performClick();
		waitUntil(() -> toast("该手机号已注册"));
		assertFalse(again.isFinishing());
	}

	/** A wrong password is refused; the right one logs in, home shows the avatar, the gates lead on. */
	@Test
	public void logInShowsAvatarOnHomeAndOpensGates() {
		// The controller is kept so home can later be paused and resumed to refresh.
		ActivityController<MainActivity> c = home();
		MainActivity home = c.get();
		LoginActivity login = next(home, LoginActivity.class);
		type(login, R.id.et_mp, "13800000001");
		type(login, R.id.et_pwd, "654321");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> toast("用户名或密码错误"));
		assertFalse(login.isFinishing());
		// A refused login leaves the stored login flag false.
		assertFalse(PreferencesUtil.getLogin(login));

		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A successful login stores the user id, mobile and identification id in preferences.
		assertEquals("1", PreferencesUtil.getUserId(login));
		assertEquals("13800000001", PreferencesUtil.getPhoneNumber(login));
		assertEquals("100001", PreferencesUtil.getIdentification_id(login));

		// Pausing and resuming home makes it redraw its top-left from the logged-in state: the
		// label empties and the avatar shows.
		c.pause().resume();
		assertEquals("", ((TextView) home.findViewById(R.id.tv_ba_back)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_ba_back).getVisibility());
		home.findViewById(R.id.iv_ba_bottom3).performClick();
		assertEquals(InviteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// logging in from the gates of the social hub and the ranking leads on to them
		Intent toCenter = new Intent(home, LoginActivity.class).putExtra("isToCenter", true);
		// The same login with an isToCenter or isMyRanking extra starts the hub or the ranking
		// screen instead of just closing.
		assertEquals(FriendsHuDongActivity.class, logIn(toCenter));
		Intent toRanking = new Intent(home, LoginActivity.class).putExtra("isMyRanking", true);
		assertEquals(HelperRankingActivity.class, logIn(toRanking));
	}

	/** Forgotten password → code → new password → success page → log in: old refused, new accepted. */
	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RetrivePasswordActivity reset = click(login, R.id.tv_retrive_password, RetrivePasswordActivity.class);
		type(reset, R.id.et_mp, "13800000002");
		reset.findViewById(R.id.btn_code).performClick();
		waitUntil(() -> toast("验证码已发送"));
		type(reset, R.id.et_pwd, "newpass1");
		type(reset, R.id.et_pwds, "newpass1");
		type(reset, R.id.et_code, code("13800000002"));
		// another mobile with this code resets nothing
		type(reset, R.id.et_mp, "13800000003");
		// Switching the mobile after the code was sent is refused at once, with no wait, so
		// nothing reaches the server.
		reset.findViewById(R.id.btn_retrive_pwd).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_mp, "13800000002");
		reset.findViewById(R.id.btn_retrive_pwd).performClick();
		// peek leaves the intent queued, so next() can still take it.
		waitUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);
		RetrivePasswordSuccessActivity done = next(reset, RetrivePasswordSuccessActivity.class);
		LoginActivity again = click(done, R.id.btn_login, LoginActivity.class);

		type(again, R.id.et_mp, "13800000002");
		// After the reset, the old password is refused.
		type(again, R.id.et_pwd, "123456");
		again.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> toast("用户名或密码错误"));
		type(again, R.id.et_pwd, "newpass1");
		again.findViewById(R.id.btn_login).performClick();
		waitUntil(again::isFinishing);
		assertEquals("2", PreferencesUtil.getUserId(again));
	}

	/** Helper tab → 更多 → 退出 → home shows 登录 again. */
	@Test
	public void logOutFromHelperMoreShowsLoginWordOnHome() {
		// User 1 is logged in through Host before the screen is built, so the helper tab starts
		// logged in.
		com.gallavio.citygolf.Host.logIn(server, "1");
		HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
		HelperMoreActivity more = click(helper, R.id.ll_more, HelperMoreActivity.class);
		// Exit clears the login flag before the asserts without any wait, then starts home.
		more.findViewById(R.id.btn_exit).performClick();
		assertFalse(PreferencesUtil.getLogin(more));
		MainActivity home = next(more, MainActivity.class);
		assertEquals("登录", text(home, R.id.tv_ba_back));
		click(home, R.id.tv_ba_back, LoginActivity.class);
	}

	/** Avatar → user centre → profile: name, sex, a camera photo cropped → saved → the centre shows them; then the password. */
	@Test
	public void editProfileWithPhotoThenChangePassword() throws Exception {
		com.gallavio.citygolf.Host.logIn(server, "1");
		// External storage is marked mounted before the camera branch writes the photo to the file
		// its intent names.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// While logged in, the top-left tap on home starts the user centre; its controller is kept
		// for the later pause and resume.
		ActivityController<UserCenterActivity> c = start(home().get(), UserCenterActivity.class);
		UserCenterActivity center = c.get();
		// The profile loads asynchronously, so this polls until the name shows.
		waitUntil(() -> "张伟".equals(text(center, R.id.tv_user_name)));
		assertEquals("12", text(center, R.id.tv_top_lv));

		ChangePersonalInfoActivity info = click(center, R.id.iv_user_head, ChangePersonalInfoActivity.class);
		assertEquals("ID 100001", text(info, R.id.tv_id));
		assertEquals("男", text(info, R.id.tv_sex));
		type(info, R.id.et_name, "张大伟");
		info.findViewById(R.id.ll_sex).performClick();
		// Sex is chosen in a popup window; tv_girl shows 女, which the server later stores as
		// user_sex 1.
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_girl).performClick();
		assertEquals("女", text(info, R.id.tv_sex));

		// 上传头像 opens the same chooser; a picked picture whose provider gives no file path is refused
		info.findViewById(R.id.tv_uploadimage).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choose_album).performClick();
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		// A content URI with no file path behind it is refused with a toast, and no crop starts.
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos.example/7")));
		assertEquals("未在存储卡中找到这个文件", ShadowToast.getTextOfLatestToast());

		// the camera writes a green photo; CropImageActivity crops it
		info.findViewById(R.id.iv_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choose_cam).performClick();
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		// A 160 by 120 green PNG is written to the EXTRA_OUTPUT path. The result carries null data
		// because the photo is in that file.
		Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()))) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera result makes the profile screen start the crop for a result; the crop's
		// result intent is fed back the same way.
		Intent toCrop = shadowOf(info).getNextStartedActivityForResult().intent;
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		crop.findViewById(R.id.btn_crop).performClick();
		shadowOf(info).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

		info.findViewById(R.id.btn_sure).performClick();
		waitUntil(info::isFinishing);
		JsonObject user = server.user("1");
		assertEquals("张大伟", BackendServer.str(user, "user_name"));
		assertEquals("1", BackendServer.str(user, "user_sex"));
		byte[] avatar = server.served(BackendServer.str(user, "image_path"));
		Bitmap stored = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
		// The stored width, 120, equals the photo's shorter side.
		assertEquals(120, stored.getWidth());
		int px = stored.getPixel(60, 60); // JPEG: nearly the photo's green
		// The loose thresholds allow for lossy compression; the message shows the pixel in hex.
		assertTrue(Integer.toHexString(px), Color.green(px) > 240 && Color.red(px) < 16 && Color.blue(px) < 16);

		// back on the user centre
		c.pause().resume();
		// On resume the centre fetches the profile again and stores the new image path in
		// preferences.
		waitUntil(() -> "张大伟".equals(text(center, R.id.tv_user_name)));
		assertEquals(BackendServer.str(user, "image_path"), PreferencesUtil.getImagePath(center));
		View head = center.findViewById(R.id.iv_user_head);
		// The avatar draws asynchronously, so this polls the drawn middle pixel until it turns
		// green.
		waitUntil(() -> Color.green(middle(head)) > 240);
		assertTrue(Integer.toHexString(middle(head)), Color.green(middle(head)) > 240 && Color.red(middle(head)) < 16);

		// password: a wrong old one is refused and the screen stays; the right one changes it
		ChangePersonalInfoActivity info2 = click(center, R.id.iv_user_head, ChangePersonalInfoActivity.class);
		ChangePwdActivity pwd = click(info2, R.id.tv_change_pwd, ChangePwdActivity.class);
		type(pwd, R.id.et_old_pwd, "111111");
		type(pwd, R.id.et_new_pwd, "golf2026");
		type(pwd, R.id.et_sure_pwd, "golf2026");
		pwd.findViewById(R.id.btn_send).performClick();
		// A wrong old password toasts and the screen stays open.
		waitUntil(() -> toast("原密码不正确"));
		assertFalse(pwd.isFinishing());
		type(pwd, R.id.et_old_pwd, "123456");
		pwd.findViewById(R.id.btn_send).performClick();
		waitUntil(pwd::isFinishing);
		// Both the server and preferences hold the MD5 hash of the new password, not the plain
		// text.
		assertEquals(MD5.Md5("golf2026"), BackendServer.str(user, "user_password"));
		assertEquals(MD5.Md5("golf2026"), PreferencesUtil.getPsw(pwd));
	}

	/** User centre → 我的二维码: a QR image holding the user's id; share hands its picture to ShareSDK. */
	@Test
	public void qrCardShowsCodeOfUserIdAndSharesIt() throws Exception {
		com.gallavio.citygolf.Host.logIn(server, "3");
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		QrCodeActivity qr = click(center, R.id.rl_mycard, QrCodeActivity.class);
		ImageView iv = (ImageView) qr.findViewById(R.id.iv_scan_code);
		// The QR image is made asynchronously; this waits for a bitmap drawable.
		waitUntil(() -> iv.getDrawable() instanceof BitmapDrawable);
		assertEquals("3", decode(((BitmapDrawable) iv.getDrawable()).getBitmap()));

		qr.findViewById(R.id.btn_share).performClick();
		// The share records itself in the static lastShare, so its text and saved image can be
		// read back and decoded.
		OnekeyShare share = OnekeyShare.lastShare;
		assertNotNull(share);
		assertEquals("我正在使用绿夹克高尔夫,赶快下载扫一扫添加我为好友吧", share.text);
		assertEquals("3", decode(BitmapFactory.decodeFile(share.imagePath)));
	}

	/** User centre → 我的积分: the balance, the earned rows, then the spent rows. */
	@Test
	public void myPointsShowBalanceEarnedAndSpentRows() {
		com.gallavio.citygolf.Host.logIn(server, "1");
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		MyScoreActivity score = click(center, R.id.rl_jifen, MyScoreActivity.class);
		ListView lv = (ListView) score.findViewById(R.id.lv);
		// The earned list loads first, with two rows, after the balance.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("1200", text(score, R.id.tv_myscore));
		assertRow(lv, 0, "赛事报名消费获得", "2026-02-14", "+400");
		assertRow(lv, 1, "球场预订消费获得", "2026-01-10", "+900");

		// tv_use_score switches the list to the spent rows, reloaded asynchronously.
		score.findViewById(R.id.tv_use_score).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		assertRow(lv, 0, "球场预订积分抵扣", "2026-03-02", "-100");
	}

	// ---------------------------------------------------------------- helpers

	private static ActivityController<MainActivity> home() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Taps the top-left whatever the login state: logged out it starts login, logged in the
		// user centre, and each caller checks which.
		c.get().findViewById(R.id.tv_ba_back).performClick();
		return c;
	}

	/** Logs user 1 in on a login screen started by intent; the screen it then opens. */
	private Class<?> logIn(Intent intent) {
		// The intent's extras decide where login leads. This logs in with user 1's mobile and
		// password and returns the class of the screen started next; a class that can't load fails
		// as an AssertionError.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.et_mp, "13800000001");
		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
		try {
			return Class.forName(shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T click(Activity a, int id, Class<T> cls) {
		a.findViewById(id).performClick();
		return next(a, cls);
	}

	/** The activity a started last, checked to be cls, built and shown. */
	private static <T extends Activity> T next(Activity a, Class<T> cls) {
		return start(a, cls).get();
	}

	private static <T extends Activity> ActivityController<T> start(Activity a, Class<T> cls) {
		// Runs pending main-looper work so a start posted after a click is recorded;
		// getNextStartedActivity then removes it from the queue.
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static boolean toast(String s) {
		// Only the latest toast is compared, so an earlier one is missed once a newer one shows.
		return s.equals(ShadowToast.getTextOfLatestToast());
	}

	private String code(String mobile) {
		// Reads validCode from the server's sms_codes row for that mobile.
		return BackendServer.str(server.find("sms_codes", "user_mobile", mobile), "validCode");
	}

	private static String wrong(String code) {
		// A first digit of 9 wraps to 0; any other first character moves up by one.
		return code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1);
	}

	private static void assertRow(ListView lv, int i, String source, String time, String amount) {
		// A fresh row view is built for position i, so its texts come straight from the adapter's
		// data.
		View row = lv.getAdapter().getView(i, null, lv);
		assertEquals(source, ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
		assertEquals(time, ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
		assertEquals(amount, ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
	}

	/** The colour at the middle of the view as drawn. */
	private static int middle(View v) {
		// Draws the view into a bitmap of its own size, so the view must already be laid out with
		// a nonzero size.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	private static String decode(Bitmap b) throws Exception {
		// Copies the ARGB pixels for ZXing's luminance source and binarizer; QRCodeReader throws
		// when no code is found.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}
}
