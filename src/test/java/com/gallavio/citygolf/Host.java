package com.gallavio.citygolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gallavio.citygolf.preference.PreferencesUtil;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the tests share to drive the app in its host: the main looper, replies from real threads, screen changes. */
public final class Host {

	private Host() {
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Replies arrive on real threads: short sleeps and looper idles until done holds, at most 10 s. */
	public static void waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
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
		PreferencesUtil.setUsername(BackendServer.str(u, "user_login_name"), c);
		PreferencesUtil.setPsd(BackendServer.str(u, "user_password"), c);
		PreferencesUtil.setPhoneNumber(BackendServer.str(u, "user_mobile"), c);
		PreferencesUtil.setIdentification_id(BackendServer.str(u, "identification_id"), c);
		PreferencesUtil.setImagePath(BackendServer.str(u, "image_path"), c);
		PreferencesUtil.setLogin(true, c);
	}
}
