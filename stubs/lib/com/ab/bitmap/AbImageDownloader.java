// Stand-in for andbase (com.ab) AbImageDownloader: shows a local image file at the set size.
package com.ab.bitmap;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ab.util.AbFileUtil;

public class AbImageDownloader {
	private int width, height;

	public AbImageDownloader(Context context) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** 把本地文件路径的图片缩放到设定大小后显示；读不到时不改动 */
	public void display(ImageView imageView, String path) {
		if (imageView == null || path == null)
			return;
		// Reads the path only as a local file, unlike andbase, which downloads the image from the
		// url.
		Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(path), 1, width, height);
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}
}
