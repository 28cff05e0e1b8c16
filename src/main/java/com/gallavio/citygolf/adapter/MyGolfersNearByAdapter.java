/*
 * Reuses AddtoGroupChatAdapter's friend rows (head, name, sex) and hides the add check box after
 * each bind, so the list is display-only.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Friend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附近球友/群成员列表: 与 AddtoGroupChatAdapter 相同的行 (头像, 名字, 性别), 不显示选择框
 */
public class MyGolfersNearByAdapter extends AddtoGroupChatAdapter {

	public MyGolfersNearByAdapter(Context context, ArrayList<Friend> list) {
		super(context, list, new HashMap<String, String>(), null);
	}

	/**
	 * Replaces only the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setList(ArrayList<Friend> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Hiding on every call, not only on inflate, keeps recycled rows hidden too; GONE also
		// frees the box's space.
		view.findViewById(R.id.cb_add).setVisibility(View.GONE);
		return view;
	}
}
