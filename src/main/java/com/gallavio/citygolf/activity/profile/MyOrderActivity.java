/*
 * Lists the user's orders one page at a time from USER_CENTER_ORDER. onResume and a pull-down
 * refresh reset to page 1 and mark the next reply to replace the list, a pull-up asks for the next
 * page and marks it to append, and result applies the reply. Tapping an order opens
 * OrderInfoActivity with its id, table type and status. The adapter reports an order id through
 * sentOrderId, and a successful COURT_LIST reply then opens ChooseGolfersActivity with the first
 * court and that id.
 */
package com.gallavio.citygolf.activity.profile;

import android.content.Intent;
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
import com.gallavio.citygolf.adapter.MyOrderAdapter;
import com.gallavio.citygolf.bean.Coordinate;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Order;
import com.gallavio.citygolf.bean.Pager;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/***
 * 我的订单
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_my_order)
public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, MyOrderAdapter.OrderId {

	@InjectView(pull = true, down = true)
	ListView lv;
	private MyOrderAdapter adapter;
	List<Order> list = new ArrayList<Order>();

	/**
	 * Page numbers start at 1 and are sent as the pageNum parameter.
	 */
	private int pageNum = 1; 
	/**
	 * True when the next reply should replace the list rather than extend it.
	 */
	private boolean isDown = false;

	@InjectInit
	private void init() {

		setTitle("我的订单");

		initListView();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so coming back from an order's details reloads page
		// 1.
		pageNum = 1;
		isDown = true;
		getData();
	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", PreferencesUtil.getUserId(this));
		params.put("pageNum", String.valueOf(pageNum));
		connectUtil.connect(true, HttpUrls.USER_CENTER_ORDER, 0, params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		// Stops the pull indicator before the reply is checked, so it also stops when parsing
		// fails.
		clearRefreshView(); 
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					List<Order> temp = (List<Order>) connectUtil.parseArray(r, Order.class,
							"result");
					Pager pager = (Pager) connectUtil.parseObject(r, Pager.class,
							"pager");
					if (temp != null) {
						if (isDown) {
							list.clear();
							adapter.notifyDataSetChanged();
						}
						// Pages past the server's total add nothing: with pageTotal 3, a pull-up
						// that asks for page 4 leaves the list as it was, although pageNum stays
						// at 4.
						if (Integer.parseInt(pager.getPageTotal()) >= pageNum) {
							list.addAll(temp);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}					
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	};

	private void initListView() {
		adapter = new MyOrderAdapter(handler, this, list, this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes the adapter's list, which is the same list that result fills.
		Order order = adapter.getList().get(position);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", order.getOrder_id());
		bundle.putString("tableType", order.getTableType());
		bundle.putString("isPay", order.getOrder_status());
		startActivity(OrderInfoActivity.class, bundle);
	}
	
	/**
	 * Set by the adapter through sentOrderId and sent with the court when ChooseGolfersActivity is
	 * opened.
	 */
	private String order_id;
	
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		// Only COURT_LIST replies are handled; any other sign is ignored.
		if (Tools.judgeStringEquals(sign, HttpUrls.COURT_LIST)) {
			Coordinate coordinate = (Coordinate) bundle
					.getSerializable("D");
			if (coordinate != null && coordinate.getResult() != null
					&& coordinate.getResult().size() > 0) {
				// The first court in the reply is the one passed on.
				Court info = coordinate.getResult().get(0);
				Intent intent = new Intent(this,ChooseGolfersActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("order_id", order_id);
				intent.putExtra("isYueQiu", false);
				startActivity(intent);
			}
		}
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}
	
	@InjectPullRefresh
	private void onRefresh(int type){
		switch (type) {
			case 2:
				// 刷新第一页
				isDown = true;
				pageNum = 1;
				getData();
				break;
			case 1:
				// 加载下一页
				pageNum++;
				isDown = false;
				getData();
				break;
			default:
				break;
		}
	}

	@Override
	public void sentOrderId(String orderId) {
		order_id = orderId;
	}

}
