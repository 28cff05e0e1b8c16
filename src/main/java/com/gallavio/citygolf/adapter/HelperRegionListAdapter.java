/*
 * Shows each region map's "name" value as one text row in item_helper_region, reusing a recycled
 * view but looking up its TextView on every call.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavio.citygolf.R;

import java.util.HashMap;
import java.util.List;

/**
 * 地区排名的地区列表, 每行显示 "name"
 */
public class HelperRegionListAdapter extends HelperCommenListAdapter {
	/**
	 * This class keeps its own copy of the constructor's context and uses it to inflate rows.
	 */
	private Context context;

	public HelperRegionListAdapter(Context context, List<HashMap<String, Object>> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_helper_region, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// String.valueOf turns a missing "name" key into the text "null" instead of throwing.
		tv_name.setText(String.valueOf(list.get(position).get("name")));
		return convertView;
	}
}
