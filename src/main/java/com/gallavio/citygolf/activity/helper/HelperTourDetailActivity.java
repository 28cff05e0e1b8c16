/*
 * Shows one tour's detail screen: it resolves a tour id from the launching intent, requests the
 * detail, and fills in the title, date, content, image pager and praise count before requesting
 * the comment list. Every request is tagged with an integer key (0 detail, 1 comments, 2 praise, 3
 * cancel praise, 4 collect, 5 cancel collect), and `result` dispatches each response on that key.
 * The praise and collect bottom buttons toggle by reading `isPraise` and `isCollect`, which the
 * detail flags seed and successful responses flip. Returning from the comment screen with
 * `RESULT_OK` reloads the comments, and a timer auto-advances the image pager every 10 seconds.
 */
package com.gallavio.citygolf.activity.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gallavio.citygolf.activity.concern.TravelOrderApplyActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.HelperTourCommentAdapter;
import com.gallavio.citygolf.adapter.ImagePagerAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Collection;
import com.gallavio.citygolf.bean.NewsEvent;
import com.gallavio.citygolf.bean.Travel;
import com.gallavio.citygolf.bean.TravelComment;
import com.gallavio.citygolf.bean.TravelDetail;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.share.ShareModel;
import com.gallavio.citygolf.share.ShareUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;
import com.gallavio.citygolf.view.ScrollViewListView;
import com.gallavio.citygolf.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The injection framework inflates this layout into the `R.id.body` container and wires the
 * annotated views and methods below.
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_helper_tour_detail)
public class HelperTourDetailActivity extends BaseActivity {

    /**
     * Views bound with this listener send taps to `clicks`, which only acts on `btn_enlist`; taps
     * on the other bound views fall through its switch.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    Button btn_enlist;

    @InjectView
    CirclePageIndicator indicator;

    @InjectView
    ViewPager vp_top;

    /**
     * Null until the first successful detail response. Enlist and share check for null, but the
     * comment button passes it on as is.
     */
    private TravelDetail travelDetail;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    private ImageView iv_travel;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    private TextView tv_travel_title;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    private TextView tv_date_time;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    private TextView tv_travel_content;

    @InjectView
    ScrollView scrollView;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    private ImageView iv_ba_bottom1, iv_ba_bottom2, iv_ba_bottom3, iv_ba_bottom4;

    /**
     * Set in `init` from whichever of `newsEvent`, `travel` and `collectionItem` is non-null, with
     * later ones overriding earlier ones, so `collectionItem` wins. If none is present it stays
     * null, and string concatenation puts "null" into the request URLs.
     */
    private String tourId;
    private ImageLoader imageLoader;
    private Travel travel;
    private NewsEvent newsEvent;
    private Collection collectionItem;

    ImagePagerAdapter imagePagerAdapter;
    /**
     * Assigned only in `updateDetail`, just before `runPage` starts the timer, so `runs` never
     * sees it null.
     */
    private String[] images;

    @InjectView
    LinearLayout ll_view;

    @InjectView
    ScrollViewListView lv;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    private TextView tv_praise_num;

    private HelperTourCommentAdapter adapter;
    /**
     * Shared with the comment adapter; its contents are replaced wholesale when a non-empty
     * comment response arrives.
     */
    List<TravelComment> list = new ArrayList<>();

    /**
     * Decide whether the next tap sends the add or the cancel request; they change only after a
     * successful response or a detail update.
     */
    private boolean isPraise = false,
            isCollect = false;

    /**
     * `tourId` must be resolved before `getData` builds the detail URL from it. The adapter is
     * created first so that it exists when the key-1 comment response arrives.
     */
    @InjectInit
    private void init() {
        travel = (Travel) getIntent().getSerializableExtra("travel");
        newsEvent = (NewsEvent) getIntent().getSerializableExtra("newsEvent");
        if (newsEvent != null) {
            tourId = newsEvent.getId();
        }
        if (travel != null) {
            tourId = travel.getTravel_id();
        }
        collectionItem = (Collection) getIntent().getSerializableExtra("collectionItem");
        if (collectionItem != null) {
            tourId = collectionItem.getId();
        }
        imageLoader = ImageLoader.getInstance();
        setTitle("旅游详情");
        initListView();
        getData();

        setPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the detail request with key 0, passing the tour and user ids in the query string and
     * an empty param map. It then opens the loading dialog, which the key-0 branch of `result`
     * closes.
     */
    @Override
    public void getData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String urlString = HttpUrls.GOLF_TRAVEL_DETAIL
                + "?travel_id="
                + tourId
                + "&userId=" + PreferencesUtil.getUserId(this);


        connectUtil.connect(false, urlString, 0, params);
        handler.sendEmptyMessage(OPEN_DIALOG);
    }

