/*
 * Shows the members of a group session as a list and opens a member's profile when one is tapped.
 * The list comes either from a network request keyed by the intent's session id, which answers
 * through requestSuccess, or directly from a serialized list passed in the intent when "isAdd" is
 * true. The field list and the adapter must refer to the same entries, because onItemClick reads
 * the tapped user from list by position.
 */
package com.gallavio.citygolf.activity.interact;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.MyGolfersNearByAdapter;
import com.gallavio.citygolf.bean.Friend;

import java.util.ArrayList;

/**
 * 查看群结果人 的类
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_golfers_nearby)
public class Qunmumber extends BaseActivity implements AdapterView.OnItemClickListener {
	private MyGolfersNearByAdapter adapter;
	@InjectView(pull = true)
	ListView lv;
	ArrayList<Friend> list = new ArrayList<Friend>();

	@SuppressWarnings("unchecked")
	@InjectInit
	private void init() {
		adapter = new MyGolfersNearByAdapter(this, list);
		lv.setAdapter(adapter);
		boolean isAdd = getIntent().getBooleanExtra("isAdd", false);
		if (!isAdd) {
			String session_id = getIntent().getStringExtra("session_id");
			NetGetDate.getInstance().getSessionUsers(handler, session_id);
		} else {
			// The intent's list replaces the field, and the adapter was built over the old one, so
			// setList is needed or the grid would keep showing the empty list.
			list = (ArrayList<Friend>) getIntent().getSerializableExtra("info");
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}

		lv.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		// A missing "D" entry makes addAll throw on null. That is caught so the adapter still
		// refreshes and keeps whatever entries it had.
		ArrayList<Friend> fbBean = (ArrayList<Friend>) bundle.getSerializable("D");
		try {
			list.addAll(fbBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFriend", false);
			// Position indexes list directly. This holds while list is the same list the adapter
			// shows. The user id goes out as "result" with isFriend false.
			bundle.putString("result", list.get(position).getUser_id());
			startActivity(GolfriendInfoActivity.class, bundle);
		} catch (Exception e) {
			e.printStackTrace();
			// If reading the entry or opening the profile throws, that entry is dropped and the
			// list redrawn.
			list.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

}
