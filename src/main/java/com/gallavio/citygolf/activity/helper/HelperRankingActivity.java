/*
 * Shows the signed-in user's own match scores and the scores of friends in the same match. init
 * hides the score sections and requests the user's scores under key 0. result switches on the key
 * each request was sent with: it fills lv_myscore from the whole reply and takes the first entry
 * as myScore. updateMyScore then fills the header and requests friends' scores for myScore's match
 * under key 1; that reply is appended to list and shown in lv. The right title button opens the
 * region list, and the arrow toggles the my-score list.
 */
package com.gallavio.citygolf.activity.helper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.HelpMyRankingAdapter;
import com.gallavio.citygolf.adapter.HelperRankingListAdapter;
import com.gallavio.citygolf.bean.Match;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.view.ListUtility;
import com.gallavio.citygolf.view.ScrollViewListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 排名
 * 
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_helper_ranking)
public class HelperRankingActivity extends BaseActivity {
    @InjectView
    private ScrollView scrollView;
    @InjectView
    ListView lv;
    @InjectView
    ScrollViewListView lv_myscore;
    @InjectView
    LinearLayout ll_myscore_lv;
    @InjectView
    LinearLayout ll_rank,ll_score,ll_myscore;
    private HelpMyRankingAdapter myAdapter;
    private HelperRankingListAdapter adapter;
    /**
     * Given to adapter in initListView and passed again through setList after each friends reply.
     * That reply appends to it, so earlier entries stay.
     */
    public List<Match> list = new ArrayList<Match>();
    @InjectView
    TextView tv_name, tv_ranking, tv_game_name, tv_num,tv_friend_score;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    private ImageView iv_arrow;
    @InjectView
    private ImageView iv_head, iv_sex;
    /**
     * First entry of the key 0 reply; getFriendsData reads its match id, so it must be set before
     * that call.
     */
    private Match myScore;
    private ImageLoader imageLoader;
    @InjectView
    private LinearLayout ll_arrow;
    @InjectView
    LinearLayout ll_no_score;
    /**
     * Starts false; clicks shows how each value maps to whether ll_myscore_lv is visible.
     */
    private boolean isMyScoreOpen = false;

    @InjectInit
    private void init() {
        setRightView1Text("地区排名");
        imageLoader = ImageLoader.getInstance();
        // Runs before getData so that adapter already exists when a key 1 reply reaches result and
        // calls adapter.setList.
        initListView();
        getData();
        // The score sections start hidden; result shows them only when the key 0 reply holds at
        // least one entry and the first entry is non-null.
        ll_myscore.setVisibility(View.GONE);
        ll_rank.setVisibility(View.GONE);
        ll_score.setVisibility(View.GONE);
        tv_friend_score.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Returns the page to its top each time the activity comes back to the foreground.
        scrollView.smoothScrollTo(0, 0);
        super.onResume();
    }

