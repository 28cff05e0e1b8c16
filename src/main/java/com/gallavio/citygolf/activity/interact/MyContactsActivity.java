/*
 * Shows the signed-in user's friends in a swipe list, and can switch within the same activity to a
 * list of friend verification requests. onResume requests the friend list and rebuilds the screen.
 * Replies arrive as messages on handler and reach requestSuccess, which uses the sign to fill
 * either the swipe list or the verification list. The isMyContact flag records which view is
 * shown, and finish uses it so back from the verification view restores the saved contact view.
 * delById and remark send changes through connectUtil with keys 0 and 1, and result receives those
 * replies.
 */
package com.gallavio.citygolf.activity.interact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.net.ConnectUtil;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetFriend;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.net.RequestCode;
import com.gallavio.citygolf.adapter.ContactAdapter;
import com.gallavio.citygolf.adapter.NewFiendsAdapter;
import com.gallavio.citygolf.bean.Friend;
import com.gallavio.citygolf.bean.FriendBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyContactsActivity extends Activity implements View.OnClickListener,
		RequestCode {
	private static final String TAG = "MyContactsActivity";
	private ConnectUtil connectUtil;
	@InjectView( down = true ,pull = true)
	SwipeListView lv;
	/**
	 * Header row of the contact view; tapping it opens the verification view.
	 */
	RelativeLayout ll_new_friends;
	/**
	 * Root of the contact layout, kept so finish can put it back after the verification view has
	 * replaced it.
	 */
	private View myContact;
	/**
	 * True while the contact view is shown; onClick clears it and finish sets it again.
	 */
	boolean isMyContact = true;
	/**
	 * Replaced by each FIND_FRIEND reply; a swipe front-view click reads the friend id from it by
	 * position.
	 */
	ArrayList<Friend> friends = new ArrayList<Friend>();
	/**
	 * List inside the verification layout, filled by VALID_FRIEND replies; it is only assigned
	 * after ll_new_friends has been tapped.
	 */
	private ListView listView;
	/**
	 * A message whose what is 4 goes to requestSuccess, and any other value goes to requestFaile;
	 * obj carries the request sign and the data bundle holds the parsed reply.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 4) {
				requestSuccess((String) msg.obj, msg.getData());
			} else {
				requestFaile((String) msg.obj, msg.getData());
			}

		};
	};

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectUtil = new ConnectUtil(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The friend list is requested on every resume, so returning from another screen refreshes
		// it; the reply is handled in requestSuccess.
		NetFriend.getInstance().getFriendList(handler,
				PreferencesUtil.getUserId(this));
		// The layout is inflated anew on each resume, so every view lookup and listener below is
		// redone on the new views.
		myContact = View.inflate(this, R.layout.ac_contacts, null);
		setContentView(myContact);
		TextView tv_right =(TextView) myContact.findViewById(R.id.tv_ba_right);
		TextView tv_ba_back =(TextView) myContact.findViewById(R.id.tv_ba_back);
		LinearLayout ll_right =(LinearLayout) myContact.findViewById(R.id.ll_right);
		// Puts the add icon at the right edge of the header's right text.
		tv_right.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.add), null);
		ll_new_friends =(RelativeLayout) myContact.findViewById(R.id.ll_new_friends);
		ll_new_friends.setOnClickListener(this);
		tv_ba_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyContactsActivity.this, AddGolfriendsActivity.class));
			}
		});
		// Tapping either the right text or its container opens the add-friend screen.
		ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyContactsActivity.this, AddGolfriendsActivity.class));
			}
		});
		// lv must be taken from the new view before initListView runs, because initListView
		// attaches the swipe listener to it.
		lv = (SwipeListView) myContact.findViewById(R.id.lv);
		initListView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_new_friends:
			// Inflates the verification layout without showing it; setContentView at the end of
			// this case swaps it in.
			View view = LayoutInflater.from(this).inflate(R.layout.ac_new_friends, null);
			TextView tv_ba_back =(TextView) view.findViewById(R.id.tv_ba_back);
			TextView tv_title =(TextView) view.findViewById(R.id.tv_title);
			// Marks the verification view as current, so back returns to the contact list instead
			// of closing the activity.
			isMyContact = false;
			tv_title.setText("查看验证消息");
			listView =(ListView) view.findViewById(R.id.lv);
			// Requests pending verification entries; the VALID_FRIEND reply fills listView, which
			// was found just above.
			NetGetDate.getInstance().vaildFriend(handler, PreferencesUtil.getUserId(this));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isFriend", true);
					Intent intent = new Intent(MyContactsActivity.this, GolfriendInfoActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			tv_ba_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			setContentView(view);
			break;

		default:
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		// FIND_FRIEND fills the swipe list (friends, which onClickFrontView indexes into), and
		// VALID_FRIEND fills the verification list.
		if (Tools.judgeStringEquals(sign, HttpUrls.FIND_FRIEND)) {
			// The parsed reply is stored in the bundle under "D".
			FriendBean fBean = (FriendBean) bundle.getSerializable("D");
			friends = fBean.getList();
			// A new adapter is built on each reply rather than refreshing the old one.
			ContactAdapter adapter = new ContactAdapter(this, friends, lv);
			lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		if (Tools.judgeStringEquals(sign, HttpUrls.VALID_FRIEND)) {
			FriendBean fBean = (FriendBean) bundle.getSerializable("D");
			ArrayList<Friend> applicants = fBean.getList();
			NewFiendsAdapter myAdapter = new NewFiendsAdapter(this, applicants, handler);
			listView.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}
	
	private void initListView() {
		// Most callbacks only log; onListChanged closes any open row, and onClickFrontView opens
		// the friend's info screen.
		lv.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
		public void onOpened(int position, boolean toRight) {
				Log.d(TAG, "onOpened:"+position+","+toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				Log.d(TAG, "onClosed:"+position+","+fromRight);
			}

			@Override
			public void onListChanged() {
				Log.d(TAG, "onListChanged");
				// Closes rows left swiped open when the list data changes.
				lv.closeOpenedItems();
			}

			@Override
			public void onMove(int position, float x) {
				Log.d(TAG, "onMove:"+position+","+x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d(TAG, "onStartOpen:"+position+","+action+","+right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d(TAG, "onStartClose:"+position+","+right);
			}

			// The position indexes friends, the list loaded into the swipe adapter.
			@Override
			public void onClickFrontView(int position) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFriend", true);
				// Passes the friend id under "result", together with isFriend set to true.
				bundle.putString("result", friends.get(position).getFriend_id());
				Intent intent = new Intent(MyContactsActivity.this, GolfriendInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onClickBackView(int position) {
				Log.d(TAG, "onClickBackView:"+position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.d(TAG, "onDismiss");
			}

			@Override
			public void onFirstListItem() {
				Log.d(TAG, "onFirstListItem");
			}

			@Override
			public void onLastListItem() {
				Log.d(TAG, "onLastListItem");
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				Log.d(TAG, "onChoiceChanged:"+position+", "+selected);
			}

			@Override
			public void onChoiceEnded() {
				Log.d(TAG, "onChoiceEnded");
			}

			@Override
			public void onChoiceStarted() {
				Log.d(TAG, "onChoiceStarted");
			}
			
		});
	}
	
	public void delById(Friend friend){
		// An ordered map holding the current user as friend1 and the friend to remove as friend2;
		// key 0 tags the reply for result.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("friend1", PreferencesUtil.getUserId(this));
		params.put("friend2", friend.getFriend_id());
		connectUtil.connect(true, HttpUrls.REMOVE_FRIEND, 0, params);
	}
	
	@InjectHttp
	private void result(ResponseEntity r) {
		// The keys match the connect calls: 0 comes from delById and 1 from remark. Both cases
		// only pass the reply to validateResponseContent with false; any exception from it is
		// printed and the screen is left as it is.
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
		default:
			break;
		}
	}
	
	public void remark(Friend friend, String nickName){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Sends the relation record id, the new nickname, the friend id and the owner id; key 1
		// routes the reply to case 1 in result.
		params.put("id", friend.getId());
		params.put("friend_nick_name", nickName);
		params.put("friend_id", friend.getFriend_id());
		params.put("user_id", friend.getUser_id());
		connectUtil.connect(true, HttpUrls.REMARK_FRIEND, 1, params);
	}
	
	@Override
	public void finish() {
		// Back from the verification view returns to the contact list instead of closing
		if (!isMyContact) {
			setContentView(myContact);
			isMyContact = true;
		}else {
			super.finish();	
		}
	}
}
