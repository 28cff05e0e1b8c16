/*
 * Lists courts near the app's stored coordinates for a chosen city, page by page, and returns the
 * tapped court to the caller. init sends page 1. pull either appends the next page or restarts
 * from page 1. requestSuccess merges each reply into courts, which CourtAdapter shows. pageNum and
 * isClear carry what a request was for from pull to its reply.
 */
package com.gallavio.citygolf.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.CourtAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Coordinate;
import com.gallavio.citygolf.bean.Court;

import java.util.ArrayList;

@InjectLayer(parent = R.id.body, value = R.layout.ac_invite_court_nearby)
public class CourtNearByActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CourtAdapter adapter;
    ArrayList<Court> courts = new ArrayList<Court>();
    String city;
    /**
     * Both pull gestures are enabled, and they reach pull as flag 1 (next page) or flag 2
     * (refresh).
     */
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

    private int numPerPage = 20;

    @InjectInit
    private void init() {
        setTitle("附近球场");
        city = getIntent().getStringExtra("city");
        adapter = new CourtAdapter(CourtNearByActivity.this, courts);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // The first page is requested by App coordinates and the chosen "city" extra.
        NetGetDate.getInstance().getInviteNearCourtList(handler, App.lonString, App.latString, String.valueOf(pageNum),
                String.valueOf(numPerPage), city);
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {
        Coordinate coordinate = (Coordinate) bundle.getSerializable("D");
        // A reply is merged only while pageNum is within pageTotal: with pageTotal "3", a pull to
        // page 4 adds nothing. isClear is reset only inside this branch, so a refresh reply that
        // fails the check leaves both the old rows and the pending clear.
        if (pageNum <= Integer.parseInt(coordinate.getPager().getPageTotal())) {
            if (isClear) {
                isClear = false;
                courts.clear();
            }
            courts.addAll(coordinate.getResult());
            adapter.notifyDataSetChanged();
        }
        // Called on success and on failure alike, so the pull indicator stops either way.
        onStopPull();
    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {
        onStopPull();
    }

    @InjectPullRefresh
    public void pull(int flag) {
        switch (flag) {
        case 1:
            // load the next page
            pageNum++;
            NetGetDate.getInstance().getInviteNearCourtList(handler, App.lonString, App.latString,
                    String.valueOf(pageNum), String.valueOf(numPerPage), city);
            break;
        case 2:
            // refresh from the first page
            isClear = true;
            pageNum = 1;
            NetGetDate.getInstance().getInviteNearCourtList(handler, App.lonString, App.latString, String.valueOf(1),
                    String.valueOf(numPerPage), city);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes courts directly. The caller reads the chosen Court from the "info"
        // extra when the result is RESULT_OK.
        Court court = courts.get(position);
        Intent intent = new Intent();
        intent.putExtra("info", court);
        setResult(RESULT_OK, intent);
        finish();

    }
}
