/*
 * Drives three user flows end to end under Robolectric, each started from the screen that launches
 * it. A camera photo for the avatar is written to the requested output file, handed to the crop
 * screen and returned as a square image. A QR code painted into a camera preview frame is decoded
 * and turned into a profile launch. The social screen's message icon opens the message centre,
 * whose session list comes from a stubbed backend endpoint. Each step checks the intent an
 * activity starts, builds the next activity from that same intent, and feeds the result back with
 * receiveResult, so the test follows the app's own order of calls.
 */
package com.gallavio.citygolf.activity.interact;

import static com.gallavio.citygolf.Host.assertOpens;
import static com.gallavio.citygolf.Host.idle;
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
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.activity.profile.ChangePersonalInfoActivity;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.view.ErcodeScanView;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * The interact screens, each reached from its caller: the avatar photo goes through
 * CropImageActivity, the add-friend scan through CaptureActivity, the social screen's message icon
 * to FriendsInterActivity and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractScreensTest extends WithBackend {

	/** Photo taken for the avatar → cropped to its middle square → shown as the avatar. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void takenPhotoIsCroppedToSquareAndBecomesTheAvatar() throws Exception {
		// Storage is reported as mounted before the screen is built, so the camera choice runs
		// with a usable card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ChangePersonalInfoActivity info = Robolectric.buildActivity(ChangePersonalInfoActivity.class).setup().get();
		info.findViewById(R.id.iv_head).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choose_cam).performClick();
		idle();
		// getNextStartedActivityForResult consumes the capture request. Its intent is kept because
		// receiveResult needs the same intent to route the result back to the caller.
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// the camera app writes a 300x200 photo, red in the middle square, blue at the sides
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// Blue fills the whole photo first, then columns 50 to 249 are painted red. That is a
		// 200-wide band centred in the 300-wide photo, exactly the square a middle crop of 200x200
		// keeps.
		photo.eraseColor(Color.BLUE);
		for (int x = 50; x < 250; x++)
			for (int y = 0; y < 200; y++)
				photo.setPixel(x, y, Color.RED);
		// The photo is written where the capture intent's EXTRA_OUTPUT URI points. The result
		// below carries no data intent, so the caller has to find the photo through the path it
		// chose itself.
		File photoFile = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photoFile)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		Intent toCrop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
		// The crop screen gets the photo's file path in the "PATH" extra and returns the cropped
		// file's path under the same key.
		assertEquals(photoFile.getPath(), toCrop.getStringExtra("PATH"));

		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		crop.findViewById(R.id.btn_crop).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Intent cropped = shadowOf(crop).getResultIntent();
		Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("PATH"));
		assertNotNull("cropped file does not decode", square);
		// Cropping keeps min(300, 200) = 200 on each side. Pixel x 5 of the square comes from x 55
		// of the photo and x 195 from x 245, both inside the red band; a crop taken from the left
		// edge would have put blue at x 5.
		assertEquals(200, square.getWidth());
		assertEquals(200, square.getHeight());
		assertRed(square.getPixel(5, 100)); // the blue sides are cut off
		assertRed(square.getPixel(195, 100));

		// The cropped path is delivered to the profile screen against the crop request's intent.
		// The avatar it then shows is 100 pixels wide, scaled down from the 200-pixel square, and
		// its centre is still red.
		shadowOf(info).receiveResult(toCrop, Activity.RESULT_OK, cropped);
		idle();
		Bitmap avatar = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_head)).getDrawable()).getBitmap();
		assertEquals(100, avatar.getWidth());
		assertRed(avatar.getPixel(50, 50));

		// a file that is no image: nothing is returned
		File bad = new File(crop.getCacheDir(), "bad.jpg");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("no image".getBytes());
		}
		Intent badIntent = new Intent(info, CropImageActivity.class).putExtra("PATH", bad.getPath());
		CropImageActivity failed = Robolectric.buildActivity(CropImageActivity.class, badIntent).setup().get();
		assertTrue(failed.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
	}

	/** Add friend → scan: a frame without a code waits, a QR frame returns its text → the profile opens. */
	@Test
	public void scannedQrCodeOpensThatGolfersProfile() throws Exception {
		AddGolfriendsActivity add = Robolectric.buildActivity(AddGolfriendsActivity.class).setup().get();
		// The scan button starts the capture screen for a result, so its decoded text comes back
		// to this activity.
		add.findViewById(R.id.btn_scan).performClick();
		idle();
		Intent toScan = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), toScan.getComponent().getClassName());

		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup().get();
		// scan.camera is the camera the capture screen opened during setup. Its preview size fixes
		// the layout of the byte frames fed below.
		Camera camera = scan.camera;
		assertNotNull("camera not opened", camera);
		Camera.Size size = camera.getParameters().getPreviewSize();

		// An NV21 frame is width*height luminance bytes followed by half as many chroma bytes; a
		// 640x480 preview, for example, needs 307200 + 153600 = 460800 bytes. Filling the frame
		// with 0xFF gives a uniformly white image with nothing to decode, so the screen must stay
		// open.
		byte[] blank = new byte[size.width * size.height * 3 / 2]; // NV21: Y plane, then VU
		Arrays.fill(blank, (byte) 0xFF);
		shadowOf(camera).invokePreviewCallback(blank);
		assertFalse(scan.isFinishing());

		byte[] frame = blank.clone();
		// The 240x240 QR matrix is copied into the luminance plane only, with dark modules set to
		// 0 and the code shifted 200 pixels right and 100 down. Module (x, y) lands at index (y +
		// 100) * width + x + 200, so the preview has to be at least 440 wide and 340 tall for the
		// code to fit.
		BitMatrix qr = new QRCodeWriter().encode("10086", BarcodeFormat.QR_CODE, 240, 240);
		for (int y = 0; y < qr.getHeight(); y++)
			for (int x = 0; x < qr.getWidth(); x++)
				if (qr.get(x, y))
					frame[(y + 100) * size.width + x + 200] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
		// One decoded frame is enough: the screen finishes, releases the camera and returns the
		// text under "result".
		assertTrue(scan.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		Intent result = shadowOf(scan).getResultIntent();
		assertEquals("10086", result.getStringExtra("result"));
		// the finder patterns were handed to the scan view while decoding
		Field points = ErcodeScanView.class.getDeclaredField("possibleResultPoints");
		points.setAccessible(true);
		assertFalse(((List<?>) points.get(scan.ercode_scan)).isEmpty());

		// Feeding the scan result back makes the add-friend screen open the profile with the
		// scanned text under the same "result" key and isFriend false. The default of true in
		// getBooleanExtra makes a missing extra fail the test.
		shadowOf(add).receiveResult(toScan, Activity.RESULT_OK, result);
		idle();
		Intent profile = shadowOf(add).getNextStartedActivity();
		assertEquals(GolfriendInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("10086", profile.getStringExtra("result"));
		assertFalse(profile.getBooleanExtra("isFriend", true));
	}

	/** Social screen's message icon → the message centre with its three tabs. */
	@Test
	public void messageIconOpensMessageCentreWhoseTabsOpenShowsAndContacts() throws Exception {
		// A bare Activity serves only as a Context for storing the logged-in user id and the login
		// flag.
		Activity app = Robolectric.buildActivity(Activity.class).get();
		PreferencesUtil.setUserId("7", app);
		PreferencesUtil.setLogin(true, app);
		// The session list endpoint is stubbed to answer one page holding a single session, so the
		// list must end with exactly one row.
		server.handle("appMessage/getMySessionList.do", req -> BackendServer.ok(JsonParser.parseString(
				"{\"pager\":{\"pageTotal\":\"1\"},\"result\":[{\"session_id\":\"s1\",\"session_type\":\"0\","
						+ "\"friendNickName\":\"老王\",\"friendId\":\"8\",\"fridendImgPath\":\"\","
						+ "\"lastContent\":\"你好\",\"sessionTime\":\"1700000000000\"}]}")));

		FriendsHuDongActivity hub = Robolectric.buildActivity(FriendsHuDongActivity.class).setup().get();
		hub.findViewById(R.id.tv_ba_right).performClick();
		idle();
		Intent toMsg = shadowOf(hub).getNextStartedActivity();
		assertEquals(FriendsInterActivity.class.getName(), toMsg.getComponent().getClassName());

		ActivityController<FriendsInterActivity> c = Robolectric.buildActivity(FriendsInterActivity.class, toMsg).setup();
		FriendsInterActivity msg = c.get();
		// Sessions load asynchronously, so the test waits for the list before checking its first
		// entry and the adapter count.
		waitUntil(() -> !msg.list.isEmpty());
		assertEquals("老王", msg.list.get(0).getFriendNickName());
		assertEquals(1, msg.lv.getAdapter().getCount());

		// The centre opens on its first tab with that tab selected and the fourth and fifth bottom
		// icons hidden. Tapping the current tab starts nothing.
		assertTrue(msg.findViewById(R.id.iv_ba_bottom1).isSelected());
		assertFalse(msg.findViewById(R.id.iv_ba_bottom4).isShown());
		assertFalse(msg.findViewById(R.id.iv_ba_bottom5).isShown());
		msg.findViewById(R.id.ll_main_bottom1).performClick();
		assertNull(shadowOf(msg).getNextStartedActivity());
		assertOpens(msg, GolfriendsShowActivity.class, R.id.ll_main_bottom2, R.id.iv_ba_bottom2);
		assertOpens(msg, MyContactsActivity.class, R.id.ll_main_bottom3, R.id.iv_ba_bottom3);
		// The centre is torn down at the end so its repeating message poll stops with the test.
		c.pause().stop().destroy();
	}

	/**
	 * Checks that a pixel is clearly red, with red above 200 and blue below 60, which leaves room
	 * for values blended by scaling. The hex value serves as the failure message.
	 */
	private static void assertRed(int pixel) {
		assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
	}

}
