/*
 * Shows a table of Hole entries, one per row, below a leading row that carries no hole data.
 * getCount adds one to the list size for that row, and getView shifts each later position back by
 * one to index the list. Row 0 is always inflated anew, so it shows the layout's own content.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Hole;

import java.util.ArrayList;

public class HoleAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<Hole> list;
	public HoleAdapter(Activity activity,ArrayList<Hole> list){
		this.activity=activity;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		// One more than the list holds, so 18 holes give 19 rows; the list must not be null.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Row 0 is always a fresh (blank) row, so it never shows a recycled hole.
		if (convertView == null || position == 0) {
			holder = new Holder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_invite_hole, null);
			holder.tv_blue = (TextView) convertView.findViewById(R.id.tv_blue);
			holder.tv_gold = (TextView) convertView.findViewById(R.id.tv_gold);
			holder.tv_hdkp = (TextView) convertView.findViewById(R.id.tv_hdkp);
			holder.tv_hole = (TextView) convertView.findViewById(R.id.tv_hole);
			holder.tv_pro = (TextView) convertView.findViewById(R.id.tv_pro);
			holder.tv_red = (TextView)convertView.findViewById(R.id.tv_red);
			holder.tv_white = (TextView) convertView.findViewById(R.id.tv_white);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Row n (from 1) is filled with list index n-1.
		if(position>=1){
			position=position-1;
			holder.tv_blue.setText(list.get(position).getBlue());
			holder.tv_gold.setText(list.get(position).getGold());
			holder.tv_hdkp.setText(list.get(position).getHdkp());
			holder.tv_hole.setText(list.get(position).getHole());
			holder.tv_pro.setText(list.get(position).getPra());
			holder.tv_red.setText(list.get(position).getRed());
			holder.tv_white.setText(list.get(position).getWhite());
		}
			
		return convertView;
	}
	/**
	 * Seven text cells per row, one for each hole field bound in getView.
	 */
	private class Holder{
		TextView tv_hole, tv_gold, tv_blue, tv_white, tv_red, tv_hdkp, tv_pro;
	}
}
