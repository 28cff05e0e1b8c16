package com.gallavio.citygolf.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.gallavio.citygolf.bean.Friend;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工具类: string compare, toast, date text from server times (epoch ms as text), screenshots and
 * pictures.
 */
public class Tools {

	/** Equality that is true for two nulls and false for one. */
	public static boolean judgeStringEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static void Toast(Context context, String msg) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void Log(String msg) {
		Log.i("info", String.valueOf(msg));
	}

	/** Formats a time in ms held as text with pattern; "" when it is not a number. */
	public static String parse(String time, String pattern) {
		try {
			// A new SimpleDateFormat is made per call because instances are not thread-safe. Null
			// or non-numeric time gives "". The device time zone applies, so "0" with yyyy-MM-dd
			// is 1970-01-01 in UTC+8.
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time)));
		} catch (Exception e) {
			return "";
		}
	}

	/** Reads text written with pattern back to ms; 0 when it does not fit. */
	public static long parseTime(String text, String pattern) {
		try {
			// The text must match pattern from its start. It is read in the device time zone, so
			// it reverses parse only to the pattern's precision.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** 星期几 of a time in ms held as text. */
	public static String getToDay(String time) {
		// EEEE with Locale.CHINA gives full names such as 星期一.
		return parse(time, "EEEE");
	}

	/** Date part of a time in ms held as text. */
	public static String getdate(String time) {
		return parse(time, "yyyy-MM-dd");
	}

	/** Clock part (24 hours) of a time in ms held as text; Utils.getAmPm names its half of the day. */
	public static String getTime(String time) {
		return parse(time, "HH:mm");
	}

	/** The friends of list, without the one whose id is friendId (he is added on his own). */
	public static List<Friend> switchFriends(String friendId, List<Friend> list) {
		List<Friend> result = new ArrayList<Friend>();
		if (list == null)
			return result;
		for (Friend friend : list) {
			// A null friendId keeps every friend. list itself is left unchanged and a new list is
			// returned.
			if (friendId == null || !friendId.equals(friend.getFriend_id()))
				result.add(friend);
		}
		return result;
	}

	public static String saveFile(View view) {
		// A view that is not yet laid out has width or height 0, and createBitmap throws for that.
		return saveFile(view, view.getWidth(), view.getHeight());
	}

	/** Draws view into a width x height picture, saves it as PNG and gives its path ("" on failure). */
	public static String saveFile(View view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The timestamp in the name gives each screenshot its own file.
		return Utils.savePng(bitmap, new File(Environment.getExternalStorageDirectory(), "share_" + System.currentTimeMillis() + ".png"));
	}

	/** File path of a picked picture. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return "";
		// file: uris carry their path themselves. Others are looked up through the media store's
		// DATA column.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = "";
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			// An empty result leaves the path as "".
			if (cursor.moveToFirst())
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}

	/** Saves a copy of the picture at path no larger than 800 px as JPEG; its path, or "" when it cannot be read. */
	public static String compressBitmap(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size and decodes no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int size = 1;
			// Halve until the longer side is at most 800. A 3000 x 2000 photo gets size 4 and
			// decodes as 750 x 500. An unreadable file leaves outWidth at -1, so size stays 1 and
			// the second decode returns null.
			while (Math.max(options.outWidth, options.outHeight) / size > 800)
				size *= 2;
			options.inJustDecodeBounds = false;
			options.inSampleSize = size;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null)
				return "";
			File file = new File(Environment.getExternalStorageDirectory(), "img_" + System.currentTimeMillis() + ".jpg");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Quality 80 gives a smaller file than the 100 used elsewhere.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** A thumbnail no wider than 200 px. */
	public static Bitmap getLitleBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() <= 200)
			return bitmap;
		// This keeps the aspect ratio, so 800 x 600 becomes 200 x 150. Math.max keeps a very wide
		// picture at least 1 px high.
		int height = bitmap.getHeight() * 200 / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, 200, Math.max(height, 1), true);
	}

	/** Keeps the camera's photo file in a screen's saved state, for onActivityResult after a recreation. */
	public static void savePhotoFile(Bundle outState, File photo) {
		if (photo != null) {
			// A null photo stores nothing, so restorePhotoFile falls back to its default. The key
			// must match restorePhotoFile.
			outState.putString("mCurrentPhotoFile", photo.getPath());
		}
	}

	/** The photo file kept by savePhotoFile, or photo when none was kept. */
	public static File restorePhotoFile(Bundle savedInstanceState, File photo) {
		// savedInstanceState must not be null here.
		String path = savedInstanceState.getString("mCurrentPhotoFile");
		return path == null ? photo : new File(path);
	}
}
