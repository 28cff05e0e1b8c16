/*
 * Shows one court's details, bookable dates, reviews and weather for the court and date stored in
 * App by the screen before it. init reads App.court and App.calendar and then starts a chain of
 * three requests: reserve detail (key 0), then reviews (key 1), then weather (key 2). Each handler
 * in result starts the next request, and a loading dialog stays open from the first request until
 * the weather reply arrives. Only booking dates from the chosen day onward are kept in two
 * parallel lists, and the date dialog uses a tapped position in one to pick the entry in the
 * other.
 */
package com.gallavio.citygolf.activity.reserve;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.interact.CourtBriefIntroActivity;
import com.gallavio.citygolf.activity.invite.CourtMapLocationActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.CourtCommentAdapter;
import com.gallavio.citygolf.adapter.CourtReserveAdapter;
import com.gallavio.citygolf.adapter.WeatherAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.CourtReview;
import com.gallavio.citygolf.bean.ReserveGround;
import com.gallavio.citygolf.bean.Weather;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;
import com.gallavio.citygolf.view.ScrollViewGridView;
import com.gallavio.citygolf.view.ScrollViewListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_reserve_info)
public class CourtReserveInfoActivity extends BaseActivity {

    /**
     * Static because OrderInputActivity, opened above this screen, reads the chosen date from it.
     * Each new instance rebinds it through injection.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    public static TextView tv_date_time;//开球日期
    /**
     * All views bound here go through clicks(); ids that have no case there, such as the two list
     * views, do nothing on a click.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    TextView tv_gonglue;//攻略
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    TextView tv_addr;//地址
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    ImageView iv_court;//图片
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    ImageView iv_reserve_date;//日期
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    RelativeLayout rl_addr_map;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    RelativeLayout rl_datetime;//日期选择
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    RelativeLayout rl_golue;//攻略
    @InjectView
    RatingBar rb_court;//评分
    @InjectView
    ScrollView scrollview;//主滚动区域

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    ScrollViewListView lv_reserve;//球场预定列表
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    ScrollViewListView lv_comment;//点评列表
    @InjectView
    ScrollViewGridView gv_weather;//天气

    /**
     * The day chosen on the previous screen; booking entries that start before it are left out.
     */
    private Calendar cCalendar;//日历

    /**
     * list and arrays run in parallel: arrays holds the label for the entry at the same index in
     * list, and both are filled together in the key-0 handler.
     */
    List<ReserveGround> list = new ArrayList<ReserveGround>();
    /**
     * An empty placeholder until the first kept entry from the key-0 reply replaces it.
     */
    private ReserveGround reserveGround = new ReserveGround();
    CourtReserveAdapter reserveAdapter;
    CourtCommentAdapter commentAdapter;
    /**
     * The review adapter is built on this list, and each review page is also handed to it through
     * setList.
     */
    private List<CourtReview> commentList = new ArrayList<CourtReview>();
    private List<String> arrays = new ArrayList<String>();

    private Court court;//球场
    private ImageLoader imageLoader;//图片加载器
    private String courtType;

    private boolean isLogin;//是否登录
    private Dialog dialog;//对话框

    /**
     * getComment sends these values unchanged, so only the first 20 reviews are asked for.
     */
    private int pageNum = 1;
    private int numPerPage = 20;

    /**
     * App.court and App.calendar must be read first, because setTitle, initView and getData all
     * use court; the adapters are created before getData so the replies have somewhere to go.
     */
    @InjectInit
    private void init() {
        rb_court.setEnabled(false);
        isLogin = PreferencesUtil.getLogin(this);
        court = App.court;
        cCalendar = App.calendar;
        setTitle();
        imageLoader = ImageLoader.getInstance();
        initView(court);
        initData();
        setPosition();
        getData();
    }

    /**
     * A 10-character name shows its first 8 characters followed by "...".
     */
    private void setTitle() {
        String title = court.getGround_title();
        if (title.length() > 8)
            setTitle(title.substring(0, 8) + "...");
        else
            setTitle(title);
    }

