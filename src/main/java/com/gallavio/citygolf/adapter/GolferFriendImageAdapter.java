/*
 * Shows the avatars of players who joined an invitation, one cell each, and labels the player
 * whose user id matches the organiser id passed to the constructor. user_id is fixed at
 * construction, and getView compares it with each PlayList entry through Tools.judgeStringEquals.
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
import com.gallavio.citygolf.bean.PlayList;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 约球已加入的球友头像; 发起人 (user_id) 的头像下标出 "发起人"
 */
public class GolferFriendImageAdapter extends BeanListAdapter<PlayList> {
	/**
	 * The organiser's id, compared against every row.
	 */
	private String user_id;

	public GolferFriendImageAdapter(Context context, ArrayList<PlayList> list, String user_id) {
		super(context, list);
		this.user_id = user_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayList item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_golfer_friend_image, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(item.getImage_path(), holder.iv_head, App.getRoundOptionsIvPerson(10));
		if (Tools.judgeStringEquals(user_id, item.getUser_id())) {
			holder.tv_user.setText("发起人");
			holder.tv_user.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the label's space, so cells line up whether or not
			// they carry the label. It is reset on every bind because rows are recycled.
			holder.tv_user.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_head;
		TextView tv_user;
	}
}
