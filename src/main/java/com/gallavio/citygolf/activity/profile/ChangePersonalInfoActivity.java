/*
 * Lets the user edit their golf profile. Fields are filled from a cached Account object, and a
 * photo can be picked or taken, cropped and shown as the new avatar. Taps go through clicks: the
 * avatar dialog starts the gallery (PHOTO_PICKED_WITH_DATA) or the camera (CAMERA_WITH_DATA), and
 * both results pass a file path to CropImageActivity. Its CAMERA_CROP_DATA result stores the
 * cropped file's path in the field path. JudgeData then validates the form, posts it as a
 * multipart request with that image attached, and closes the screen once the reply validates.
 * initDir must run before any capture, because doTakePhoto places the photo in PHOTO_DIR.
 */
package com.gallavio.citygolf.activity.profile;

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
import android.widget.Button;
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
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Account;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 修改用户个人信息
 */
@InjectLayer(parent=R.id.body,value=R.layout.ac_personalinfo)
public class ChangePersonalInfoActivity extends BaseActivity {
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "clicks"))
    Button btn_sure; //确定按钮
    @InjectView
    EditText et_name,et_ballage,et_age,et_address,et_best_score,et_remark; //用户名、打球历史
    @InjectView
    View popview;
    TextView sure,tv_coachs,tv_play_with,tv_boy,tv_girl; //添加同杆人员、球童、是否和教练打球
    private PopupWindow pop; //弹出框
    @InjectView
    ScrollView scrollView; //拖动屏幕
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "clicks"))
    ImageView iv_head; //头像
    /**
     * tv_sex holds the label "男" or "女"; JudgeData maps exactly "男" to user_sex "0" and any other
     * text to "1".
     */
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "clicks"))
    TextView tv_id,tv_uploadimage, tv_sex,tv_change_pwd; //ID,上传头像按钮，性别按钮,修改密码
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "clicks"))
    LinearLayout ll_sex; //性别按钮
    private ImageLoader imageLoader;
    private AbImageDownloader mAbImageDownloader = null;

    private AlertDialog.Builder builder;
    private LinearLayout albumButton;
    private LinearLayout camButton;
    private LinearLayout cancelButton;
    private Dialog dialog;

    /**
     * Upload files keyed by multipart field name; JudgeData adds the cropped avatar under "image".
     */
    private LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();		//文件参数
    //请求Code
    private static final int CAMERA_CROP_DATA = 3022;
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Path of the cropped avatar, set only by a CAMERA_CROP_DATA result; while it is null,
     * JudgeData attaches no image.
     */
    private String path;
    private String mFileName;
    /**
     * The camera writes to this file; the CAMERA_WITH_DATA result reads it back, so it must stay
     * set until that result arrives.
     */
    private File mCurrentPhotoFile;
    /**
     * Stays null when initDir finds no image directory.
     */
    private File PHOTO_DIR = null;
    @InjectInit
    private void init(){
        setTitle("个人信息修改");
        // initDownload must come before initView, because initView displays the avatar through
        // imageLoader.
        initDownload();
        initDir();
        initView();
    }

    private void initDownload() {
        imageLoader = ImageLoader.getInstance();
        mAbImageDownloader = new AbImageDownloader(mContext);
        mAbImageDownloader.setWidth(100);
        mAbImageDownloader.setHeight(100);
    }

    @Override
    public void initView() {
        // The profile is read from FileUtil storage under the key "account"; when nothing is
        // stored, the default avatar and an empty ID are shown instead.
        Account account = (Account) FileUtil.getObject(this,"account");
        if(account!=null){
            tv_id.setText("ID "+account.getIdentification_id());
            //显示图片参数设置，可缺省
            DisplayImageOptions myOptions = new DisplayImageOptions.Builder()
                    // 设置缓存及图片的缩放类型
                    .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            // 设置图片Uri为空的时候显示的图片
                    .showImageForEmptyUri(R.drawable.iv_person)
                            // 设置图片加载或解码过程中发生错误显示的图片
                    .showImageOnFail(R.drawable.iv_person)
                            // 设置图片的decode类型
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(10)).build();
            // Loads the stored avatar URL with rounded corners of radius 10, falling back to
            // iv_person when the URI is empty or the load fails.
            imageLoader.displayImage(account.getImage_path(),iv_head, myOptions);
            String sex = account.getUser_sex();
            // "0" shows male; any other value, including null, shows female. Calling equals on the
            // literal keeps a null sex from throwing.
            if("0".equals(sex)){
                tv_sex.setText("男");
            }else{
                tv_sex.setText("女");
            }
            et_name.setText(account.getUser_name());
            et_ballage.setText(account.getUser_golf_age());
            et_age.setText(account.getUser_age());
            et_address.setText(account.getUser_area());
            et_remark.setText(account.getUser_sign());
            et_best_score.setText(account.getUser_rank());
        }else{
            imageLoader.displayImage("drawable://" + R.drawable.iv_person,iv_head, App.getRoundOptions(10));
            tv_id.setText("ID "+"");
        }

    }
    private void clicks(View v){
        switch (v.getId()) {
            case R.id.iv_head:
            case R.id.tv_uploadimage:
                showBuilder();
                break;
            case R.id.ll_sex:
                showSex();
                break;
            case R.id.tv_change_pwd:
                startActivity(new Intent(ChangePersonalInfoActivity.this,ChangePwdActivity.class));
                break;
            case R.id.btn_sure:
                JudgeData();
                break;
            default:
                break;
        }
    }
    /**
     * 选择性别
     */
    private void showSex() {
        // A new popup view is inflated on every call and replaces the injected popview.
        popview = LayoutInflater.from(ChangePersonalInfoActivity.this).inflate(R.layout.change_sex_dialog, null);
        tv_boy = (TextView) popview.findViewById(R.id.tv_boy);
        tv_girl = (TextView) popview.findViewById(R.id.tv_girl);
        tv_boy.setText("男");
        tv_girl.setText("女");
        pop = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        /***
         * 使用ColorDrawable可以做到点击空白区域PopupWindow消失
         * ，这个得放在showAtLocation前面
         ****/
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        // The window is made focusable before showAtLocation, so the setting applies when it is
        // shown and the popup receives key events such as back.
        pop.setFocusable(true);
        pop.showAtLocation(scrollView, Gravity.CENTER, 0, 0);
        tv_boy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the label text, so tv_sex holds exactly "男", which JudgeData maps to "0".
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
    }

    /**
     * 判断是否完整提交所有数据
     */
    private void JudgeData() {
        String name=et_name.getText().toString();
        String sex=tv_sex.getText().toString();
        String ballAge=et_ballage.getText().toString();
        String age=et_age.getText().toString();
        String address=et_address.getText().toString();
        String remark=et_remark.getText().toString();
        // Only name and sex are required; a failed check shows a toast and returns before any
        // request is built.
        if(Utils.isNull(name)){
            Toast.makeText(ChangePersonalInfoActivity.this, "名字不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }else if(Utils.isNull(sex)){
            Toast.makeText(ChangePersonalInfoActivity.this, "性别不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The user id comes from preferences, not from the cached Account.
        params.put("user_id", PreferencesUtil.getUserId(ChangePersonalInfoActivity.this));
        params.put("user_name", name);
        // user_rank is always sent, even when the field is empty; String.valueOf turns the
        // Editable into its text.
        params.put("user_rank",String.valueOf(et_best_score.getText()));
        if("男".equals(sex)){
            params.put("user_sex", "0"); // 0男 1女
        }else{
            params.put("user_sex","1");  // 0男 1女
        }
        // Optional fields are added only when filled, so the server receives just the values the
        // user entered.
        if(!Utils.isNull(ballAge)){
            params.put("user_golf_age", ballAge);
        }
        if(!Utils.isNull(age)){
            params.put("user_age", age);
        }
        if(!Utils.isNull(address)){
            params.put("user_area",address);
        }
        if(!Utils.isNull(remark)){
            params.put("user_sign",remark);
        }
        // path is non-null only after a crop has returned; the file goes out as the multipart
        // field "image".
        if(path!=null){
           files.put("image",new File(path));
        }
        // The progress dialog is opened here; END_DIALOG is sent from stop() and again after a
        // reply validates.
        handler.sendEmptyMessage(OPEN_DIALOG);
        FastHttp.ajaxForm(HttpUrls.USER_MODIFY , params, files, new InternetConfig(), new AjaxCallBack() {
            @Override
            public boolean stop() {
                handler.sendEmptyMessage(END_DIALOG);
                return false;
            }

            @Override
            public void callBack(ResponseEntity responseEntity) {
                // A reply that fails validation leaves the screen open so the user can retry; on
                // success the dialog closes and the activity finishes.
                if(connectUtil.validateResponseContent(responseEntity, false)){
                    handler.sendEmptyMessage(END_DIALOG);
                    finish();
                }
            }
        });
    }

    /**
     * 初始化数据目录
     */
    private void initDir(){
        // An empty directory string is treated as a missing storage card: a toast is shown and
        // PHOTO_DIR stays null.
        String photo_dir = AbFileUtil.getImageDownFullDir();
        if(AbStrUtil.isEmpty(photo_dir)){
            this.showToast("存储卡不存在");
        }else{
            PHOTO_DIR = new File(photo_dir);
        }
    }

    private void showBuilder() {
        // The builder is created once and reused, while the content view is inflated fresh on each
        // call.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        View mAvatarView = mInflater.inflate(R.layout.choose_avatar, null);
        albumButton = (LinearLayout)mAvatarView.findViewById(R.id.choose_album);
        camButton = (LinearLayout)mAvatarView.findViewById(R.id.choose_cam);
        cancelButton = (LinearLayout)mAvatarView.findViewById(R.id.choose_cancel);
        albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                } catch (ActivityNotFoundException e) {
                    showToast("没有找到照片");
                }
                // Every button dismisses the dialog and clears the reference, whatever happened
                // with the launched intent.
                if(dialog!=null){
                    dialog.dismiss();
                }

                dialog=null;

            }
        });

        camButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPickPhotoAction();
                if(dialog!=null){
                    dialog.dismiss();
                }
                dialog=null;

            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null){
                    dialog.dismiss();
                }

                dialog=null;
            }
        });
        builder.setView(mAvatarView);
        // builder.show() creates and shows the dialog; it is kept in dialog so the buttons can
        // dismiss it.
        dialog = builder.show();
    }
    /**
     * 拍照功能
     */
    private void doPickPhotoAction() {
        // 如果有SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The capture is started only when external storage is mounted, because the photo is
            // written to a file there.
            doTakePhoto();
        } else {
            showToast("没有可用的存储卡");
        }
    }

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            // Launch camera to take photo
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            showToast("未找到系统相机程序");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // 如果返回状态成功
        if (resultCode == RESULT_OK) {

            // Results are ignored unless RESULT_OK. A pick or capture leads on to the crop screen,
            // and only the crop result updates the preview and path.
            switch (requestCode) {
                // 打开相册获取图片
                case PHOTO_PICKED_WITH_DATA: {
                    // This local path shadows the field; the picked original is never uploaded,
                    // only its cropped copy.
                    String path=getPath(mIntent.getData());
                    if(!AbStrUtil.isEmpty(path)){

                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.putExtra("PATH", path);
                        startActivityForResult(intent, CAMERA_CROP_DATA);
                    }
                    else{
                        showToast("未在存储卡中找到这个文件");
                    }
                    break;
                }
                case CAMERA_CROP_DATA:{
                    // Writing the field here is what makes JudgeData upload the cropped file.
                    path= mIntent.getStringExtra("PATH");
                    // Decoded at 100 by 100 for the preview only; if decoding returns null, the
                    // preview stays unchanged but path is still set.
                    Bitmap mBitmap = AbFileUtil.getBitmapFromSD(new File(path), 1, 100, 100);
                    if (mBitmap != null) {
                        iv_head.setImageBitmap(Utils.toRoundCorner(mBitmap,10));
                    }
                    break;
                }
                // 拍照获取图片
                case CAMERA_WITH_DATA:{
                    // The camera result's intent data is not used, since the photo was written to
                    // mCurrentPhotoFile.
                    String path=mCurrentPhotoFile.getPath();
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("PATH", path);
                    startActivityForResult(intent, CAMERA_CROP_DATA);
                    break;
                }
                default:
                    break;
            }
        }
    }
    /**
     * 根据Uri获取路径
     * @param uri
     * @return
     */
    public String getPath(Uri uri) {
        String path = null;
        // Only URIs with an authority are queried. Otherwise, or when the cursor is null or lacks
        // the DATA column (index -1), null is returned, and the caller shows a toast.
        if(!AbStrUtil.isEmpty(uri.getAuthority())){
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
        }
        return path;
    }
    /**
     * Left empty: this screen handles its reply in the FastHttp callback instead.
     */
    @Override
    public void requestSuccess(String sign, Bundle bundle) {

    }
    @Override
    public void requestFaile(String sign, Bundle bundle) {

    }
}
