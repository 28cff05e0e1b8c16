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
import com.gallavio.citygolf.bean.TravelComment;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 旅游评论列表: 头像, 名字, 时间, 内容
 */
public class HelperTourCommentAdapter extends BaseAdapter {
	private Context context;
	List<TravelComment> list;

	public HelperTourCommentAdapter(Context context, List<TravelComment> list) {
		this.list = list;
		this.context = context;
	}

	public void setList(List<TravelComment> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TravelComment getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TravelComment item = list.get(position);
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
		holder.tv_name.setText(item.getUser_name());
		holder.tv_time.setText(Utils.formatTimeMillisyyyymmddhhmm(item.getCreate_time()));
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
