/*
 * Lists courts with image, title, price and distance, reusing row views through a ViewHolder tag.
 * The Activity constructor sets activity and courts, which getCount and getView read. The Context
 * constructor sets list, which getItem, getList, setList and remove use. getView inflates its rows
 * from activity.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourtAdapter extends BaseAdapter {

	private Context context;
	List<HashMap<String, Object>> list;
	Activity activity;
	ArrayList<Court>courts;

	public CourtAdapter(Context context, List<HashMap<String, Object>> list) {
		this.list = list;
		this.context = context;
	}
	public CourtAdapter(Activity activity, ArrayList<Court>courts) {
		this.activity=activity;
		this.courts = courts;
	}

	public void setList(List<HashMap<String, Object>> list) {
		this.list = list;
	}

	public List<HashMap<String, Object>> getList() {
		return this.list;
	}

	@Override
	public int getCount() {
		// Counts courts, not list.
		return courts.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return list == null ? null : list.get(position);
	}

	/**
	 * Removes the first map equal to item from list and keeps the same list reference; courts, and
	 * therefore the count, are untouched.
	 */
	public void remove(HashMap<String, Object> item) {
		list.remove(item);
		setList(list);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_court, null);
			holder = new ViewHolder();
			holder.iv_court = (ImageView) convertView.findViewById(R.id.iv_court);
			holder.tv_court = (TextView) convertView.findViewById(R.id.tv_court);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(courts.get(position).getImage_path(), holder.iv_court, App.getOptions());
		holder.tv_court.setText(courts.get(position).getGround_title());
		holder.tv_price.setText("￥" + courts.get(position).getGround_price());
		// Distance comes from range when it is present, otherwise from ranges, and is blank when
		// both are missing. "#.0" keeps one decimal and no leading zero, so "3.456" prints as
		// "3.5km" and "0.46" as ".5km".
		if(!Utils.isNull(courts.get(position).getRange())){
			DecimalFormat format = new DecimalFormat("#.0");
			// A non-numeric value makes Double.parseDouble throw NumberFormatException here.
			holder.tv_distance.setText(format.format(Double.parseDouble(courts.get(position).getRange()))+"km");
		}else if(!Utils.isNull(courts.get(position).getRanges())){
			DecimalFormat format = new DecimalFormat("#.0");
			holder.tv_distance.setText(format.format(Double.parseDouble(courts.get(position).getRanges()))+"km");
		}else{
			holder.tv_distance.setText("");
		}
		return convertView;
	}

	/**
	 * Views are looked up once per inflated row and kept in its tag.
	 */
	private class ViewHolder {
		ImageView iv_court;
		TextView tv_court;
		TextView tv_price;
		TextView tv_distance;
	}
}
