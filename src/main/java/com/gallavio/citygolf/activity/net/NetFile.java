/*
 * Sends form and multipart POSTs through FastHttp for show uploads and chat file messages. It
 * parses each reply into a BaseBean with Gson and forwards it through the inherited setHandler,
 * together with the endpoint URL. getInstance must run before any request, because it alone
 * assigns the shared InternetConfig that both methods pass to FastHttp. A non-zero status or a
 * parse exception reports null to the handler instead of throwing.
 */
package com.gallavio.citygolf.activity.net;

import android.os.Handler;
import android.util.Log;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavio.citygolf.bean.BaseBean;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NetFile extends NetBase {

    /**
     * Assigned only by getInstance, which checks and creates without locking, so the first calls
     * should come from a single thread.
     */
    public static NetFile instance;
    /**
     * A type token for BaseBean with a wildcard argument. Gson reads the envelope from it but gets
     * no concrete class for the generic payload.
     */
    public Type type = new TypeToken<BaseBean<?>>() {
    }.getType();
    /**
     * Static and shared by every request made through this class. It is created together with the
     * singleton and given a timeout value of 3000.
     */
    public static InternetConfig config;

    public static NetFile getInstance() {
        if (instance == null) {
            instance = new NetFile();
            config = new InternetConfig();
            // The timeout is set once here. Later calls return the existing instance without
            // touching config.
            config.setTimeout(3000);
        }
        return instance;
    }

    /**
     * Collects the text fields and file parts first. It uses multipart ajaxForm when at least one
     * file was collected and plain ajax otherwise. Both callbacks parse and report the reply in
     * the same way under UPLOAD_IMAGE.
     */
    public void uploadFile(final Handler handler, String user_id,
                           String show_content, ArrayList<String> mFilelist) {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        final HashMap<String, File> files = new HashMap<>();
        // show_content is sent only when it is non-empty, but user_id is always put, even when it
        // is null.
        if (null != show_content && show_content.length() > 0) {
            params.put("show_content", show_content);
        }
        params.put("user_id", user_id);
        // the last list entry is not uploaded
        for (int i = 0; i < mFilelist.size() - 1; i++) {
            // Parts are keyed by position, so a list of three paths yields file0 and file1 only. A
            // list with one entry yields no parts, which sends the request down the plain branch.
            files.put("file" + i, new File(mFilelist.get(i)));
        }

        if (files.size() > 0) {
            FastHttp.ajaxForm(HttpUrls.UPLOAD_IMAGE, params, files, config,
                    new AjaxCallBack() {

                        @Override
                        public boolean stop() {
                            return false;
                        }

                        @Override
                        public void callBack(ResponseEntity result) {
                            // Only status 0 counts as success. Any other status reports null
                            // without reading the body.
                            if (result.getStatus() == 0) {
                                String content = result.getContentAsString();
                                Gson gson = new Gson();
                                Log.i("info", "url ====== " + result.getUrl());
                                if (params != null) {
                                    Log.i("info", "params ====== " + params.toString());
                                }
                                Log.i("info", "context ====== " + content);
                                try {
                                    // Malformed JSON or a body of the wrong shape throws inside
                                    // fromJson and is caught below. A bad body therefore reaches
                                    // the handler as null instead of escaping the callback.
                                    BaseBean<?> baseBean = gson.fromJson(content, type);
                                    setHandler(handler, baseBean, HttpUrls.UPLOAD_IMAGE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    setHandler(handler, null, HttpUrls.UPLOAD_IMAGE);
                                }
                            } else {
                                setHandler(handler, null, HttpUrls.UPLOAD_IMAGE);
                            }
                        }
                    });
        } else {
            // With no file parts, the same endpoint gets an ordinary form holding only the text
            // fields.
            FastHttp.ajax(HttpUrls.UPLOAD_IMAGE, params, config,
                    new AjaxCallBack() {
                        @Override
                        public boolean stop() {
                            return false;
                        }

                        @Override
                        public void callBack(ResponseEntity result) {
                        	Log.i("info", "我进来了");
                            if (result.getStatus() == 0) {
                                String content = result.getContentAsString();
                                Gson gson = new Gson();
                                Log.i("info", "url ====== " + result.getUrl());
                                if (params != null) {
                                    Log.i("info", "params ====== " + params.toString());
                                }
                                Log.i("info", "context ====== " + content);
                                try {
                                    BaseBean<?> baseBean = gson.fromJson(content, type);
                                    setHandler(handler, baseBean, HttpUrls.UPLOAD_IMAGE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    setHandler(handler, null, HttpUrls.UPLOAD_IMAGE);
                                }
                            } else {
                                setHandler(handler, null, HttpUrls.UPLOAD_IMAGE);
                            }
                        }
                    });

        }

    }


    /**
     * Posts four session text fields and one part named file to SEND_FILE. It then parses and
     * reports the reply the same way uploadFile does, tagged with SEND_FILE.
     */
    public void sendVoiceMessage(final Handler handler, String user_id, String session_id,
                                 String session_type, String message_type, File file) {
        // The callback uses params for logging, which compiles because params is never reassigned,
        // making it effectively final.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        HashMap<String, File> files = new HashMap<>();
        params.put("user_id", user_id);
        params.put("session_id", session_id);
        params.put("session_type", session_type);
        params.put("message_type", message_type);
        files.put("file", file);
        FastHttp.ajaxForm(HttpUrls.SEND_FILE, params, files, config,
                new AjaxCallBack() {

                    @Override
                    public boolean stop() {
                        return false;
                    }

                    @Override
                    public void callBack(ResponseEntity result) {
                        // A non-zero status skips parsing and sends null, so the handler can treat
                        // a null bean as a failed send.
                        if (result.getStatus() == 0) {
                            String content = result.getContentAsString();
                            Gson gson = new Gson();
                            Log.i("info", "url ====== " + result.getUrl());
                            if (params != null) {
                                Log.i("info", "params ====== " + params.toString());
                            }
                            Log.i("info", "context ====== " + content);
                            try {
                                BaseBean<?> baseBean = gson.fromJson(content, type);
                                setHandler(handler, baseBean, HttpUrls.SEND_FILE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                setHandler(handler, null, HttpUrls.SEND_FILE);
                            }
                        } else {
                            setHandler(handler, null, HttpUrls.SEND_FILE);
                        }
                    }
                });
    }
}
