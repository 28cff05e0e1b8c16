/*
 * Lists coaches and practice partners with avatar, nickname, a 陪练/陪打 label, a sex icon and the
 * fee. The avatar URL drops the last character of HttpUrls.app_url and then appends the relative
 * img_path, so a base of n characters contributes its first n-1. practice_type and sex each map
 * "0" to one choice and any other value to the other.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Player;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 找教练/陪练列表: 头像, 昵称, 陪练/陪打, 性别, 收费
 */
public class HelperCoachListAdapter extends BeanListAdapter<Player> {

	public HelperCoachListAdapter(Context context, List<Player> list) {
		super(context, list);
	}

	/**
	 * Returns the adapter's own list rather than a copy, so changes made through it appear after a
	 * notify.
	 */
	public List<Player> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Player item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_helper_coach, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// img_path是相对路径, 同 HelperListInfoActivity
		ImageLoader.getInstance().displayImage(HttpUrls.app_url.substring(0, HttpUrls.app_url.length() - 1) + item.getImg_path(),
				holder.iv_head, App.getRoundOptionsIvPerson(10));
		holder.tv_name.setText(item.getNick_ame());
		// Only the exact string "0" gives 陪练; null or any other value gives 陪打, because "0".equals
		// accepts null.
		if ("0".equals(item.getPractice_type())) {
			holder.tv_level.setText("陪练");
		} else {
			holder.tv_level.setText("陪打");
		}
		// The same rule applies to sex: "0" shows the boy icon, and anything else, null included,
		// shows the girl icon.
		if ("0".equals(item.getSex())) {
			holder.iv_sex.setImageResource(R.drawable.helper_boy);
		} else {
			holder.iv_sex.setImageResource(R.drawable.helper_girl);
		}
		holder.tv_price.setText(item.getCharges());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_head;
		ImageView iv_sex;
		TextView tv_name;
		TextView tv_level;
		TextView tv_price;
	}
}
