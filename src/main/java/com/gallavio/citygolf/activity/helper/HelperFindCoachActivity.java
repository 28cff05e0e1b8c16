/*
 * A coach list screen with three sort tabs (default, price and region) over one paged ListView.
 * Each tab sets sortColumn, restarts at page 1, clears its own list and calls getData, which sends
 * the sort and page under request key 0. result parses the Player page, appends it to the list
 * that matches the current sortColumn, and points the shared adapter at that list. A pull-up
 * fetches the next page; a pull-down reloads page 1 and clears the list first. An item click reads
 * the practice id from whichever list the adapter currently holds.
 */
package com.gallavio.citygolf.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.HelperCoachListAdapter;
import com.gallavio.citygolf.bean.Pager;
import com.gallavio.citygolf.bean.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(value = R.layout.ac_helper_find_coach, parent = R.id.body)
public class HelperFindCoachActivity extends BaseActivity {
	/**
	 * Enabling both down and pull delivers refresh gestures to onRefresh as type 1 or 2.
	 */
	@InjectView(down = true, pull = true)
	private ListView lv;
	/**
	 * All three tabs share this adapter; result swaps its backing list through setList.
	 */
	private HelperCoachListAdapter adapter;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") }) 
	LinearLayout ll_default_helper,ll_price_helper,ll_region_helper;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") }) 
	TextView tv_default_helper,tv_price_helper,tv_region_helper;
	/**
	 * colors[0] (white) marks the selected tab's text, and colors[1] (black) marks the other two.
	 */
	private int colors[] = {R.color.white,R.color.black};
	/**
	 * Backgrounds by index, as the changeTo methods apply them: the left tab uses 0 when selected
	 * and 1 when not, the middle uses 4 and 5, and the right uses 3 and 2.
	 */
	private int drawables[] = {R.drawable.helper_tab_left_gray,R.drawable.helper_tab_left_white,
							   R.drawable.helper_tab_right_white,R.drawable.helper_tab_right_gray,
							   R.drawable.helper_tab_middle_gray,R.drawable.helper_tab_middle_white};
	/**
	 * Each sort tab keeps its own list, so switching tabs refills that list from page 1 instead of
	 * mixing orderings.
	 */
	List<Player> defaultList = new ArrayList<Player>();
	List<Player> priceList= new ArrayList<Player>();
	List<Player> cityList = new ArrayList<Player>();
	private Context mContext;
	
	private int numPerPage = 10;
	/**
	 * An empty sortColumn means default order and also selects defaultList in result. isDown stays
	 * true after a pull-down until a pull-up resets it.
	 */
	private String sortColumn ="";
	private String sortType = "asc";
	private int pageNum = 1;
	private boolean isDown = false;
	
