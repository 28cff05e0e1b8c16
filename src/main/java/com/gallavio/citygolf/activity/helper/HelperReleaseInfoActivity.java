/*
 * Lets the user fill in a coach or playing-partner listing, attach a cropped avatar photo, and
 * upload everything as one multipart form. Tapping the avatar opens a chooser. The album path
 * (ACTION_GET_CONTENT) and the camera path (a timestamped file in PHOTO_DIR) both end in
 * CropImageActivity, and only the crop result sets the shared `path` and the preview. The two text
 * pickers write fixed labels into tv_sex and tv_coach, and onRightTvClick1 reads those labels
 * back. The right title button checks the required fields, turns sex and type into codes, posts
 * the form with `path` as "image", and on a valid response shows a confirmation dialog that closes
 * the activity.
 */
package com.gallavio.citygolf.activity.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.interact.CropImageActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Utils;

import java.io.File;
import java.util.LinkedHashMap;

@InjectLayer(value = R.layout.ac_helper_release, parent = R.id.body)
public class HelperReleaseInfoActivity extends BaseActivity {
	/**
	 * The three request codes let onActivityResult tell the album, crop and camera results apart;
	 * album and camera results both go to the cropper, and only the crop result changes the
	 * avatar.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 图库
	private static final int CAMERA_CROP_DATA = 3022;// 裁剪
	private static final int CAMERA_WITH_DATA = 3023;// 拍照
	private Dialog dialog;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	ImageView iv_head, sex_arrow;
	@InjectView
	EditText et_name, et_age, et_chadian, et_price, et_ball_age, et_city,
			et_phone, et_remark;
	/**
	 * The text in these two views is set only by the pickers in clicks, and it is what
	 * onRightTvClick1 checks and maps to codes.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	TextView tv_sex, tv_coach;
	/**
	 * Views inside the pickers and the confirmation dialog, looked up again each time their layout
	 * is inflated.
	 */
	TextView tv_boy, tv_girl, sure, tv_play_with, tv_coachs;
	/**
	 * Holds only the most recently opened picker popup; each option's click listener dismisses
	 * this one.
	 */
	private PopupWindow pop;
	/**
	 * Created once in init and reused by showPop for the upload confirmation.
	 */
	private Dialog myDialog;
	@InjectView
	View popview;
	@InjectView
	ScrollView scrollView;
	private LinearLayout cancelButton;
	private LinearLayout camButton;
	private LinearLayout albumButton;
	private AlertDialog.Builder builder;
	private AbImageDownloader mAbImageDownloader;
	// 拍摄照片的存放位置
	private File PHOTO_DIR = null;
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	private String mFileName;

	@InjectInit
	private void init() {
		setTitle("发布");
		setRightView1Text("确认发布");
		initDir();
		initData();
		// Built up front so showPop only has to set its content and show it after a successful
		// upload.
		myDialog = new Dialog(this, R.style.umspay_mydialog);
		mAbImageDownloader = new AbImageDownloader(mContext);
		// The 100 by 100 size matches the size used when the cropped file is decoded in
		// onActivityResult.
		mAbImageDownloader.setWidth(100);
		mAbImageDownloader.setHeight(100);

	}

	private void initDir() {
		String photo_dir = AbFileUtil.getImageDownFullDir();
		// When the image directory path is empty the user is told, and PHOTO_DIR stays null.
		if (AbStrUtil.isEmpty(photo_dir))
			showToast("存储卡不存在");
		else
			PHOTO_DIR = new File(photo_dir);
	}

