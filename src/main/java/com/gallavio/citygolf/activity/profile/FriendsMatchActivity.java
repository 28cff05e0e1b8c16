/*
 * Shows the user's score cards as a paged list with pull-to-refresh. `init` requests page 1
 * through NetGetDate. A pull of type 1 asks for the next page and appends it, while type 2 goes
 * back to page 1 and flags the list to be cleared. `requestSuccess` reads the ScoreBean under "D"
 * and adds its results only while the current page is within the reported page total, then ends
 * the pull. Tapping a row opens that scorecard's detail by its id.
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
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.FriendsMatchAdapter;
import com.gallavio.citygolf.bean.Score;
import com.gallavio.citygolf.bean.ScoreBean;
import com.gallavio.citygolf.preference.PreferencesUtil;

import java.util.ArrayList;

@InjectLayer(parent = R.id.body, value = R.layout.ac_friendsmatch)
public class FriendsMatchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@InjectView(down = true, pull = true)
	private ListView lv_match;
	private ArrayList<Score> list = new ArrayList<Score>();
	private FriendsMatchAdapter myAdapter;
	private Score score;
	private boolean isClearList;
	/**
	 * Number of the last page requested. It starts at 1 to match the request sent in `init`.
	 */
	int pageNum = 1;

	@InjectInit
	private void init() {
		setTitle("好友比赛");
		myAdapter = new FriendsMatchAdapter(FriendsMatchActivity.this, list);
		lv_match.setAdapter(myAdapter);
		lv_match.setOnItemClickListener(this);
		score = (Score) getIntent().getSerializableExtra("info");
		NetGetDate.getInstance().getScoreCard(handler,
				PreferencesUtil.getUserId(this), String.valueOf(1));
	}

	@InjectPullRefresh
	void refreshList(int pullType) {
		switch (pullType) {
		// 加载下一页
		case 1:
			pageNum += 1;
			NetGetDate.getInstance().getScoreCard(handler,
					PreferencesUtil.getUserId(this), String.valueOf(pageNum));
			isClearList = false;
			break;
		// 从第一页重新加载
		case 2:
			pageNum = 1;
			NetGetDate.getInstance().getScoreCard(handler,
					PreferencesUtil.getUserId(this), String.valueOf(pageNum));
			// The flag is checked in `requestSuccess`, so the old rows stay on screen until page 1
			// has actually arrived.
			isClearList = true;
			break;

		}
	}

	@Override
	public void requestSuccess(String key, Bundle b) {
		ScoreBean sBean = (ScoreBean) b.getSerializable("D");
		// For example, with pageTotal "3", a pull at page 3 asks for page 4 and nothing is added.
		// `pageNum` stays at 4, so each later pull asks for a page one higher. A non-numeric total
		// makes `parseInt` throw.
		if (pageNum <= Integer.parseInt(sBean.getPager().getPageTotal())) {
			if (isClearList) {
				isClearList = false;
				// The flag is reset before appending so that later "next page" replies add to the
				// list instead of replacing it.
				list.clear();
			}
			list.addAll(sBean.getResult());
			myAdapter.notifyDataSetChanged();
		}
		onStopPull();
	}

	@Override
	public void requestFaile(String key, Bundle b) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putString("scorecard_id",
				((Score) myAdapter.getItem(position)).getScorecard_id());
		startActivity(MyNoteScoreCardInfoActivity.class, bundle);
	}
}