	@InjectInit
	private void init() {
		mContext = this;
		setTitle("助手");
		setRightView1Text("发布");
		initView();
		// Selecting the left tab here also sends the first request: page 1 in default order.
		changeToleft();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void initView() {
		adapter = new HelperCoachListAdapter(this, defaultList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes the adapter's current list directly, since no header view
				// is added to this ListView.
				String p_id = adapter.getList().get(position).getPractice_info_id();
				bundle.putString("p_id", p_id);
				startActivity(HelperListInfoActivity.class, bundle);
			}
		});
	}
	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("numPerPage", String.valueOf(numPerPage));
		params.put("pageNum", String.valueOf(pageNum));
		params.put("sortColumn", sortColumn);
		params.put("sortType", sortType);
		// result switches on key 0 to handle this reply.
		connectUtil.connect(true, HttpUrls.GET_COACH_EXERCISE, 0, params);
	}
	@InjectHttp
	private void result(ResponseEntity r) {
		// The refresh indicator is cleared before any parsing, so it stops even when the reply
		// fails validation or is empty.
		clearRefreshView();
		switch (r.getKey()) {
			case 0:
				try {
					if(connectUtil.validateResponseContent(r, false)){
						ArrayList<Player> temp = (ArrayList) connectUtil.parseArray(r, Player.class, "result");
						Pager pager = (Pager) connectUtil.parseObject(r, Pager.class, "pager");
						// An empty page leaves the lists and adapter untouched, and pageNum stays
						// advanced after a pull-up past the end.
						if(temp == null || temp.size() == 0)
							return;
						// The target list is chosen by the sortColumn current when the reply is
						// handled, not when the request was sent.
						if("".equals(sortColumn)){//默认排序
							if(isDown){
								defaultList.clear();
							}
							// A page is appended only while the reported total is at least the
							// requested page. For example, a total of "3" with pageNum 4 discards
							// the page. A null pager or a non-numeric total throws and is caught
							// below.
							if(Integer.parseInt(pager.getPageTotal()) >= pageNum){
								defaultList.addAll(temp);
								adapter.setList(defaultList);
								adapter.notifyDataSetChanged();
							}
						}else if("charges".equals(sortColumn)){//价格排序
							if(isDown){
								priceList.clear();
							}
							if(Integer.parseInt(pager.getPageTotal()) >= pageNum){
								priceList.addAll(temp);
								adapter.setList(priceList);
								adapter.notifyDataSetChanged();
							}
						}else if("city_code".equals(sortColumn)){//按地区排序
							if(isDown){
								cityList.clear();
							}
							if(Integer.parseInt(pager.getPageTotal()) >= pageNum){
								cityList.addAll(temp);
								adapter.setList(cityList);
								adapter.notifyDataSetChanged();
							}
						}
						
					}
				} catch (Exception e) {
					// Any parse or cast failure is only printed, and the lists keep their previous
					// contents.
					e.printStackTrace();
				}
				break;
		}
	}
	/**
	 * Both the row layout and its text view are bound, so a tap on either selects the same tab.
	 */
	private void clicks(View v){
		switch (v.getId()) {
		case R.id.ll_default_helper:
			changeToleft();
			break;
		case R.id.tv_default_helper:
			changeToleft();
			break;
		case R.id.ll_price_helper:
			changeToMiddle();
			break;
		case R.id.tv_price_helper:
			changeToMiddle();
			break;
		case R.id.ll_region_helper:
			changeToRight();
			break;
		case R.id.tv_region_helper:
			changeToRight();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each changeTo method restyles all three tabs and then reloads from page 1.
	 */
	private void changeToleft(){
		ll_default_helper.setBackgroundResource(drawables[0]);
		ll_price_helper.setBackgroundResource(drawables[5]);
		ll_region_helper.setBackgroundResource(drawables[2]);
		tv_default_helper.setTextColor(getResources().getColor(colors[0]));
		tv_price_helper.setTextColor(getResources().getColor(colors[1]));
		tv_region_helper.setTextColor(getResources().getColor(colors[1]));
		onTabDefaultClick();
	}
	private void changeToMiddle(){
		ll_default_helper.setBackgroundResource(drawables[1]);
		ll_price_helper.setBackgroundResource(drawables[4]);
		ll_region_helper.setBackgroundResource(drawables[2]);
		tv_default_helper.setTextColor(getResources().getColor(colors[1]));
		tv_price_helper.setTextColor(getResources().getColor(colors[0]));
		tv_region_helper.setTextColor(getResources().getColor(colors[1]));
		onTabPriceClick();
	}
	private void changeToRight(){
		ll_default_helper.setBackgroundResource(drawables[1]);
		ll_price_helper.setBackgroundResource(drawables[5]);
		ll_region_helper.setBackgroundResource(drawables[3]);
		tv_default_helper.setTextColor(getResources().getColor(colors[1]));
		tv_price_helper.setTextColor(getResources().getColor(colors[1]));
		tv_region_helper.setTextColor(getResources().getColor(colors[0]));
		onTabRegionClick();
	}
	
	/**
	 * 默认点击事件
	 */
	private void onTabDefaultClick(){
		sortColumn = "";
		pageNum = 1;
		// The list is emptied here, but the adapter is not notified until the reply is appended in
		// result.
		defaultList.clear();
		getData();
	}
	/**
	 * 价格点击事件
	 */
	private void onTabPriceClick(){
		sortColumn = "charges";
		pageNum = 1;
		priceList.clear();
		getData();
	}
	/**
	 * 地区点击事件
	 */
	private void onTabRegionClick(){
		sortColumn = "city_code";
		pageNum = 1;
		cityList.clear();
		getData();
	}
	@InjectPullRefresh
	private void onRefresh(int type) {
		// A pull-up requests the next page and appends it. A pull-down resets to page 1 and sets
		// isDown, so result clears the current tab's list before adding.
		switch (type) {
		case 1:// 上拉
			pageNum++;
			isDown = false;
			getData();
			break;
		case 2:// 下拉
			isDown = true;// 下拉
			pageNum = 1;
			getData();
			break;
		default:
			break;
		}
	}
	@Override
	public void startActivity(Class<?> cls) {
		// This builds the Intent from mContext, which init sets; the Bundle overload used for item
		// clicks is inherited.
		Intent it = new Intent(mContext,cls);
		startActivity(it);
	}
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}
	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
	@Override
	public void onLeftTvClick1() {
		// The left title action launches HelperActivity rather than finishing this screen.
		startActivity(HelperActivity.class);
	}
	@Override
	public void onRightTvClick1() {
		// The right title action, labelled in init, opens HelperReleaseInfoActivity.
		startActivity(HelperReleaseInfoActivity.class);
	}
}
