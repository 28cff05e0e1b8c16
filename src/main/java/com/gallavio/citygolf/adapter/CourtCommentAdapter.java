package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.CourtReview;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 球场点评列表: 头像, 名字, 时间, 评分, 内容
 */
public class CourtCommentAdapter extends BaseAdapter {
	private Context context;
	List<CourtReview> list;

	public CourtCommentAdapter(Context context, List<CourtReview> list) {
		this.list = list;
		this.context = context;
	}

	public void setList(List<CourtReview> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CourtReview getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourtReview item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.rb_level = (RatingBar) convertView.findViewById(R.id.rb_level);
			holder.rb_level.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(item.getImage_path(), holder.iv_head, App.getRoundOptionsIvPerson(10));
		holder.tv_name.setText(item.getUser_name());
		holder.tv_time.setText(Utils.formatTimeMillisyyyymmddhhmm(item.getCreate_time()));
		holder.tv_content.setText(item.getReview_content());
		// review_level 是评分 (RatingBar 的值, 如 "4.0")
		holder.rb_level.setRating(Utils.isNull(item.getReview_level()) ? 0 : Float.parseFloat(item.getReview_level()));
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		RatingBar rb_level;
	}
}
