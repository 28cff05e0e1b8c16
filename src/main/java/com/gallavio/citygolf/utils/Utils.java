package com.gallavio.citygolf.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 工具类: empty checks, phone numbers, dates of server times (epoch ms as text), dialing and
 * pictures.
 */
public class Utils {

	/** True for null and for text that is blank. */
	public static boolean isNull(String str) {
		// trim drops every char up to space, so " \t" counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/** 手机号码: 11 digits, starting with 13..19. */
	public static boolean validatePhone(String phone) {
		// matches needs the whole string: "13800138000" passes, but "+8613800138000" or any spaces
		// fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** yyyy-MM-dd */
	public static String formatTimeMillis(String time) {
		return Tools.parse(time, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatTimeMillisAll(String time) {
		return Tools.parse(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatTimeMillisyyyymmddhhmm(String time) {
		return Tools.parse(time, "yyyy-MM-dd HH:mm");
	}

	/** yyyy年MM月dd日 星期X (OrderPaymentActivity reads it back with this pattern) */
	public static String formatTimeMillisYMDD(String time) {
		// If this pattern changes, the side that reads it back must change with it.
		return Tools.parse(time, "yyyy年MM月dd日 EEEE");
	}

	/** MM月dd日 星期X */
	public static String formatTimeMillisMDE(String time) {
		return Tools.parse(time, "MM月dd日 EEEE");
	}

	/** 上午 before noon and 下午 after, for a clock time "HH:mm". */
	public static String getAmPm(String time) {
		try {
			// Only the hour before the first colon counts. "11:59" gives 上午 and "12:00" gives 下午.
			// Text with no number gives "".
			return Integer.parseInt(time.split(":")[0].trim()) < 12 ? "上午" : "下午";
		} catch (Exception e) {
			return "";
		}
	}

	/** Opens the dialer with phone. */
	public static void goToDial(Context context, String phone) {
		// ACTION_DIAL only opens the dialer and places no call. A null phone becomes "tel:null".
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/** Saves bitmap as a PNG on the SD card and gives its path ("" on failure). */
	public static String saveImg(Bitmap bitmap) {
		// The name is fixed, so each call overwrites the previous file.
		return savePng(bitmap, new File(Environment.getExternalStorageDirectory(), "ic_launcher.png"));
	}

	/** Writes bitmap to file as a PNG and gives its path ("" on failure). */
	static String savePng(Bitmap bitmap, File file) {
		try {
			// A file with no parent throws here, and the catch turns that into "".
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** A copy of bitmap with corners rounded by pixels. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the picture only where the rounded rect was drawn, so the shape must be
		// drawn before the bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
