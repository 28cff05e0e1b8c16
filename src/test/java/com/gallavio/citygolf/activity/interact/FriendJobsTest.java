/*
 * Robolectric tests drive the app's friend screens against the in-process BackendServer that
 * WithBackend exposes as `server`, checking both what the views show and which rows the server
 * ends up holding. Each test logs a user in through the private logIn helper, seeds or reads
 * server tables, then walks screen to screen by building each activity from the Intent the
 * previous screen started. The helpers pull that Intent from a Robolectric shadow, so every click
 * is followed by idle or waitUntil before the Intent is read. Static App coordinates, the saved
 * "account" object and the latest toast carry state across steps.
 */
package com.gallavio.citygolf.activity.interact;

import static com.gallavio.citygolf.Host.assertOpens;
import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.text;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavio.citygolf.Host;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.invite.JoinInviteGolfActivity;
import com.gallavio.citygolf.activity.invite.OrganizeGolfActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.profile.NoteScoreCardActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Account;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/**
 * Friend jobs against the stand-in: the social hub, finding and adding a golf friend
 * (public ID, nearby, QR card), requests and contacts. Seeded: 张伟 1 is friends with 李娜 2 and 王强 3;
 * 赵敏 4 is nobody's friend.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest extends WithBackend {

	/** Home's right icon → the hub: card, background, friend-request badge, a friend's invite, and its links. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hubShowsCardBackgroundRequestBadgeAndOpensItsScreens() {
		logIn("1");
		// A pending request from user 4 to user 1, with empty status, is the single request the
		// badge must count as "1".
		server.table("friend_applications").add(BackendServer.rec("valid_id", "1", "friend1", "4", "friend2", "1", "status", ""));
		// 李娜 organised an invite for tomorrow (the invite area's tables, as SAVA_INVITE stores it)
		String invite = BackendServer.str(server.insert("invites", "invite_id", BackendServer.rec("user_id", "2",
				"ground_id", "1", "ground_title", "城市高尔夫球场", "book_date",
				String.valueOf(System.currentTimeMillis() + 86400000L), "start_time", "10:00", "book_num", "0",
				"valid_flag", "0", "remark", "", "scorecard_id", "", "create_time", BackendServer.now())), "invite_id");
		// The player row reuses the invite_id that insert returned, so the invite list item can
		// later be matched by that id.
		server.insert("invite_players", "valid_id", BackendServer.rec("invite_id", invite, "user_id", "2",
				"valid_source", "1", "valid_status", "1"));
		PreferencesUtil.setFirst(RuntimeEnvironment.getApplication());
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.tv_ba_right).performClick();
		// getNextStartedActivity consumes the Intent, and it is passed on to buildActivity so the
		// hub receives whatever extras home put in it.
		Intent toHub = shadowOf(home).getNextStartedActivity();
		assertEquals(FriendsHuDongActivity.class.getName(), toHub.getComponent().getClassName());

		FriendsHuDongActivity hub = Robolectric.buildActivity(FriendsHuDongActivity.class, toHub).setup().get();
		TextView badge = (TextView) hub.findViewById(R.id.tv_count);
		// Badge and background both arrive asynchronously, so the wait covers both before any
		// assertion reads them.
		waitUntil(() -> badge.isShown() && FileUtil.getObject(hub, "INTERACT_BG") != null);
		assertEquals("张伟", text(hub, R.id.tv_name));
		// The ranking comes from the account card that logIn saved for user 1, not from a fresh
		// server call.
		assertEquals("12", text(hub, R.id.tv_rank));
		assertEquals(BackendServer.APP_URL + "upload/friend_hub_bg.png", FileUtil.getObject(hub, "INTERACT_BG"));
		ImageView bg = (ImageView) hub.findViewById(R.id.iv_bg);
		waitUntil(() -> bg.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap(); // the seeded green picture
		// The centre pixel is taken so that edges affected by scaling don't matter.
		int p = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
		// The summed channel distance from (40,120,60) must stay under 20; for example (42,118,61)
		// gives 2+2+1=5 and passes, and the hex pixel is the failure message.
		assertTrue(Integer.toHexString(p), Math.abs(Color.red(p) - 40) + Math.abs(Color.green(p) - 120) + Math.abs(Color.blue(p) - 60) < 20);
		assertEquals("1", badge.getText().toString());

		ListView invites = (ListView) hub.findViewById(R.id.lv_activity);
		waitUntil(() -> invites.getAdapter() != null);
		assertEquals(1, invites.getAdapter().getCount());
		// A null view with position 0 is enough to fire the item listener for the only invite row.
		invites.performItemClick(null, 0, 0);
		Intent toJoin = shadowOf(hub).getNextStartedActivity();
		assertEquals(JoinInviteGolfActivity.class.getName(), toJoin.getComponent().getClassName());
		// The started Intent carries the invite as the serializable "info" extra, whose id must
		// match the server-assigned one.
		assertEquals(invite, ((Inviite) toJoin.getSerializableExtra("info")).getInvite_id());

		// Each of these clicks must start the named activity from the hub.
		assertOpens(hub, OrganizeGolfActivity.class, R.id.btn_yueqiu);
		assertOpens(hub, NoteScoreCardActivity.class, R.id.btn_jifen);
		assertOpens(hub, FriendsInterActivity.class, R.id.tv_ba_right);

		// a golfer not yet ranked, whose stored account has no ranking: the hub shows her without the ranking row
		Account unranked = new Account();
		// Only the name is set, so the stored account has no ranking at all.
		unranked.setUser_name("赵敏");
		FileUtil.saveObject(RuntimeEnvironment.getApplication(), unranked, "account");
		FriendsHuDongActivity hers = Robolectric.buildActivity(FriendsHuDongActivity.class).setup().get();
		assertEquals("赵敏", text(hers, R.id.tv_name));
		// INVISIBLE rather than GONE keeps the row's space in the layout.
		assertEquals(View.INVISIBLE, hers.findViewById(R.id.ll_ranking).getVisibility());
	}

	/** By public ID: contacts → + → search → result list → profile → 加为球友 → request stored, alert shown. */
	@Test
	public void searchByIdAndAddFriendStoresRequest() {
		logIn("1");
		MyContactsActivity contacts = Robolectric.buildActivity(MyContactsActivity.class).setup().get();
		ListView lv = (ListView) contacts.findViewById(R.id.lv);
		// Two contacts are expected, users 2 and 3, as seeded.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("李娜", "王强"), rowNames(lv));
		AddGolfriendsActivity add = open(contacts, AddGolfriendsActivity.class, R.id.tv_ba_right);

		// An empty ID is rejected locally, so its toast is already there without waiting.
		search(add, "");
		assertEquals("请输入用户ID", ShadowToast.getTextOfLatestToast());
		search(add, "999");
		// An unknown ID is only rejected after the server replies, hence the wait on the toast
		// text.
		waitUntil(() -> "没有找到好友".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("没有找到好友", ShadowToast.getTextOfLatestToast());

		// Public ID 100004 resolves to user 4, just as 100001 below resolves to user 1.
		search(add, "100004");
		// The result list opens only after the asynchronous search returns, so the start is polled
		// for.
		Intent toList = waitForStart(add);
		Qunmumber found = Robolectric.buildActivity(Qunmumber.class, toList).setup().get();
		assertEquals(Arrays.asList("赵敏"), rowNames(found.lv));
		GolfriendInfoActivity info = clickRow(found, found.lv, 0);
		waitUntil(() -> "赵敏".equals(text(info, R.id.tv_user_name)));
		// This label marks a non-friend; a friend's profile shows 发起聊天 instead.
		assertEquals("添加为球友", text(info, R.id.btn_chat));
		info.findViewById(R.id.btn_chat).performClick();
		Intent alert = waitForStart(info);
		AddGolfriendAlert sent = Robolectric.buildActivity(AddGolfriendAlert.class, alert).setup().get();
		assertEquals("添加球友", text(sent, R.id.tv_title));
		sent.findViewById(R.id.btn_login).performClick(); // 确定
		assertTrue(sent.isFinishing());
		// The stored request has the same shape as the one seeded in the hub test: friend1 is the
		// asker, friend2 the target, and an empty status means pending.
		JsonObject request = server.find("friend_applications", "friend2", "4");
		assertEquals("1", BackendServer.str(request, "friend1"));
		assertEquals("", BackendServer.str(request, "status"));

		// one's own ID: found, but cannot be added
		search(add, "100001");
		Qunmumber self = Robolectric.buildActivity(Qunmumber.class, waitForStart(add)).setup().get();
		GolfriendInfoActivity own = clickRow(self, self.lv, 0);
		waitUntil(() -> "张伟".equals(text(own, R.id.tv_user_name)));
		own.findViewById(R.id.btn_chat).performClick();
		assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());
		// No row is added for oneself, so the table still holds just the request stored above.
		assertEquals(1, server.table("friend_applications").size());
	}

	/** Nearby and QR card: golfers near the host's location, nearest first; a scanned card opens that profile. */
	@Test
	public void nearbyGolfersAndScannedQrCardOpenProfiles() throws Exception {
		logIn("1");
		// the host's location fix, which home takes: where 赵敏 logged in
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// The location manager reports this fix as the last known GPS location.
		fix.setLatitude(31.24);
		fix.setLongitude(121.49);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		PreferencesUtil.setFirst(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(MainActivity.class).setup();
		// Home copies the fix into App's static strings, and the wait compares their text form.
		waitUntil(() -> "121.49".equals(App.lonString));
		assertEquals("31.24", App.latString);
		AddGolfriendsActivity add = Robolectric.buildActivity(AddGolfriendsActivity.class).setup().get();
		GolfersNearsByActivity near = open(add, GolfersNearsByActivity.class, R.id.btn_nearby);
		// Users 4, 2 and 3 are listed, in the nearest-first order the server returns for their
		// seeded positions.
		waitUntil(() -> near.lv.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("赵敏", "李娜", "王强"), rowNames(near.lv));
		// Row 1 is user 2, already a friend, so the profile offers chat.
		GolfriendInfoActivity info = clickRow(near, near.lv, 1);
		waitUntil(() -> "李娜".equals(text(info, R.id.tv_user_name)));
		assertEquals("发起聊天", text(info, R.id.btn_chat));

		// 赵敏's QR card as GET_MY_QR_CODE makes it, seen by the camera: its luminance in the preview frame
		HttpURLConnection c = (HttpURLConnection) new URL(HttpUrls.GET_MY_QR_CODE + "?userId=4").openConnection();
		// The QR endpoint answers with JSON whose "data" field holds the image URL; served() then
		// returns that image's bytes from the server.
		String url = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject().get("data").getAsString();
		BufferedImage card = ImageIO.read(new ByteArrayInputStream(server.served(url)));
		add.findViewById(R.id.btn_scan).performClick();
		// The scan is started for a result, and its Intent is kept so the result can be delivered
		// back against it.
		Intent toScan = shadowOf(add).getNextStartedActivityForResult().intent;
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();
		Camera.Size size = scan.camera.getParameters().getPreviewSize();
		// A preview frame in the camera's default layout has width×height luminance bytes followed
		// by half as many chroma bytes; a 640×480 preview gives 460800 bytes, of which the first
		// 307200 are luminance.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 0xFF fills the whole frame white, giving the card a light quiet zone around it.
		Arrays.fill(frame, (byte) 0xFF);
		for (int y = 0; y < card.getHeight() && y + 40 < size.height; y++)
			for (int x = 0; x < card.getWidth() && x + 100 < size.width; x++)
				frame[(y + 40) * size.width + x + 100] = (byte) (card.getRGB(x, y) & 0xFF);
		// Delivering the frame makes the capture screen decode it and finish with a result.
		shadowOf(scan.camera).invokePreviewCallback(frame);
		assertTrue(scan.isFinishing());
		// Passing the scan's result Intent to receiveResult runs the add screen's result handling,
		// which starts the profile.
		shadowOf(add).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		idle();
		Intent toProfile = shadowOf(add).getNextStartedActivity();
		GolfriendInfoActivity scanned = Robolectric.buildActivity(GolfriendInfoActivity.class, toProfile).setup().get();
		waitUntil(() -> "赵敏".equals(text(scanned, R.id.tv_user_name)));
		assertEquals("添加为球友", text(scanned, R.id.btn_chat));
	}

	/** Nearby, 12 golfers near (10 a page): a next page that fails (查询失败) is asked again by the next pull. */
	@Test
	public void nearbyGolfersPageThatFailsIsAskedAgain() {
		logIn("1");
		// Users 5 to 13 add nine golfers, which with users 2, 3 and 4 makes 12: one full page of
		// 10, then 2.
		for (int i = 5; i <= 13; i++) {
			server.table("users").add(BackendServer.rec("user_id", String.valueOf(i), "user_name", "球友" + i, "user_sex", "0",
					"image_path", "", "latitude", "31.25", "longitude", "121.5"));
		}
		// The coordinates are set directly, instead of launching home to locate.
		App.latString = "31.24"; // where home located him
		App.lonString = "121.49";
		GolfersNearsByActivity near = Robolectric.buildActivity(GolfersNearsByActivity.class).setup().get();
		waitUntil(() -> near.lv.getAdapter().getCount() == 10);
		// With the server unreachable, the second-page request fails and the screen shows 查询失败.
		offline();
		Host.pullUp(near.lv);
		waitUntil(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
		server.useAsProxy();
		Host.pullUp(near.lv);
		// Reaching 12 proves the failed page was asked for again, not skipped.
		waitUntil(() -> near.lv.getAdapter().getCount() == 12);
		assertEquals(12, near.lv.getAdapter().getCount());
	}

	/** 赵敏 and 王强 (removed first) ask 张伟 → his badge → 查看验证消息 → agree / refuse → contacts on both sides. */
	@Test
	public void requestsAreAgreedOrRefusedAndContactsFollow() {
		logIn("1");
		MyContactsActivity mine = Robolectric.buildActivity(MyContactsActivity.class).setup().get();
		ListView lv = (ListView) mine.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// remark 李娜, remove 王强
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_remark).performClick();
		AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(remark).getView()).setText("老李");
		remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Removing row 1, user 3, drops the list to one row at once, before the server has
		// answered.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_remove).performClick();
		assertEquals(1, lv.getAdapter().getCount());
		// The wait covers both the removal and the nickname saved on the friendships row with id
		// 1.
		waitUntil(() -> !server.isFriend("3", "1") && "老李".equals(BackendServer.str(server.find("friendships", "id", "1"), "friend_nick_name")));
		assertFalse(server.isFriend("1", "3"));

		// User 4 asks first and user 3 second, which makes user 3's request the newer one.
		for (String asker : new String[] { "4", "3" }) {
			logIn(asker);
			// The "result" extra of "1" opens user 1's profile.
			Intent i = new Intent().putExtra("result", "1");
			GolfriendInfoActivity info = Robolectric.buildActivity(GolfriendInfoActivity.class, i).setup().get();
			// Because user 3 was just removed, that profile offers adding again.
			waitUntil(() -> "添加为球友".equals(text(info, R.id.btn_chat)));
			info.findViewById(R.id.btn_chat).performClick();
			waitForStart(info);
		}

		logIn("1");
		FriendsHuDongActivity hub = Robolectric.buildActivity(FriendsHuDongActivity.class).setup().get();
		// The badge counts the two pending requests.
		waitUntil(() -> "2".equals(text(hub, R.id.tv_count)));
		assertEquals("2", text(hub, R.id.tv_count));

		MyContactsActivity contacts = Robolectric.buildActivity(MyContactsActivity.class).setup().get();
		waitUntil(() -> ((ListView) contacts.findViewById(R.id.lv)).getAdapter() != null);
		// The remaining contact is listed by the remark set above.
		assertEquals(Arrays.asList("老李"), rowNames((ListView) contacts.findViewById(R.id.lv)));
		contacts.findViewById(R.id.ll_new_friends).performClick();
		// The same activity switches to the request list, reusing the lv ListView id.
		assertEquals("查看验证消息", text(contacts, R.id.tv_title));
		ListView requests = (ListView) contacts.findViewById(R.id.lv);
		waitUntil(() -> requests.getAdapter() != null && requests.getAdapter().getCount() == 2);
		// Row 0 is user 3's request, being the newer.
		rowView(requests, 0).findViewById(R.id.btn_agree).performClick(); // 王强, the newest
		rowView(requests, 1).findViewById(R.id.btn_reject).performClick(); // 赵敏
		// Views are rebuilt from the adapter, so the labels show the adapter's state after each
		// click.
		assertEquals("已同意", ((TextView) rowView(requests, 0).findViewById(R.id.tv_agree_reject)).getText().toString());
		assertEquals("已拒绝", ((TextView) rowView(requests, 1).findViewById(R.id.tv_agree_reject)).getText().toString());
		// Agreeing creates the friendship in both directions, while refusing leaves users 1 and 4
		// unconnected.
		waitUntil(() -> server.isFriend("3", "1"));
		assertTrue(server.isFriend("1", "3"));
		assertFalse(server.isFriend("1", "4"));

		contacts.findViewById(R.id.tv_ba_back).performClick(); // back to the contacts: a contact opens its profile
		// Back from the request view returns to the contacts list instead of closing the screen.
		assertFalse(contacts.isFinishing());
		// Row 0 is the contact shown as 老李, who is user 2.
		GolfriendInfoActivity li = clickRow(contacts, (ListView) contacts.findViewById(R.id.lv), 0);
		waitUntil(() -> "李娜".equals(text(li, R.id.tv_user_name)));
		assertEquals("李娜", text(li, R.id.tv_user_name));
		logIn("3");
		MyContactsActivity his = Robolectric.buildActivity(MyContactsActivity.class).setup().get();
		ListView hisLv = (ListView) his.findViewById(R.id.lv);
		waitUntil(() -> hisLv.getAdapter() != null);
		// User 3's contacts now include user 1 again, in row 1.
		assertEquals(Arrays.asList("李娜", "张伟"), rowNames(hisLv));
		GolfriendInfoActivity friend = clickRow(his, hisLv, 1);
		waitUntil(() -> "张伟".equals(text(friend, R.id.tv_user_name)));
		assertEquals("发起聊天", text(friend, R.id.btn_chat));
	}

	// ------------------------------------------------------------------ helpers

	/** What LoginActivity stores after LOGIN, with the account card the hub reads. */
	private void logIn(String userId) {
		// After Host.logIn, the server's user row is copied into the account card that the hub
		// reads; a user without a ranking gets whatever str() returns for it.
		Host.logIn(server, userId);
		JsonObject u = server.user(userId);
		Account account = new Account();
		account.setImage_path(BackendServer.str(u, "image_path"));
		account.setRanking(BackendServer.str(u, "ranking"));
		account.setUser_name(BackendServer.str(u, "user_name"));
		FileUtil.saveObject(RuntimeEnvironment.getApplication(), account, "account");
	}

	private static void search(AddGolfriendsActivity add, String id) {
		((EditText) add.findViewById(R.id.et_search_friends)).setText(id);
		add.findViewById(R.id.iv_search_friends).performClick();
		// idle runs the looper so the click's posted work completes before the caller checks
		// toasts or started screens.
		idle();
	}

	private static Intent waitForStart(Activity a) {
		// A list collects the Intent because the lambda cannot assign a local, and
		// getNextStartedActivity consumes each Intent it returns.
		List<Intent> started = new ArrayList<>();
		waitUntil(() -> {
			Intent i = shadowOf(a).getNextStartedActivity();
			if (i != null)
				started.add(i);
			return !started.isEmpty();
		});
		// Gives a readable failure message if nothing was started.
		assertFalse("nothing started", started.isEmpty());
		return started.get(0);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from, Class<T> cls, int id) {
		from.findViewById(id).performClick();
		idle();
		// The target class is checked before the activity is built from that Intent, so its extras
		// reach the new screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static GolfriendInfoActivity clickRow(Activity a, ListView lv, int row) {
		// The real row view is passed, with the position also used as id, and the started screen
		// must be a profile.
		lv.performItemClick(rowView(lv, row), row, row);
		idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GolfriendInfoActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GolfriendInfoActivity.class, next).setup().get();
	}

	private static View rowView(ListView lv, int row) {
		// A null convertView makes the adapter build a fresh row each time, so reads reflect its
		// current data.
		return lv.getAdapter().getView(row, null, lv);
	}

	private static List<String> rowNames(ListView lv) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(((TextView) rowView(lv, i).findViewById(R.id.tv_name)).getText().toString());
		return names;
	}
}
