package com.gallavio.citygolf.activity.interact;

import static com.gallavio.citygolf.Host.drag;
import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.logIn;
import static com.gallavio.citygolf.Host.pullUp;
import static com.gallavio.citygolf.Host.text;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.base.ImageDetailsActivity;
import com.gallavio.citygolf.bean.MySession;
import com.gallavio.citygolf.face.EmojiUtil;
import com.google.gson.JsonNull;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * One-to-one chat and group chat between golfers 1 (张伟) and 2 (李娜), each logged in in
 * turn, against the backend stand-in; then the error paths of sending and of making a group.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatJobsTest extends WithBackend {

	private final List<Activity> opened = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Environment reports external storage as mounted before every test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		for (Activity a : opened) {
			// finish() stops the screens' polling, so one test's polls don't reach the next test's
			// backend.
			a.finish(); // stops the screens' polling timers
		}
	}

	/**
	 * 张伟 opens 李娜's profile → 发起聊天 (the first tap makes the session and opens the chat) → text with an
	 * emoji, a voice note (played back), a photo from the gallery (opens full size). 李娜 sees the unread count and
	 * the conversation in the message centre, reads it and answers; the answer reaches 张伟's open chat by the poll.
	 * 张伟 removes the conversation: gone for him, still there for her.
	 */
	@Test
	public void friendsChatOneToOneWithTextEmojiVoiceAndPhoto() throws Exception {
		logIn(server, "1");
		GolfriendInfoActivity profile = open(GolfriendInfoActivity.class, new Intent().putExtra("result", "2"));
		// The chat button's label depends on both the profile and the friendship check having
		// answered.
		waitUntil(() -> profile.aUser != null && profile.isFriend);
		assertEquals("发起聊天", ((TextView) profile.findViewById(R.id.btn_chat)).getText().toString());
		profile.findViewById(R.id.btn_chat).performClick();
		// The session is made by a backend call before the chat is started, so the start comes
		// later.
		waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
		assertEquals(1, server.table("sessions").size());
		ChatActivity chat = open(ChatActivity.class, shadowOf(profile).getNextStartedActivity());
		assertEquals("和李娜聊天", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

		// text with an emoji from the panel
		((EditText) chat.findViewById(R.id.et_msg)).setText("你好");
		chat.findViewById(R.id.iv_biaoqing).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.gv_emoji).getVisibility());
		AdapterView<?> emoji = chat.findViewById(R.id.gv_emoji);
		emoji.performItemClick(null, 0, 0);
		chat.findViewById(R.id.btn_send).performClick();
		// Emoji 0 is appended to the typed text as its name.
		waitUntil(() -> chat.list.size() == 1);
		String text = "你好" + EmojiUtil.EMOJI_NAME[0];
		assertEquals(text, chat.list.get(0).getContent());
		View row = row(chat.myAdapter, chat.lv_chat, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_my_content).getVisibility());
		assertEquals(text, ((TextView) row.findViewById(R.id.tv_my_content)).getText().toString());

		// a voice note, held longer than the minimum; the bubble plays it
		byte[] voice = recordVoice(chat, chat.findViewById(R.id.iv_voice), chat.findViewById(R.id.btn_touch_say),
				() -> chat.recordTime >= 1500);
		waitUntil(() -> chat.list.size() == 2);
		assertVoice(chat.list.get(1), voice, row(chat.myAdapter, chat.lv_chat, 1), () -> chat.player);
		// Run right after a good note, so a resend of that note would show in the message count.
		busyMic(chat, chat.findViewById(R.id.btn_touch_say), () -> chat.recordTime >= 1500);

		// a photo from the gallery; tapping it opens it full size
		chat.findViewById(R.id.ibtn_xiangji).performClick();
		chat.findViewById(R.id.btn_xiangce).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = photo(new File(chat.getCacheDir(), "gallery.png"));
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitUntil(() -> chat.list.size() == 3);
		Intent details = assertPhoto(chat.list.get(2), row(chat.myAdapter, chat.lv_chat, 2), chat, R.id.iv_image_right);
		assertEquals("1/1", text(open(ImageDetailsActivity.class, details).getWindow().getDecorView(), R.id.page_text));

		// 李娜: 3 unread on the social screen, the conversation in the message centre
		chat.findViewById(R.id.ibtn_back).performClick();
		logIn(server, "2");
		FriendsHuDongActivity hub = open(FriendsHuDongActivity.class, new Intent());
		TextView count = hub.findViewById(R.id.tv_count);
		// Three unread: the text, the voice note and the photo.
		waitUntil(() -> "3".equals(count.getText().toString()));
		assertEquals(View.VISIBLE, count.getVisibility());
		hub.findViewById(R.id.tv_ba_right).performClick();
		FriendsInterActivity centre = open(FriendsInterActivity.class, shadowOf(hub).getNextStartedActivity());
		waitUntil(() -> centre.list.size() == 1);
		View conversation = centre.lv.getAdapter().getView(0, null, centre.lv);
		assertEquals("张伟", text(conversation, R.id.tv_nickname));
		// The preview shows the last message, the photo.
		assertEquals("[图片]", text(conversation, R.id.tv_msg_content));
		centre.lv.performItemClick(conversation, 0, 0);
		ChatActivity herChat = open(ChatActivity.class, shadowOf(centre).getNextStartedActivity());
		waitUntil(() -> herChat.list.size() == 3);
		View first = row(herChat.myAdapter, herChat.lv_chat, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_friend_content).getVisibility());
		assertEquals(text, text(first, R.id.tv_chatcontent_left));
		assertPhoto(herChat.list.get(2), row(herChat.myAdapter, herChat.lv_chat, 2), herChat, R.id.iv_image_left);
		herChat.findViewById(R.id.ibtn_back).performClick();

		// 张伟 opens the conversation from his message centre; 李娜's answer reaches it by the 5 s poll
		logIn(server, "1");
		FriendsInterActivity mine = centre(1);
		assertEquals("李娜", text(mine.lv.getAdapter().getView(0, null, mine.lv), R.id.tv_nickname));
		mine.lv.performItemClick(null, 0, 0);
		ChatActivity again = open(ChatActivity.class, shadowOf(mine).getNextStartedActivity());
		// The poll must be running before 李娜 answers, so the answer can only arrive by polling.
		waitUntil(() -> again.list.size() == 3 && again.timer != null);
		logIn(server, "2");
		FriendsInterActivity hersAgain = centre(1);
		hersAgain.lv.performItemClick(null, 0, 0);
		ChatActivity answer = open(ChatActivity.class, shadowOf(hersAgain).getNextStartedActivity());
		assertEquals("和张伟聊天", text(answer.getWindow().getDecorView(), R.id.tv_title));
		((EditText) answer.findViewById(R.id.et_msg)).setText("收到");
		answer.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> answer.list.size() == 4); // her own answer, by the poll right after sending
		answer.findViewById(R.id.ibtn_back).performClick();
		// The backend answers as whoever is logged in, so 张伟's open chat polls as him again.
		logIn(server, "1");
		waitUntil(() -> again.list.size() == 4);
		assertEquals("收到", again.list.get(3).getContent());
		assertEquals(View.VISIBLE, row(again.myAdapter, again.lv_chat, 3).findViewById(R.id.ll_friend_content)
				.getVisibility());
		again.findViewById(R.id.ibtn_back).performClick();

		// 张伟 removes the conversation from his message centre; 李娜 keeps it
		waitUntil(() -> mine.list.size() == 1 && "收到".equals(mine.list.get(0).getLastContent()));
		mine.lv.getAdapter().getView(0, null, mine.lv).findViewById(R.id.id_remove).performClick();
		// The row goes at once on screen. The backend marks his membership hidden afterwards.
		assertEquals(0, mine.list.size());
		waitUntil(() -> "1".equals(BackendServer.str(server.where("session_members", "user_id", "1").get(0), "hidden")));
		centre(0);
		logIn(server, "2");
		centre(1);
	}

	/**
	 * 张伟: message centre + → friend list → picks 李娜 and 王强 → group name → 群聊: text, a voice note, a photo from
	 * the camera → 人员列表 → a member's profile. 李娜 opens the group from her message centre and reads it, then
	 * leaves the group (退出群聊): it is gone for her and she is no longer a member.
	 */
	@Test
	public void groupChatWithFriendsAndLeavingIt() throws Exception {
		logIn(server, "1");
		FriendsInterActivity centre = open(FriendsInterActivity.class, new Intent());
		centre.findViewById(R.id.tv_ba_right).performClick();
		FriendsListActivity friends = open(FriendsListActivity.class, shadowOf(centre).getNextStartedActivity());
		waitUntil(() -> friends.list.size() == 2);
		pickAll(friends);
		friends.findViewById(R.id.btn_add).performClick();
		groupName("球友群");
		waitUntil(() -> shadowOf(friends).peekNextStartedActivity() != null);
		GroupChatActivity group = open(GroupChatActivity.class, shadowOf(friends).getNextStartedActivity());
		assertEquals("群聊", text(group.getWindow().getDecorView(), R.id.tv_title));

		((EditText) group.findViewById(R.id.et_msg)).setText("周六打球");
		group.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> group.list.size() == 1);
		assertEquals("周六打球", group.list.get(0).getContent());

		byte[] voice = recordVoice(group, group.findViewById(R.id.ibtn_voice), group.findViewById(R.id.btn_touch_say),
				() -> group.recordTime >= 1500);
		waitUntil(() -> group.list.size() == 2);
		assertVoice(group.list.get(1), voice, row(group.myAdapter, group.lv_chat, 1), () -> group.player);
		busyMic(group, group.findViewById(R.id.btn_touch_say), () -> group.recordTime >= 1500);

		group.findViewById(R.id.ibtn_xiangji).performClick();
		group.findViewById(R.id.btn_photo).performClick();
		Intent camera = shadowOf(group).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The camera hands back no data; the picture is read from the EXTRA_OUTPUT path.
		shadowOf(group).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> group.list.size() == 3);
		assertPhoto(group.list.get(2), row(group.myAdapter, group.lv_chat, 2), group, R.id.iv_image_right);

		// 人员列表: the three members; a tap opens that golfer's profile
		group.findViewById(R.id.tv_ba_right).performClick();
		Qunmumber members = open(Qunmumber.class, shadowOf(group).getNextStartedActivity());
		waitUntil(() -> members.list.size() == 3);
		ListView lv = members.findViewById(R.id.lv);
		// 王强 is found by user id, since the member order is not checked.
		int wang = indexOf(members.list, "3");
		lv.performItemClick(lv.getAdapter().getView(wang, null, lv), wang, 0);
		Intent profile = shadowOf(members).getNextStartedActivity();
		assertEquals(GolfriendInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("3", profile.getStringExtra("result"));
		group.finish();

		// 李娜 reads the group from her message centre, then leaves it
		logIn(server, "2");
		FriendsInterActivity hers = centre(1);
		View conversation = hers.lv.getAdapter().getView(0, null, hers.lv);
		assertEquals("球友群", text(conversation, R.id.tv_nickname));
		hers.lv.performItemClick(conversation, 0, 0);
		GroupChatActivity herGroup = open(GroupChatActivity.class, shadowOf(hers).getNextStartedActivity());
		waitUntil(() -> herGroup.list.size() == 3);
		assertEquals("周六打球", text(row(herGroup.myAdapter, herGroup.lv_chat, 0), R.id.tv_chatcontent_left));
		herGroup.finish();
		hers.lv.getAdapter().getView(0, null, hers.lv).findViewById(R.id.id_remove).performClick();
		// Leaving a group deletes her membership row, whereas removing a one-to-one chat only
		// hides it.
		waitUntil(() -> server.where("session_members", "user_id", "2").isEmpty());
		centre(0);
		logIn(server, "1");
		FriendsInterActivity mine = centre(1);
		mine.lv.performItemClick(null, 0, 0);
		GroupChatActivity again = open(GroupChatActivity.class, shadowOf(mine).getNextStartedActivity());
		again.findViewById(R.id.tv_ba_right).performClick();
		Qunmumber left = open(Qunmumber.class, shadowOf(again).getNextStartedActivity());
		waitUntil(() -> left.list.size() == 2);
		again.finish();
		assertEquals(-1, indexOf(left.list, "2"));
	}

	/**
	 * 不可发送空 for an empty message; 录音时间太短 for a voice note shorter than the minimum: nothing is sent. A poll
	 * whose reply carries no data changes nothing, in a chat and in a group.
	 */
	@Test
	public void emptyMessageAndTooShortVoiceNoteAreNotSent() throws Exception {
		logIn(server, "1");
		// Unread polls answer ok with no data. Neither screen may add rows or crash on it.
		server.handle("appMessage/getUnReadMessage.do", req -> BackendServer.ok(JsonNull.INSTANCE));
		MySession session = new MySession();
		session.setSession_id("9");
		session.setSession_type("0");
		session.setFriendNickName("李娜");
		// Session 9 is built locally and exists in no backend table.
		ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("info", session));
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals("不可发送空", ShadowToast.getTextOfLatestToast());

		chat.findViewById(R.id.iv_voice).performClick();
		View say = chat.findViewById(R.id.btn_touch_say);
		say.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// Down then up at once is below the minimum length.
		say.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		GroupChatActivity group = open(GroupChatActivity.class, new Intent().putExtra("info", session));
		// Both polls have started. settle() lets their empty replies come in before the counts are
		// checked.
		waitUntil(() -> chat.timer != null && group.timer != null);
		settle();
		assertEquals(0, server.table("messages").size());
		assertEquals(0, chat.list.size() + group.list.size());
	}

	/** The system recreates the chat (one to one, then a group) while the camera app is open: the photo taken is sent. */
	@Test
	public void cameraPhotoIsSentAfterTheChatIsRecreated() throws Exception {
		logIn(server, "1");
		for (Class<? extends Activity> cls : List.of(ChatActivity.class, GroupChatActivity.class)) {
			MySession session = new MySession();
			session.setSession_type(cls == ChatActivity.class ? "0" : "1");
			// The int overload: groupName "", last message at minute 1.
			session.setSession_id(session(session.getSession_type(), "", 1, "1", "2"));
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent().putExtra("info", session))
					.setup();
			opened.add(c.get());
			c.get().findViewById(R.id.ibtn_xiangji).performClick();
			c.get().findViewById(R.id.btn_photo).performClick();
			Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
			photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			// recreate() swaps the instance behind c. The result goes to the new one, which must
			// still know the camera's output path.
			opened.add(c.recreate().get());
			shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
			waitUntil(() -> server.where("messages", "session_id", session.getSession_id()).size() == 1);
			// Message type 2 is a photo, as in assertPhoto.
			assertEquals("2", BackendServer.str(server.find("messages", "session_id", session.getSession_id()), "mes_type"));
		}
	}

	/** 15 messages in a chat and in a group, 10 a page: a pull for the older ones that fails is asked again by the next pull. */
	@Test
	public void olderMessagesThatFailToLoadAreAskedAgain() throws Exception {
		logIn(server, "1");
		for (Class<? extends Activity> cls : List.of(ChatActivity.class, GroupChatActivity.class)) {
			MySession session = new MySession();
			session.setSession_id(session(cls == ChatActivity.class ? "0" : "1", "", 1, "1", "2"));
			for (int i = 1; i <= 15; i++) {
				server.insert("messages", "message_id", BackendServer.rec("session_id", session.getSession_id(), "user_id",
						"2", "mes_type", "0", "content", "第" + i + "条", "session_time", String.valueOf(1700000000000L + i)));
			}
			Activity chat = open(cls, new Intent().putExtra("info", session));
			List<?> list = (List<?>) field(chat, "list");
			PullToRefreshListView ptr = chat.findViewById(R.id.ptr_lv);
			waitUntil(() -> list.size() == 10);
			// The pull made while offline fails. Once it stops refreshing, the same pull must ask
			// again and bring all 15.
			offline();
			pullDown(ptr);
			waitUntil(() -> !ptr.isRefreshing());
			server.useAsProxy();
			pullDown(ptr);
			waitUntil(() -> list.size() == 15);
			// Times ascend with i, so the oldest message, 第1条, is first once all are loaded.
			assertEquals("第1条", ((MySession) list.get(0)).getContent());
		}
	}

	/**
	 * 张伟's message centre with 11 conversations, 10 a page: pulling up adds page 2, a pull past the end adds
	 * nothing; back on the screen it shows page 1 anew (a new conversation first), a page 2 that lands after a poll is
	 * dropped, and pulling up adds page 2 again.
	 */
	@Test
	public void messageCentreShowsPageOneAnewAndPullsPageTwoAgain() {
		logIn(server, "1");
		for (int i = 1; i <= 11; i++) {
			session("1", "群" + i, i, "1", "2");
		}
		ActivityController<FriendsInterActivity> c = Robolectric.buildActivity(FriendsInterActivity.class).setup();
		FriendsInterActivity centre = c.get();
		opened.add(centre);
		waitUntil(() -> centre.list.size() == 10);
		pullUp(centre.lv);
		waitUntil(() -> centre.list.size() == 11);
		pullUp(centre.lv);
		// The second pull is past the end and must add nothing, so there is nothing to wait on.
		settle(); // its reply (past the end) is in
		session("1", "群12", 12, "1", "2");
		// Pause and resume reload page 1, which now starts with 群12 and holds 10 rows.
		c.pause().resume();
		waitUntil(() -> !centre.list.isEmpty() && "群12".equals(centre.list.get(0).getGroupName()));
		assertEquals(10, centre.list.size());
		pullUp(centre.lv);
		// Starting the poll before page 2's reply arrives makes that reply come after a page-1
		// reload, so it must be dropped.
		centre.startThread(); // the poll ticks before page 2's reply is in: page 1 alone stays
		settle();
		assertEquals(10, centre.list.size());
		assertEquals("群12", centre.list.get(0).getGroupName());
		pullUp(centre.lv);
		waitUntil(() -> centre.list.size() == 12);
		assertEquals("群1", centre.list.get(11).getGroupName());
	}

	/** 李娜's profile fails to load: her card stays empty, yet 发起聊天 makes the session and opens the chat with her. */
	@Test
	public void chatStartsFromAProfileThatFailedToLoad() {
		logIn(server, "1");
		// Only the profile lookup fails. The friendship check still answers, so 发起聊天 stays usable.
		server.remove("app/appUser/info.do");
		GolfriendInfoActivity profile = open(GolfriendInfoActivity.class, new Intent().putExtra("result", "2"));
		waitUntil(() -> profile.isFriend);
		profile.findViewById(R.id.btn_chat).performClick();
		waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
		ChatActivity chat = open(ChatActivity.class, shadowOf(profile).getNextStartedActivity());
		assertEquals("2", chat.mySession.getFriendId());
		assertEquals(2, server.where("session_members", "session_id", chat.mySession.getSession_id()).size());
	}

	/** A group needs a name (请输入群名称) and at most 15 people (群聊人数不得超过15人); one that fails to be made drops the picks. */
	@Test
	public void groupWithoutNameOrOfMoreThanFifteenIsNotCreated() throws Exception {
		logIn(server, "1");
		// Users 5 to 16 add 12 friends to the two already there: 14 in all.
		for (int i = 5; i <= 16; i++) {
			server.table("users").add(BackendServer.rec("user_id", String.valueOf(i), "user_name", "球友" + i,
					"user_sex", "0", "image_path", ""));
			server.table("friendships").add(BackendServer.rec("id", "f" + i, "user_id", "1",
					"friend_id", String.valueOf(i)));
		}
		FriendsListActivity friends = open(FriendsListActivity.class, new Intent());
		waitUntil(() -> friends.list.size() == 14);
		pickAll(friends);
		friends.findViewById(R.id.btn_add).performClick();
		assertEquals("群聊人数不得超过15人", ShadowToast.getTextOfLatestToast());
		// A refused pick shows no group-name dialog.
		assertEquals(null, ShadowDialog.getLatestDialog());

		ListView lv = friends.findViewById(R.id.lv);
		View box = lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_add);
		box.performClick(); // one fewer: the row shows its friend checked
		friends.findViewById(R.id.btn_add).performClick();
		groupName("");
		assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(0, server.table("sessions").size());

		// making the group fails (no network): the picks are dropped, and the rows on screen show none
		lv.getChildAt(0).findViewById(R.id.cb_add).performClick();
		offline();
		groupName("球友群");
		// The button shows 确定 again once the failed request is done.
		waitUntil(() -> "确定".equals(text(friends, R.id.btn_add)));
		server.useAsProxy();
		assertFalse(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_add)).isChecked());
	}

	/** A notice (session type 2) shows no head, also in a row that showed a group; a photo at an https address opens there. */
	@Test
	public void noticeRowShowsNoHeadAndHttpsPhotoOpensAtItsAddress() throws Exception {
		String url = "https://www.app-server.example/upload/p.jpg";
		// Sessions are listed newest first: the chat (time 3), the group (2), then the notice (1),
		// which has only member 1.
		String chatId = session("0", url, "3", "1", "2");
		session("1", "大家好", "2", "1", "2");
		session("2", "系统通知", "1", "1");
		server.insert("messages", "message_id", BackendServer.rec("session_id", chatId, "user_id", "2", "mes_type", "2",
				"content", url, "session_time", "3"));
		logIn(server, "1");
		FriendsInterActivity centre = centre(3);
		android.widget.ListAdapter rows = centre.lv.getAdapter();
		// Row 2 (the notice) is drawn into the view of row 1 (the group). This checks that the
		// notice clears the head the group row set.
		View notice = rows.getView(2, rows.getView(1, null, centre.lv), centre.lv);
		assertEquals(null, ((android.widget.ImageView) notice.findViewById(R.id.iv_user_head)).getDrawable());
		centre.lv.performItemClick(null, 0, 0);
		ChatActivity chat = open(ChatActivity.class, shadowOf(centre).getNextStartedActivity());
		waitUntil(() -> chat.list.size() == 1);
		row(chat.myAdapter, chat.lv_chat, 0).findViewById(R.id.iv_image_left).performClick();
		// The https address is passed on unchanged.
		assertEquals(url, shadowOf(chat).getNextStartedActivity().getStringArrayExtra("imageUrls")[0]);
	}

	// ---------------------------------------------------------------- helpers

	/** A conversation of that type, last content and time, with its members. */
	private String session(String type, String last, String time, String... members) {
		// The String overload: the time is stored exactly as given.
		String id = BackendServer.str(server.insert("sessions", "session_id", BackendServer.rec("session_type", type,
				"groupName", "", "lastContent", last, "sessionTime", time)), "session_id");
		for (String m : members) {
			server.insert("session_members", "member_id", BackendServer.rec("session_id", id, "user_id", m, "hidden",
					"0", "read_id", "0"));
		}
		return id;
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// A screen that was never started fails here by name instead of with a null intent.
		assertNotNull(cls.getSimpleName() + " not started", intent);
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		opened.add(a);
		idle();
		return a;
	}

	/** The message centre, opened anew: its conversation list arrives with that many rows. */
	private FriendsInterActivity centre(int rows) {
		// Counting answered requests first makes the wait hold out for a reply that came after
		// this screen opened.
		int before = server.answered();
		FriendsInterActivity centre = open(FriendsInterActivity.class, new Intent());
		waitUntil(() -> server.answered() > before && centre.list.size() == rows);
		// Waits again and rechecks, so a later reply cannot change the count unseen.
		settle();
		assertEquals(rows, centre.list.size());
		return centre;
	}

	/** Half a second of idling, for replies that change nothing visible. */
	private static void settle() {
		// Wall-clock time, not looper time, since replies come from other threads.
		long end = System.currentTimeMillis() + 500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** Scrolls the chat to its oldest message and pulls down there (older messages). */
	private static void pullDown(PullToRefreshListView ptr) {
		// The pull only reads as a refresh from the top of the list.
		ptr.getRefreshableView().setSelection(0);
		idle();
		drag(ptr, ptr.getHeight() / 2);
	}

	private static View row(android.widget.BaseAdapter adapter, ListView lv, int position) {
		return adapter.getView(position, null, lv);
	}

	private static MotionEvent touch(int action) {
		// Down time equals event time. Point (10,10) lies inside the button.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
	}

	/** Switches to voice, holds 按住说话 until long enough while the host's recorder (an older platform's) writes its file. */
	private static byte[] recordVoice(Activity chat, View voiceSwitch, View say, java.util.function.BooleanSupplier longEnough)
			throws Exception {
		voiceSwitch.performClick();
		assertEquals(View.VISIBLE, say.getVisibility());
		// The recorder is replaced before the press, so the screen records with OlderRecorder and
		// its ordering checks.
		Field f = chat.getClass().getDeclaredField("recorder");
		f.setAccessible(true);
		f.set(chat, new OlderRecorder());
		say.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		ShadowMediaRecorder recorder = Shadow.extract(field(chat, "recorder"));
		assertEquals(android.media.MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		byte[] voice = "#!AMR\nvoice".getBytes();
		// The shadow recorder writes nothing. These bytes are later compared with what the server
		// serves.
		Files.write(new File(recorder.getOutputPath()).toPath(), voice);
		release(say, longEnough);
		return voice;
	}

	/** Holds 按住说话 while the microphone is busy (the recorder cannot prepare): 录音失败, and the last note is not sent again. */
	private void busyMic(Activity chat, View say, java.util.function.BooleanSupplier longEnough) throws Exception {
		int sent = server.table("messages").size();
		((OlderRecorder) field(chat, "recorder")).micBusy = true;
		say.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		release(say, longEnough);
		assertEquals("录音失败", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(sent, server.table("messages").size());
	}

	private static void release(View say, java.util.function.BooleanSupplier longEnough) throws InterruptedException {
		// At most 100 sleeps of 50 ms: about 5 s before releasing regardless.
		for (int i = 0; i < 100 && !longEnough.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		say.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
	}

	/** MediaRecorder as older platforms have it: the output file only once the format is set; prepare fails while the mic is busy. */
	static class OlderRecorder extends MediaRecorder {
		boolean formatSet, micBusy;

		@Override
		public void setOutputFormat(int format) {
			formatSet = true;
			super.setOutputFormat(format);
		}

		@Override
		public void setOutputFile(String path) {
			if (!formatSet)
				throw new IllegalStateException("setOutputFile called in an invalid state");
			super.setOutputFile(path);
		}

		@Override
		public void prepare() throws IOException {
			if (micBusy)
				throw new IOException("prepare failed");
			super.prepare();
		}

		@Override
		public void stop() {
			// The next recording must set the format again before setOutputFile.
			formatSet = false;
			super.stop();
		}
	}

	/** A conversation of that type and name with its last message at minute n, and its members. */
	private String session(String type, String name, int minute, String... members) {
		// The minute is counted from 1700000000000. Minute 12 gives 1700000720000.
		String id = BackendServer.str(server.insert("sessions", "session_id", BackendServer.rec("session_type", type,
				"groupName", name, "lastContent", "", "sessionTime", String.valueOf(1700000000000L + minute * 60000L))),
				"session_id");
		for (String m : members) {
			server.insert("session_members", "member_id", BackendServer.rec("session_id", id, "user_id", m, "hidden", "0",
					"read_id", "0"));
		}
		return id;
	}

	/** The voice message holds the recorded file, and tapping its bubble plays it once the stream is ready. */
	private void assertVoice(MySession msg, byte[] recorded, View row, java.util.function.Supplier<MediaPlayer> player) {
		assertEquals("1", msg.getMes_type());
		assertTrue(msg.getContent().endsWith(".amr"));
		assertEquals(new String(recorded), new String(server.served(msg.getContent())));
		// a slow network: the stream takes 3 s to prepare, which must not hold the screen
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(msg.getContent()), new ShadowMediaPlayer.MediaInfo(2000, 3000));
		long tapped = SystemClock.uptimeMillis();
		row.findViewById(R.id.iv_voice_right).performClick();
		// An unchanged uptime shows the tap did not wait on the prepare.
		assertEquals(tapped, SystemClock.uptimeMillis());
		// Moving the main looper on 3 s lets the prepare finish, so playback has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(player.get().isPlaying());
	}

	/** The photo message holds a real picture, and tapping it opens it full size. */
	private Intent assertPhoto(MySession msg, View row, Activity chat, int imageId) {
		assertEquals("2", msg.getMes_type());
		Bitmap sent = BitmapFactory.decodeByteArray(server.served(msg.getContent()), 0,
				server.served(msg.getContent()).length);
		int pixel = sent.getPixel(10, 10);
		// Red above 200 and green below 60 at (10,10) show the red picture came through.
		assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
		row.findViewById(imageId).performClick();
		Intent details = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(msg.getContent(), details.getStringArrayExtra("imageUrls")[0]);
		return details;
	}

	/** A 200x100 red picture, as the gallery or camera app leaves it. */
	private static File photo(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// The camera's output folder may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void pickAll(FriendsListActivity friends) {
		ListView lv = friends.findViewById(R.id.lv);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is freshly inflated, and its checkbox is clicked once.
			lv.getAdapter().getView(i, null, lv).findViewById(R.id.cb_add).performClick();
		}
	}

	/** Types the name into the group-name dialog and confirms. */
	private static void groupName(String name) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no group name dialog", dialog);
		((EditText) dialog.findViewById(R.id.et_group_name)).setText(name);
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	private static int indexOf(List<com.gallavio.citygolf.bean.Friend> list, String userId) {
		for (int i = 0; i < list.size(); i++) {
			if (userId.equals(list.get(i).getUser_id())) {
				return i;
			}
		}
		// -1 when no member has that id.
		return -1;
	}

	private static Object field(Object o, String name) throws Exception {
		// Only fields declared on the object's own class are found, not inherited ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
