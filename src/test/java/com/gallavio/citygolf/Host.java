package com.gallavio.citygolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavio.citygolf.preference.PreferencesUtil;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the tests share to drive the app in its host: the main looper, replies from real threads, screen changes. */
public final class Host {

	private Host() {
	}

	public static void idle() {
		// This runs whatever is due now on the paused main looper, while later delayed tasks stay
		// queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Replies arrive on real threads: short sleeps and looper idles until done holds, at most 10 s. */
	public static void waitUntil(BooleanSupplier done) {
		// 200 rounds of 50 ms make about 10 s. It returns without failing if done never holds, so
		// callers must assert afterwards.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	/** A user's vertical drag over the view: down, moves, up (dy < 0 pulls up from its bottom, dy > 0 down from its top). */
	public static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// The drag starts 10 px inside the edge it moves away from.
		float y = dy < 0 ? v.getHeight() - 10 : 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Five even steps 10 ms apart, so dy = -300 passes -60, -120 and so on down to -300.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle();
	}

	/** Scrolls the list to its end and pulls it up there (the next page). */
	public static void pullUp(ListView lv) {
		// The last row is selected first so that the pull starts at the list's end. The drag
		// covers half the list's height.
		lv.setSelection(lv.getCount() - 1);
		idle();
		drag(lv, -lv.getHeight() / 2);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Clicks each view and checks that it starts cls, which the manifest must declare. */
	public static void assertOpens(Activity a, Class<?> cls, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
			idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			String view = a.getResources().getResourceEntryName(id);
			assertNotNull(view + " opens nothing", next);
			assertEquals(view, cls.getName(), next.getComponent().getClassName());
			// resolveActivity is null when the manifest does not declare the activity.
			assertNotNull(cls.getName() + " not declared", a.getPackageManager().resolveActivity(next, 0));
		}
	}

	/**
	 * For jobs that start logged in: stores what LoginActivity stores after LOGIN, for a golfer of
	 * the stand-in's data (the login job itself is tested through LoginActivity).
	 */
	public static void logIn(BackendServer server, String userId) {
		JsonObject u = server.user(userId);
		android.content.Context c = RuntimeEnvironment.getApplication();
		PreferencesUtil.setUserId(userId, c);
		// The values come from the backend's user record, so what is stored matches its replies.
		PreferencesUtil.setUsername(BackendServer.str(u, "user_login_name"), c);
		PreferencesUtil.setPsd(BackendServer.str(u, "user_password"), c);
		PreferencesUtil.setPhoneNumber(BackendServer.str(u, "user_mobile"), c);
		PreferencesUtil.setIdentification_id(BackendServer.str(u, "identification_id"), c);
		PreferencesUtil.setImagePath(BackendServer.str(u, "image_path"), c);
		PreferencesUtil.setLogin(true, c);
	}

	/** The gallery's pick as the host hands it back: a media uri that the media store resolves to file. */
	public static Uri gallery(File file) {
		ShadowContentResolver.registerProviderInternal("media", new Gallery(file));
		return Uri.parse("content://media/external/images/media/7");
	}

	/** The media store: any image uri resolves to the file the test wrote (its path in the DATA column). */
	private static class Gallery extends ContentProvider {
		private final File file;

		Gallery(File file) {
			this.file = file;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// One row and one column, because getPath reads DATA from the first row.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { file.getPath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
