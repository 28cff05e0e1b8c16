/*
 * Lists the user's frequent players for the current ground and lets the user pick several to book
 * with. The list is fetched with key 0 on every resume, so players added through the right-hand
 * button appear on return; each load rebuilds the adapter and clears the selection. Tapping a
 * row's front view toggles its index in positions. OK copies those rows into the static
 * choosed_friends, which OrderPaymentActivity reads for its player count after this page finishes.
 * delById posts a deletion with key 1, whose reply is only validated.
 */
package com.gallavio.citygolf.activity.reserve;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.UsualPlayerAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Frequently_player;
import com.gallavio.citygolf.bean.ReserveGround;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.view.ListUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 常用打球人 页面
 * @ClassName:	UsualPlayerActivity
 */
@InjectLayer(parent=R.id.body, value=R.layout.ac_usual_player)
public class UsualPlayerActivity extends BaseActivity {

	
	@InjectView(binders={@InjectBinder(method="clicks", listeners={OnClick.class})})
	Button btn_ok;
	
	@InjectView
	SwipeListView lv;
	private UsualPlayerAdapter adapter;
	
	private ReserveGround reserveGround;
	
	
	/**
	 * Rows of the last non-empty fetch; the adapter is built on this same list.
	 */
	List<Frequently_player> list = new ArrayList<Frequently_player>();
	
	/**
	 * Selected row indexes; they refer to positions in list, so a reload clears them and a
	 * removed row shifts them.
	 */
	private List<Integer> positions = new ArrayList<Integer>();
	
	@InjectInit
	private void init(){
		setTitle("常用打球人");
		setRightView1Resource(R.drawable.add);
	
		reserveGround = App.reserveGround;
	}
	
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up players added on AddPlayerActivity.
		getData();
	}




	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		
	}
	@Override
	public void requestFaile(String sign, Bundle bundle) {
		
	}
	
	/****************获取数据集合*****************/
	@Override
	public void getData() {
		LinkedHashMap<String,String> params = new LinkedHashMap<String,String>();
		params.put("user_id", PreferencesUtil.getUserId(this));
		params.put("ground_id", reserveGround.getGround_id());
		connectUtil.connect(true,HttpUrls.USUAL_PLAYER,0,params);
		handler.sendEmptyMessage(OPEN_DIALOG);
	}
	
	@InjectHttp
	private void result(ResponseEntity r){
		switch (r.getKey()) {
		case 0:
			//***************获取常用打球人数据信息********************
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					List<Frequently_player> temp = (List<Frequently_player>) connectUtil.parseArray(r, Frequently_player.class, "result");
					// A null or empty array leaves the old rows and selection untouched.
					if(temp != null && temp.size() != 0){
						list.clear();
						list.addAll(temp);
						initData();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closes the dialog from getData even when validation or parsing fails.
			handler.sendEmptyMessage(END_DIALOG);
			break;
		case 1:
			//***************删除常用打球人返回结果***************
			try {
				// Deletion neither opens a dialog nor reloads the list.
				connectUtil.validateResponseContent(r, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
			
		}
		
	}
	private void clicks(View view){
		switch (view.getId()) {
			case R.id.btn_ok:
				Intent intent = new Intent();
				// A new list each time, in tap order, replaces earlier picks.
				choosed_friends = new ArrayList<Frequently_player>();
				for (int i = 0; i < positions.size(); i++) {
					choosed_friends.add(adapter.getItem(positions.get(i)));
				}
				// The intent carries nothing; the chosen players pass through the static field.
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
	
	public static List<Frequently_player> choosed_friends;
	
	/**************初始化数据项************************/
	private void initData(){
		// A new adapter is built on each data load; the reloaded list may differ, so earlier
		// selections are dropped as the new rows show none.
		positions.clear();
		adapter = new UsualPlayerAdapter(this, list,lv);
		lv.setAdapter(adapter);
		
		// Only onListChanged and onClickFrontView act; the other callbacks just log.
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
				lv.closeOpenedItems();
			}

			@Override
			public void onMove(int position, float x) {
				Log.d("BaseAc", "onMove:" + position + "," + x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("BaseAc", "onStartOpen:" + position + "," + action + "," + right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("BaseAc", "onStartClose:" + position + "," + right);
			}

			@Override
			public void onClickFrontView(int position) {
				// The cast removes by value, not index: with positions [3] and a tap on row 3,
				// remove(3) as an int would look for index 3 and throw.
				if(positions.contains(position))
					positions.remove((Integer)position);
				else
					positions.add(position);
				// The adapter gets the same list instance, then redraws to show the change.
				adapter.setPositions(positions);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("BaseAc", "onClickBackView:" + position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.d("BaseAc", "onDismiss");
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
			public void onChoiceChanged(int position, boolean selected) {
				Log.d("BaseAc", "onChoiceChanged:" + position + ", " + selected);
			}

			@Override
			public void onChoiceEnded() {
				Log.d("BaseAc", "onChoiceEnded");
			}

			@Override
			public void onChoiceStarted() {
				Log.d("BaseAc", "onChoiceStarted");
			}
		});
		// Runs after the adapter is set, so the height is measured from the new rows.
		ListUtility.setListViewHeightBasedOnChildren(lv);
	
	}

	
	/******************删除常用打球人**********************/
	public void delById(String id){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Key 1 sends the reply to case 1 of result.
		params.put("frequently_player", id);
		connectUtil.connect(true,HttpUrls.DEL_USUAL_PLAYER,1,params);
	}
	

	/***********************添加常用打球人***************/
	@Override
	public void onRightTvClick1() {
		Bundle bundle = new Bundle();
		// ground_id is passed on so the new player is added for the same ground.
		bundle.putString("ground_id", reserveGround.getGround_id());
		startActivity(AddPlayerActivity.class,bundle);
	}
	
}
