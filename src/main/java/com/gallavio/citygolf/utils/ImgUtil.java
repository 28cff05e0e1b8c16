package com.gallavio.citygolf.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures on the SD card (used by GetImgUtil).
 */
public class ImgUtil {
	private static ImgUtil instance;

	public static synchronized ImgUtil getInstance() {
		if (instance == null) {
			instance = new ImgUtil();
		}
		return instance;
	}

	/** Writes bitmap as JPEG to fileName in the SD card's root. */
	public void savaBitmap2SDCard(Bitmap bitmap, String fileName) throws IOException {
		// fileName is relative to the card's root, and an existing file is overwritten. IO errors
		// reach the caller.
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
		// Quality 100 gives the largest JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}
}
