/*
 * Lists courts near the stored device coordinates for a date and ground type, one page at a time.
 * init reads the date, city and ground type from the intent and loads page 1; pulling down reloads
 * from page 1, and pulling up asks for the next page. Each reply is parsed in result and appended
 * to the list behind the adapter, which is cleared first on a reload. Tapping a court stores it in
 * App.court and opens CourtReserveInfoActivity, which reads the court from there.
 */
package com.gallavio.citygolf.activity.reserve;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.CourtNearbyAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Pager;
import com.gallavio.citygolf.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_court_nearby)
public class CourtSearchNearByActivity extends BaseActivity {
    /**
     * Enables both pull directions; the framework reports them to onRefresh.
     */
    @InjectView(down = true, pull = true)
    ListView lv;

    private Calendar calendar;//日期
    private CourtNearbyAdapter adapter;

    List<Court> list = new ArrayList<Court>();

    private int pageNum = 1;
    private int numPerPage = 20;
    /**
     * True only for a pull-down reload; tells result to clear the list before adding the new page.
     */
    private boolean isDown = false;
    private String ground_type = "0";

    @InjectInit
    private void init() {
        // The calling intent must carry a calendar extra, because it is used right away for the
        // title and later for every request.
        calendar = (Calendar) getIntent().getSerializableExtra("calendar");
        setTitle(getIntent().getStringExtra("city") + Utils.formatTimeMillisMDE(String.valueOf(calendar.getTimeInMillis())));
        // Replaces the default "0" with the intent's value, which is null when the extra is
        // missing.
        ground_type = getIntent().getStringExtra("ground_type");
        initListView();
        getData();
    }

    @Override
    public void getData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("longitude", App.lonString);
        params.put("latitude", App.latString);
        params.put("ground_type", ground_type);
        // The date goes out under the key palyDate as spelled, formatted from the calendar's
        // millis.
        params.put("palyDate", Utils.formatTimeMillis(String.valueOf(calendar.getTimeInMillis())));
        params.put("pageNum", String.valueOf(pageNum));
        connectUtil.connect(true, HttpUrls.NEAR_BY_COURT_LIST_EXTRA, 0, params);
    }

    private void initListView() {
        adapter = new CourtNearbyAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                Court court = adapter.getList().get(position);
                bundle.putString("court_type", court.getGround_type());
                // CourtReserveInfoActivity reads the court from App.court in its init, so it must
                // be set before the screen starts.
                App.court = court;
                startActivity(CourtReserveInfoActivity.class, bundle);
            }
        });
    }

    /**
     * Type 1 moves to the next page and keeps the list; type 2 goes back to page 1 and marks a
     * reload.
     */
    @InjectPullRefresh
    private void onRefresh(int type) {
        switch (type) {
            case 1:
                pageNum++;
                isDown = false;
                getData();
                break;
            case 2:
                isDown = true;
                pageNum = 1;
                getData();
                break;
        }
    }

    @InjectHttp
    private void result(ResponseEntity r) {
        // Runs before the key check so the refresh indicator stops on every reply.
        clearRefreshView();
        switch (r.getKey()) {
            case 0:
                try {
                    if (connectUtil.validateResponseContent(r, false)) {
                        List<Court> temp = (List<Court>) connectUtil.parseArray(r, Court.class, "result");
                        Pager pager = (Pager) connectUtil.parseObject(r, Pager.class, "pager");
                        if (temp != null) {
                            if (isDown)
                                list.clear();
                            // Rows are added only while pageNum is within pageTotal; with
                            // pageTotal 3, a pull-up that reaches page 4 adds nothing.
                            if(Integer.parseInt(pager.getPageTotal()) >= pageNum){
                    		    list.addAll(temp);
                    		    adapter.notifyDataSetChanged();
                    		}
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void requestSuccess(String sign, Bundle bundle) {

    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {

    }
}
