/*
 * Shows the user's saved scorecards in a swipe list. Each request sends user_id, isTemp,
 * numPerPage 10 and the current pageNum as parameters. init loads page 1, each pull gesture
 * increments pageNum and asks again, and result() appends any non-empty "result" array from the
 * key-0 response. Tapping a row opens MyNoteScoreCardInfoActivity with its ScoreCard. delById
 * sends a deletion under key 1, whose response is validated but changes nothing in the list.
 */
package com.gallavio.citygolf.activity.profile;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.MyNoteScoreCardAdapter;
import com.gallavio.citygolf.bean.ScoreCard;
import com.gallavio.citygolf.preference.PreferencesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的记分卡
 * 
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_my_notescore_card)
public class MyNoteScoreCardActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView(pull = true)
	SwipeListView lv;
	private MyNoteScoreCardAdapter adapter;
	List<ScoreCard> list = new ArrayList<ScoreCard>();
	/**
	 * Holds this activity; the adapter receives it as well as the context.
	 */
	private Activity activity;
	/**
	 * Sent unchanged as the isTemp parameter on every list request.
	 */
	private String isTemp = "0";
	private int numPerPage = 10;
	/**
	 * Pages of 10 cards: pulling up at the end of lv asks for the next one.
	 */
	private int pageNum = 1;

	@InjectInit
	private void init() {
		setTitle("我的记分卡");
		activity = this;
		// initListView must run before initData, because result() uses adapter.
		initListView();
		initData();
	}

	private void initListView() {
		adapter = new MyNoteScoreCardAdapter(this, list, lv, activity);
		lv.setAdapter(adapter);
		// Apart from onListChanged and onClickFrontView, every callback only logs under "BaseAc".
		lv.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				Log.d("BaseAc", "onOpened:" + position + "," + toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.d("BaseAc", "onClosed:" + position + "," + fromRight);
			}

			@Override
			public void onListChanged() {
				Log.d("BaseAc", "onListChanged");
				// Closes any row left swiped open when the list data changes.
				lv.closeOpenedItems();
			}

			@Override
			public void onMove(int position, float x) {
				Log.d("BaseAc", "onMove:" + position + "," + x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("BaseAc", "onStartOpen:" + position + "," + action + ","
						+ right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("BaseAc", "onStartClose:" + position + "," + right);
			}

			@Override
			public void onClickFrontView(int position) {
				Bundle bundle = new Bundle();
				// scorecard_id is read from list, while the ScoreCard object comes from
				// adapter.getItem; result gives the adapter list itself, so both are the same.
				bundle.putString("scorecard_id", list.get(position)
						.getScorecard_id());
				bundle.putSerializable("scoreCard", adapter.getItem(position));
				startActivity(MyNoteScoreCardInfoActivity.class, bundle);

			}

			@Override
			public void onClickBackView(int position) {
				Log.d("BaseAc", "onClickBackView:" + position);
			}

			@Override
			public void onFirstListItem() {
				Log.d("BaseAc", "onFirstListItem");
			}

			@Override
			public void onLastListItem() {
				Log.d("BaseAc", "onLastListItem");
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.d("BaseAc", "onDismiss");
			}

			@Override
			public void onChoiceStarted() {
				Log.d("BaseAc", "onChoiceStarted");
			}

			@Override
			public void onChoiceEnded() {
				Log.d("BaseAc", "onChoiceEnded");
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				Log.d("BaseAc", "onChoiceChanged:" + position + ", " + selected);
			}
		});
	}

	private void initData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", PreferencesUtil.getUserId(this));
		params.put("isTemp", isTemp);
		params.put("numPerPage", String.valueOf(numPerPage));
		params.put("pageNum", String.valueOf(pageNum));
		connectUtil.connect(true, HttpUrls.GET_SCORE_CARD_LIST, 0, params);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		// Runs before parsing, so the pull indicator stops whatever the response holds.
		clearRefreshView();
		switch (r.getKey()) {
		case 0:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					List<ScoreCard> tempCards = (List<ScoreCard>) connectUtil
							.parseArray(r, ScoreCard.class, "result");
					// A null or empty page changes nothing, but pageNum has already moved on. For
					// example, if page 3 comes back empty, the next pull asks for page 4.
					if (tempCards == null || tempCards.size() == 0) {

					} else {
						// list grows with every page, and the adapter shows all of it.
						list.addAll(tempCards);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Key 1 is the response to delById. It is only validated, and list is not changed here.
		case 1:
			try {
				if (connectUtil.validateResponseContent(r, false)) {

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@InjectPullRefresh
	private void onRefresh(int type) {
		// 加载下一页 (lv only pulls up)
		pageNum++;
		// Sends the same parameters as the first load, with the new pageNum.
		initData();
	}

	public void delById(String id) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("id", id);
		// Key 1 keeps the deletion response apart from the list responses in result().
		connectUtil.connect(true, HttpUrls.DEL_SCORE_CARD, 1, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("scoreCard", adapter.getItem(position));
		startActivity(MyNoteScoreCardInfoActivity.class, bundle);
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}

}
