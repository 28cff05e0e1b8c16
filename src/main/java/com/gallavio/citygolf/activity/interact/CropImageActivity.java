/*
 * Loads the image at the "PATH" extra, scaled down for display, and on a button press saves its
 * centred square as a JPEG in the cache directory, returning that file's path under "PATH". init
 * decodes twice: first bounds only, to choose a sample size, then the pixels themselves. crop
 * works on the already downsampled bitmap, so the saved square never has more than the reduced
 * resolution.
 */
package com.gallavio.citygolf.activity.interact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片: 裁剪 "PATH" 图片中间的正方形(即 iv_crop 中显示的部分), 保存后以 "PATH" 返回
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_crop_image)
public class CropImageActivity extends BaseActivity {

	@InjectView
	ImageView iv_crop;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_crop;
	Bitmap bitmap;

	@InjectInit
	private void init() {
		setTitle("裁剪图片");
		String path = getIntent().getStringExtra("PATH");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in; the returned
		// bitmap is null and is ignored.
		decode(path, opts);
		// 边长缩小到800以内
		opts.inSampleSize = 1;
		// Doubles the sample size until the longer side divided by it is at most 800. For example,
		// 3000 px gives 3000/1, then 1500, then 750, so inSampleSize ends at 4.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 800) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		bitmap = decode(path, opts);
		// A null result covers both a file that cannot be opened and data that BitmapFactory
		// cannot decode.
		if (bitmap == null) {
			toastMsg("图片加载失败");
			finish();
			return;
		}
		iv_crop.setImageBitmap(bitmap);
	}

	private Bitmap decode(String path, BitmapFactory.Options opts) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in, null, opts);
			} finally {
				// Closes the stream whether decoding returned or threw.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_crop:
			crop();
			break;
		default:
			break;
		}
	}

	private void crop() {
		// The square's side is the shorter edge. For example, 800x600 gives a side of 600 and an
		// offset of ((800-600)/2, 0) = (100, 0).
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		// The timestamped name gives each crop its own file unless two crops happen in the same
		// millisecond.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Saves as a JPEG at quality 90; only the file's path, not the bitmap, goes back to
			// the caller.
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			toastMsg("图片保存失败");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("PATH", file.getPath());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
}
