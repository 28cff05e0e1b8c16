/*
 * Binds each Travel to an item_helper_tour row with a rounded image, title, cost with a yuan sign,
 * and the creation time text. A ViewHolder in the view tag caches the four views, so recycled rows
 * skip findViewById.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Travel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 高球旅游列表: 图片, 标题, 费用, 时间
 */
public class HelperTourAdapter extends BeanListAdapter<Travel> {

	public HelperTourAdapter(Context context, List<Travel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Travel item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Only a fresh row is inflated and given a holder; a recycled row returns its holder
			// through getTag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_helper_tour, null);
			holder = new ViewHolder();
			holder.iv_travel = (ImageView) convertView.findViewById(R.id.iv_travel);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image loads asynchronously, with rounded options built from the argument 10.
		ImageLoader.getInstance().displayImage(item.getTravel_img_path(), holder.iv_travel, App.getRoundOptions(10));
		holder.tv_title.setText(item.getTravel_title());
		// The cost is prefixed with the full-width yuan sign and no number formatting, so "1200"
		// shows as "￥1200".
		holder.tv_cost.setText("￥" + item.getTravel_cost());
		holder.tv_time.setText(item.getCreateTimeText());
		return convertView;
	}

	/**
	 * Holds the row's image and three text views for reuse when the row is recycled.
	 */
	private class ViewHolder {
		ImageView iv_travel;
		TextView tv_title;
		TextView tv_cost;
		TextView tv_time;
	}
}
