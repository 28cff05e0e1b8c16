/*
 * Holds static references to the pay screen's activity and a single progress dialog, plus a
 * factory for HttpTask. activity must be set before showProgressDialog runs, because it is the
 * dialog's context.
 */
package com.gallavio.citygolf.activity.pay;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The pay screen's activity and its progress dialog.
 */
public class Utilss {
	public static Activity activity;
	private static ProgressDialog progressDialog;

	public static HttpTask getHttpTask(String url, String body) {
		return new HttpTask(url, body);
	}

	public static void showProgressDialog() {
		progressDialog = ProgressDialog.show(activity, "提示", "正在加载...");
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			// Clearing the field makes a second close do nothing.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
