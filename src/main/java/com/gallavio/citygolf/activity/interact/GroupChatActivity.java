/*
 * Runs a group chat screen for the session passed in as "info". It loads the newest page of
 * history and lets a pull-down put older pages at the front. After the first history reply it
 * polls the session every five seconds and merges each batch onto the end of the shown list
 * without repeating messages already there. Text goes out through NetGetDate, while camera or
 * gallery photos and voice clips recorded by holding a button go out as files through NetFile.
 * Replies arrive in requestSuccess or requestFaile, which branch on the request sign; the fields
 * list, temp and pageNum carry state between those replies and the merge helpers.
 */
package com.gallavio.citygolf.activity.interact;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetFile;
import com.gallavio.citygolf.activity.net.NetGetDate;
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

@InjectLayer(parent = R.id.body, value = R.layout.ac_group_chat)
public class GroupChatActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnFocusChangeListener, MessionAdapter.VoiceListen {
    static final private int PHOTO_PICKED_WITH_DATA = 3021;// 从相册中选择
    static final private int CAMERA_WITH_DATA = 3023;// 拍摄照片
    /**
     * Target file handed to the camera in doTakePhoto; it is saved and restored with the instance
     * state, so onActivityResult can still find it if the screen was recreated while the camera
     * ran.
     */
    private File mCurrentPhotoFile;
    String mFileName;
    /**
     * While true, the next UN_READ reply scrolls the list to its last message and clears the flag;
     * it starts true for the first load and is set again after each sent text or file.
     */
    boolean isFirs = true;
    /**
     * Set false by initDir when no image directory is available; recording then uses
     * localVoicePath, and the release handler uploads no clip.
     */
    boolean isHaveSdCard = true;
    /**
     * True only once startAudio got the recorder started; the button release checks it before
     * anything is uploaded.
     */
    boolean isRecording;
    String imgPath = Environment.getExternalStorageDirectory().getPath() + "/";
    @InjectView
    LinearLayout ll_image;
    @InjectView
    PullToRefreshListView ptr_lv;
    @InjectView
    GridView gv_emoji;
    @InjectView
    Button btn_xiangce, btn_photo, btn_cancel, btn_send;
    @InjectView
    ImageButton ibtn_voice, ibtn_xiangji;
    @InjectView
    ImageView iv_moren, iv_biaoqing;
    @InjectView
    Button btn_touch_say;
    @InjectView
    EmojiEditText et_msg;
    /**
     * Latest batch of messages from a reply; switchSession and getSameTime both read it, so it
     * must be assigned before they run.
     */
    ArrayList<MySession> temp = new ArrayList<MySession>();
    MessionAdapter myAdapter;
    EmojiAdapter emojiAdapter;
    /**
     * Counts voiceTimer ticks, one per millisecond, from the press of the talk button; a clip
     * needs at least 1500 ticks to be uploaded.
     */
    int recordTime = 0;
    /**
     * Highest history page asked for; page 1 is the newest, and each pull-down raises it by one.
     */
    int pageNum = 1;
    /**
     * One recorder serves every clip; startAudio configures it afresh on each press.
     */
    private MediaRecorder recorder = new MediaRecorder();

    /**
     * Voice folder used only when initDir found no image directory.
     */
    String localVoicePath;

    ListView lv_chat;

    /**
     * Session poll, created once by startGetSession and cancelled in finish.
     */
    Timer timer;
    Timer voiceTimer;

    MySession mySession;
    /**
     * 音频存放路径
     */
    String voicePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/voice/";
    /**
     * Messages on screen, shared with MessionAdapter: older history pages are inserted at the
     * front and polled messages appended at the end.
     */
    ArrayList<MySession> list = new ArrayList<MySession>();

    private File PHOTO_DIR = null;

    MediaPlayer player;

    /**
     * Posted to handler by the poll timer, so each session request is made from the handler's
     * thread and not from the timer thread.
     */
    Runnable getSession = new Runnable() {

        @Override
        public void run() {
            NetGetDate.getInstance().getSession(handler,
                    mySession.getSession_id(),
                    PreferencesUtil.getUserId(GroupChatActivity.this));
        }
    };

