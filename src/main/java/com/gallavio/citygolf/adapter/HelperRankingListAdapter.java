/*
 * Binds each Match to an item_helper_ranking row showing nickname, rank text, a round head image,
 * a sex icon, and a medal for the top three ranks. Each inflated row keeps its views in a
 * ViewHolder stored as the view tag, so findViewById runs once per row rather than on every
 * scroll.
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
import com.gallavio.citygolf.bean.Match;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 排名列表: 与 HelperCommenListAdapter 相同的行 (item_helper_ranking), 数据为 Match
 * (nickName / match_rank / user_sex / imgPath)
 */
public class HelperRankingListAdapter extends BeanListAdapter<Match> {

	public HelperRankingListAdapter(Context context, List<Match> list) {
		super(context, list);
	}

	/**
	 * Caches the five child views of one row, so rebinding a recycled row only sets new content.
	 */
	private class ViewHolder {
		TextView tv_name;
		TextView tv_num;
		ImageView iv_sex;
		ImageView iv_medal;
		ImageView iv_head;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Match item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Only a fresh row is inflated; a recycled convertView brings its holder back through
			// getTag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_helper_ranking, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_medal = (ImageView) convertView.findViewById(R.id.iv_medal);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(item.getNickName());
		// The rank is a String and is shown as is; the same text picks the medal below, so "1"
		// gets gold while "01" would get none.
		holder.tv_num.setText(item.getMatch_rank());
		// The head image loads asynchronously into the holder's view, using rounded options with
		// the argument 10.
		ImageLoader.getInstance().displayImage(item.getImgPath(), holder.iv_head, App.getRoundOptionsIvPerson(10));
		if ("0".equals(item.getUser_sex())) {
			holder.iv_sex.setBackgroundResource(R.drawable.helper_boy);
		} else if ("1".equals(item.getUser_sex())) {
			holder.iv_sex.setBackgroundResource(R.drawable.helper_girl);
		}
		// 前三名显示金银铜牌
		if ("1".equals(item.getMatch_rank())) {
			holder.iv_medal.setBackgroundResource(R.drawable.jin);
		} else if ("2".equals(item.getMatch_rank())) {
			holder.iv_medal.setBackgroundResource(R.drawable.yin);
		} else if ("3".equals(item.getMatch_rank())) {
			holder.iv_medal.setBackgroundResource(R.drawable.tong);
		} else {
			// Clearing with resource 0 matters for recycled rows: a row that showed rank "1" and
			// is reused for rank "7" would otherwise keep the gold medal.
			holder.iv_medal.setBackgroundResource(0);
		}
		return convertView;
	}
}