    /**
     * Each branch acts only when `validateResponseContent` accepts the response. Any exception is
     * printed and dropped, leaving the screen and the toggle flags as they were.
     */
    @InjectHttp
    private void result(ResponseEntity r) {
        switch (r.getKey()) {
            case 0:
                // END_DIALOG is sent whatever the parse outcome, pairing with the OPEN_DIALOG sent
                // when the request starts in getData.
                handler.sendEmptyMessage(END_DIALOG);
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        travelDetail = (TravelDetail) connectUtil.parseObject(r, TravelDetail.class);
                        if (travelDetail != null) {
                            updateDetail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        List<TravelComment> temp = (List<TravelComment>) connectUtil.parseArray(r, TravelComment.class, "list");
                        // A null or empty comment response keeps the previously shown comments.
                        if (temp != null && temp.size() != 0) {
                            list.clear();
                            list.addAll(temp);
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2://点赞
                try {
                    if (connectUtil.validateResponseContent(r, false)) {  //点赞成功
                        // The new count comes from the loaded detail's count rather than the shown
                        // text; a detail count of "4" displays 5.
                        int praise_num = Integer.parseInt(travelDetail.getPraiseCount());
                        praise_num += 1;
                        toastMsg("点赞成功");
                        if (praise_num > 0) {
                            tv_praise_num.setText(praise_num + "");
                            tv_praise_num.setVisibility(View.VISIBLE);
                        } else {
                            tv_praise_num.setVisibility(View.GONE);
                        }
                        isPraise = true;
                        iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.yidianzan));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3://取消点赞
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        // Counts down from the number currently shown: "5" becomes 4, and "1"
                        // becomes 0, which hides the view. If the text is not a number, `parseInt`
                        // throws and the catch leaves `isPraise` and the icon unchanged.
                        int praise_num = Integer.parseInt(tv_praise_num.getText().toString());
                        toastMsg("取消点赞成功");
                        praise_num -= 1;
                        if (praise_num > 0) {
                            tv_praise_num.setText(praise_num + "");
                            tv_praise_num.setVisibility(View.VISIBLE);
                        } else {
                            tv_praise_num.setVisibility(View.GONE);
                        }
                        isPraise = false;
                        iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_press));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4://收藏
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        isCollect = true;
                        toastMsg("收藏成功");
                        iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.yishoucang));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5://取消收藏
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        isCollect = false;
                        toastMsg("取消收藏成功");
                        iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_press));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Requests the comment list with key 1. It is called after every detail update and again when
     * the comment screen returns `RESULT_OK`.
     */
    private void getTravelComment() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        String urlString = HttpUrls.GOLF_TRAVEL_DETAIL_COMMENT
                + "?travel_id="
                + tourId;
        connectUtil.connect(false, urlString, 1, params);
    }

    private void updateDetail() {
        //更新是否喜欢和是否收藏
        tv_travel_title.setText(travelDetail.getTravel_title());
        tv_date_time.setText(Utils.formatTimeMillisyyyymmddhhmm(travelDetail.getTravel_create_time()));
        tv_travel_content.setText(travelDetail.getTravel_content());
        // The image paths arrive comma-separated; "a.jpg,b.jpg" gives two pager pages. If this
        // throws, the exception escapes to `result`'s catch and the praise, flag and comment steps
        // below are skipped.
        images = travelDetail.getTravel_img_path().split(",");
        imagePagerAdapter = new ImagePagerAdapter(this, images, imageLoader);
        vp_top.setAdapter(imagePagerAdapter);
        indicator.setViewPager(vp_top);


        // Any praise count other than "0" is shown exactly as received.
        if (!Tools.judgeStringEquals("0", travelDetail.getPraiseCount())) {
            tv_praise_num.setText(travelDetail.getPraiseCount());
            tv_praise_num.setVisibility(View.VISIBLE);
        } else {
            tv_praise_num.setVisibility(View.GONE);
        }

        // Each successful detail response starts the auto-scroll timer, replacing the previous one.
        runPage();

        String praiseFlag = travelDetail.getPraiseFalg();
        String collectFlag = travelDetail.getCollectionFalg();

        // In these flags "0" means already praised or collected, and "1" means not. Any other
        // praise flag leaves isPraise and its icon as they were.
        if ("0".equals(praiseFlag)) {
            isPraise = true;
            iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.yidianzan));
        } else if ("1".equals(praiseFlag)) {
            isPraise = false;
            iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_press));
        }

        // Unlike the praise flag, any collect value other than "0" counts as not collected.
        if ("0".equals(collectFlag)) {
            isCollect = true;
            iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.yishoucang));
        } else {
            isCollect = false;
            iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_press));
        }
        // Comments are fetched only after a detail response has been applied.
        getTravelComment();
    }

    private void setPosition() {
    }

    private void clicks(View v) {
        switch (v.getId()) {
            case R.id.btn_enlist:
                // 详情未加载时不报名
                if (travelDetail == null)
                    break;
                Bundle bundle = new Bundle();
                bundle.putSerializable("travelDetail", travelDetail);
                startActivity(TravelOrderApplyActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onBottomClick1() {
        //收藏
        collectTravel();
    }

    /**
     * Because `isCollect` flips only when a response comes back, two quick taps both send the same
     * kind of request.
     */
    private void collectTravel() {
        if (isCollect) {  //取消收藏
            travelCancelCollect();
        } else {  //收藏
            travelCollect();
        }
    }


    /**
     * Cancel-collect is sent with key 5; the tableType "2" matches the praise requests and the
     * comment screen's table type.
     */
    private void travelCancelCollect() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("tableType", "2");
        params.put("id", tourId);
        params.put("userId", PreferencesUtil.getUserId(this));
        connectUtil.connect(true, HttpUrls.CANCEL_COLLECTION, 5, params);
    }

    private void travelCollect() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("tableType", "2");
        params.put("id", tourId);
        params.put("userId", PreferencesUtil.getUserId(this));
        connectUtil.connect(true, HttpUrls.SAVE_COLLECTION, 4, params);
    }

    @Override
    public void onBottomClick2() {
        //分享
        if (travelDetail == null)
            return;
        ShareModel share = new ShareModel();
        share.setTitle(tv_travel_title.getText().toString());
        share.setSite("绿夹克高尔夫");
        // The share text is the title from the loaded detail; a tap before the detail loads is
        // ignored above.
        share.setText(travelDetail.getTravel_title());
        share.setImagePath(App.file);
        ShareUtil.showShare(true, null, HelperTourDetailActivity.this, share);
    }

    /**
     * Chooses cancel (key 3) or add (key 2) from `isPraise`; the icon and count update only in
     * `result`.
     */
    @Override
    public void onBottomClick3() {
        //点赞
        if (isPraise) {
            travelCancelPraise();
        } else {
            travelPraise();
        }
    }

    private void travelCancelPraise() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("tableType", "2");
        params.put("id", tourId);
        params.put("userId", PreferencesUtil.getUserId(this));
        connectUtil.connect(true, HttpUrls.CANCEL_PRAISE, 3, params);
    }

    private void travelPraise() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("tableType", "2");
        params.put("id", tourId);
        params.put("userId", PreferencesUtil.getUserId(this));
        connectUtil.connect(true, HttpUrls.SAVA_PRAISE, 2, params);
    }

    /**
     * The comment screen reads the travel id from this extra; if the detail has not loaded, it
     * gets null.
     */
    @Override
    public void onBottomClick4() {
        //评论
        Bundle bundle = new Bundle();
        bundle.putSerializable("travelDetail", travelDetail);
        Intent intent = new Intent(this, TourCommentActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, TRAVEL_COMMENT);
    }

    /**
     * Request code for the comment screen, matched in `onActivityResult`.
     */
    public static final int TRAVEL_COMMENT = 501;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the comment request code triggers a reload; the comment screen
        // sets it after a successful post.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TRAVEL_COMMENT:
                    getTravelComment();
                    break;
            }
        }
    }

    @Override
    public void requestSuccess(String sign, Bundle params) {

    }

    @Override
    public void requestFaile(String sign, Bundle params) {

    }

    private void initListView() {
        adapter = new HelperTourCommentAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setFocusable(false);
    }

    // advances the top image pager, wrapping back to the first image after the last one
    Runnable runs = new Runnable() {
        @Override
        public void run() {
            // With 3 images, index 2 wraps to 0, and index 0 moves to 1.
            int i = vp_top.getCurrentItem();
            if (i >= images.length - 1) {
                vp_top.setCurrentItem(0);
            } else {
                vp_top.setCurrentItem(++i);
            }
        }
    };

    private Timer times;

    /**
     * The first advance comes after 10 seconds and repeats every 10 seconds. The timer thread
     * posts `runs` to the handler instead of touching the pager itself.
     */
    public void runPage() {
        // A daemon timer; the previous one is cancelled first, and onDestroy cancels the last.
        if (times != null)
            times.cancel();
        times = new Timer(true);
        times.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runs);
            }
        }, 10000, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pager timer so it no longer posts `runs` after the screen is destroyed.
        if (times != null)
            times.cancel();
    }


}
