// Stand-in for the outside injection framework com.android.pc.ioc (only what the app uses).
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.util.Handler_Inject;

/**
 * init(Application) makes every activity inject itself inside its onCreate (at the end of
 * Activity.onCreate, through the activity lifecycle callbacks), and makes the resumed activity's
 * pull views the ones PullToRefreshManager acts on.
 */
public class Ioc {
	private static final Ioc ioc = new Ioc();
	private final Logger logger = new Logger();

	public static Ioc getIoc() {
		return ioc;
	}

	public Logger getLogger() {
		return logger;
	}

	public void init(Application app) {
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				Handler_Inject.injectActivity(a);
			}

			public void onActivityResumed(Activity a) {
				PullToRefreshManager.getInstance().setCurrent(a);
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	/** The framework's logger (android.util.Log, tag "Ioc"). */
	public static class Logger {
		public void e(String msg) {
			Log.e("Ioc", msg);
		}
	}
}
