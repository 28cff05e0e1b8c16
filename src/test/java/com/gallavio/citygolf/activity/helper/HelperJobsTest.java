/*
 * Drives the helper screens in Robolectric against the test backend from WithBackend. Each step
 * clicks a view, reads the intent it started, and builds the next activity from that intent. Lists
 * and toasts arrive asynchronously, so the tests poll with waitUntil and read rows by rendering
 * fresh adapter views. The shared helpers click, next, type, row and assertNames keep each step to
 * one line.
 */
package com.gallavio.citygolf.activity.helper;

import static com.gallavio.citygolf.Host.idle;
import static com.gallavio.citygolf.Host.text;
import static com.gallavio.citygolf.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavio.citygolf.Host;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.interact.CropImageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The helper jobs against the backend stand-in: find a coach or partner, publish a listing
 * (and its empty-field refusals), about with the update check, and the hotline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelperJobsTest extends WithBackend {

	/** Helper tab → 陪练: the listings newest first, by price, by region → a row → its detail with the phone. */
	@Test
	public void findCoachListsSortsAndOpensListingWithPhone() {
		// setup() runs create, start and resume, so the screen has already sent its first list
		// request.
		HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
		HelperFindCoachActivity find = click(helper, R.id.ll_peilian, HelperFindCoachActivity.class);
		ListView lv = (ListView) find.findViewById(R.id.lv);
		// The list fills from an asynchronous reply, so the count is polled rather than asserted
		// at once.
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		assertNames(lv, "王教练", "赵敏", "李教练");
		find.findViewById(R.id.tv_price_helper).performClick();
		// The count stays 3 after a re-sort, so only a changed first row shows that the sorted
		// reply has arrived.
		waitUntil(() -> "赵敏".equals(row(lv, 0, R.id.tv_name)));
		assertNames(lv, "赵敏", "李教练", "王教练");
		assertEquals("陪打", row(lv, 0, R.id.tv_level));
		assertEquals("200", row(lv, 0, R.id.tv_price));
		find.findViewById(R.id.tv_region_helper).performClick();
		waitUntil(() -> "李教练".equals(row(lv, 0, R.id.tv_name)));
		assertNames(lv, "李教练", "王教练", "赵敏"); // 上海, 北京, 杭州

		// Position 1 in the region order is 王教练, so the detail screen should show his phone and
		// price.
		lv.performItemClick(null, 1, 1);
		HelperListInfoActivity info = next(find, HelperListInfoActivity.class);
		waitUntil(() -> "王教练".equals(text(info, R.id.tv_name)));
		assertEquals("陪练", text(info, R.id.tv_level));
		assertEquals("13900001003", text(info, R.id.tv_phone));
		assertEquals("800", text(info, R.id.tv_price));
		assertEquals("短杆与推杆专项训练", text(info, R.id.tv_remark));
	}

	/** Pulled up to page 2, then another sort tab: its list starts again at page 1. */
	@Test
	public void findCoachSortTabAfterPullUpListsItsFirstPage() {
		// These ten rows plus the three existing listings make 13, which is a full first page of
		// 10 and a second page of 3.
		for (int i = 0; i < 10; i++) {
			server.insert("practices", "practice_info_id", BackendServer.rec("nick_ame", "球友" + i, "practice_type", "1",
					"charges", String.valueOf(1000 + i), "city_code", "广州", "create_time", String.valueOf(1760000000000L - i)));
		}
		HelperFindCoachActivity find = Robolectric.buildActivity(HelperFindCoachActivity.class).setup().get();
		ListView lv = (ListView) find.findViewById(R.id.lv);
		waitUntil(() -> lv.getAdapter().getCount() == 10);
		Host.pullUp(lv);
		// 10 rows from page 1 plus 3 appended from page 2 gives 13.
		waitUntil(() -> lv.getAdapter().getCount() == 13);
		find.findViewById(R.id.tv_price_helper).performClick();
		waitUntil(() -> "赵敏".equals(row(lv, 0, R.id.tv_name)));
		assertEquals("赵敏", row(lv, 0, R.id.tv_name)); // 200, 价格最低
		// The price tab reloads from page 1 and replaces the appended rows, so the count drops
		// back to 10. 赵敏 at 200 is cheapest because the added rows charge 1000 to 1009.
		assertEquals(10, lv.getAdapter().getCount());
	}

	/** 发布: an empty city, sex, type or phone is refused; the full form with a picked, cropped photo is stored and listed. */
	@Test
	public void publishListingWithPickedPhotoShowsItInTheList() throws Exception {
		// Logging in as user 2 is what the stored row's user_id is checked against later.
		Host.logIn(server, "2");
		HelperFindCoachActivity find = Robolectric.buildActivity(HelperFindCoachActivity.class).setup().get();
		HelperReleaseInfoActivity release = click(find, R.id.tv_ba_right, HelperReleaseInfoActivity.class);
		type(release, R.id.et_name, "李娜");
		type(release, R.id.et_price, "300");
		// Each tap with a missing field gives one toast, checked in order: city, then sex, then
		// type, then phone.
		release.findViewById(R.id.tv_ba_right).performClick();
		assertEquals("城市不能为空！", ShadowToast.getTextOfLatestToast());
		type(release, R.id.et_city, "上海");
		release.findViewById(R.id.tv_ba_right).performClick();
		assertEquals("性别不能为空！", ShadowToast.getTextOfLatestToast()); // 男 and 教练 are only hints
		release.findViewById(R.id.tv_sex).performClick();
		// The sex picker is a popup window, reached through the application shadow's latest popup.
		// Choosing tv_girl later shows up as sex "1".
		shadowOf(release.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_girl).performClick();
		release.findViewById(R.id.tv_ba_right).performClick();
		assertEquals("发布类型不能为空！", ShadowToast.getTextOfLatestToast());
		release.findViewById(R.id.tv_coach).performClick();
		TextView coach = (TextView) shadowOf(release.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_coach);
		assertEquals("教练", coach.getText().toString());
		coach.performClick();
		release.findViewById(R.id.tv_ba_right).performClick();
		assertEquals("电话不能为空！", ShadowToast.getTextOfLatestToast());
		// Still 3 rows, so none of the refused taps stored a listing.
		assertEquals(3, server.table("practices").size());

		type(release, R.id.et_phone, "13800000002");
		type(release, R.id.et_age, "30");
		type(release, R.id.et_remark, "女子教练");

		// the gallery hands back a picture that the media store knows; CropImageActivity crops it
		release.findViewById(R.id.iv_head).performClick();
		// The album choice in the alert dialog starts an ACTION_GET_CONTENT for a result, which
		// the test answers by hand below.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choose_album).performClick();
		Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A 90x60 blue picture is not square, so a square stored image shows the crop step ran.
		File photo = new File(release.getCacheDir(), "gallery.png");
		Bitmap blue = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Host.gallery turns the file into a uri that the release screen resolves to a path. It
		// then starts CropImageActivity with that path in "PATH".
		shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Host.gallery(photo)));
		Intent toCrop = shadowOf(release).getNextStartedActivityForResult().intent;
		assertEquals(photo.getPath(), toCrop.getStringExtra("PATH"));
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		crop.findViewById(R.id.btn_crop).performClick();
		// The crop screen's result intent is passed back as the answer to the crop request.
		shadowOf(release).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

		release.findViewById(R.id.tv_ba_right).performClick();
		// Publishing is asynchronous, so the success toast is polled before the dialog's confirm
		// button is pressed.
		waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		assertTrue(release.isFinishing());

		// The id is "4" because three listings existed before this one.
		JsonObject stored = server.find("practices", "practice_info_id", "4");
		assertEquals("0", BackendServer.str(stored, "practice_type")); // 教练, not 陪打
		assertEquals("1", BackendServer.str(stored, "sex"));
		assertEquals("2", BackendServer.str(stored, "user_id"));
		// substring(1) drops the first character of img_path before the server is asked for the
		// served bytes.
		byte[] image = server.served(BackendServer.str(stored, "img_path").substring(1));
		Bitmap square = BitmapFactory.decodeByteArray(image, 0, image.length);
		assertEquals(square.getWidth(), square.getHeight());
		// A blue channel above 200 at pixel (5,5) shows the stored image came from the blue
		// picture. The hex value is the failure message.
		assertTrue(Integer.toHexString(square.getPixel(5, 5)), Color.blue(square.getPixel(5, 5)) > 200);

		HelperFindCoachActivity again = Robolectric.buildActivity(HelperFindCoachActivity.class).setup().get();
		ListView lv = (ListView) again.findViewById(R.id.lv);
		// Four rows, with the new listing first.
		waitUntil(() -> lv.getAdapter().getCount() == 4);
		assertEquals("李娜", row(lv, 0, R.id.tv_name));
		assertEquals("陪练", row(lv, 0, R.id.tv_level));
		assertEquals("300", row(lv, 0, R.id.tv_price));
	}

	/** 更多: the hotline opens the dialer; 关于 → 检查更新 toasts which version is newest. */
	@Test
	public void moreDialsHotlineAndAboutChecksForUpdate() {
		HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
		HelperMoreActivity more = click(helper, R.id.ll_more, HelperMoreActivity.class);
		more.findViewById(R.id.tv_phone).performClick();
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: uri opens the dialer with the number filled in; it does not
		// place the call.
		assertEquals("tel:4001234567", dial.getDataString());

		HelperMoreAboutActivity about = click(more, R.id.ll_about, HelperMoreAboutActivity.class);
		about.findViewById(R.id.btn_update).performClick();
		// The update check replies asynchronously, so the test waits for any toast before
		// comparing its text.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("发现新版本1.1：新增教练陪练发布和积分明细", ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- helpers

	private static <T extends Activity> T click(Activity a, int id, Class<T> cls) {
		a.findViewById(id).performClick();
		return next(a, cls);
	}

	private static <T extends Activity> T next(Activity a, Class<T> cls) {
		// Running pending main-looper tasks lets a click handled through a posted task record its
		// started intent.
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		// A null intent means the click started nothing; the message names the screen that was
		// clicked.
		assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Building from the captured intent hands its extras to the new activity.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * Setting the text directly skips key events; the screens read the field only when the publish
	 * button is tapped.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String row(ListView lv, int i, int id) {
		// A null convertView makes the adapter render a new row from its current data, whatever
		// the ListView has laid out.
		View row = lv.getAdapter().getView(i, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void assertNames(ListView lv, String... names) {
		// The count is checked first, so extra or missing rows fail even when the given names
		// match.
		assertEquals(names.length, lv.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], row(lv, i, R.id.tv_name));
		}
	}
}
