/*
 * Binds a list of Court beans to search-result rows showing image, title, price and distance,
 * reusing row views through a ViewHolder kept in each row's tag. setList only replaces the
 * reference, and getView reads list directly at each position.
 */
package com.gallavio.citygolf.adapter;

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
import java.util.List;

public class CourtNearbyAdapter extends BaseAdapter {

	private Context context;
	List<Court> list;
	private ImageLoader loader;

	public CourtNearbyAdapter(Context context, List<Court> list) {
		this.list = list;
		this.context = context;
		loader = ImageLoader.getInstance();
	}

	public void setList(List<Court> list) {
		this.list = list;
	}

	public List<Court> getList() {
		return this.list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Court getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Court bean = list.get(position);
		// Only a new row is inflated and searched; a recycled row returns its holder through
		// getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_court_search, null);
			holder = new ViewHolder();
			holder.tv_court = (TextView) convertView.findViewById(R.id.tv_court);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.iv_court = (ImageView) convertView.findViewById(R.id.iv_court);
			holder.iv_distance = (ImageView) convertView.findViewById(R.id.iv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		loader.displayImage(bean.getImage_path(), holder.iv_court, App.getOptions());
		holder.tv_court.setText(bean.getGround_title());
		holder.tv_price.setText("¥" + bean.getGround_price());
		
		// Range is formatted to one decimal with a "km" suffix, so "2.36" shows "2.4km". Ranges
		// gets an "m" suffix instead, so "120.04" shows "120.0m". With neither value present, the
		// row shows "0.0m".
		if(!Utils.isNull(bean.getRange()) && bean.getRange().length() > 0){
			DecimalFormat format = new DecimalFormat("#.0");
			// A non-numeric value makes Double.parseDouble throw NumberFormatException.
			holder.tv_distance.setText(format.format(Double.parseDouble(bean.getRange()))+"km");
		}else if(!Utils.isNull(bean.getRanges()) && bean.getRanges().length() > 0){
			DecimalFormat format = new DecimalFormat("#.0");
			holder.tv_distance.setText(format.format(Double.parseDouble(bean.getRanges()))+"m");
		}else{
			holder.tv_distance.setText("0.0"+"m");
		}
		
		return convertView;
	}

	/**
	 * Views are found once per inflated row and kept in its tag.
	 */
	private class ViewHolder {
		ImageView iv_court;
		TextView tv_court;
		TextView tv_price;
		TextView tv_distance;
		ImageView iv_distance;
	}
}
