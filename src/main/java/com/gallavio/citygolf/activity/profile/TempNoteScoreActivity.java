/*
 * Shows the user's temporary scorecards as a paged list that grows by pull-up loading, and opens a
 * chosen card for continued scoring. init requests page 1 and binds the adapter to the shared
 * list. Each GET_SCORD response appends its page to that list, and pull type 1 raises pageNum
 * before asking for the next page. Tapping a row passes its scorecard_id to
 * ContinueNoteScoreActivity. Both callbacks end the pull animation, whether the request worked or
 * not.
 */
package com.gallavio.citygolf.activity.profile;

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
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.MyTempNoteAdapter;
import com.gallavio.citygolf.bean.Score;
import com.gallavio.citygolf.bean.ScoreBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

/**
 * @Description:临时记分
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_temp_note_score)
public class TempNoteScoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(pull = true)
    ListView lv;
    private MyTempNoteAdapter adapter;
    /**
     * Grows across pages and is never cleared, so it holds every accepted page loaded so far.
     */
    ArrayList<Score> list = new ArrayList<Score>();
    /**
     * Page number of the latest request; it starts at 1 and only increases.
     */
    int pageNum = 1;

    @InjectInit
    private void init() {
        setTitle("临时记分");
        NetGetDate.getInstance().getTempNote(handler, PreferencesUtil.getUserId(this), "1", pageNum + "");
        initData();
    }

    private void initData() {
        adapter = new MyTempNoteAdapter(this, list, handler);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the adapter's own list, so the position maps to the card shown.
        Score s = adapter.getList().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("scorecard_id",s.getScorecard_id());
        startActivity(ContinueNoteScoreActivity.class,bundle);
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {
        if (Tools.judgeStringEquals(sign, HttpUrls.GET_SCORD)) {
            ScoreBean sBean = (ScoreBean) bundle.getSerializable("D");
            // A page beyond the server's page total is dropped. With a page total of 3, a pull
            // that raises pageNum to 4 adds nothing to the list.
            if (pageNum <= Integer.parseInt(sBean.getPager().getPageTotal())) {
                list.addAll(sBean.getResult());
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }
        if (Tools.judgeStringEquals(sign, HttpUrls.DEL_SCORE_CARD)) {//删除记分卡
            Tools.Toast(this, bundle.getString("m"));
        }
        // Runs for every sign, so a delete response also stops the pull indicator.
        onStopPull();
    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {
        onStopPull();
    }

    @InjectPullRefresh
    public void pull(int type) {
        switch (type) {
            case 1: // 上拉加载下一页
                pageNum++;
                NetGetDate.getInstance().getTempNote(handler, PreferencesUtil.getUserId(this), "1", pageNum + "");
                break;

            default:
                break;
        }
    }
}
