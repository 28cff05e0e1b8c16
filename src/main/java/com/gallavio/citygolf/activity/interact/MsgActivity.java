/*
 * Shows the user's conversation list and keeps it current by asking for page 1 every five seconds
 * while the screen is in front, with pull gestures for a fresh page 1 or the next page. Page
 * replies are merged in requestSuccess, where pageNum decides whether a reply replaces the list,
 * extends it or is dropped. Tapping a row opens the group or one-to-one chat for it. delByIdType
 * removes a conversation or leaves a group through connectUtil, whose answers come back in result
 * by request key.
 */
package com.gallavio.citygolf.activity.interact;

import android.os.Bundle;
import android.util.Log;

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
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.MyMsgAdapter;
import com.gallavio.citygolf.bean.MySession;
import com.gallavio.citygolf.bean.SessionBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(parent = R.id.body, value = R.layout.ac_msg)
public class MsgActivity extends BaseActivity {

	@InjectView(down = true, pull = true)
	SwipeListView lv;
	private MyMsgAdapter adapter;
	ArrayList<MySession> list = new ArrayList<MySession>();
	/**
	 * Last page asked for; requestSuccess compares each reply's page against it.
	 */
	int pageNum = 1;
	boolean isClear = false;
	/**
	 * Poll timer, created in onResume and cancelled in onPause and finish.
	 */
	Timer timer;
	@InjectInit
	private void init() {
		setTitle("消息");

		setRightView1Resource(R.drawable.add);
		initListView();
		// The adapter holds list itself, so replies change it in place and then notify.
		adapter = new MyMsgAdapter(this, list, lv);
		lv.setAdapter(adapter);
	}

	/**
	 * Any older timer is cancelled before a new one, so only one poll runs. Each tick asks for
	 * page 1, whose reply replaces the list instead of appending.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isClear = true;
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				isClear = true;
				// The tick only sends START_TIMER to handler and makes no request on the timer
				// thread.
				handler.sendEmptyMessage(START_TIMER);
			}
		}, 0, 5000);
	}

	@Override
	public void startThread() {
		super.startThread();
		// Each tick shows page 1 anew, so the next pull asks for page 2 again.
		pageNum = 1;
		NetGetDate.getInstance().getMySession(handler,
				PreferencesUtil.getUserId(this), "1");
		isClear = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The poll stops whenever the screen leaves the front; onResume starts a new one.
		timer.cancel();
	}

	@Override
	public void finish() {
		super.finish();
		timer.cancel();
	}

	@Override
	public void onRightTvClick1() {
		startActivity(FriendsListActivity.class);
	}

	private void initListView() {
		// Only list changes and front-view clicks do anything here; the other callbacks just log.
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
				// Closes any swiped-open row so it does not stay open over changed data.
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
				bundle.putSerializable("info", list.get(position));
				// Session type "1" opens the group chat and any other type the one-to-one chat;
				// the row's MySession goes in the "info" extra, which GroupChatActivity reads in
				// its init.
				if (Tools.judgeStringEquals(list.get(position).getSession_type(), "1")) {
					MsgActivity.this.startActivity(GroupChatActivity.class, bundle);
				} else {
					MsgActivity.this.startActivity(ChatActivity.class, bundle);
				}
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

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		SessionBean sBean = (SessionBean) bundle.getSerializable("D");
		// Pages past pageTotal are dropped. A reply names its page (one that doesn't is taken as
		// the page last asked for): page 1 (a poll or a pull down) replaces the content, and a
		// later page appends only while it is the page last asked for, so a pull-up reply that
		// lands after a poll neither clears nor reorders it.
		String named = sBean.getPager().getPageNum();
		// Example: after two pull-ups pageNum is 3; a poll reply for page 1 clears the list and
		// sets pageNum to 1, so a page 3 reply arriving later fails page == pageNum and is
		// dropped.
		int page = named == null ? pageNum : Integer.parseInt(named);
		if (page <= Integer.parseInt(sBean.getPager().getPageTotal()) && (page == 1 || page == pageNum)) {
			if (page == 1) {
				list.clear();
				pageNum = 1;
				isClear = false;
			}
			list.addAll(sBean.getResult());
			adapter.notifyDataSetChanged();
		}
		// Every reply, used or dropped, ends the pull animation.
		onStopPull();
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		onStopPull();
	}

	@InjectPullRefresh
	public void pull(int type) {
		// Type 1 asks for the page after the last one asked; type 2 starts over at page 1, whose
		// reply replaces the list.
		switch (type) {
		case 1:
			NetGetDate.getInstance().getMySession(handler,
					PreferencesUtil.getUserId(this), String.valueOf(++pageNum));
			break;

		case 2:
			pageNum = 1;
			isClear = true;
			NetGetDate.getInstance().getMySession(handler,
					PreferencesUtil.getUserId(this), String.valueOf(pageNum));
			break;
		default:
			break;
		}
	}

	/**
	 * 根据类型，选择删除对话还是退出群聊
	 */
	public void delByIdType(MySession mySession) {
		// Type "0" deletes a conversation, "1" leaves a group, and "2" or any other value does
		// nothing.
		if (!"2".equals(mySession.getSession_type())) {
			if ("0".equals(mySession.getSession_type())) {
				delChat(mySession);
			} else if ("1".equals(mySession.getSession_type())) {
				exitGroup(mySession);
			}
		}
	}

	private void delChat(MySession mySession) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", PreferencesUtil.getUserId(this));
		params.put("session_id", mySession.getSession_id());

		// Request key 1 marks a removal reply for result, where exitGroup uses key 0. The shown
		// list is not touched here; it changes when a later page-1 reply replaces it.
		connectUtil.connect(true, HttpUrls.REMOVE_SESSION, 1, params,
				new boolean[0]);
	}

	private void exitGroup(MySession mySession) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("user_id", PreferencesUtil.getUserId(this));
		params.put("session_id", mySession.getSession_id());
		connectUtil.connect(true, HttpUrls.EXIT_GROUP, 0, params,
				new boolean[0]);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		// Both keys only validate the reply; a validation failure is logged and otherwise ignored.
		switch (r.getKey()) {
		case 0:
			try {
				connectUtil.validateResponseContent(r, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 1:
			try {
				connectUtil.validateResponseContent(r, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}
}