    /**
     * Order matters: mySession is read from the intent before the first history request uses it,
     * and the adapter wraps list, which later replies fill in place. pageNum is still 1 here, so
     * the first request is for the newest page.
     */
    @InjectInit
    private void init() {
        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current time before the older page is requested.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down loads the next older page; pageNum is incremented before the request
                // and rolled back when it fails.
                NetGetDate.getInstance().getHistoryMessage(handler,
                        mySession.getSession_id(),
                        PreferencesUtil.getUserId(GroupChatActivity.this),
                        String.valueOf(++pageNum));
            }
        });
        // Must run before any photo or voice action, because it sets PHOTO_DIR and isHaveSdCard.
        initDir();

        player = new MediaPlayer();
        et_msg.setOnFocusChangeListener(this);
        mySession = (MySession) getIntent().getSerializableExtra("info");
        NetGetDate
                .getInstance()
                .getHistoryMessage(
                        handler,
                        mySession.getSession_id(),
                        PreferencesUtil.getUserId(GroupChatActivity.this),
                        String.valueOf(pageNum));
        setTitle("群聊");
        setRightView1Text("人员列表");
        // The talk button needs both press and release events, so it gets a touch listener instead
        // of a click handler.
        btn_touch_say.setOnTouchListener(onTouch);
        lv_chat = ptr_lv.getRefreshableView();
        myAdapter = new MessionAdapter(this, list, this);
        lv_chat.setAdapter(myAdapter);
        emojiAdapter = new EmojiAdapter(this);
        gv_emoji.setAdapter(emojiAdapter);
        gv_emoji.setOnItemClickListener(this);

    }

    /**
     * Handles the chat bar buttons by view id; every branch but ibtn_xiangji ends with the image
     * panel ll_image hidden, and that one toggles it.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_send:// 发送
                // Text is sent only in text mode; in voice mode the send button just closes the
                // panels. The box is cleared as soon as the request is issued, not on its reply.
                if (et_msg.getVisibility() == View.VISIBLE) {
                    if (et_msg.length() == 0) {
                        Tools.Toast(this, "不可发送空");
                    } else {
                        NetGetDate.getInstance().sendTextMessage(handler,
                                PreferencesUtil.getUserId(this),
                                mySession.getSession_id(),
                                mySession.getSession_type(),
                                String.valueOf(et_msg.getText()));
                        et_msg.setText("");
                    }
                }
                hideSoftInputMethod(v);
                ll_image.setVisibility(View.GONE);
                break;
            case R.id.et_msg:// 打开输入框
                if (gv_emoji.isShown()) {
                    gv_emoji.setVisibility(View.GONE);
                }
                // Jumps to the newest message when the input box is tapped.
                lv_chat.setSelection(list.size() - 1);
                ll_image.setVisibility(View.GONE);
                break;
            case R.id.iv_biaoqing:// 表情
                if (gv_emoji.getVisibility() == View.GONE) {
                    gv_emoji.setVisibility(View.VISIBLE);
                } else {
                    gv_emoji.setVisibility(View.GONE);
                }
                ll_image.setVisibility(View.GONE);
                hideSoftInputMethod(et_msg);
                break;
            case R.id.ibtn_xiangji:// 打开图片选择
                if (ll_image.isShown()) {
                    ll_image.setVisibility(View.GONE);
                } else {
                    ll_image.setVisibility(View.VISIBLE);
                }
                hideSoftInputMethod(v);
                break;
            case R.id.btn_cancel:// 关闭图片选择
                ll_image.setVisibility(View.GONE);
                break;
            case R.id.btn_photo:// 打开相机
                doPickPhotoAction();
                ll_image.setVisibility(View.GONE);
                break;
            case R.id.btn_xiangce:// 打开相册
                goToPicture();
                ll_image.setVisibility(View.GONE);
                break;
            // Switches between the text box and the hold-to-talk button; exactly one of the two is
            // visible after each tap.
            case R.id.ibtn_voice:// 语音
                if (et_msg.getVisibility() == View.GONE) {
                    et_msg.setVisibility(View.VISIBLE);
                    btn_touch_say.setVisibility(View.GONE);
                } else {
                    btn_touch_say.setVisibility(View.VISIBLE);
                    et_msg.setVisibility(View.GONE);
                }
                hideSoftInputMethod(v);
                ll_image.setVisibility(View.GONE);
                break;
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
        // Brings back the camera target saved in onSaveInstanceState.
        mCurrentPhotoFile = Tools.restorePhotoFile(savedInstanceState, mCurrentPhotoFile);
    }

    /**
     * 打开相册选择图片
     */

    private void goToPicture() {
        try {
            // ACTION_GET_CONTENT with an image type lets any installed picker answer; when none
            // exists the exception becomes a toast.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            showToast("没有找到照片");
        }
    }

    private void doPickPhotoAction() {
        // The camera is launched only while external storage is mounted, since the photo is
        // written to a file there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            showToast("没有可用的存储卡");
        }
    }

    private void initDir() {
        // An empty directory from AbFileUtil marks the device as having no usable storage.
        String photo_dir = AbFileUtil.getImageDownFullDir();
        if (AbStrUtil.isEmpty(photo_dir)) {
            isHaveSdCard = false;
            localVoicePath = "/voice/";
        } else {
            PHOTO_DIR = new File(photo_dir);
        }
    }

    protected void doTakePhoto() {
        try {

            // Launch camera to take photo

            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

            final Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full image to that file, which is why
            // onActivityResult reads mCurrentPhotoFile and not the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);

        } catch (Exception e) {
            showToast("未找到系统相机程序");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = "";
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA:
                path = Tools.getPath(this, data.getData());
                System.out.println("path=" + path);
                break;
            case CAMERA_WITH_DATA:
                path = mCurrentPhotoFile.getPath();
                System.out.println("path=" + path);
                break;
            default:
                break;
        }
        // Both sources are compressed before upload; an empty result counts as a failed pick and
        // only shows a toast.
        path = Tools.compressBitmap(path);
        if (!Tools.judgeStringEquals("", path)) {

            // Images go through the same file upload as voice, with message type "2" where voice
            // uses "1".
            NetFile.getInstance().sendVoiceMessage(handler,
                    PreferencesUtil.getUserId(this), mySession.getSession_id(),
                    mySession.getSession_type(), "2", new File(path));
        } else {
            Tools.Toast(this, "未正确选择图片路径");
        }
    }

    @Override
    public void onRightTvClick1() {
        Bundle bundle = new Bundle();
        bundle.putString("session_id", mySession.getSession_id());
        bundle.putBoolean("isAdd", false);
        // Opens Qunmumber with this session's id and isAdd set to false.
        startActivity(Qunmumber.class, bundle);
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {
        // Every reply first ends any running pull-to-refresh animation.
        ptr_lv.onRefreshComplete();
        if (Tools.judgeStringEquals(sign, HttpUrls.UN_READ)) {
            // A polled batch: switchSession appends only the messages newer than the last shown
            // one, and the adapter is refreshed only when that added something.
            temp = (ArrayList<MySession>) bundle.getSerializable("D");
            int oldSize = list.size();

            switchSession();
            if (list.size() != oldSize) {
                myAdapter.notifyDataSetChanged();
            }
            if (isFirs) {
                lv_chat.setSelection(list.size() - 1);
                isFirs = false;
            }
        }

        if (Tools.judgeStringEquals(sign, HttpUrls.SEND_FILE)) {
            // After a file upload the session is fetched at once instead of waiting for the next
            // poll, and isFirs makes that reply scroll to the bottom.
            NetGetDate.getInstance().getSession(handler,
                    mySession.getSession_id(),
                    PreferencesUtil.getUserId(GroupChatActivity.this));
            isFirs = true;
        }

        if (Tools.judgeStringEquals(sign, HttpUrls.HISTORY_MESSAGE)) {
            SessionBean sBean = (SessionBean) bundle.getSerializable("D");
            // A page past pageTotal adds nothing, for example page 4 when pageTotal is 3;
            // otherwise the older page goes in front of the list in its own order.
            if (pageNum <= Integer.parseInt(sBean.getPager().getPageTotal())) {
                temp = sBean.getResult();
                list.addAll(0, temp);
                myAdapter.notifyDataSetChanged();
            }
            // Polling starts after the first history reply and only once, since timer stays set.
            if (timer == null) {
                startGetSession();
            }
        }

        if (Tools.judgeStringEquals(sign, HttpUrls.SEND_TEXT)) {
            // As after a file upload, the session is fetched at once and the reply scrolls to the
            // bottom.
            NetGetDate.getInstance().getSession(handler,
                    mySession.getSession_id(),
                    PreferencesUtil.getUserId(GroupChatActivity.this));
            isFirs = true;
        }
        onStopPull();
    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {
        ptr_lv.onRefreshComplete();
        // The failed page of history is asked again by the next pull.
        if (Tools.judgeStringEquals(sign, HttpUrls.HISTORY_MESSAGE) && pageNum > 1) {
            pageNum--;
        }
        onStopPull();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void startGetSession() {
        // A daemon timer, so it alone does not keep the process alive; it first fires after 20 ms
        // and then every 5000 ms.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(getSession);
            }
        }, 20, 5000);
    }

    /**
     * Press starts the tick counter and the recorder; release stops both and uploads the clip only
     * if recording began, storage exists and at least 1500 ticks passed, so a 900-tick tap just
     * shows a toast.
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
                    if (!isRecording) {
                        Tools.Toast(GroupChatActivity.this, "录音失败");
                        break;
                    }
                    if (isHaveSdCard) {
                        if (recordTime < 1500) {
                            Tools.Toast(GroupChatActivity.this, "录音时间太短");
                            break;
                        }
                        NetFile.getInstance()
                                .sendVoiceMessage(
                                        handler,
                                        PreferencesUtil
                                                .getUserId(GroupChatActivity.this),
                                        mySession.getSession_id(), "1", "1",
                                        new File(voicePath + "voice.amr"));
                    }

                    break;
            }
            // Returning false lets the Button's own touch handling run, which keeps it receiving
            // the later ACTION_UP.
            return false;
        }
    };

    /**
     * Resets the counter and ticks it every millisecond on a new daemon timer; stopTimer has to
     * follow on release or the counter keeps running.
     */
    public void startTimer() {
        recordTime = 0;
        voiceTimer = new Timer(true);
        voiceTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                recordTime++;
            }
        }, 0, 1);
    }

    public void stopTimer() {
        voiceTimer.cancel();
    }

    private void startAudio() {
        String file;
        // Storage decides the folder: voicePath on external storage, otherwise localVoicePath from
        // initDir.
        if (isHaveSdCard) {
            File dirS = new File(voicePath);
            if (dirS.mkdirs()) {
                dirS.exists();
            }
            // A fixed file name means each new recording overwrites the last one, and the release
            // handler uploads from this same path.
            file = voicePath + "voice.amr";
        } else {
            System.out.println("我没有存储卡");
            File dirS = new File(localVoicePath);
            if (dirS.mkdirs()) {
                dirS.exists();
            }
            file = localVoicePath + "voice.amr";
        }

        // The recorder is configured in the order MediaRecorder requires: source, output format,
        // output file, encoder, then prepare and start. A failure leaves isRecording false, so
        // release uploads nothing.
        isRecording = false;
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setOutputFile(file);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            isRecording = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void stopAudio() {
        try {
            // stop() throws when the recorder never started or captured no valid audio; the catch
            // lets the release handler go on, where isRecording decides what happens.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closing the screen stops the session poll and any clip that is playing.
        if (timer != null) {
            timer.cancel();
        }
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The grid position indexes EmojiUtil.EMOJI_NAME, so the emoji cells must stay in that
        // array's order; the matching entry is appended to the end of the box.
        et_msg.append(EmojiUtil.EMOJI_NAME[position]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the box loses focus the soft keyboard is hidden.
        if (!hasFocus) {
            hideSoftInputMethod(et_msg);
        }
    }

    /**
     * 对比数据，将不同的加到总的列表。
     *
     */
    private void switchSession() {
        // With an empty incoming batch or an empty list there is nothing to match against, so the
        // batch is appended whole; a poll without data adds nothing.
        if (temp == null || temp.size() <= 0 || list == null || list.size() <= 0) {
            if (temp != null) {
                list.addAll(temp);
            }
            return;
        }
        // Example: last shown time T5 and batch times T4, T5, T6, T7 give firstNew 2, so only T6
        // and T7 are added; a batch without T5 is added whole.
        int firstNew = getSameTime();
        if (firstNew == 0) {
            list.addAll(temp);
        } else {
            for (int i = firstNew; i < temp.size(); i++) {
                list.add(temp.get(i));
            }
        }

    }

    /**
     * Returns the index just after the first batch message whose session_time equals that of the
     * last shown message, or 0 when none matches; a match on the batch's last element returns
     * temp.size(), so nothing is added.
     */
    private int getSameTime() {
        int firstNew = 0;
        for (int i = 0; i < temp.size(); i++) {
            if (Tools.judgeStringEquals(temp.get(i).getSession_time(),
                    list.get(list.size() - 1).getSession_time())) {
                firstNew = i + 1;
                break;
            }
        }
        return firstNew;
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
            // reset() stops any clip that is playing, so starting a new one cuts off the previous
            // one.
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

            // A bad address or player state is only logged, and nothing plays.
            e.printStackTrace();

        }
    }
}
