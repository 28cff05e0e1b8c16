/*
 * Shows the user's point balance and a list of point records, loaded in a chain. init builds the
 * list adapter, and getData requests the balance under key 0. On a valid key 0 reply, result shows
 * the balance and then requests the record list under key 1 for the current searchType. The two
 * header tabs switch searchType between 0 and 1 and request the list again, and every key 1 reply
 * replaces the contents of arrayList, which the adapter shares.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.view.View;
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
import com.gallavio.citygolf.adapter.ScoreAdapter;
import com.gallavio.citygolf.bean.Intergral;
import com.gallavio.citygolf.preference.PreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** 我的积分 **/
@InjectLayer(value = R.layout.ac_myscore, parent = R.id.body)
public class MyScoreActivity extends BaseActivity {

	@InjectView
	private ListView lv;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	private TextView tv_myscore, tv_get_score, tv_use_score;// 积分获取，
															// 使用
	private ScoreAdapter scoreadapter;

	/**
	 * Backing list handed to the adapter in initViews; each list reply clears and refills it in
	 * place, so the adapter keeps pointing at the same object.
	 */
	private ArrayList<Intergral> arrayList = new ArrayList<Intergral>();

	/**
	 * Sent as the searchType parameter of the list request: 0 for the left tab, 1 for the right
	 * tab. It starts at 0, so the first list loaded belongs to the left tab.
	 */
	private int searchType = 0;

	/**
	 * Set by refreshList from the pull-refresh type; no other shown code reads it.
	 */
	private boolean isClearlist;
	@InjectInit
	private void init() {
		setTitle("我的积分");
		// The adapter must exist before getData runs, because the key 1 reply writes straight into
		// it.
		initViews();
		getData();
	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", PreferencesUtil.getUserId(this));
		connectUtil.connect(true, HttpUrls.GET_MY_CRIDET, 0,
				params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:// 查询积分
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					String num = (String) connectUtil.parseJsonFinal(r
							.getContentAsString()).get("data");
					
					System.out.println("context=="+ r
							.getContentAsString());
					
					// Any value under 1, negative ones included, is shown as "0.0": "0.5" becomes
					// "0.0" while "12" stays. A null or non-numeric value throws here and the
					// catch below swallows it, so neither the balance nor the list is updated.
					if (Double.parseDouble(num) < 1) {
						num = "0.0";
					}
					updateScore(num);
					// The list is requested only after a valid balance reply, so a failed balance
					// request leaves the list empty.
					getCredictDetail();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 1:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					List<Intergral> temp = (List<Intergral>) connectUtil
							.parseArray(r, Intergral.class, "data");
					// A missing data array empties the list instead of leaving the previous tab's
					// rows on screen.
					if (temp == null) {
						arrayList.clear();
						scoreadapter.setArrayList(arrayList);
						scoreadapter.notifyDataSetChanged();
					} else {
						arrayList.clear();
						arrayList.addAll(temp);
						scoreadapter.setArrayList(arrayList);
						scoreadapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void getCredictDetail() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", PreferencesUtil.getUserId(this));
		// This request names the user parameter user_id, while getData sends it as userId.
		params.put("searchType", searchType + "");
		connectUtil.connect(true, HttpUrls.GET_MY_CRIDET_DETAIL,
				1, params);
	}

	private void updateScore(String num) {
		tv_myscore.setText(num);
	}

	private void initViews() {
		scoreadapter = new ScoreAdapter(this, arrayList);
		lv.setAdapter(scoreadapter);

	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.tv_get_score:
			setleftTab();
			break;
		case R.id.tv_use_score:
			setRightTab();
			break;
		}
	}

	private void setRightTab() {
		tv_get_score.setTextColor(getResources().getColor(R.color.dark_gray));
		tv_use_score.setTextColor(getResources().getColor(R.color.white));
		tv_get_score.setBackgroundResource(R.drawable.shape_left_white);
		tv_use_score.setBackgroundResource(R.drawable.shape_right_gray);
		onRightTabClick();
	}

	/** 使用积分 **/
	private void onRightTabClick() {
		searchType = 1;
		getCredictDetail();
	}

	private void setleftTab() {
		tv_get_score.setTextColor(getResources().getColor(R.color.white));
		tv_use_score.setTextColor(getResources().getColor(R.color.dark_gray));
		tv_get_score.setBackgroundResource(R.drawable.shape_left_gray);
		tv_use_score.setBackgroundResource(R.drawable.shape_right_white);
		onleftTabClick();
	}

	/** 获取积分 **/
	private void onleftTabClick() {
		searchType = 0;
		getCredictDetail();
	}

	/**
	 * Type 1 sets isClearlist to false and type 2 sets it to true; any other value leaves it
	 * unchanged.
	 */
	@InjectPullRefresh
	void refreshList(int type) {
		switch (type) {
		case 1:
			isClearlist = false;
			break;
		case 2:
			isClearlist = true;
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
