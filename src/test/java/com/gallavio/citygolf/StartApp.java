package com.gallavio.citygolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavio.citygolf.preference.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start: runs the app in its host. Starts the backend stand-in with its data, points the app
 * at it through the JVM proxy settings, launches the manifest's launcher activity, runs the main
 * looper through the splash to the next screen and on until that screen's requests are answered,
 * then prints which screen shows and its visible texts and saves a PNG of it under target/.
 *
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.firstRun=false]
 *
 * -Dstart.firstRun=false stores the first-run flag as the guide does when it is left, so the splash
 * goes straight to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	/** Real time the screen's requests may take at most. */
	private static final long MAX_WAIT_MS = 20000;
	/** Real time without a further answered request after which the screen counts as loaded. */
	private static final long QUIET_MS = 1500;

	@Test
	public void start() throws Exception {
		BackendServer backend = new BackendServer();
		// The proxy is set before the launch so the app's first requests already reach this
		// backend.
		backend.useAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			if ("false".equals(System.getProperty("start.firstRun"))) {
				// The flag is stored before launching so the splash sees it.
				PreferencesUtil.setFirst(app);
			}

			// the manifest's launcher activity (LoadingActivity)
			Activity activity = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			System.out.println("start: launched " + activity.getClass().getSimpleName());

			// The splash waits 2 s on the main looper, then starts the next screen and finishes.
			idle(2100);
			Intent next;
			// This follows each started screen in turn until one starts no other, and that last
			// screen is the one reported.
			while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
				activity = build(next);
				System.out.println("start: opened " + activity.getClass().getSimpleName());
				waitForReplies(backend);
			}

			View decor = activity.getWindow().getDecorView();
			System.out.println("start: screen " + activity.getClass().getName());
			printTexts(decor);
			File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
			save(decor, png);
			System.out.println("start: saved " + png.getPath());
		} finally {
			backend.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity build(Intent intent) throws ClassNotFoundException {
		// The intent must be explicit, since getComponent is null otherwise.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, resume and makes the window visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Replies arrive on background threads and reach the screen when the main looper runs, so the
	 * looper is idled in small steps with short real sleeps until the backend has been quiet for a
	 * while (requests chain: the home ads, then the news, then the images they name).
	 */
	private static void waitForReplies(BackendServer backend) throws InterruptedException {
		long end = System.currentTimeMillis() + MAX_WAIT_MS;
		// Counting starts from the current total, so requests of earlier screens do not count.
		int seen = backend.answered();
		long lastChange = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			idle(100);
			// The real sleep gives the background threads time, because idling the looper alone
			// does not run them.
			Thread.sleep(50);
			int now = backend.answered();
			if (now != seen) {
				seen = now;
				lastChange = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - lastChange >= QUIET_MS) {
				break;
			}
		}
		// A last idle delivers whatever arrived during the final sleep.
		idle(500);
	}

	/** Prints the text of every shown TextView (buttons included) under the view, in layout order. */
	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("  text" + idName(v) + ": " + text);
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				printTexts(g.getChildAt(i));
			}
		}
	}

	private static String idName(View v) {
		try {
			// Ids with no resource entry throw, so they print without a name.
			return v.getId() == View.NO_ID ? "" : " (" + v.getResources().getResourceEntryName(v.getId()) + ")";
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static void save(View decor, File file) throws Exception {
		int w = decor.getWidth();
		int h = decor.getHeight();
		// A decor that is not laid out has size 0, so it is measured and laid out at the display
		// size, 360 x 640 dp from the qualifiers.
		if (w == 0 || h == 0) {
			w = decor.getResources().getDisplayMetrics().widthPixels;
			h = decor.getResources().getDisplayMetrics().heightPixels;
			decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		// try-with-resources closes the stream even when compress throws.
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