    /**
     * Last step of the request chain; its reply (key 2) closes the loading dialog.
     */
    private void getWeather() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("city", court.getGround_city());
        connectUtil.connect(true, HttpUrls.GROUND_WEATHER, 2, params);
    }

    @Override
    public void getData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("ground_manage_id", court.getGround_manage_id());
        params.put("ground_type", court.getGround_type());
        connectUtil.connect(true, HttpUrls.RESERVE_DETAIL, 0, params);
        // OPEN_DIALOG is sent as the first request starts. END_DIALOG is sent when the last request
        // in the chain (weather, key 2) returns.
        handler.sendEmptyMessage(OPEN_DIALOG);
    }

    public void getComment() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("numPerPage", String.valueOf(numPerPage));
        params.put("ground_id", court.getGround_id());
        connectUtil.connect(true, HttpUrls.RESERVE_COURT_REVIEW, 1, params);
    }

    /**
     * A rating that is missing or not a number throws in parseFloat and is shown as 0.
     */
    public void initView(Court court) {
        tv_addr.setText(court.getGround_addr());
        imageLoader.displayImage(court.getImage_path(), iv_court);
        try {
            rb_court.setRating(Float.parseFloat(court.getGround_review_level()));
        } catch (Exception e) {
            rb_court.setRating(0.0f);
        }
    }

    /**
     * The scroll is posted to the view's queue instead of run at once, so it takes effect after
     * the pending layout and the page starts at the top.
     */
    private void setPosition() {
        scrollview.post(new Runnable() {

            @Override
            public void run() {
                scrollview.scrollTo(0, 0);// 改变滚动条的位置
            }
        });
    }

    private void smoothTo() {
        scrollview.smoothScrollTo(0, 0);
    }

    private void initData() {
        reserveAdapter = new CourtReserveAdapter(mContext, reserveGround);
        lv_reserve.setAdapter(reserveAdapter);
        commentAdapter = new CourtCommentAdapter(mContext, commentList);
        lv_comment.setAdapter(commentAdapter);
    }

    /**
     * Keys match the chain order: 0 reserve detail, 1 reviews, 2 weather.
     */
    @InjectHttp
    private void result(ResponseEntity r) {
        switch (r.getKey()) {
            case 0:
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        List<ReserveGround> temp = (List<ReserveGround>) connectUtil.parseArray(r, ReserveGround.class, "result");
                        if (temp != null && temp.size() != 0) {
                            for (int i = 0; i < temp.size(); i++) {
                                ReserveGround ground = temp.get(i);
                                long startDate = Long.parseLong(ground.getStart_date());
                                // The chosen calendar is turned into text by
                                // Utils.formatTimeMillis and read back with the yyyy-MM-dd
                                // pattern; an entry is kept when its start_date millis are at or
                                // above that value.
                                long value = Tools.parseTime(Utils.formatTimeMillis(String.valueOf(cCalendar.getTimeInMillis())), "yyyy-MM-dd");
                                if (startDate >= value) {
                                    // The label and the entry are added in the same step so their
                                    // indexes stay aligned for the date dialog.
                                    arrays.add(Utils.formatTimeMillisYMDD(ground.getStart_date()));
                                    list.add(temp.get(i));
                                }
                            }
                            if (arrays.size() != 0) {
                                tv_date_time.setText(arrays.get(0));
                                if (list.size() != 0) {
                                    reserveGround = list.get(0);
                                    reserveAdapter.setReserveGround(reserveGround);
                                    reserveAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // With no kept dates the date views lose their listeners, so the
                                // dialog cannot open on an empty list.
                                tv_date_time.setOnClickListener(null);
                                iv_reserve_date.setOnClickListener(null);
                            }
                        }
                    }
                    // Also covers an invalid or empty reply; showBuidler checks for this same text
                    // before showing the dialog.
                    if (tv_date_time.getText().length() == 0)
                        tv_date_time.setText("暂无数据");
                    // Called whether or not the reply was valid, so the chain goes on to the
                    // reviews.
                    getComment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        List<CourtReview> temp = (List<CourtReview>) connectUtil.parseArray(r, CourtReview.class, "result");
                        if (temp != null && temp.size() != 0) {
                            commentList.addAll(temp);
                            commentAdapter.setList(temp);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                    // Weather is requested even when the comment response is invalid, so the chain
                    // still reaches END_DIALOG.
                    getWeather();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Sent before parsing so the END_DIALOG step runs even if weather parsing throws.
                handler.sendEmptyMessage(END_DIALOG);
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        List<Weather> temp = (List<Weather>) connectUtil.parseArray(r, Weather.class);
                        if (temp != null && temp.size() != 0) {
                            // A new WeatherAdapter is set only when the reply holds at least one
                            // entry.
                            gv_weather.setAdapter(new WeatherAdapter(this, temp));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each label and its row open the same target.
     */
    private void clicks(View v) {
        switch (v.getId()) {
            case R.id.tv_date_time:
            case R.id.iv_reserve_date:
                showBuidler();
                break;
            case R.id.tv_gonglue:
            case R.id.rl_golue:
                startActivity(CourtBriefIntroActivity.class);
                break;
            case R.id.tv_addr:
            case R.id.rl_addr_map:
                Bundle bundle = new Bundle();
                bundle.putSerializable("court", court);
                startActivity(CourtMapLocationActivity.class, bundle);
                break;
        }
    }

    /**
     * Builds a dialog listing arrays; tapping position p shows arrays[p] and loads list[p] into
     * the booking adapter, which relies on the two lists staying parallel.
     */
    private void showBuidler() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_window, null);
        ListView dateListView = (ListView) view.findViewById(R.id.lv);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_window, R.id.tv_golfer_type, arrays);
        dateListView.setAdapter(adapter);
        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_date_time.setText(arrays.get(position));
                reserveAdapter.setReserveGround(list.get(position));
                reserveAdapter.notifyDataSetChanged();
                // The field is cleared after dismiss so a later tap starts with no dialog held.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        builder.setView(view);
        // Shows nothing while the label reads "暂无数据", the text set when no date was kept.
        if (!Tools.judgeStringEquals(String.valueOf(tv_date_time.getText()), "暂无数据"))
            dialog = builder.show();
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {

    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {

    }

}
