/*
 * Helps an Activity get an image. showDialog creates a fresh file name on external storage and
 * then starts the camera or the gallery with a request code. The Activity's onActivityResult then
 * calls saveBitmapFromGallery, cropImageUri, getBitmap or getCropBitmap, and each of these uses
 * the mImagePath and mImageName set earlier. So showDialog or setmImageName has to run first;
 * otherwise mImagePath is null.
 */
package com.gallavio.citygolf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public class GetImgUtil {
	/**
	 * The choices of showDialog: item 0 the camera, item 1 the gallery.
	 */
	private String[] getImgWay = { "拍照", "相册" };
	private Activity mActivity;
	/**
	 * This is only a file name, e.g. "img_head<millis>.jpg", not a path.
	 */
	private String mImageName;
	private Uri mImagePath;

	public GetImgUtil(Activity activity) {
		this.mActivity = activity;
	}

	public String getImageName() {
		return mImageName;
	}

	public String getmImageName() {
		return mImageName;
	}

	public void setmImageName(String mImageName) {
		this.mImageName = mImageName;
		// Rebuilds the path from the new name, so the two stay matched.
		mImagePath = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + mImageName);
	}

	public Uri getmImagePath() {
		return mImagePath;
	}

	/**
	 * Setting the Uri directly leaves mImageName unchanged, so saveBitmapFromGallery may then save
	 * under a name that does not match it.
	 */
	public void setmImagePath(Uri mImagePath) {
		this.mImagePath = mImagePath;
	}

	public void showDialog() {
		new AlertDialog.Builder(mActivity).setItems(getImgWay, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Each choice gets a new time-based name, so a new capture does not overwrite an
				// earlier file.
				mImageName = "img_head" + System.currentTimeMillis() + ".jpg";
				mImagePath = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() + "/" + mImageName);
				if (which == 0) {
					// 拍照获取
					goToCamera();
				} else if (1 == which) {
					// 图库获取
					goToGallery();
				} else {
					dialog.dismiss();
				}
			}
		}).show();

	}

	/**
	 * The calling Activity matches these request codes in onActivityResult.
	 */
	public static final int GALLERY_PICTURE = 110;

	/**
	 * 获取图库的照片
	 */
	public void goToGallery() {
		// 获取系统图库
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, GALLERY_PICTURE);
	}

	/**
	 * 保存选中图库的图片
	 * 
	 * @param intent
	 */
	public boolean saveBitmapFromGallery(Intent intent) {
		ContentResolver resolver = mActivity.getContentResolver();
		boolean isResult = false;
		// This is the Uri of the picked image, read from the result intent that came back with
		// GALLERY_PICTURE.
		Uri originalUri = intent.getData();
		try {
			Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
			ImgUtil.getInstance().savaBitmap2SDCard(photo, mImageName);
			// Recycling after the save frees the pixel memory, and photo must not be used after
			// this point.
			photo.recycle();
			isResult = true;
		} catch (Exception e) {
			e.printStackTrace();
			isResult = false;
		}
		return isResult;
	}

	public static final int CAMERA_PICTURE = 111;

	/**
	 * 拍照获取图片
	 */
	public void goToCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full-size photo to mImagePath instead of
		// returning a thumbnail in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImagePath);
		mActivity.startActivityForResult(intent, CAMERA_PICTURE);
	}

	public static final int CROP_PICTURE = 112;

	/**
	 * 裁剪图片
	 */
	public void cropImageUri() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mImagePath, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("scale", true);// 去黑边
		// With no returned data and EXTRA_OUTPUT set to the same Uri, the cropped image overwrites
		// the source file in place.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", false);
		// 裁剪框比例
		intent.putExtra("aspectX", 300);
		intent.putExtra("aspectY", 300);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImagePath);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		mActivity.startActivityForResult(intent, CROP_PICTURE);
	}

	/**
	 * 获得裁减前的Bitmap
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		ContentResolver resolver = mActivity.getContentResolver();
		try {
			// decodeStream returns null if the file holds no decodable image; a missing file
			// returns null through the catch.
			bitmap = BitmapFactory.decodeStream(resolver.openInputStream(mImagePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获得裁减后的Bitmap
	 * 
	 * @return
	 */
	public Bitmap getCropBitmap() {
		Bitmap bitmap = null;
		try {
			// Reads the same Uri as getBitmap; it gives the cropped image only because the crop
			// overwrote that file.
			bitmap = BitmapFactory.decodeStream(mActivity.getContentResolver().openInputStream(mImagePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
