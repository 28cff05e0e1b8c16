// Stand-in for andbase (com.ab) AbFileUtil: the SD card image folder and reading a bitmap from a file.
package com.ab.util;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * Decodes at a power-of-two sample size, doubled while both halved sides still reach the target,
 * then shrinks the result to fit without ever enlarging it.
 */
public class AbFileUtil {

	/** SD卡上的图片下载目录（不存在时创建）；没有SD卡时为 null */
	public static String getImageDownFullDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		File dir = new File(Environment.getExternalStorageDirectory(), "download" + File.separator + "cache_images");
		if (!dir.exists() && !dir.mkdirs())
			return null;
		return dir.getPath();
	}

	/**
	 * 从文件读取图片。type 0: 原图；其他: 缩放到 newWidth x newHeight 之内（保持比例）。
	 * 文件不存在或不能解码时为 null。
	 */
	public static Bitmap getBitmapFromSD(File file, int type, int newWidth, int newHeight) {
		if (file == null || !file.isFile())
			return null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		if (type != 0 && newWidth > 0 && newHeight > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= newWidth && opts.outHeight / (sample * 2) >= newHeight)
				sample *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap == null || type == 0 || newWidth <= 0 || newHeight <= 0)
			return bitmap;
		float scale = Math.min((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
		if (scale >= 1)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