	/**
	 * 弹出选择头像的对话框
	 */
	private void showBuilder() {
		// The builder is kept across taps, but the chooser view below is inflated fresh each time,
		// so every dialog gets new buttons and listeners.
		if (builder == null)
			builder = new AlertDialog.Builder(this);
		View mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
		albumButton = (LinearLayout) mAvatarView.findViewById(R.id.choose_album);
		camButton = (LinearLayout) mAvatarView.findViewById(R.id.choose_cam);
		cancelButton = (LinearLayout) mAvatarView.findViewById(R.id.choose_cancel);

		albumButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent0 = new Intent(Intent.ACTION_GET_CONTENT,
							null);
					intent0.setType("image/*");
					startActivityForResult(intent0, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					showToast("没有找到照片");
				}
				// Each button dismisses and then clears the shared dialog field, so a dialog that
				// is already closed is never dismissed again.
				if (dialog != null)
					dialog.dismiss();
				dialog = null;
			}
		});

		camButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPickPhotoAction();
				if (dialog != null)
					dialog.dismiss();
				dialog = null;
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
				dialog = null;
			}
		});

		builder.setView(mAvatarView);
		// show() returns the displayed dialog, kept so the three buttons above can dismiss it.
		dialog = builder.show();
	}

	private void doPickPhotoAction() {
		// The camera writes its output to external storage, so the capture starts only when that
		// storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			doTakePhoto();
		else 
			showToast("没有可用的存储卡");
	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		try {
			// 启动相机拍照，照片保存到 PHOTO_DIR
			mFileName = System.currentTimeMillis() + ".jpg";
			// Kept in a field because the camera result carries no path; the CAMERA_WITH_DATA case
			// reads it back. A clock value of 12345 gives the file 12345.jpg.
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			// Catching Exception also covers ActivityNotFoundException, thrown when no app handles
			// the capture intent.
			showToast("未找到系统相机程序");
		}
	}

	/**
	 * 选择图片后，获取图片的路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent mIntent) {
		// Only RESULT_OK is handled, so cancelled or failed results of all three requests are
		// ignored and leave the current avatar and path as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				// 获得图片的uri
				Uri uri = mIntent.getData();
				// The album URI is turned into a file path because the cropper is given a "PATH"
				// extra rather than a URI.
				String currentFilePath = getPath(uri);
				if (!AbStrUtil.isEmpty(currentFilePath)) {
					Intent intent1 = new Intent(this,CropImageActivity.class);
					intent1.putExtra("PATH", currentFilePath);
					startActivityForResult(intent1, CAMERA_CROP_DATA);
				} else {
					showToast("未在存储卡中找到这个文件");
				}
				break;
			case CAMERA_WITH_DATA:
				// The camera's result intent is not read; the path comes from the file chosen in
				// doTakePhoto.
				String currentFilePath1 = mCurrentPhotoFile.getPath();
				Intent intent2 = new Intent(this, CropImageActivity.class);
				intent2.putExtra("PATH", currentFilePath1);
				startActivityForResult(intent2, CAMERA_CROP_DATA);
				break;
			case CAMERA_CROP_DATA:
				// `path` is assigned only here, so the upload always sends the cropped file, never
				// the raw album or camera file.
				path = mIntent.getStringExtra("PATH");
				// Decoded at 100 by 100 for an immediate preview; the downloader then displays the
				// same file at its own 100 by 100 size.
				Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(path), 1,
						100, 100);
				if (mBitmap != null) {
					iv_head.setImageBitmap(mBitmap);
				}
				mAbImageDownloader.display(iv_head, path);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Path of the cropped avatar, null until a crop succeeds; onRightTvClick1 uploads it as
	 * "image".
	 */
	private String path;

	/**
	 * Queries only URIs that have an authority, such as content URIs, and reads the DATA column of
	 * the first row as the file path. Other URIs return null, and the album case reports that with
	 * a toast.
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}

	private void initData() {

	}

	@Override
	public void onLeftTvClick1() {
		// The left title button closes the form without sending anything.
		finish();
	}

	@Override
	public void onRightTvClick1() {
		String city_code = et_city.getText().toString();
		String nick_ame = et_name.getText().toString();
		String age = et_age.getText().toString();
		String sex = tv_sex.getText().toString();
		String practice_type = tv_coach.getText().toString();
		String phone = et_phone.getText().toString();
		String handicap = et_chadian.getText().toString();
		String golf_age = et_ball_age.getText().toString();
		String charges = et_price.getText().toString();
		String remark = et_remark.getText().toString();
		String user_id = PreferencesUtil.getUserId(this);
		// The checks run in this order and only the first empty field is reported. Age, handicap,
		// golf age and remark may be empty and are sent as entered.
		if (Utils.isNull(city_code)) {
			Toast.makeText(this, "城市不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Utils.isNull(nick_ame)) {
			Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Utils.isNull(sex)) {
			Toast.makeText(this, "性别不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Utils.isNull(practice_type)) {
			Toast.makeText(this, "发布类型不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Utils.isNull(charges)) {
			Toast.makeText(this, "收费不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Utils.isNull(phone)) {
			Toast.makeText(this, "电话不能为空！", Toast.LENGTH_SHORT).show();
		} else {

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("city_code", city_code);
			params.put("nick_ame", nick_ame);
			params.put("age", age);
			// After the non-empty check, any value other than "男" is sent as "1"; from the picker
			// that value is "女".
			if ("男".equals(sex))
				params.put("sex", "0");
			else
				params.put("sex", "1");
			// 教练 (the picker's other choice) and 陪练 map to 0; 陪打 is sent as 1.
			if (practice_type.equals("陪练") || practice_type.equals("教练"))
				params.put("practice_type", "0");
			else
				params.put("practice_type", "1");
			params.put("phone", phone);
			params.put("handicap", handicap);
			params.put("golf_age", golf_age);
			params.put("charges", charges);
			params.put("remark", remark);
			params.put("user_id", user_id);
			// File parts of the multipart form, kept apart from the text fields in params.
			LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();
			try {
				// With no cropped avatar `path` is null, so the File constructor throws; the
				// exception is caught and the form is sent without an "image" part.
				File file = new File(path);
				files.put("image", file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			InternetConfig config = new InternetConfig();
			// OPEN_DIALOG shows the progress dialog. END_DIALOG closes it both in stop and on a valid
			// response, and the success popup is shown only after a valid response.
			handler.sendEmptyMessage(OPEN_DIALOG);
			// Sends params and files together as one multipart POST; the confirmation is shown
			// only from the callback.
			FastHttp.ajaxForm(HttpUrls.UPLOAD_COACH_EXERCISE, params, files,
					config, new AjaxCallBack() {
						@Override
						public void callBack(ResponseEntity responseEntity) {
							if (connectUtil.validateResponseContent(
									responseEntity, true)) {
								handler.sendEmptyMessage(END_DIALOG);
								showPop();
							}
						}

						@Override
						public boolean stop() {
							handler.sendEmptyMessage(END_DIALOG);// 关闭progressDialog
							return false;
						}
					});

		}
	}

	/**
	 * 接收请求返回数据
	 * 
	 * @param responseEntity
	 */
	@InjectHttp
	private void result(ResponseEntity responseEntity) {

		// Only responses tagged with key 0 are checked; an exception from the check is printed and
		// not rethrown.
		switch (responseEntity.getKey()) {
		case 0:
			try {
				connectUtil.validateResponseContent(responseEntity, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * Inflates a fresh confirmation layout into the dialog created in init. Tapping sure hides the
	 * dialog and closes the activity, which ends the flow after an upload.
	 */
	private void showPop() {
		popview = LayoutInflater.from(this).inflate(R.layout.window_dialog,
				null);
		sure = (TextView) popview.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.hide();
				finish();
			}
		});
		myDialog.setContentView(popview);
		myDialog.show();
	}

	/**
	 * Handles taps from iv_head, sex_arrow, tv_sex and tv_coach, all bound through the injected
	 * OnClick binders.
	 */
	private void clicks(View view) {
		switch (view.getId()) {
		case R.id.iv_head:
			showBuilder();
			break;
		case R.id.tv_sex:
		case R.id.sex_arrow:
			popview = LayoutInflater.from(this).inflate(
					R.layout.change_sex_dialog, null);
			tv_boy = (TextView) popview.findViewById(R.id.tv_boy);
			tv_girl = (TextView) popview.findViewById(R.id.tv_girl);
			// The labels are set in code, so the text copied into tv_sex is exactly the "男" that
			// onRightTvClick1 compares against.
			tv_boy.setText("男");
			tv_girl.setText("女");
			pop = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// A background drawable is set so that, with outside touch enabled, tapping around the
			// options can dismiss the popup.
			pop.setBackgroundDrawable(dw);
			pop.update();
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			// scrollView serves only as the anchor that places the popup in this window;
			// Gravity.CENTER with zero offsets centres it.
			pop.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
			tv_boy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_sex.setText(tv_boy.getText().toString());
					pop.dismiss();
				}
			});
			tv_girl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_sex.setText(tv_girl.getText().toString());
					pop.dismiss();
				}
			});

			break;
		case R.id.tv_coach:
			popview = LayoutInflater.from(this).inflate(
					R.layout.change_coach_dialog, null);
			tv_coachs = (TextView) popview.findViewById(R.id.tv_coach);
			tv_play_with = (TextView) popview.findViewById(R.id.tv_play_with);
			// These labels are the exact strings tv_coach receives, so they must match the
			// practice_type strings checked in onRightTvClick1.
			tv_coachs.setText("教练");
			tv_play_with.setText("陪打");
			pop = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			ColorDrawable dws = new ColorDrawable(Color.TRANSPARENT);
			pop.setBackgroundDrawable(dws);
			pop.update();
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
			tv_coachs.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_coach.setText(tv_coachs.getText().toString());
					pop.dismiss();
				}
			});
			tv_play_with.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_coach.setText(tv_play_with.getText().toString());
					pop.dismiss();
				}
			});
			break;

		}
	}

}
