// Stand-in for the China UMS pay SDK's Utils: no payment happens, so the result stays null (unpaid)
// unless a test sets one with setPayResultForTest.
package com.hxcr.umspay.util;

public class Utils {
	private static String packageName;
	private static String payResult;

	public static void setPackageName(String name) {
		packageName = name;
	}

	public static String getPayResult() {
		return payResult;
	}

	public static void initPayResult() {
		payResult = null;
	}

	/** tests only */
	public static void setPayResultForTest(String result) {
		payResult = result;
	}
}
