/*
 * Posts a text comment on one tour and closes with `RESULT_OK` when the server accepts it, which
 * the detail screen uses to reload its comments. The travel id comes from a `travelDetail` or
 * `order` extra, with `order` winning when both are present. The commit button sends the typed
 * text with key 0; if validation fails, the screen stays open.
 */
package com.gallavio.citygolf.activity.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.bean.Order;
import com.gallavio.citygolf.bean.TravelDetail;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_tour_comment)
public class TourCommentActivity extends BaseActivity {
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    EditText et_travel_comment;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    Button btn_travel_commit;

    private ImageLoader imageLoader;
    private TravelDetail travelDetail;
    private Order order;
    /**
     * Stays null if neither extra is present, and is then sent as the "id" param unchanged.
     */
    private String travel_id;

    @InjectInit
    private void init() {
        setTitle("旅游评论");
        imageLoader = ImageLoader.getInstance();
        travelDetail = (TravelDetail) getIntent().getSerializableExtra("travelDetail");
        order = (Order) getIntent().getSerializableExtra("order");
        if (travelDetail != null) {
            travel_id = travelDetail.getTravel_id();
        }
        if (order != null) {
            travel_id = order.getTravel_id();
        }
    }

    /**
     * Same table type that the detail screen sends as the literal "2" for praise and collect.
     */
    private static final int TRAVEL_COMMENT_TABLE_TYPE = 2;

    private void clicks(View v) {
        switch (v.getId()) {
            case R.id.btn_travel_commit:
                uploadComment();

                break;
        }
    }

    /**
     * The text is sent exactly as typed, with no emptiness or length check here.
     */
    private void uploadComment() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("tableType", String.valueOf(TRAVEL_COMMENT_TABLE_TYPE));
        params.put("id", travel_id);
        params.put("userId", PreferencesUtil.getUserId(this));
        params.put("content", et_travel_comment.getText().toString());
        connectUtil.connect(true, HttpUrls.SAVE_COMMENTS, 0, params);
    }


    @InjectHttp
    private void result(ResponseEntity r) {
        switch (r.getKey()) {
            case 0:
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void requestSuccess(String sign, Bundle params) {

    }

    @Override
    public void requestFaile(String sign, Bundle params) {

    }
}
