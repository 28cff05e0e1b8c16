/*
 * Shows a court detail screen. The ioc library binds the injected layout's views. init sets the
 * title and fills the comment list lv with fixed rows through a SimpleAdapter. Each view whose
 * binder names "clicks" sends its taps to that one private method, which tells them apart by view
 * id. Taps on the address-map row open CourtMapLocationActivity, and taps on the court-info row
 * open CourtBriefIntroActivity.
 */
package com.gallavio.citygolf.activity.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.interact.CourtBriefIntroActivity;
import com.gallavio.citygolf.adapter.CourtCommentAdapter;
import com.gallavio.citygolf.adapter.WeatherAdapter;
import com.gallavio.citygolf.view.ScrollViewGridView;
import com.gallavio.citygolf.view.ScrollViewListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_court_info)
public class CourtInfoActivity extends BaseActivity {

    /**
     * The binder reaches the private clicks method by its name, so renaming clicks breaks every
     * binding that names it.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    ImageView iv_court;
    @InjectView
    ScrollViewGridView gv;
    @InjectView
    ScrollViewListView lv;
    @InjectView
    ScrollView scrollView;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    ImageView ll_price;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    LinearLayout ll_court_info;
    @InjectView
    TextView tv_addr;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    RatingBar rb_court;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
    RelativeLayout rl_addr_map;
    /**
     * The SimpleAdapter built in initAdapter keeps this list, so rows added later show only after
     * notifyDataSetChanged is called on that adapter.
     */
    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    CourtCommentAdapter adapter;
    WeatherAdapter weatherAdapter;

    @InjectInit
    private void init() {
        setTitle("这里填写球场的名称");
        // initAdapter uses lv, so it must run only after lv has been injected.
        initAdapter();

    }

    /**
     * Builds comment rows in list and shows them in lv as item_comment rows (name, time, content);
     * courtCommentAdapter takes CourtReview beans, not these maps.
     */
    private void initAdapter() {
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map1.put("name", "王小明");
        map1.put("time", "2014.6.26");
        map1.put("content", "高尔夫球迷的聚会今日召开，地点是上海市训练基地，9.00-18.00");
        map2.put("name", "王小明");
        map2.put("time", "2014.6.26");
        map2.put("content", "职业开始了");
        map3.put("name", "王小明");
        map3.put("time", "2014.6.26");
        map3.put("content", "官方大赛开始了");
        list.add(map1);
        list.add(map2);
        // The from and to arrays pair up by index: "name" fills tv_name, "time" fills tv_time and
        // "content" fills tv_content. Only maps already in list at this point appear, here map1
        // then map2.
        lv.setAdapter(new SimpleAdapter(this, list, R.layout.item_comment, new String[] { "name", "time", "content" },
                new int[] { R.id.tv_name, R.id.tv_time, R.id.tv_content }));

    }

    private CourtCommentAdapter courtCommentAdapter;

    @Override
    public void requestSuccess(String sign, Bundle bundle) {

    }

    @Override
    public void requestFaile(String sign, Bundle bundle) {

    }

    /**
     * Ids without a case, such as iv_court, ll_price and rb_court, fall to default and do nothing.
     */
    private void clicks(View view) {
        switch (view.getId()) {
            case R.id.rl_addr_map:
                startActivity(CourtMapLocationActivity.class);
                break;
            case R.id.ll_court_info:
                startActivity(CourtBriefIntroActivity.class);
                break;
            default:
                break;
        }

    }
}
