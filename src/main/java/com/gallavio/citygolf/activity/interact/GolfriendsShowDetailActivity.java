/*
 * Shows one golf-friend show post with its images and a paged list of reviews, and lets the user
 * praise, collect, share or comment on it. A serialized FriendInfoByParam arrives under "info" and
 * gives the show id. init asks the server for the full detail, and onResume and pull refresh ask
 * for review pages. Every reply comes back through requestSuccess or requestFaile and is told
 * apart by its sign. A DETAIL reply replaces fByParam and redraws the header through initView, and
 * review replies fill the list that myAdapter shows.
 */
package com.gallavio.citygolf.activity.interact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.base.ImageDetailsActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetFriend;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.ImageGridAdapter;
import com.gallavio.citygolf.adapter.ReviewsAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.gallavio.citygolf.bean.Reviews;
import com.gallavio.citygolf.bean.ReviewsBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;
import com.gallavio.citygolf.view.ScrollViewListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 高友秀 详情
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_golfriends_show_detail)
public class GolfriendsShowDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    ImageView iv_head;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    TextView tv_date;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    TextView tv_name;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    TextView tv_show_content;
    @InjectView
    GridView gv;
    /**
     * The containers and their icons go to the same cases in clicks, so tapping either one toggles
     * the same state.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    LinearLayout ll_praise, ll_comment, ll_share, ll_collect;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    ImageView iv_show1, iv_show2, iv_show3, iv_zan, iv_shoucang;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    TextView tv_zan, tv_shoucang;

    @InjectView
    ScrollViewListView lv;
    /**
     * Both refresh directions are enabled, and the gestures arrive in pullToRefresh.
     */
    @InjectView(down = true, pull = true)
    ScrollView scrollView;
    ReviewsAdapter myAdapter;

    /**
     * myAdapter reads this same list instance, so it is changed in place and never reassigned.
     */
    ArrayList<Reviews> list = new ArrayList<Reviews>();
    /**
     * Stays null until setImage gets a non-empty path, and onItemClick reads its list.
     */
    ImageGridAdapter adapter;
    FriendInfoByParam fByParam;
    int pageNum = 1;// 页码 默认1
    /**
     * Marks that a first page was requested, so the next review reply empties the list once before
     * appending. Later pages then append.
     */
    boolean isClear = false;

    /**
     * Puts a fixed default text on a platform's share parameters when none was set.
     */
    private ShareContentCustomizeCallback scc = new ShareContentCustomizeCallback() {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            String name = paramsToShare.getText(); // 获得当前设置给该平台的分享内容
            if (Utils.isNull(name))
                paramsToShare.setText("Love Golf高友秀分享");
        }
    };

    @InjectInit
    private void init() {
        setRightView1Text("上传");

        // Needs the "info" extra. If the intent carries no extras, getExtras returns null and this
        // line throws.
        fByParam = (FriendInfoByParam) getIntent().getExtras().getSerializable(
                "info");
        // The DETAIL reply later replaces this fByParam with the server's copy.
        NetFriend.getInstance().getShowDetail(handler,
                PreferencesUtil.getUserId(GolfriendsShowDetailActivity.this),
                fByParam.getShow_id(), "6");
        // OPEN_DIALOG is sent right after the detail request is issued and END_DIALOG on every
        // success or failure, which pairs a loading state with each network reply.
        handler.sendEmptyMessage(OPEN_DIALOG);

        myAdapter = new ReviewsAdapter(GolfriendsShowDetailActivity.this, list);
        lv.setAdapter(myAdapter);

        gv.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns, for example after the comment screen, so a
        // new review appears. isClear makes the reply replace the rows instead of duplicating
        // them.
        isClear = true;
        pageNum = 1;
        // Every page, here and in pull refresh, holds 20 rows.
        NetGetDate.getInstance().getShowReview(handler, fByParam.getShow_id(),
                "1", "20");
    }

    @InjectPullRefresh
    private void pullToRefresh(int type) {
        // Type 1 moves to the next page and type 2 restarts at page 1. Any other type re-requests
        // the current page. For example, after two pull-ups from page 1, the request is page "3".
        switch (type) {
            case 1:// 上拉时
                pageNum++;
                break;
            case 2:// 下拉时
                isClear = true;
                pageNum = 1;
                break;
        }
        NetGetDate.getInstance().getShowReview(handler, fByParam.getShow_id(),
                String.valueOf(pageNum), "20");
    }

    @Override
    public void initView() {
        // Reads only fByParam, so after a DETAIL reply the header shows the server's values.
        tv_date.setText(fByParam.getCreateTimeText());
        tv_name.setText(fByParam.getUserId());
        tv_show_content.setText(fByParam.getShow_content());

        // The praise icon follows the flag as read from the current fByParam.
        if (fByParam.getPraiseFalg()) {
            iv_zan.setImageDrawable(getResources().getDrawable(
                    R.drawable.yidianzan));
        } else {
            iv_zan.setImageDrawable(getResources().getDrawable(
                    R.drawable.dianzan_press));
        }

        if (fByParam.getCollectionFalg()) {
            iv_shoucang.setImageDrawable(getResources().getDrawable(
                    R.drawable.yishoucang));
        } else {
            iv_shoucang.setImageDrawable(getResources().getDrawable(
                    R.drawable.shoucang_press));
        }

        ImageLoader.getInstance().displayImage(fByParam.getHeadImage(),
                iv_head, App.getOptions());

        // Builds the image grid, or hides it when there are no paths.
        setImage(fByParam.getImagePath());
    }

    private void clicks(View v) {
        switch (v.getId()) {
            case R.id.ll_collect:
            case R.id.iv_shoucang:
                // The flag and icon change before the request is sent. requestFaile does nothing
                // to undo them, so a failed request leaves the new state showing.
                if (fByParam.getCollectionFalg()) {// 取消收藏
                    fByParam.setCollectionFalg("1");
                    iv_shoucang.setImageDrawable(getResources().getDrawable(
                            R.drawable.shoucang_press));
                    NetGetDate.getInstance().cancleCollect(handler, "6",
                            fByParam.getShow_id(),
                            PreferencesUtil.getUserId(GolfriendsShowDetailActivity.this));
                } else {// 收藏
                    fByParam.setCollectionFalg("0");
                    iv_shoucang.setImageDrawable(getResources().getDrawable(
                            R.drawable.yishoucang));
                    NetGetDate.getInstance().saveCollect(handler, "6",
                            fByParam.getShow_id(),
                            PreferencesUtil.getUserId(GolfriendsShowDetailActivity.this));
                }
                break;
            // Builds the share dialog from the post's text and head image. scc fills in text for
            // any platform left without one.
            case R.id.ll_share:// 分享
                ShareSDK.initSDK(this);
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                // 分享时Notification的标题和内容
                oks.setNotification(R.drawable.ic_launcher,
                        getString(R.string.app_name));
                oks.setTitle(tv_show_content.getText().toString());
                // titleUrl是标题的网络链接
                oks.setTitleUrl("http://www.baidu.com/");
                // site是分享此内容的网站名称
                oks.setSite("Love Golf");
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl("http://www.baidu.com/");
                // text是分享文本
                oks.setText(tv_show_content.getText().toString());
                oks.setImageUrl(fByParam.getHeadImage());
                oks.setUrl("http://www.baidu.com/");
                oks.setShareContentCustomizeCallback(scc);

                oks.setSilent(true);

                // 启动分享GUI
                oks.show(this);
                break;
            case R.id.ll_praise:
            case R.id.iv_zan:
                // Uses the same toggle pattern as collect: flag and icon change first, then the
                // matching request is sent.
                if (fByParam.getPraiseFalg()) {// 取消赞
                    fByParam.setPraiseFalg("1");
                    iv_zan.setImageDrawable(getResources().getDrawable(
                            R.drawable.dianzan_press));
                    NetGetDate.getInstance().cancelZan(handler, "6",
                            fByParam.getShow_id(),
                            PreferencesUtil.getUserId(GolfriendsShowDetailActivity.this));
                } else {// 赞
                    fByParam.setPraiseFalg("0");
                    iv_zan.setImageDrawable(getResources().getDrawable(
                            R.drawable.yidianzan));
                    NetGetDate.getInstance().saveZan(handler, "6",
                            fByParam.getShow_id(),
                            PreferencesUtil.getUserId(GolfriendsShowDetailActivity.this));
                }
                break;
            // Passes the whole fByParam to the comment screen. On return, onResume reloads the
            // first review page.
            case R.id.ll_comment:
                Bundle bundle = new Bundle();
                bundle.putSerializable("golfshowDetail", fByParam);
                Intent intent = new Intent(GolfriendsShowDetailActivity.this,
                        CommentGolfriendShowActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(GolfriendsShowDetailActivity.this,
                ImageDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Sends every image URL and the tapped index, so the viewer can open at that image.
        bundle.putStringArray("imageUrls", toStringArray(adapter.getList()));
        bundle.putInt("imagePosition", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRightTvClick1() {
        startActivity(UploadMyShowActivity.class);
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {
        // The dialog is closed and the pull stopped for every reply, whatever its sign.
        handler.sendEmptyMessage(END_DIALOG);
        onStopPull();
        // 秀评论
        if (Tools.judgeStringEquals(sign, HttpUrls.SHOW_REVIEW)) {
            // The payload sits under "D". A null bundle or a null list adds no rows, but a pending
            // isClear still empties the list first.
            ReviewsBean rb = (ReviewsBean) bundle.getSerializable("D");
            if (isClear) {
                isClear = false;
                list.clear();
            }
            if (rb != null && rb.getList() != null) {
                list.addAll(rb.getList());
            }
            myAdapter.notifyDataSetChanged();
        }
        if (Tools.judgeStringEquals(sign, HttpUrls.SAVE_COLLECTION)
                || Tools.judgeStringEquals(sign, HttpUrls.CANCEL_COLLECTION)
                || Tools.judgeStringEquals(sign, HttpUrls.CANCEL_PRAISE)
                || Tools.judgeStringEquals(sign, HttpUrls.SAVA_PRAISE)) {// 收藏，点赞
            // For the collect and praise replies, the server message under "m" is shown as a
            // toast.
            Tools.Toast(GolfriendsShowDetailActivity.this,
                    bundle.getString("m"));
        }
        if (Tools.judgeStringEquals(sign, HttpUrls.DETAIL)) {
            // Later requests use the show id from this new object.
            fByParam = (FriendInfoByParam) bundle.getSerializable("D");
            initView();
        }
    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {
        // A failure only closes the dialog and stops the pull. The UI changes made in clicks stay
        // as they are.
        handler.sendEmptyMessage(END_DIALOG);
        if (Tools.judgeStringEquals(sign, HttpUrls.SAVE_COLLECTION)) {}
        if (Tools.judgeStringEquals(sign, HttpUrls.CANCEL_COLLECTION)) {}
        if (Tools.judgeStringEquals(sign, HttpUrls.DETAIL)) {

        }
        onStopPull();
    }

    private void setImage(String pathImage) {
        if (null != pathImage && !Utils.isNull(pathImage)) {
            // The paths are comma-separated. For example, "a.jpg,b.jpg" gives two grid cells. When
            // the path is empty, the grid is hidden and adapter keeps its last value.
            String[] imagePaths = pathImage.split(",");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < imagePaths.length; i++) {
                list.add(imagePaths[i]);
            }
            adapter = new ImageGridAdapter(GolfriendsShowDetailActivity.this,
                    list);
            gv.setAdapter(adapter);
        } else {
            gv.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the list into an array of the same size, because the image viewer takes a String
     * array.
     */
    public static String[] toStringArray(List<String> list) {
        String[] array = new String[list.size()];
        list.toArray(array);
        return array;
    }

}
