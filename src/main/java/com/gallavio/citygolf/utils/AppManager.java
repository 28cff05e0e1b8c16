package com.gallavio.citygolf.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * Lazy singleton. It is synchronized so that two threads cannot each create a stack.
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Adding the same activity twice pushes it twice, and finishActivity removes only one
		// entry.
		activityStack.add(activity);
	}

	/** Takes activity off the stack and finishes it if it is not finishing already. */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
