/*
 * Exercises the golf show screens against a local backend whose tables the tests seed and inspect.
 * The tests cover posting a show with text, an emoji and two photos, then deleting it from my
 * shows; praising, collecting, commenting on and sharing a friend's show; paging through long show
 * and comment lists; and the input checks that refuse a post or comment before any request is
 * sent. Host.logIn switches the acting user between steps, so one test can post as one golfer and
 * browse as another. The post helper drives the upload form the same way each time, and next idles
 * the main looper before taking the started activity, so queued starts are seen.
 */
package com.gallavio.citygolf.activity.interact;

import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.gallavio.citygolf.Host;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.base.ImageDetailsActivity;
import com.gallavio.citygolf.activity.profile.MyCollection;
import com.gallavio.citygolf.activity.profile.MyGolfShowActivity;
import com.gallavio.citygolf.activity.profile.UserCenterActivity;
import com.gallavio.citygolf.bean.Collection;
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.gallavio.citygolf.face.EmojiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backend.BackendServer;
import backend.InteractionEndpoints;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** Post a show with photos and manage my shows; browse, praise, collect, comment and share shows. */
@RunWith(RobolectricTestRunner.class)
public class ShowJobsTest extends WithBackend {

	/**
	 * Every test here runs with external storage reported as mounted, since the upload form's
	 * photos go through files.
	 */
	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Message centre → 高友秀 → 上传: text, emoji, a camera and a gallery photo → heads the feed; my shows → delete. */
	@Test
	public void postedShowWithPhotosHeadsTheFeedAndIsDeletedFromMyShows() throws Exception {
		Host.logIn(server, "1");
		// The message centre is entered first, so the feed is reached through the centre's second
		// tab.
		ActivityController<FriendsInterActivity> centreC = Robolectric.buildActivity(FriendsInterActivity.class).setup();
		FriendsInterActivity centre = centreC.get();
		centre.findViewById(R.id.ll_main_bottom2).performClick();
		Intent toFeed = next(centre);
		centreC.pause().stop().destroy(); // its 5 s message poll stops
		ActivityController<GolfriendsShowActivity> feedC = Robolectric.buildActivity(GolfriendsShowActivity.class, toFeed)
				.setup();
		GolfriendsShowActivity feed = feedC.get();
		// The upload button sits on the feed's title bar. The feed is paused while the form runs,
		// and resuming it afterwards is what lets the test see the new show.
		feed.findViewById(R.id.tv_ba_right2).performClick();
		Intent toUpload = next(feed);
		feedC.pause();

		// Both photo files live in the app's cache dir. post writes green into the camera file and
		// red into the gallery file, so the two served images differ byte for byte.
		File camera = new File(dir(), "cam.png");
		File gallery = new File(dir(), "gallery.png");
		// The text starts with the first emoji's name, so post types it through the emoji panel.
		// The stored content must equal the whole string, which requires that panel cell to insert
		// exactly EMOJI_NAME[0].
		String text = EmojiUtil.EMOJI_NAME[0] + "今天打出小鸟球";
		UploadMyShowActivity upload = post(toUpload, text, camera, gallery);
		waitUntil(upload::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		feedC.resume();
		// The wait checks the content of the first row, not only that the list has rows, so a feed
		// still showing older data does not pass.
		waitUntil(() -> !feed.list.isEmpty() && text.equals(feed.list.get(0).getShow_content()));
		FriendInfoByParam mine = feed.list.get(0);
		assertEquals(text, mine.getShow_content());
		assertEquals("张伟", mine.getUserId());
		// Image paths come back comma-separated in the order the photos were added, camera first.
		// Each URL must serve exactly the bytes of the file uploaded for it.
		String[] urls = mine.getImagePath().split(",");
		assertEquals(2, urls.length);
		assertArrayEquals(Files.readAllBytes(camera.toPath()), server.served(urls[0]));
		assertArrayEquals(Files.readAllBytes(gallery.toPath()), server.served(urls[1]));

		// user centre → 我的高球秀 lists it; its remove button deletes it
		UserCenterActivity centreUser = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		centreUser.findViewById(R.id.rl_golf_show).performClick();
		Intent toMine = next(centreUser);
		MyGolfShowActivity myShows = Robolectric.buildActivity(MyGolfShowActivity.class, toMine).setup().get();
		ListView lv = myShows.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		// A fresh row view is built for position 0 and its remove button clicked. The adapter
		// count drops to 0 at once, but the server's shows table empties only after the delete
		// request completes, hence the wait.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.id_remove).performClick();
		assertEquals(0, lv.getAdapter().getCount());
		waitUntil(() -> server.table("shows").isEmpty());
		// Pausing and resuming the feed makes it fetch again, now with nothing left to list.
		feedC.pause().resume();
		waitUntil(() -> feed.list.isEmpty());
		assertTrue(feed.list.isEmpty());
	}

	/**
	 * A friend's show in the feed and on her profile → detail: photo opens the viewer; 赞 / 取消, 收藏 (then in my
	 * collection), 评论 (shown when back), 分享.
	 */
	@Test
	public void friendBrowsesPraisesCollectsCommentsAndSharesAShow() throws Exception {
		// User 2 posts a show with one photo and user 4 posts one without. Each post call returns
		// the form, and the form finishing marks the upload as done.
		Host.logIn(server, "2");
		File photo = new File(dir(), "lina.png");
		waitUntil(post(null, "李娜的一杆进洞", photo, null)::isFinishing);
		Host.logIn(server, "4");
		waitUntil(post(null, "赵敏的练习场", null, null)::isFinishing);

		// User 1 then browses, and the seeded friendships decide which of the two posts the feed
		// shows.
		Host.logIn(server, "1");
		GolfriendsShowActivity feed = Robolectric.buildActivity(GolfriendsShowActivity.class).setup().get();
		waitUntil(() -> !feed.list.isEmpty());
		assertEquals(1, feed.list.size()); // 赵敏 is nobody's friend
		assertEquals("李娜", feed.list.get(0).getUserId());

		// her profile → her shows → the detail
		Intent toProfile = new Intent().putExtra("result", "2");
		GolfriendInfoActivity profile = Robolectric.buildActivity(GolfriendInfoActivity.class, toProfile).setup().get();
		waitUntil(() -> profile.findViewById(R.id.rl_read_golfshow).isShown());
		profile.findViewById(R.id.rl_read_golfshow).performClick();
		ProfileShowActivity shows = Robolectric.buildActivity(ProfileShowActivity.class, next(profile)).setup().get();
		waitUntil(() -> !shows.list.isEmpty());
		// A null view is enough for performItemClick here. The list starts the detail screen for
		// position 0, and next picks it up.
		shows.lv.performItemClick(null, 0, 0);
		ActivityController<GolfriendsShowDetailActivity> detailC = Robolectric
				.buildActivity(GolfriendsShowDetailActivity.class, next(shows)).setup();
		GolfriendsShowDetailActivity detail = detailC.get();
		// The detail fills its photo grid once the show has loaded, so a non-null grid adapter
		// marks the load as done.
		waitUntil(() -> detail.gv.getAdapter() != null);
		assertEquals("李娜", detail.tv_name.getText().toString());
		assertEquals("李娜的一杆进洞", detail.tv_show_content.getText().toString());

		detail.gv.performItemClick(null, 0, 0);
		Intent viewer = next(detail);
		assertEquals(ImageDetailsActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives every URL of the show, split from the same comma-separated path, not
		// only the tapped one.
		assertArrayEquals(detail.fByParam.getImagePath().split(","), viewer.getStringArrayExtra("imageUrls"));
		Robolectric.buildActivity(ImageDetailsActivity.class, viewer).setup();

		// Praise is a toggle: the first tap raises the server's count to 1 and the second cancels
		// it back to 0. Each step waits for its own toast because the requests are asynchronous.
		detail.ll_praise.performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", praiseCount());
		detail.ll_praise.performClick();
		waitUntil(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", praiseCount());
		detail.ll_collect.performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		detail.ll_share.performClick();
		// OnekeyShare.lastShare holds what the share button handed over, and its text is the
		// show's content.
		assertEquals("李娜的一杆进洞", OnekeyShare.lastShare.text);

		detail.ll_comment.performClick();
		// The comment screen is started for a result. The detail is paused while that screen runs
		// and resumed after, and the resumed detail must list the new comment with the commenter.
		Intent toComment = shadowOf(detail).getNextStartedActivityForResult().intent;
		detailC.pause();
		CommentGolfriendShowActivity comment = Robolectric.buildActivity(CommentGolfriendShowActivity.class, toComment)
				.setup().get();
		comment.et_show_comment.setText("漂亮！");
		comment.btn_show_commit.performClick();
		waitUntil(comment::isFinishing);
		detailC.resume();
		waitUntil(() -> !detail.list.isEmpty());
		assertEquals("漂亮！", detail.list.get(0).getReview_content());
		assertEquals("张伟", detail.list.get(0).getUser_id());

		// back on a fresh detail the flags are this user's: collected, not praised
		feed.lv.performItemClick(null, 0, 0);
		// A second detail is built from the feed's row and reads the flags for the current user:
		// the collect survives and the praise was cancelled.
		GolfriendsShowDetailActivity reopened = Robolectric.buildActivity(GolfriendsShowDetailActivity.class, next(feed))
				.setup().get();
		waitUntil(() -> reopened.gv.getAdapter() != null);
		assertTrue(reopened.fByParam.getCollectionFalg());
		assertFalse(reopened.fByParam.getPraiseFalg());

		// My collection lists one row, carrying the show's content and the table type "6" that
		// praiseCount also queries.
		ListView collection = Robolectric.buildActivity(MyCollection.class).setup().get().findViewById(R.id.lv);
		waitUntil(() -> collection.getAdapter().getCount() == 1);
		Collection row = (Collection) collection.getAdapter().getItem(0);
		assertEquals("6", row.getTableType());
		assertEquals("李娜的一杆进洞", row.getContent());
	}

	/**
	 * 李娜's 25 shows (10 a page) and her newest one's 25 comments (20 a page) load page by page as they are pulled
	 * up, a page that failed to load again; back on her shows, the list starts from her newest again.
	 */
	@Test
	public void showsAndCommentsLoadPageByPage() throws Exception {
		Host.logIn(server, "1");
		String newest = null;
		// Shows and reviews go straight into the server tables with create times one millisecond
		// apart, so their order is fixed. newest keeps the id of show 25, the last one inserted,
		// and all 25 reviews point at it.
		for (int i = 1; i <= 25; i++) {
			newest = BackendServer.str(server.insert("shows", "show_id", BackendServer.rec("user_id", "2", "show_content",
					"秀" + i, "imagePath", "", "create_time", String.valueOf(1700000000000L + i))), "show_id");
		}
		for (int i = 1; i <= 25; i++) {
			server.insert("reviews", "review_id", BackendServer.rec("tableType", "6", "id", newest, "userId", "3",
					"content", "评论" + i, "create_time", String.valueOf(1700000000000L + i)));
		}
		ActivityController<ProfileShowActivity> c = Robolectric.buildActivity(ProfileShowActivity.class,
				new Intent().putExtra("userId", "2")).setup();
		ProfileShowActivity shows = c.get();
		// Pages hold 10 shows, so the list has 10 and then 20 after one pull. A pull while offline
		// adds nothing; the sleep and idle let that request fail, and once the server is back the
		// next pull still brings the last 5, so the failed page is asked again rather than
		// skipped.
		waitUntil(() -> shows.list.size() == 10);
		Host.pullUp(shows.lv);
		waitUntil(() -> shows.list.size() == 20);
		offline();
		Host.pullUp(shows.lv);
		Thread.sleep(500);
		idle();
		server.useAsProxy();
		Host.pullUp(shows.lv);
		waitUntil(() -> shows.list.size() == 25);
		// The last row is the oldest show, so the list runs from newest to oldest.
		assertEquals("秀1", shows.list.get(shows.list.size() - 1).getShow_content());

		// The first row is the newest show, which carries the 25 reviews. The show list is paused
		// while its detail is open.
		shows.lv.performItemClick(null, 0, 0);
		c.pause();
		GolfriendsShowDetailActivity detail = Robolectric.buildActivity(GolfriendsShowDetailActivity.class, next(shows))
				.setup().get();
		// Comments come 20 a page. Scrolling to the bottom and dragging up by half the view's
		// height triggers the next page, giving all 25. The last one loaded has the latest create
		// time, so comments run oldest first.
		waitUntil(() -> detail.list.size() == 20);
		detail.scrollView.scrollTo(0, detail.scrollView.getChildAt(0).getHeight());
		Host.drag(detail.scrollView, -detail.scrollView.getHeight() / 2);
		waitUntil(() -> detail.list.size() == 25);
		assertEquals("评论25", detail.list.get(detail.list.size() - 1).getReview_content());
		// Resuming the show list reloads it from page one: 10 rows, newest first.
		c.resume();
		waitUntil(() -> shows.list.size() == 10);
		assertEquals("秀25", shows.list.get(0).getShow_content());
	}

	/** The error paths: an empty show, a show over 500 characters, a photo without a file, an empty comment: nothing is sent. */
	@Test
	public void emptyOrTooLongShowAndEmptyCommentAreRefused() throws Exception {
		Host.logIn(server, "1");
		UploadMyShowActivity upload = Robolectric.buildActivity(UploadMyShowActivity.class).setup().get();
		// server.answered() is read before any tap. The same count at the end shows that none of
		// the four refusals sent a request.
		int answered = server.answered();
		upload.btn_upload.performClick();
		assertEquals("请输入文本信息或图片", ShadowToast.getTextOfLatestToast());
		((EditText) upload.findViewById(R.id.et_show)).setText(new String(new char[501]).replace('\0', '球'));
		upload.btn_upload.performClick();
		assertEquals("字数已超限制，请控制在500字以内", ShadowToast.getTextOfLatestToast());
		pickPhoto(upload, R.id.choose_album);
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		Uri cloud = Uri.parse("content://com.example.cloud/photos/7"); // a provider that gives no file for it
		// The picked URI points at a content provider that has no file for it, so the form refuses
		// the photo with a toast.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(cloud));
		assertEquals("未在存储卡中找到这个文件", ShadowToast.getTextOfLatestToast());

		Intent toComment = new Intent().putExtra("show_id", "1");
		CommentGolfriendShowActivity comment = Robolectric.buildActivity(CommentGolfriendShowActivity.class, toComment)
				.setup().get();
		// The comment screen gets a show id but no text, so committing must toast and send
		// nothing.
		comment.btn_show_commit.performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		// The pause and idle give any request a tap might have started time to reach the server
		// before the count is compared.
		Thread.sleep(200);
		idle();
		assertEquals(answered, server.answered());
		assertTrue(server.table("shows").isEmpty());
	}

	// ---------------------------------------------------------------- helpers

	/** UploadMyShowActivity: types text (an emoji from its panel first), adds the photos (the camera's across a recreation), uploads. */
	private UploadMyShowActivity post(Intent intent, String text, File cameraPhoto, File galleryPhoto) throws Exception {
		// Builds the upload form with the given intent, which is null when a test opens the form
		// directly, and returns it with upload already clicked. Callers wait for the form to
		// finish.
		ActivityController<UploadMyShowActivity> c = Robolectric.buildActivity(UploadMyShowActivity.class, intent).setup();
		UploadMyShowActivity up = c.get();
		if (cameraPhoto != null) {
			// For the camera photo, a green PNG is written to the capture intent's EXTRA_OUTPUT
			// path and copied to cameraPhoto, so the test keeps the uploaded bytes for comparison.
			pickPhoto(up, R.id.choose_cam);
			Intent cam = shadowOf(up).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
			File out = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			writePng(out, Color.GREEN);
			Files.copy(out.toPath(), cameraPhoto.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// The form is recreated before the result is delivered, so the output path it chose
			// must survive recreation for the photo to be found.
			up = c.recreate().get(); // the system recreated the form while the camera app was open
			shadowOf(up).receiveResult(cam, Activity.RESULT_OK, null);
		}
		EditText et = up.findViewById(R.id.et_show);
		if (galleryPhoto != null) {
			writePng(galleryPhoto, Color.RED);
			pickPhoto(up, R.id.choose_album);
			Intent pick = shadowOf(up).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			// Host.gallery turns the red file into the URI that the gallery pick returns as data.
			shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Host.gallery(galleryPhoto)));
		}
		idle();
		// Only text that starts with the first emoji's name goes through the emoji panel, and the
		// rest is appended so the emoji stays first. Other text is set directly, and null text
		// leaves the field empty.
		if (text != null && text.startsWith(EmojiUtil.EMOJI_NAME[0])) {
			up.findViewById(R.id.btn_face).performClick();
			up.gv_emoji.performItemClick(null, 0, 0);
			et.append(text.substring(EmojiUtil.EMOJI_NAME[0].length()));
		} else if (text != null) {
			et.setText(text);
		}
		up.btn_upload.performClick();
		return up;
	}

	/** Taps the grid's "+" cell (the last one) and a choice of the photo dialog. */
	private static void pickPhoto(UploadMyShowActivity up, int choice) {
		AdapterView<?> grid = up.findViewById(R.id.myGrid);
		// The add cell is the last one, so its position is count - 1, which grows with each added
		// photo.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(choice).performClick();
		idle();
	}

	private static void writePng(File f, int color) throws Exception {
		// Parent dirs are created first so the file can be opened. The 40x30 bitmap is filled with
		// one colour and saved as lossless PNG, so its bytes are fixed for the later comparison.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static File dir() {
		return RuntimeEnvironment.getApplication().getCacheDir();
	}

	/**
	 * Idles first so that activity starts posted to the main looper have happened. Returns null
	 * when nothing was started.
	 */
	private static Intent next(Activity a) {
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Reads the server's praise count for id "1" under table type "6", as a string to compare with
	 * the expected count.
	 */
	private String praiseCount() {
		return String.valueOf(InteractionEndpoints.praiseCount(server, "6", "1"));
	}
}
