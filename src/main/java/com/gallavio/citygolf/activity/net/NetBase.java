package com.gallavio.citygolf.activity.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gallavio.citygolf.bean.BaseBean;

import java.io.Serializable;

public class NetBase {
    /**
     * Turns a parsed response into one Handler message whose obj is the request URL. A null bean
     * means the request or the parsing failed.
     */
    protected void setHandler(Handler handler, BaseBean<?> bean, String sign) {
        Message msg = new Message();
        // 5 = failure, 4 = success
        msg.what = 5;
        msg.obj = sign;
        Bundle bundle = new Bundle();
        if (bean != null) {
            // Only status "0" counts as success. Any other status keeps what at 5 but still passes
            // the server message on.
            if ("0".equals(bean.getStatus())) {
                msg.what = 4;
                bundle.putSerializable(HttpUrls.DATA, (Serializable) bean.getData());
                bundle.putSerializable(HttpUrls.MSG, bean.getMsg());
            } else {
                bundle.putString(HttpUrls.MSG, bean.getMsg());
            }
        }
        else{
			bundle.putString(HttpUrls.MSG,"");
        }
        // An empty message with what 0 always arrives before the result message.
        handler.sendEmptyMessage(0);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
