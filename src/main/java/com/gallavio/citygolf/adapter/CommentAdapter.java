/*
 * Draws each row of a comment list from four strings that a subclass extracts per item, so
 * different review types can share one layout. getView reuses rows through a ViewHolder kept in
 * the tag, loads the avatar with rounded options and formats the time from milliseconds. The
 * rating bar is shown only when level returns non-null, and the default level returns null, which
 * hides it.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表的行 (item_comment): 头像, 名字, 时间, 内容, 有评分时显示评分
 */
public abstract class CommentAdapter<T> extends BeanListAdapter<T> {

	public CommentAdapter(Context context, List<T> list) {
		super(context, list);
	}

	/** 头像, 名字, 时间(毫秒), 内容 */
	abstract String[] texts(T item);

	/** 评分, 没有评分的列表为 null */
	String level(T item) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView is only reached for positions below getCount, which is 0 for a null list.
		T item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the root view's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.rb_level = (RatingBar) convertView.findViewById(R.id.rb_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String[] texts = texts(item);
		ImageLoader.getInstance().displayImage(texts[0], holder.iv_head, App.getRoundOptionsIvPerson(10));
		holder.tv_name.setText(texts[1]);
		holder.tv_time.setText(Utils.formatTimeMillisyyyymmddhhmm(texts[2]));
		holder.tv_content.setText(texts[3]);
		String level = level(item);
		// Visibility and rating are set on every bind, because a recycled row may still carry the
		// previous item's state. Null hides the bar, while any other string, even an empty one,
		// shows it.
		holder.rb_level.setVisibility(level == null ? View.GONE : View.VISIBLE);
		// review_level 是评分 (RatingBar 的值, 如 "4.0")
		holder.rb_level.setRating(Utils.isNull(level) ? 0 : Float.parseFloat(level));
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
