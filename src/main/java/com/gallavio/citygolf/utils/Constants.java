/*
 * Shared constants for the app: one request code for a city choice, string keys for orders, the
 * calendar, dates, keywords and court type, and the value "1" for one court type.
 */
package com.gallavio.citygolf.utils;

public class Constants {

	public final static int INVITE_CHOOSED_CITY = 301;

	public static final String MATCH_ORDER = "match_order";
	public static final String TRAVEL_ORDER = "travel_order";
	public static final String AD_IMAGE_PATH = "ad_image_path";
	public static final String CITY = "city";

	// 场地类型
	public static final String COURT_TYPE = "court_type";
	public static final String COURT_TYPE_EXERCISE = "1";
	// 日历
	public static final String CALENDAR = "calendar";
	public static final String DATE = "date";
	// 关键字
	public static final String KEYWORDS = "keywords";
	// 订单
	public static final String ORDER = "order";
}
