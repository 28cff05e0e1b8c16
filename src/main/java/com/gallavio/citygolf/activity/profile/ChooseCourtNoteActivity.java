/*
 * Lists golf courses so the user can pick one to record a round's score. It first loads nearby
 * courses using the coordinates held in App, can switch to a name search, and loads further pages
 * when pulled. isNearby and pageNum decide which query a pull repeats, and isClear makes the first
 * page of a new search replace the list instead of being appended to it. Tapping a row passes that
 * Court to ChooseGolfersActivity and closes this screen.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.baidu.location.LocationClient;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.MyCourtAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Coordinate;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.ArrayList;

/**
 * 选择球场，并记录打球成绩
 */
@InjectLayer(parent= R.id.body,value = R.layout.ac_choose_court_note)
public class ChooseCourtNoteActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    @InjectView(pull = true)
    ListView lv;
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "clicks"))
    EditText et_search; //搜索
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "clicks"))
    ImageView iv_search; //搜索按钮

    private MyCourtAdapter adapter;
    LocationClient mLocClient;
    /**
     * 1-based page counter, increased before each next-page request.
     */
    int pageNum=1;
    ArrayList<Court> list=new ArrayList<Court>();
    /**
     * Stays true until the first search, so pulls keep paging the nearby list until then.
     */
    boolean isNearby=true;
    boolean isClear; //判断是否清除集合中的数据
    private String lonString;
    private String latString;

    @InjectInit
    private void init() {
        setTitle("选择球场记分");
        adapter=new MyCourtAdapter(this,list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lonString = App.lonString;
        latString = App.latString;
        NetGetDate.getInstance().getNearCourtList(handler,"0",lonString,latString,String.valueOf(pageNum));
    }
    public void clicks(View v){
        switch (v.getId()) {
            case R.id.iv_search: //搜索
                // Empty input only shows a toast and leaves the current list and mode unchanged.
                if(et_search.getText().length()>0){
                    pageNum=1;
                    isNearby=false;
                    isClear=true;
                    // A search restarts at page 1 and sets isClear, so its first page replaces
                    // whatever the list shows instead of being appended.
                    NetGetDate.getInstance().getCourtList(this.handler, et_search.getText().toString(), "0", et_search.getText().toString(),String.valueOf(pageNum),null);
                    handler.sendEmptyMessage(OPEN_DIALOG);
                }else{
                    Utils.showToast(ChooseCourtNoteActivity.this,"请输入数据");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRightTvClick1() {
        super.onRightTvClick1();
    }

    /**
     * 跳入下个界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // The adapter wraps this same list, so the row position indexes list directly; the Court
        // is sent as a Serializable extra.
        bundle.putSerializable("info", list.get(position));
        startActivity(ChooseGolfersActivity.class,bundle);
        // finish removes this screen, so backing out of the next screen does not return here.
        finish();
    }

    @InjectPullRefresh
    public void pull(int type){
        // Only type 1 is handled; it requests the next page for the current mode.
        switch (type) {
            case 1:
                if(isNearby){
                    // Reads App's coordinates at pull time rather than the copies saved in init.
                    NetGetDate.getInstance().getNearCourtList(handler,"0", App.lonString, App.latString, String.valueOf(++pageNum));
                }else{
                    NetGetDate.getInstance().getCourtList(this.handler, String.valueOf(et_search.getText()), "0", String.valueOf(et_search.getText()),String.valueOf(++pageNum),null);
                }
                break;
            default:
                break;
        }
    }




    @Override
    public void requestSuccess(String sign, Bundle bundle) {
        handler.sendEmptyMessage(END_DIALOG);
        // The bundle's "D" entry holds the pager info and the page of courses.
        Coordinate c=(Coordinate)bundle.getSerializable("D");
        if(Tools.judgeStringEquals(sign, HttpUrls.COURT_LIST)){
            // A reply for a page past pageTotal is dropped: with pageTotal "3", a pull that asks
            // for page 4 appends nothing, and pageNum stays at 4.
            if(pageNum<=Integer.parseInt(c.getPager().getPageTotal())){
                // isClear is true only for the first page of a new search, and it is reset here so
                // later pages are appended.
                if(isClear){
                    isClear=false;
                    list.clear();
                }
                list.addAll(c.getResult());
                adapter.notifyDataSetChanged();
            }
        }
        // Nearby replies always append, since the nearby list is never restarted.
        if(Tools.judgeStringEquals(sign, HttpUrls.NEAR_BY_COURT_LIST)){
            if(pageNum<=Integer.parseInt(c.getPager().getPageTotal())){
                list.addAll(c.getResult());
                adapter.notifyDataSetChanged();
            }
        }
        // 结束上拉刷新
        onPullStop();
    }
    @Override
    public void requestFaile(String sign, Bundle bundle) {
        // A failed request only closes the progress dialog; the list keeps its current contents.
        handler.sendEmptyMessage(END_DIALOG);
    }
    /**
     * Ends the footer loading indicator of the pull-to-refresh list.
     */
    public void onPullStop(){
        PullToRefreshManager.getInstance().onFooterRefreshComplete();
    }
}
