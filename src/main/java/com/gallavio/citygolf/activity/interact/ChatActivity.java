/*
 * Chat screen for one session, passed in as the "info" extra. init loads page 1 of the history,
 * pulling the list down prepends older pages, and after the first history reply a timer polls the
 * session every 5 seconds. Text, held-button AMR voice clips and camera or gallery photos are sent
 * through NetGetDate and NetFile. Every reply comes back through handler into requestSuccess or
 * requestFaile and is told apart by its sign. list backs the adapter, temp holds the latest batch,
 * and pageNum and isFirs steer paging and scrolling, so mySession must be set before any request
 * goes out.
 */
package com.gallavio.citygolf.activity.interact;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetFile;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.net.RequestCode;
import com.gallavio.citygolf.adapter.EmojiAdapter;
import com.gallavio.citygolf.adapter.MessionAdapter;
import com.gallavio.citygolf.bean.MySession;
import com.gallavio.citygolf.bean.SessionBean;
import com.gallavio.citygolf.face.EmojiEditText;
import com.gallavio.citygolf.face.EmojiUtil;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(R.layout.ac_chat)
public class ChatActivity extends Activity implements AdapterView.OnItemClickListener, MessionAdapter.VoiceListen,
		RequestCode {

	@InjectView
	PullToRefreshListView ptr_lv;

	@InjectView
	RelativeLayout ll_view;

	ListView lv_chat;

	@InjectView
	TextView tv_title;

	int itemNum = 0;

	/**
	 * When true, the next UN_READ result scrolls to the newest message and then clears it; each
	 * send sets it again.
	 */
	boolean isFirs = true;

	/**
	 * Latest batch from the server: the polled messages for switchSession, or one history page for
	 * prepending.
	 */
	ArrayList<MySession> temp = new ArrayList<MySession>();

	/**
	 * Ticks counted by voiceTimer while the talk button is held, one per millisecond at the
	 * nominal rate.
	 */
	int recordTime = 0;

	/**
	 * History page last asked for; starts at 1 and only rises on a pull.
	 */
	int pageNum = 1;

	String mFileName;

	String mImgName;

	/**
	 * 录音器
	 */
	private MediaRecorder recorder = new MediaRecorder();

	String localVoicePath;

	/**
	 * Voice clips are always written to voice.amr in this folder, so each recording overwrites the
	 * last one.
	 */
	String voicePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/voice/";

	String imgPath = Environment.getExternalStorageDirectory().getPath() + "/";
	/**
	 * 存聊天纪录
	 */
	ArrayList<MySession> list = new ArrayList<MySession>();
	@InjectView
	EmojiEditText et_msg;
	@InjectView
	Button btn_send, btn_touch_say;

	MessionAdapter myAdapter;

	MySession mySession;

	Timer voiceTimer;

	@InjectView
	ImageView iv_voice, iv_biaoqing, iv_moren;

	@InjectView
	GridView gv_emoji;
	@InjectView
	ImageButton ibtn_back, ibtn_add;

	Timer timer;

	EmojiAdapter emojiAdapter;

	@InjectView
	ImageButton ibtn_xiangji;

	@InjectView
	LinearLayout ll_image;
	@InjectView
	Button btn_cancel;
	@InjectView
	Button btn_photo;
	@InjectView
	Button btn_xiangce;

	private static final int CAMERA_WITH_DATA = 3023;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Target file handed to the camera, kept across instance-state saves because the result needs
	 * it.
	 */
	private File mCurrentPhotoFile;

	/**
	 * Wired by the injector after the views are bound. The history request goes out last, once the
	 * adapter and player are ready for its reply.
	 */
	@InjectInit
	private void init() {
		// Pulling down asks for the next older page of history; pageNum is raised before the
		// request, so the first pull asks for page 2, and lowered again when it fails.
		ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新上次刷新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// 下拉请求获取聊天记录
				NetGetDate.getInstance().getHistoryMessage(handler,
						mySession.getSession_id(),
						PreferencesUtil.getUserId(ChatActivity.this),
						String.valueOf(++pageNum));
			}

		});

		initDir();

		// The intent must carry a MySession under "info"; every later request reads its session id
		// and type.
		mySession = (MySession) getIntent().getExtras().getSerializable("info");
		if (!Tools.judgeStringEquals("", mySession.getFriendNickName())) {
			setTitle("和" + mySession.getFriendNickName() + "聊天");
		} else {
			setTitle("和聊天");
		}

		// Parking focus on iv_moren keeps the message box from taking focus, and so from raising
		// the keyboard on entry.
		iv_moren.setFocusable(true);
		iv_moren.requestFocus();

		lv_chat = ptr_lv.getRefreshableView();

		btn_touch_say.setOnTouchListener(onTouch);

		myAdapter = new MessionAdapter(this, list, this);

		lv_chat.setAdapter(myAdapter);
		emojiAdapter = new EmojiAdapter(this);
		gv_emoji.setAdapter(emojiAdapter);
		gv_emoji.setOnItemClickListener(this);
		// The player must exist before playVoice can be called from the adapter.
		player = new MediaPlayer();
		NetGetDate.getInstance().getHistoryMessage(handler,
				mySession.getSession_id(),
				PreferencesUtil.getUserId(ChatActivity.this),
				String.valueOf(pageNum));
	}

	public void setTitle(String title) {
		tv_title.setText(title);
	}

	/**
	 * Shared click handler for the chat bar. Each branch closes the panels that should not stay
	 * open, such as the photo chooser or emoji grid.
	 */
	public void click(View v) {

		iv_moren.setFocusable(true);
		iv_moren.requestFocus();
		switch (v.getId()) {
		case R.id.btn_send:
			// Text is only sent while the box is shown, not in voice mode; the box is cleared once
			// the request has started.
			if (et_msg.getVisibility() == View.VISIBLE) {
				if (et_msg.getText().toString().length() == 0) {
					Tools.Toast(this, "不可发送空");
				} else {
					NetGetDate.getInstance().sendTextMessage(handler,
							PreferencesUtil.getUserId(ChatActivity.this),
							mySession.getSession_id(),
							mySession.getSession_type(),
							et_msg.getText().toString());
					et_msg.setText("");
				}
			}
			hideSoftInputMethod();
			ll_image.setVisibility(View.GONE);
			break;
		case R.id.ibtn_back:
			finish();
			hideSoftInputMethod();
			break;
		case R.id.ibtn_add:
			onRightTvClick1();
			break;
		case R.id.iv_voice:
			// Toggles between typing and the hold-to-talk button; exactly one of the two is
			// visible.
			if (et_msg.getVisibility() == View.GONE) {
				et_msg.setVisibility(View.VISIBLE);
				btn_touch_say.setVisibility(View.GONE);
			} else {
				btn_touch_say.setVisibility(View.VISIBLE);
				et_msg.setVisibility(View.GONE);
			}
			hideSoftInputMethod();
			ll_image.setVisibility(View.GONE);
			break;
		case R.id.et_msg:
			if (gv_emoji.isShown()) {
				gv_emoji.setVisibility(View.GONE);
			}
			if (ll_image.isShown()) {
				ll_image.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_biaoqing:
			if (gv_emoji.getVisibility() == View.GONE) {
				gv_emoji.setVisibility(View.VISIBLE);
			} else {
				gv_emoji.setVisibility(View.GONE);
			}
			// Opening or closing the emoji grid changes the list height, so the list jumps back to
			// the last message.
			lv_chat.setSelection(list.size() - 1);
			ll_image.setVisibility(View.GONE);
			hideSoftInputMethod();
			break;
		case R.id.ibtn_xiangji:
			hideSoftInputMethod();
			if (ll_image.isShown()) {
				ll_image.setVisibility(View.GONE);
			} else {
				ll_image.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_cancel:
			ll_image.setVisibility(View.GONE);
			break;
		case R.id.btn_photo:
			doPickPhotoAction();
			ll_image.setVisibility(View.GONE);
			break;
		case R.id.btn_xiangce:
			goToPicture();
			ll_image.setVisibility(View.GONE);
			break;
		}
	}

	private void doPickPhotoAction() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
		showToast("没有可用的存储卡");}
	}

	private File PHOTO_DIR = null;

	/**
	 * With no image folder, isHaveSdCard goes false and voice recording uses localVoicePath
	 * instead of voicePath.
	 */
	private void initDir() {
		String photo_dir = AbFileUtil.getImageDownFullDir();
		if (AbStrUtil.isEmpty(photo_dir)) {
			isHaveSdCard = false;
			localVoicePath = Environment.getExternalStorageState();

			System.out.println("localVoicePath==" + localVoicePath);

		} else {
			PHOTO_DIR = new File(photo_dir);
		}

	}

	// 照相获取图片
	protected void doTakePhoto() {
		try {
			// The file is named by the current time in milliseconds, so each photo gets its own
			// file in PHOTO_DIR.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE,
					null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			String path = "";
			// For CAMERA_WITH_DATA the camera writes to mCurrentPhotoFile, so data is not read for
			// that case.
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				path = Tools.getPath(this, data.getData());
				System.out.println("path="+path);
				break;
			case CAMERA_WITH_DATA:
				path = mCurrentPhotoFile.getPath();
				System.out.println("path="+path);
				break;
			}
			
			// Both photo sources are compressed before upload; an empty path afterwards counts as
			// a load error.
			path=Tools.compressBitmap(path);
			
			// Photos go through the same upload call as voice, with type "2" where voice uses "1".
			if (!Tools.judgeStringEquals("", path)) {
			NetFile.getInstance().sendVoiceMessage(handler,
					PreferencesUtil.getUserId(ChatActivity.this),
					mySession.getSession_id(), mySession.getSession_type(), "2",
					new File(path));
		} else {
			Tools.Toast(this, "图片加载错误");
		}
		}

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
		mCurrentPhotoFile = Tools.restorePhotoFile(savedInstanceState, mCurrentPhotoFile);
	}

	private void goToPicture() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			showToast("没有找到照片");
		}
	}

	public void onRightTvClick1() {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", mySession.getFriendId());
		Intent intent = new Intent(ChatActivity.this, FriendsListActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);

	}

	MediaPlayer player;

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		ptr_lv.onRefreshComplete();
		if (Tools.judgeStringEquals(sign, HttpUrls.UN_READ)) {
			temp = (ArrayList<MySession>) bundle.getSerializable("D");
			// The size is kept so that the adapter is only refreshed when switchSession actually
			// added messages.
			int oldSize = list.size();
			switchSession();
			if (oldSize != list.size()) {
				myAdapter.notifyDataSetChanged();
			}
			if (isFirs) {
				lv_chat.setSelection(list.size() - 1);
				isFirs = false;
			}
		}
		// After a photo or voice upload, the session is fetched at once instead of waiting for the
		// next poll.
		if (Tools.judgeStringEquals(sign, HttpUrls.SEND_FILE)) {
			NetGetDate.getInstance().getSession(handler,
					mySession.getSession_id(),
					PreferencesUtil.getUserId(ChatActivity.this));
			isFirs = true;
		}
		if (Tools.judgeStringEquals(sign, HttpUrls.HISTORY_MESSAGE)) {

			SessionBean sb = (SessionBean) bundle.getSerializable("D");

			// A page past pageTotal is dropped. Example: with pageTotal "3", a pull that asks for
			// page 4 adds nothing, and the next pull asks for page 5.
			if (pageNum <= Integer.parseInt(sb.getPager().getPageTotal())) {
				temp = sb.getResult();
				// Older messages go in front of the list; the selection then points at the last of
				// them, so the view stays near its old place.
				list.addAll(0, temp);
				lv_chat.setSelection(itemNum + temp.size() - 1);
				myAdapter.notifyDataSetChanged();
			}
			// Polling starts after the first history reply, whether it succeeds or fails, and only
			// once, because timer stays set afterwards.
			if (timer == null) {
				startGetSession();
			}
		}
		if (Tools.judgeStringEquals(sign, HttpUrls.SEND_TEXT)) {
			NetGetDate.getInstance().getSession(handler,
					mySession.getSession_id(),
					PreferencesUtil.getUserId(ChatActivity.this));
			isFirs = true;
		}
		onStopPull();
	}

	/**
	 * Posted to handler by the polling timer, so each session request is started on the main
	 * thread.
	 */
	Runnable getSession = new Runnable() {

		@Override
		public void run() {
			NetGetDate.getInstance().getSession(handler,
					mySession.getSession_id(),
					PreferencesUtil.getUserId(ChatActivity.this));
		}
	};

	int k = 0;

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		ptr_lv.onRefreshComplete();
		if (Tools.judgeStringEquals(sign, HttpUrls.HISTORY_MESSAGE)) {
			// The failed page is asked again by the next pull.
			if (pageNum > 1) {
				pageNum--;
			}
			if (timer == null) {
				startGetSession();
			}
		}
		onStopPull();
	}

	/**
	 * The network layer reports back with message code 4 for success and 5 for failure, with the
	 * sign in obj and the payload in data.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				requestSuccess((String) msg.obj, msg.getData());
				break;
			case 5:
				requestFaile((String) msg.obj, msg.getData());
				break;
			}
		}
	};

	private void startGetSession() {
		timer = new Timer(true);
		TimerTask task = new TimerTask() {
			public void run() {
				handler.post(getSession);
			}
		};
		// The first poll comes 20 ms after the start, then one every 5 seconds until finish
		// cancels the timer.
		timer.schedule(task, 20, 1000 * 5);
	}

	public void startTimer() {
		recordTime = 0;
		voiceTimer = new Timer(true);
		TimerTask task = new TimerTask() {
			public void run() {
				recordTime++;
			}
		};
		// A 1 ms period makes recordTime about the held time in milliseconds; the release handler
		// needs 1500, about 1.5 seconds.
		voiceTimer.schedule(task, 0, 1);
	}

	public void stopTimer() {
		voiceTimer.cancel();
	}

	/**
	 * 刷新结束，停止刷新动画
	 */
	private void onStopPull() {
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
	}

	boolean isFirstFocus = true;

	boolean isHaveSdCard = true;

	boolean isRecording;

	/**
	 * Pressing starts the tick count and the recorder; releasing stops both and decides whether
	 * voice.amr is sent.
	 */
	View.OnTouchListener onTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startTimer();
				startAudio();
				break;

			case MotionEvent.ACTION_UP:
				stopTimer();
				stopAudio();
				// A failed recorder start, a clip under 1500 ticks or a missing SD card each give
				// a toast, and nothing is uploaded.
				if (!isRecording) {
					Tools.Toast(ChatActivity.this, "录音失败");
				} else if (recordTime >= 1500) {
					if (isHaveSdCard) {
						String path = voicePath + "voice.amr";

						NetFile.getInstance().sendVoiceMessage(
								ChatActivity.this.handler,
								PreferencesUtil.getUserId(ChatActivity.this),
								mySession.getSession_id(), mySession.getSession_type(), "1",
								new File(path));
					} else {
						showToast("无SD卡，无法发送录音");
					}
				} else {
					Tools.Toast(ChatActivity.this, "录音时间太短");
				}
				break;
			}
			// Returning false lets the button's own touch handling run as well.
			return false;
		}
	};

	/**
	 * Picks the voice folder (external when present, localVoicePath otherwise), creates it if
	 * missing and records into voice.amr.
	 */
	private void startAudio() {

		String file;
		if (isHaveSdCard) {
			File f = new File(voicePath);
			if (!f.exists()) {
				f.mkdirs();
			}
			file = voicePath + "voice.amr";
		} else {
			File f = new File(localVoicePath);
			if (!f.exists()) {
				if (f.mkdirs()) {
					System.out.println("我没有存储卡");
				} else {
					System.out.println("===失败了");
				}
			}
			file = localVoicePath + "voice.amr";
		}

		// isRecording stays false when the recorder fails, so the release sends nothing.
		isRecording = false;
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// Output format and encoder are both AMR-NB to match the .amr file name; the output
			// file may only be set after the format.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setOutputFile(file);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			recorder.prepare();
			recorder.start();// 开始录音
			isRecording = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * stop throws when the recorder never started; the exception is swallowed, and isRecording
	 * already marks that clip as failed.
	 */
	private void stopAudio() {
		try {
			recorder.stop();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops background polling and playback whenever the screen closes, not only through the back
	 * button.
	 */
	@Override
	public void finish() {
		super.finish();
		if (timer != null) {
			timer.cancel();
		}
		if (player != null) {
			player.reset();
		}
	}

	/**
	 * position indexes EMOJI_NAME directly, so the grid must list the emoji in that same order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		et_msg.append(EmojiUtil.EMOJI_NAME[position]);
	}

	/**
	 * Merges a polled batch in temp into list. When list is still empty, the whole batch is added.
	 */
	private void switchSession() {
		if (temp != null && temp.size() > 0 && list != null && list.size() > 0) {
			int firstNew = getSameTime();
			// When no match is found (firstNew is 0), the whole batch is appended, even if some of
			// it is already shown.
			if (firstNew != 0) {
				for (int i = firstNew; i < temp.size(); i++) {
					list.add(temp.get(i));
				}
			} else {
				myAdapter.notifyDataSetChanged();
				list.addAll(temp);
			}
		} else if (temp != null) {
			list.addAll(temp);
		}
	}

	/**
	 * Finds the first message in temp whose session_time equals that of the last shown message and
	 * returns the index after it. Example: last shown time T and temp times [S, T, U, V] give 2,
	 * so U and V are appended. A match on temp's last item returns temp.size(), so nothing is
	 * added.
	 */
	private int getSameTime() {
		for (int i = 0; i < temp.size(); i++) {

			if (list.size() == 0) {
				break;
			}
			if (Tools.judgeStringEquals(temp.get(i).getSession_time(),
					list.get(list.size() - 1).getSession_time())) {
				return i + 1;
			}
		}
		return 0;
	}

	@Override
	public void playVoice(String url) {

		voice(url);
	}

	private void voice(String url) {
		try {
			if (player.isPlaying()) {
				player.reset();
			}
			// The player only takes a new data source after reset, so it is reset every time,
			// whether or not something is playing.
			player.reset();
			player.setDataSource(url);
			// The stream is prepared in the background; playback starts once it is ready.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏软键盘
	 */

	protected void hideSoftInputMethod() {
		// The keyboard is closed through ll_view's window token, so this does nothing until
		// ll_view is bound.
		if (ll_view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(ll_view.getWindowToken(), 0);
		}
	}

	/**
	 * Empty text is skipped, so no blank toast is shown.
	 */
	private void showToast(String text) {
		if (text.length() > 0) {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
	}
}