    public void getData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("user_id", PreferencesUtil.getUserId(this));
        // Key 0 is the value result switches on to route this reply; the user id comes from stored
        // preferences.
        connectUtil.connect(true, HttpUrls.GET_MY_SCORE, 0, map);
        // result's key 0 branch sends END_DIALOG before validating, so the dialog closes even when
        // the reply is rejected or parsing throws.
        handler.sendEmptyMessage(OPEN_DIALOG);
    }

    @InjectHttp
    private void result(ResponseEntity r) {
        switch (r.getKey()) {
        case 0:
            handler.sendEmptyMessage(END_DIALOG);
            try {
                // An invalid reply changes nothing, so the sections keep whatever visibility they
                // had.
                if (connectUtil.validateResponseContent(r, false)) {
                    System.out.println("我的成绩context===" + r.getContentAsString());
                    List<Match> temp = (List<Match>) connectUtil.parseArray(r, Match.class);
                    if (temp != null && temp.size() != 0) {
                        ll_no_score.setVisibility(View.GONE);
                        ll_myscore.setVisibility(View.VISIBLE);
                        ll_rank.setVisibility(View.VISIBLE);
                        ll_score.setVisibility(View.VISIBLE);
                        tv_friend_score.setVisibility(View.VISIBLE);
                        // lv_myscore shows every entry of the reply, while only the first entry
                        // feeds the header views.
                        myAdapter=new HelpMyRankingAdapter(this,temp);
                        lv_myscore.setAdapter(myAdapter);
                        myScore = temp.get(0);
                        if (myScore != null) {
                            updateMyScore();
                        } else {
                            //没成绩时显示默认
                            ll_no_score.setVisibility(View.VISIBLE);
                            ll_myscore.setVisibility(View.GONE);
                            ll_rank.setVisibility(View.GONE);
                            ll_score.setVisibility(View.GONE);
                            tv_friend_score.setVisibility(View.GONE);
                        }
                    } else {
                        //没成绩时显示默认
                        ll_no_score.setVisibility(View.VISIBLE);
                        ll_myscore.setVisibility(View.GONE);
                        ll_rank.setVisibility(View.GONE);
                        ll_score.setVisibility(View.GONE);
                        tv_friend_score.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 1:
            System.out.println("好友比赛成绩context===" + r.getContentAsString());
            try {
                if (connectUtil.validateResponseContent(r, false)) {
                    List<Match> temp = (List<Match>) connectUtil.parseArray(r, Match.class);
                    if (temp != null && temp.size() != 0) {
                        // Appends rather than replaces. A null or empty reply leaves lv untouched.
                        list.addAll(temp);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        // Called again after the rows change so that lv's sizing follows the new
                        // rows, as in initListView.
                        ListUtility.setListViewHeightBasedOnChildren(lv);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        }

    }

    private void updateMyScore() {
        // Assumes myScore is non-null, which result checks before calling this.
        tv_name.setText(myScore.getNickName());
        tv_ranking.setText(myScore.getMatch_rank());
        tv_game_name.setText(myScore.getTitle());
        tv_num.setText(myScore.getMatch_rank());
        // An empty or failed avatar URL falls back to the iv_person drawable; RGB_565 uses 2 bytes
        // per pixel instead of ARGB_8888's 4.
        DisplayImageOptions myOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageForEmptyUri(R.drawable.iv_person).showImageOnFail(R.drawable.iv_person).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)
                .build();
        imageLoader.displayImage(myScore.getImgPath(), iv_head, myOptions);
        String sex = myScore.getUser_sex();
        // Sex code "0" picks the boy icon and "1" the girl icon; any other value, including null,
        // leaves iv_sex as it was.
        if ("0".equals(sex)) {
            iv_sex.setBackgroundResource(R.drawable.helper_boy);
        } else if ("1".equals(sex)) {
            iv_sex.setBackgroundResource(R.drawable.helper_girl);
        }
        ll_no_score.setVisibility(View.GONE);
        ll_myscore.setVisibility(View.VISIBLE);
        ll_rank.setVisibility(View.VISIBLE);
        ll_score.setVisibility(View.VISIBLE);
        tv_friend_score.setVisibility(View.VISIBLE);
        // 获取好友比赛成绩列表
        getFriendsData();
    }

    private void getFriendsData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("user_id", PreferencesUtil.getUserId(this));
        // Uses the match of the user's first score, so friends are compared for that one match
        // only.
        map.put("match_id", myScore.getMatch_id());
        // Key 1 routes the reply to result's friends branch; unlike getData, no progress dialog is
        // opened here.
        connectUtil.connect(true, HttpUrls.GET_FRIENDS_SCORE, 1, map);

    }

    private void initListView() {
        adapter = new HelperRankingListAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Sizes lv while list is still empty; the friends branch of result repeats this once rows
        // arrive.
        ListUtility.setListViewHeightBasedOnChildren(lv);
    }

    @Override
    public void requestSuccess(String sign, Bundle params) {

    }

    @Override
    public void requestFaile(String sign, Bundle params) {

    }

    @InjectPullRefresh
    private void onRefresh(int type) {
        switch (type) {

        }
    }

    @Override
    public void onRightTvClick1() {
        // Opens the region list, which in turn opens the per-region ranking.
        startActivity(HelperRegionActivity.class);
    }

    @Override
    public void clearRefreshView() {
        // Marks both the footer and header refresh as complete on the shared PullToRefreshManager
        // instance.
        PullToRefreshManager.getInstance().onFooterRefreshComplete();
        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
    }

    @Override
    public void enableHeaderRefresh() {
        // This and the three toggles below act on the PullToRefreshManager singleton, not on a
        // view held by this activity.
        PullToRefreshManager.getInstance().headerEnable();
    }

    @Override
    public void disableHeaderRefresh() {
        PullToRefreshManager.getInstance().headerUnable();
    }

    @Override
    public void enableFooterRefresh() {
        PullToRefreshManager.getInstance().footerEnable();
    }

    @Override
    public void disableFooterRefresh() {
        PullToRefreshManager.getInstance().footerUnable();
    }

    // 点击事件
    private void clicks(View v) {
        switch (v.getId()) {
        case R.id.iv_arrow:
            // Trace from the initial false. The first click hides ll_myscore_lv, shows arrow_right
            // and sets the flag to true. The second click shows the list with arrow_bottom and
            // sets the flag back to false. So true means the list is currently hidden.
            if (isMyScoreOpen) {
                ll_myscore_lv.setVisibility(View.VISIBLE);
                iv_arrow.setImageResource(R.drawable.arrow_bottom);
            } else {
                ll_myscore_lv.setVisibility(View.GONE);
                iv_arrow.setImageResource(R.drawable.arrow_right);
            }
            // Plain negation of the flag.
            isMyScoreOpen = !isMyScoreOpen ? true : false;
            break;
        }
    }
}
