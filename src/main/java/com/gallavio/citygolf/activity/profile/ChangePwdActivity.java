/*
 * Changes the user's password. modifyPWD checks the three fields in order. When all checks pass,
 * it sends the phone number, the MD5 hashes of the old and new passwords, and type "1" through
 * connectUtil under key 0. result receives that reply through @InjectHttp. On a valid reply it
 * stores the new hash in preferences and closes the screen.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.MD5;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 修改用户的密码
 */
@InjectLayer(parent= R.id.body,value = R.layout.ac_changepsw)
public class ChangePwdActivity extends BaseActivity {
    @InjectView
    EditText et_old_pwd, et_new_pwd, et_sure_pwd;
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "clicks"))
    Button btn_send; //发送按钮

    @InjectInit
    private void init(){
        setTitle("个人密码修改");
    }
    /**
     * btn_send is the only view bound to this handler.
     */
    private void clicks(View v){
        switch (v.getId()) {
            case R.id.btn_send:
                modifyPWD();
                break;
            default:
                break;
        }
    }
    /**
     * 判断修改密码是否符合要求
     */
    private void modifyPWD() {
        // The checks run in sequence and the first failure shows its toast, so nothing is sent. A
        // new password must have 6 to 12 characters inclusive: 5 or 13 is rejected, 6 and 12 pass.
        if(Utils.isNull(et_old_pwd.getText().toString())){
            Toast.makeText(ChangePwdActivity.this,"旧密码不能为空",Toast.LENGTH_SHORT).show();
        }else if(Utils.isNull(et_new_pwd.getText().toString())){
            Toast.makeText(ChangePwdActivity.this,"新密码不能为空",Toast.LENGTH_SHORT).show();
        }else if((et_new_pwd.getText().length()<6)||(et_new_pwd.getText().length()>12)){
            Toast.makeText(ChangePwdActivity.this,"新密码在6~12位",Toast.LENGTH_SHORT).show();
            return;
        }else if(Utils.isNull(et_sure_pwd.getText().toString())){
            Toast.makeText(ChangePwdActivity.this,"确认新密码不能为空",Toast.LENGTH_SHORT).show();
        }else if((et_new_pwd.getText().length()<6)||(et_new_pwd.getText().length()>12)){
            Toast.makeText(ChangePwdActivity.this,"确认新密码在6~12位",Toast.LENGTH_SHORT).show();
            return;
        }else if(!et_sure_pwd.getText().toString().equals(et_new_pwd.getText().toString())){
            Toast.makeText(ChangePwdActivity.this,"两次输入不一致",Toast.LENGTH_SHORT).show();
        }else {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("user_mobile", PreferencesUtil.getPhoneNumber(ChangePwdActivity.this));
            // Both passwords are sent as MD5 hashes, not as the typed text.
            params.put("user_password", MD5.Md5(et_old_pwd.getText().toString()));
            params.put("new_user_pwd", MD5.Md5(et_new_pwd.getText().toString()));
            params.put("type", "1"); //1为原密码方式
            // Key 0 ties this request to case 0 in result.
            connectUtil.connect(true, HttpUrls.CHANGE_PWD, 0, params);
        }
    }
    @InjectHttp
    private void result(ResponseEntity r) {
        // getKey returns the key given to connectUtil.connect.
        switch (r.getKey()) {
            case 0: // 修改密码
                try {
                    if(connectUtil.validateResponseContent(r, true)){
                        Object info=connectUtil.parseJsonFinal(r.getContentAsString()).get("data");
                        HashMap<String,String> map = (HashMap<String, String>) info;
                        // The new hash is computed again from the field when the reply arrives and
                        // saved as the stored password.
                        PreferencesUtil.setPsd(MD5.Md5(et_new_pwd.getText().toString()),
                                    ChangePwdActivity.this);
                            finish();
                    }
                } catch (Exception e) {
                    // Parse or cast errors are only printed, and the screen stays open.
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {

    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {

    }
}
