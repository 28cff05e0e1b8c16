/*
 * Builds a "show" post from text, emoji and up to nine photos, then uploads it. The photo grid's
 * last item is an "add" tile. Tapping it opens a chooser between the gallery (ACTION_GET_CONTENT)
 * and the camera (ACTION_IMAGE_CAPTURE writing to a timestamped file). onActivityResult turns
 * either result into a file path and passes it to addPic, which inserts it before the tile and
 * advances camIndex. The upload button checks the text and photos, starts NetFile's upload and
 * opens a progress dialog. requestSuccess or requestFaile closes that dialog.
 */
package com.gallavio.citygolf.activity.interact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.NetFile;
import com.gallavio.citygolf.activity.profile.MyGolfShowActivity;
import com.gallavio.citygolf.adapter.EmojiAdapter;
import com.gallavio.citygolf.adapter.ImageShowAdapter;
import com.gallavio.citygolf.face.EmojiUtil;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传我秀的类
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_upload_myshow)
public class UploadMyShowActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * 取调相册的结果标识
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * 启动切图
	 */
	private static final int CAMERA_CROP_DATA = 3022;
	/**
	 * 拍照
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	@InjectView
	private ScrollView sv;

	/**
	 * 头像文件夹
	 */

	private File PHOTO_DIR = null;

	/**
	 * 照片的临时文件
	 */
	private File mCurrentPhotoFile;

	/**
	 * 照片名字
	 */
	private String mFileName;
	/**
	 * 选择头像的跳出框
	 */
	private Dialog dialog;
	/**
	 * 建立的提示dialog
	 */
	private AlertDialog.Builder builder;

	/**
	 * 从相册获取
	 */
	private LinearLayout albumButton;

	/**
	 * 从相机获取
	 */
	private LinearLayout camButton;

	/**
	 * 取消
	 */
	private LinearLayout cancelButton;

	@InjectView
	private GridView myGrid;
	/**
	 * 图片适配器
	 * */
	private ImageShowAdapter mImagePathAdapter;

	/**
	 * Starts with the add-tile drawable id as a string, so size 1 means no photo has been added
	 * yet.
	 */
	private ArrayList<String> mPhotoList = new ArrayList<String>();

	private int selectIndex = 0;

	/**
	 * Number of photos added so far. It is also the grid position of the add tile: 0 at start, 1
	 * after one photo.
	 */
	private int camIndex = 0;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	private Button btn_face;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_upload;
	@InjectView
	GridView gv_emoji;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	private EditText et_show;
	private EmojiAdapter emojiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may outlast this screen; its photo file is kept for onActivityResult.
		Tools.savePhotoFile(outState, mCurrentPhotoFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the camera target file after recreation, so the CAMERA_WITH_DATA branch can
		// still read its path.
		mCurrentPhotoFile = Tools.restorePhotoFile(savedInstanceState, mCurrentPhotoFile);
	}

	@InjectInit
	private void init() {
		setTitle("上传");

		setRightView1Text("我的高友秀");

		initDir();

		mPhotoList.add(String.valueOf(R.drawable.add_photo));
		mImagePathAdapter = new ImageShowAdapter(this, mPhotoList, 100, 100);
		initGridView();

	}

	/**
	 * 初始化目录
	 * */
	private void initDir() {
		// An empty result leaves PHOTO_DIR null and only shows a toast. doTakePhoto then builds
		// the file with a null parent directory.
		String photo_dir = AbFileUtil.getImageDownFullDir();
		if (AbStrUtil.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
	}

	/**
	 * 初始化GridView
	 * */
	private void initGridView() {
		myGrid.setAdapter(mImagePathAdapter);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 当item被点击的时候回掉
			 * 
			 * @param adapterView
			 * @param view
			 * @param position
			 * @param id
			 */
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Only a tap on position camIndex, the add tile, opens the chooser. Other taps
				// clear the background of each grid child's image.
				selectIndex = position;
				if (selectIndex != camIndex) {
					for (int i = 0; i < mImagePathAdapter.getCount(); i++) {
						ImageShowAdapter.ViewHolder mViewHolder = (ImageShowAdapter.ViewHolder) myGrid.getChildAt(i).getTag();
						if (mViewHolder != null) {
							mViewHolder.iv_image.setBackgroundDrawable(null);
						}
					}
					ImageShowAdapter.ViewHolder mViewHolder = (ImageShowAdapter.ViewHolder) view.getTag();
				} else {
					// Nine added photos is the cap. At camIndex 9 the tile shows a toast instead
					// of the chooser.
					if (camIndex == 9) {
						showToast("最多上传9张图片");
					} else {
						showBuilder();
					}
				}

			}

		});
		emojiAdapter = new EmojiAdapter(this);
		gv_emoji.setAdapter(emojiAdapter);
		// The activity itself handles emoji taps. Its onItemClick appends the chosen emoji name.
		gv_emoji.setOnItemClickListener(this);

	}

	/**
	 * 显示进入相机,从相册选取
	 */
	private void showBuilder() {
		// The builder is reused across taps, but a fresh view is inflated each time, so the three
		// button fields always point at the current dialog.
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		View mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);

		albumButton = (LinearLayout) mAvatarView.findViewById(R.id.choose_album);

		camButton = (LinearLayout) mAvatarView.findViewById(R.id.choose_cam);

		cancelButton = (LinearLayout) mAvatarView.findViewById(R.id.choose_cancel);

		albumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// The picked image comes back under PHOTO_PICKED_WITH_DATA. If no app can
					// handle the request, only a toast is shown.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
					intent.setType("image/*");

					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
				} catch (ActivityNotFoundException e) {
					showToast("没有找到照片");
				}

				// Each button dismisses and clears dialog, so a later tap never dismisses a dialog
				// that is already gone.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}

		});

		camButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doPickPhotoAction();
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
			}
		});

		builder.setView(mAvatarView);
		dialog = builder.show();
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	private void doPickPhotoAction() {

		// 保证外部存储可用
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 指定调用相机拍照后照片的储存路径
			doTakePhoto();
		} else {
			showToast("没有可用的存储卡");
		}
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// The current time in milliseconds keeps each photo's file name distinct within
			// PHOTO_DIR.
			mFileName = System.currentTimeMillis() + ".jpg";// 给新照的照片文件命名
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick returns a non-OK code and is ignored, so nothing is added.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_WITH_DATA:// 拍照
				// mCurrentPhotoFile was set in doTakePhoto before the camera started (and kept across
				// a recreation). The camera writes to that file through EXTRA_OUTPUT, so the result
				// intent is not read here.
				String currentFilePath = mCurrentPhotoFile.getPath();
				addPic(currentFilePath);
				break;
			case PHOTO_PICKED_WITH_DATA:// 调用相册后返回

				// Gallery results carry a content URI. getPath resolves it to a file path, and an
				// empty result shows a toast instead of adding.
				currentFilePath = getPath(data.getData());
				if (!AbStrUtil.isEmpty(currentFilePath)) {
					addPic(currentFilePath);
				} else {
					showToast("未在存储卡中找到这个文件");
				}
				break;
			case CAMERA_CROP_DATA:
				data.getStringExtra("PATH");
			}
		}
	}

	/**
	 * 加载新图片
	 * */
	public void addPic(String filePath) {
		// Inserts at count minus one, just ahead of the add tile. With only the tile, count 1
		// gives index 0, and camIndex becomes 1, matching the tile's new position.
		mImagePathAdapter.addItem(mImagePathAdapter.getCount() - 1, filePath);
		camIndex++;
		// The grid height is recomputed after each insertion because the item count changed.
		AbViewUtil.setAbsListViewHeight(myGrid, 3, 25);
	}

	/**
	 * 获取文件路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getPath(Uri uri) {
		String path = null;
		// A URI without an authority, or a provider that gives no row or no data column, returns
		// null. The caller then shows the file-not-found toast.
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			// -1 stands for "no usable column", whether the cursor is null or lacks the DATA
			// column. The check below then skips reading.
			int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		}
		return path;
	}

	@Override
	public void onRightTvClick1() {
		startActivity(MyGolfShowActivity.class);
		finish();
	}

	private void clicks(View v) {
		switch (v.getId()) {

		case R.id.et_show:
			// Tapping the text field hides the emoji grid. The face button toggles it.
			if (gv_emoji.isShown())
				gv_emoji.setVisibility(View.GONE);
			break;

		case R.id.btn_face:
			if (!gv_emoji.isShown())
				gv_emoji.setVisibility(View.VISIBLE);
			else
				gv_emoji.setVisibility(View.GONE);
			break;

		case R.id.btn_upload:// 上传
			if (gv_emoji.isShown())
				gv_emoji.setVisibility(View.GONE);
			// A post needs either text or at least one photo. Size 1 with empty text means only
			// the add tile is present.
			if (mPhotoList.size() <= 1 && et_show.getText().length() <= 0) {
				Tools.Toast(this, "请输入文本信息或图片");
				return;
			}
			// Up to 500 characters are accepted. At 501 the upload is refused with a toast.
			if (et_show.getText().length() <= 500) {
				NetFile.getInstance().uploadFile(handler, PreferencesUtil.getUserId(this),
						String.valueOf(et_show.getText()), mPhotoList);
				// OPEN_DIALOG is sent after the upload call is made. Both result callbacks send
				// END_DIALOG to close it.
				handler.sendEmptyMessage(OPEN_DIALOG);
			} else {
				toastMsg("字数已超限制，请控制在500字以内");
			}
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		// END_DIALOG is sent on both success and failure, matching the OPEN_DIALOG sent when the
		// upload starts.
		handler.sendEmptyMessage(END_DIALOG);
		// The server's message under "m" is shown. Only on success does the screen close.
		toastMsg(bundle.getString("m"));
		finish();
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		handler.sendEmptyMessage(END_DIALOG);
		toastMsg(bundle.getString("m"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes EmojiUtil.EMOJI_NAME, so the emoji grid's order must match that array.
		et_show.append(EmojiUtil.EMOJI_NAME[position]);
	}
}
