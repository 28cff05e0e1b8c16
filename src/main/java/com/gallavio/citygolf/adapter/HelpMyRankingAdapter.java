/*
 * Lists the matches a player took part in, each row showing the match title and the player's rank
 * in it. Rows are recycled through a ViewHolder stored in the view's tag, and both texts are set
 * again on every bind so a reused row never keeps old values.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Match;

import java.util.List;

/**
 * 我的成绩: 参加过的比赛及名次
 */
public class HelpMyRankingAdapter extends BeanListAdapter<Match> {

	public HelpMyRankingAdapter(Context context, List<Match> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Match item = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_help_my_ranking, null);
			holder = new ViewHolder();
			holder.tv_game_name = (TextView) convertView.findViewById(R.id.tv_game_name);
			holder.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_game_name.setText(item.getTitle());
		// The rank is shown exactly as the Match bean returns it, with no formatting here.
		holder.tv_ranking.setText(item.getMatch_rank());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_game_name;
		TextView tv_ranking;
	}
}
