/*
 * Shows the invite list with a bottom bar, a region button and entries for organising a game and
 * for one's own invites. Requests go through NetGetDate with pageNum and choosed_city. Replies
 * arrive in requestSuccess or requestFaile, which merge into list, stop the pull indicator and
 * close the loading dialog. onResume, pull and a city picked in CityListActivity all reload the
 * list. isClear marks that the next reply replaces the list instead of extending it.
 */
package com.gallavio.citygolf.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.activity.interact.MyOrganizeActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.MInviteAdapter;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.bean.InviteBean;
import com.gallavio.citygolf.utils.Constants;

import java.util.ArrayList;

/**
 * 约球
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_invite)
public class InviteActivity extends BaseActivity {

    MInviteAdapter myAdapter;
    @InjectView
    ScrollView scrollView;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    LinearLayout ll_invite, ll_accept;
    @InjectView(pull = true, down = true)
    ListView lv;
    /**
     * 加载页数
     */
    int pageNum = 1;
    /**
     * 是否清除当前列表
     */
    boolean isClear = false;
    ArrayList<Inviite> list = new ArrayList<Inviite>();
    /**
     * Null until a city is picked, so earlier requests pass null as the city.
     */
    private String choosed_city;

    @InjectInit
    private void init() {
        setTitle("约球");
        setRightView1Text("地区");
        setBottom(0);
        setBottomSelection(2);

        myAdapter = new MInviteAdapter(this, list);
        lv.setAdapter(myAdapter);

        getAllInvites();
        setPosition();
    }

    private void getAllInvites() {
        // OPEN_DIALOG goes to the base handler; requestSuccess and requestFaile send END_DIALOG when
        // they finish.
        handler.sendEmptyMessage(OPEN_DIALOG);
    }

    /**
     * Posting defers scrollTo until the queued layout work has run, so the ScrollView ends at the
     * top after the list is set.
     */
    private void setPosition() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and reports the key as handled, so the default back action does
        // not run. Other keys return false without calling super.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(MainActivity.class);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onLeftTvClick1() {
        startActivity(MainActivity.class);
    }

    @Override
    public void onRightTvClick1() {
        startActivityForResult(CityListActivity.class, Constants.INVITE_CHOOSED_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case Constants.INVITE_CHOOSED_CITY:
            // data is null when the picker returns no intent. resultCode is not checked, so any
            // returned intent reloads page 1 for its "city".
            if (data != null) {
                isClear = true;
                pageNum = 1;
                choosed_city = data.getStringExtra("city");
                NetGetDate.getInstance().getInvite(handler, String.valueOf(pageNum), choosed_city);
            }
            break;

        default:
            break;
        }
    }

    private void clicks(View view) {
        switch (view.getId()) {
        case R.id.ll_invite:
            startActivity(OrganizeGolfActivity.class);
            break;
        case R.id.ll_accept:
            startActivity(MyOrganizeActivity.class);
            break;
        default:
            break;
        }
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {
        try {
            InviteBean ibBean = (InviteBean) bundle.getSerializable("D");
            // Unlike CourtNearByActivity, the clear happens before the page check, so a refresh
            // empties the list even when nothing is appended.
            if (isClear) {
                list.clear();
                isClear = false;
            }
            // With pageTotal "3", pages 1 to 3 append, while page 4 adds nothing but still
            // notifies the adapter.
            if (pageNum <= Integer.parseInt(ibBean.getPager().getPageTotal())) {
                list.addAll(ibBean.getResult());
            }
            myAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onStopPull();
        handler.sendEmptyMessage(END_DIALOG);
    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {
        handler.sendEmptyMessage(END_DIALOG);
        onStopPull();
    }

    @InjectPullRefresh
    public void pull(int flag) {
        switch (flag) {
        case 1:
            // load the next page
            NetGetDate.getInstance().getInvite(handler, String.valueOf(++pageNum), choosed_city);
            break;
        case 2:
            // refresh from the first page
            isClear = true;
            // Set to 0 so that ++pageNum sends "1" and leaves pageNum at 1.
            pageNum = 0;
            NetGetDate.getInstance().getInvite(handler, String.valueOf(++pageNum), choosed_city);
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isClear is false only when no clear is pending, so resuming while a refresh is in flight
        // sends no second request. Otherwise every resume, the first included, reloads page 1 for
        // choosed_city.
        if (!isClear) {
            isClear = true;
            pageNum = 0;
            NetGetDate.getInstance().getInvite(handler, String.valueOf(++pageNum), choosed_city);
        }
    }
}
