/*
 * Shows a paged list of courts matching the city, play date, court type and optional keywords
 * passed in the launching intent, sorted either by default order or by price. Tab clicks and pull
 * gestures set priceOrder and pageNum, then getCourts sends the query with request key 0, and
 * result parses the returned page into the list the adapter displays. Tapping a row passes the
 * chosen court to the reservation screen through App.court, and the right title button opens the
 * nearby search with the same filters.
 */
package com.gallavio.citygolf.activity.reserve;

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
import com.gallavio.citygolf.adapter.CourtSearchAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Pager;
import com.gallavio.citygolf.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_acourt_search)
public class CourtSearchResultActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	LinearLayout ll_default, ll_price;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView tv_default, tv_price;

	/**
	 * Index 0 is the text colour of the selected tab and index 1 that of the unselected one.
	 */
	private int[] colors = new int[] { R.color.white, R.color.black };
	/**
	 * changeToleft uses indexes 0 and 2 and changeToRight uses 1 and 3, so each tab pair keeps one
	 * gray and one white background.
	 */
	private int[] drawables = new int[] { R.drawable.shape_left_gray,
			R.drawable.shape_left_white, R.drawable.shape_right_white,
			R.drawable.shape_right_gray };
	
	@InjectView(down = true, pull = true)
	ListView lv;
	
	private CourtSearchAdapter adapter;
	
	/**
	 * Shared with the adapter: the tab handlers clear it, and result appends to it or replaces it.
	 */
	List<Court> list = new ArrayList<Court>();
	
	private String city;
	private String date;
	private String keywords;
	private Calendar calendar;
	
	/**
	 * "0" requests default order and "1" price order; it is sent unchanged as the priceOrder
	 * parameter.
	 */
	private String priceOrder = "0";
	private String latString, lonString;
	private int pageNum = 1, numPerPage = 20;
	private String courtType;
	
	/**
	 * Set by a pull-down refresh so that result replaces the list instead of appending to it.
	 */
	private boolean isDown = false;
	
	@InjectInit
	private void init() {
		city = getIntent().getStringExtra("city");
		date = getIntent().getStringExtra("date");
		keywords = getIntent().getStringExtra("keywords");
		calendar = (Calendar) getIntent().getSerializableExtra("calendar");
		courtType = getIntent().getStringExtra("court_type");
		setTitle(city + date);
		setRightView1Text("附近");
		// The adapter must exist before the first request, which changeToleft sends, because
		// result updates it.
		getData();
		changeToleft();
	}
	
	@Override
	public void getData() {
		adapter = new CourtSearchAdapter(CourtSearchResultActivity.this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				Court court = adapter.getList().get(position);
				bundle.putString("court_type", courtType);
				// The next screen reads the selected court from this static field; it is not put
				// in the bundle.
				App.court = court;
				startActivity(CourtReserveInfoActivity.class, bundle);
			}
			
		});
	}
	
	private void getCourts() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		if (!Utils.isNull(city)) {
			params.put("ground_city", city);
		}
		// calendar comes from the intent and must be non-null here.
		params.put("palyDate", Utils.formatTimeMillis(String.valueOf(calendar.getTimeInMillis())));
		params.put("ground_type", courtType);
		params.put("priceOrder", priceOrder);
		params.put("pageNum", pageNum + "");
		if(!Utils.isNull(keywords)) {
			params.put("ground_title", keywords);
		}
		// Key 0 is the only case result handles.
		connectUtil.connect(true, HttpUrls.RESERVE_COURT, 0, params);
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	@InjectHttp
	private void result(ResponseEntity responseEntity) {
		clearRefreshView();
		handler.sendEmptyMessage(END_DIALOG);
		switch (responseEntity.getKey()) {
		case 0:
			try {
				if(connectUtil.validateResponseContent(responseEntity, false)) {
					List<Court> temp = (List<Court>) connectUtil.parseArray(responseEntity, Court.class, "result");
					Pager pager = (Pager) connectUtil.parseObject(responseEntity, Pager.class, "pager");
					// An empty page returns early and leaves the list unchanged; the refresh view
					// and dialog were already closed.
					if (temp == null || temp.size() == 0) {
						return;
					}
					if(temp != null) {
						if(isDown) {
							list.clear();
						}
						// Rows are added only while the requested page is within the total, e.g.
						// pageTotal "3" with pageNum 4 adds nothing.
						if(Integer.parseInt(pager.getPageTotal()) >= pageNum) {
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
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
	
	@Override
	public void onRightTvClick1() {
		Bundle bundle = new Bundle();
		bundle.putString("ground_type", courtType);
		bundle.putSerializable("calendar", calendar);
		bundle.putString("city", city);
		startActivity(CourtSearchNearByActivity.class, bundle);
	}

	private void changeToleft() {
		tv_default.setTextColor(getResources().getColor(colors[0]));
		tv_price.setTextColor(getResources().getColor(colors[1]));
		ll_default.setBackgroundResource(drawables[0]);
		ll_price.setBackgroundResource(drawables[2]);
		onTabLeftChoosed();
	}

	private void onTabLeftChoosed() {
		priceOrder = "0";
		// Switching sort order restarts at page 1 with an empty list, so rows sorted in different
		// orders are never mixed.
		pageNum = 1;
		list.clear();
		getCourts();
	}

	private void changeToRight() {
		tv_default.setTextColor(getResources().getColor(colors[1]));
		tv_price.setTextColor(getResources().getColor(colors[0]));
		ll_default.setBackgroundResource(drawables[1]);
		ll_price.setBackgroundResource(drawables[3]);
		onTabRightChoosed();
	}

	private void onTabRightChoosed() {
		priceOrder = "1";
		pageNum = 1;
		list.clear();
		getCourts();
	}

	private void clicks(View view) {
		switch (view.getId()) {
		case R.id.ll_default:
			changeToleft();
			break;
		case R.id.ll_price:
			changeToRight();
			break;
		case R.id.tv_price:
			changeToRight();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@InjectPullRefresh
	private void onRefresh(int state) {
		switch (state) {
		// State 1 loads the next page and appends it.
		case 1:
			pageNum++;
			isDown = false;
			getCourts();
			break;
		// State 2 reloads page 1, and result clears the old rows once it arrives.
		case 2:
			isDown = true;
			pageNum = 1;
			getCourts();
			break;

		default:
			break;
		}
	}
}
