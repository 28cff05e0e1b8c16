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
import com.gallavio.citygolf.bean.Reviews;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 高友秀评论列表: 头像, 名字 (user_id 里存的是显示名), 时间, 内容
 */
public class ReviewsAdapter extends BaseAdapter {
	private Context context;
	ArrayList<Reviews> list;

	public ReviewsAdapter(Context context, ArrayList<Reviews> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Reviews getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Reviews item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(item.getHeadImage(), holder.iv_head, App.getRoundOptionsIvPerson(10));
		holder.tv_name.setText(item.getUser_id());
		holder.tv_time.setText(Utils.formatTimeMillisyyyymmddhhmm(String.valueOf(item.getCreate_time())));
		holder.tv_content.setText(item.getReview_content());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
	}
}
