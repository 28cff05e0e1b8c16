/*
 * Shows one invite passed in the "info" extra and lets the current user join it. When the invite
 * carries players, initData and initGridView fill the views at once; otherwise init asks for the
 * invite detail and requestSuccess fills the views from the reply. playLists backs the avatar
 * grid. A join sends AddPlayer, and a successful reply appends the user locally and, depending on
 * valid_flag, opens ApplyJoinAlertActivity or shows a toast. requestSuccess tells the two replies
 * apart by sign.
 */
package com.gallavio.citygolf.activity.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.interact.GolfriendInfoActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.GolferFriendImageAdapter;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.bean.InviteBean;
import com.gallavio.citygolf.bean.PlayList;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加入约球
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_join_invite_golf)
public class JoinInviteGolfActivity extends BaseActivity {

    /**
     * Set from the invite's user_id and handed to GolferFriendImageAdapter together with
     * playLists.
     */
    String user_id;
    @InjectView
    GridView gv_joined;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    TextView tv_court, tv_invite_detail, tv_begin_time, tv_average_payment;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    Button btn_apply_join;
    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private GolferFriendImageAdapter adapter;
    ArrayList<PlayList> playLists = new ArrayList<PlayList>();
    /**
     * Taken from the intent; clicks and the ADD_PLAY branch read its ids and valid_flag.
     */
    Inviite inviite;

    @InjectInit
    private void init() {
        setTitle("加入约球");
        inviite = (Inviite) getIntent().getSerializableExtra("info");
        // A null or empty player list triggers a detail request, and the views stay unfilled until
        // its reply arrives.
        if (inviite.getPlayList() == null || inviite.getPlayList().size() == 0) {
            NetGetDate.getInstance().getInviteDetail(handler, inviite.getInvite_id(), "", inviite.getGround_id(), "1",
                    "", "", "", "", "");
        } else {
            playLists = inviite.getPlayList();
            user_id = inviite.getUser_id();
            initData();
            initGridView();
        }
    }

    /**
     * Builds one "head" map per player, for at most the first four. Each missing index throws
     * inside its own try and is skipped, so two players give list only map1 and map2.
     */
    private void initGridView() {
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        HashMap<String, Object> map4 = new HashMap<String, Object>();
        try {
            map1.put("head", playLists.get(0).getImage_path());
            list.add(map1);
        } catch (Exception e) {
        }
        try {
            map2.put("head", playLists.get(1).getImage_path());
            list.add(map2);
        } catch (Exception e) {
        }
        try {
            map3.put("head", playLists.get(2).getImage_path());
            list.add(map3);
        } catch (Exception e) {
        }
        try {
            map4.put("head", playLists.get(3).getImage_path());
            list.add(map4);
        } catch (Exception e) {
        }
        initAdapter();
    }

    private void initAdapter() {
        // A new adapter is built on each call, around whatever playLists object is current at that
        // moment.
        adapter = new GolferFriendImageAdapter(mContext, playLists, user_id);
        gv_joined.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gv_joined.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The tapped player's user_id goes out under "result" with isFriend false.
                 Bundle bundle = new Bundle();
                 bundle.putBoolean("isFriend", false);
                 bundle.putString("result", playLists.get(position).getUser_id());
                 startActivity(GolfriendInfoActivity.class, bundle);
             }
         });
    }

    private void initData() {

        tv_court.setText(inviite.getGround_title());
        // The pattern ends in a space, so the date and the start time read as one line. The detail
        // reply builds the same text with an explicit " ".
        tv_begin_time.setText(Tools.parse(inviite.getBook_date(), "yyyy年MM月dd日 ") + inviite.getStart__time());
        tv_average_payment.setText(inviite.getGround_price());
        tv_invite_detail.setText(inviite.getInvite_remark());
    }

    /**
     * Taps on the bound text views reach default and do nothing.
     */
    private void clicks(View view) {
        switch (view.getId()) {
        case R.id.btn_apply_join:
            // Disabled for the whole attempt; only a successful ADD_PLAY reply enables it again.
            btn_apply_join.setEnabled(false);
            for (int i = 0; i < playLists.size(); i++) {
                PlayList p = playLists.get(i);
                // Stops a user who is already listed from joining again; the organiser, listed too,
                // gets the own-invite message below.
                if (p.getUser_id().equals(PreferencesUtil.getUserId(JoinInviteGolfActivity.this))
                        && !Tools.judgeStringEquals(inviite.getUser_id(), p.getUser_id())) {
                    toastMsg("不能重复加入同一约球");
                    return;
                }
            }
            // The join request goes out only when the current user is not the organiser.
            if (!Tools.judgeStringEquals(inviite.getUser_id(),
                    PreferencesUtil.getUserId(JoinInviteGolfActivity.this))) {
                NetGetDate.getInstance().AddPlayer(handler, PreferencesUtil.getUserId(JoinInviteGolfActivity.this),
                        inviite.getInvite_id(), "1");
            } else {
                toastMsg("不可以加入自己发起的约球哦");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {
        if (Tools.judgeStringEquals(sign, HttpUrls.ADD_PLAY)) {
            btn_apply_join.setEnabled(true);
            // The user is appended locally from the stored id and image path rather than fetched
            // again. The entry is added to the same playLists object given to the adapter before
            // it is notified.
            PlayList playList = new PlayList();
            playList.setUser_id(PreferencesUtil.getUserId(JoinInviteGolfActivity.this));
            playList.setImage_path(PreferencesUtil.getImagePath(JoinInviteGolfActivity.this));
            playLists.add(playList);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (Tools.judgeStringEquals("1", inviite.getValid_flag())) {
                startActivity(ApplyJoinAlertActivity.class);
                finish();
            } else {
                toastMsg("您已成功加入，请准时赴约哟～");
            }
        }
        if (Tools.judgeStringEquals(sign, HttpUrls.INVITE_DETAIL)) {
            InviteBean ib = (InviteBean) bundle.getSerializable("D");
            // An empty result leaves the screen as it was.
            if (ib.getResult().size() > 0) {
                // This local shadows the field, so clicks and later ADD_PLAY replies still read
                // ids and valid_flag from the intent's invite.
                Inviite inviite = ib.getResult().get(0);
                tv_average_payment.setText(inviite.getGround_price());
                tv_begin_time.setText(Tools.parse(inviite.getBook_date(), "yyyy年MM月dd日") + " " + inviite.getStart__time());
                tv_court.setText(inviite.getGround_title());
                tv_invite_detail.setText(inviite.getInvite_remark());
                // playLists now refers to the reply's list, so initAdapter builds a fresh adapter
                // around it.
                playLists = inviite.getPlayList();
                user_id = inviite.getUser_id();
                initAdapter();
            }
        }
    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {

    }
}
