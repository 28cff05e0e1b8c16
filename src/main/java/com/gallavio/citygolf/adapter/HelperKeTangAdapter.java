/*
 * Lists skill-class entries, each row with a cover picture, a title and a time text. Rows reuse a
 * ViewHolder kept in the view's tag. The picture loads through ImageLoader with
 * App.getRoundOptions(10), not the getRoundOptionsIvPerson options the avatar lists use. The time
 * is whatever text getCreateTimeText returns, with no formatting here.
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
import com.gallavio.citygolf.bean.SkillClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 技巧课堂列表: 图片, 标题, 时间
 */
public class HelperKeTangAdapter extends BeanListAdapter<SkillClass> {

	public HelperKeTangAdapter(Context context, List<SkillClass> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SkillClass item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_helper_ketang, null);
			holder = new ViewHolder();
			holder.iv_class = (ImageView) convertView.findViewById(R.id.iv_class);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(item.getClass_img_path(), holder.iv_class, App.getRoundOptions(10));
		holder.tv_title.setText(item.getClass_title());
		// The time text comes ready-made from the bean, unlike CommentAdapter, which formats
		// milliseconds itself.
		holder.tv_time.setText(item.getCreateTimeText());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_class;
		TextView tv_title;
		TextView tv_time;
	}
}
