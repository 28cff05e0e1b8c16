/*
 * Splash screen. It first decodes the launcher icon and saves it through Utils.saveImg, recording
 * the result in App.file. It then shows the splash layout, waits two seconds, and opens the guide
 * or the main screen depending on the first-launch flag.
 */
package com.gallavio.citygolf.activity.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Utils;

/****************************************
 * 功能说明: 启动页
 ****************************************/
public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon is decoded and saved on the main thread before any layout is set, so this work
        // delays the splash appearing.
        copyFile();
        initView();
    }
    // 保存应用图标到本地，路径记录在App.file
    private void copyFile() {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher, bmpFactoryOptions);
        App.file = Utils.saveImg(bmp);
    }

    @Override
    public void initView() {
        //先把欢迎界面显示
        View view = View.inflate(this, R.layout.ac_loading, null);
        setContentView(view);
        //延时2s后去做想做的事情
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //判断是否是第一次启动,0:第一次
                String isFirst = PreferencesUtil.isFirst(LoadingActivity.this);
                // Only "0" means first launch. Any other value, including null, goes to
                // MainActivity, because "0".equals(null) is false.
                if ("0".equals(isFirst)) {
                    startActivity(new Intent(LoadingActivity.this, GuideActivity.class));
                } else {
                    startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                }
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, 2000);


    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {

    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {

    }

}
