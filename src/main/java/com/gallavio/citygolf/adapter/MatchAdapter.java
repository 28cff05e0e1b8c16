/*
 * Shows at most the first three matches from a Score list. Each row has the player count, the
 * creator's name, the booked date, the weekday and the start time. Rows are recycled through a
 * Holder that is stored as the view tag.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Score;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

public class MatchAdapter extends BaseAdapter {

	ArrayList<Score> list;

	Activity activity;

	public MatchAdapter(Activity activity, ArrayList<Score> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Caps the row count at three. For example, a list of 5 scores yields 3 rows, and a list
		// of 2 yields 2.
		return list.size() <= 3 ? list.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder ;
		// A new row is inflated and its views looked up only when none is recycled. Otherwise the
		// cached Holder is reused.
		if (view == null) {
			holder = new Holder();
			view = activity.getLayoutInflater().inflate(R.layout.item_match,
					null);
			holder.tv_matchcount = (TextView) view
					.findViewById(R.id.tv_matchcount);
			holder.tv_matchcreater = (TextView) view
					.findViewById(R.id.tv_matchcreater);
			holder.tv_matchdate = (TextView) view
					.findViewById(R.id.tv_matchdate);
			holder.tv_matchtime = (TextView) view
					.findViewById(R.id.tv_matchtime);
			holder.tv_matchweek = (TextView) view
					.findViewById(R.id.tv_matchweek);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();

		}

		// All fields are rewritten on every call, so a recycled row never keeps text from an
		// earlier position.
		holder.tv_matchcount.setText(String.valueOf(list.get(position).getPlayerNum()) + "人");
		holder.tv_matchcreater.setText(list.get(position).getFriendName());
		// The same book date is formatted twice, once as month and day and once with the EEEE
		// pattern for the weekday.
		holder.tv_matchdate.setText(Tools.parse(list.get(position).getBook_date(), "MM月dd日"));
		holder.tv_matchweek.setText(Tools.parse(list.get(position).getBook_date(), "EEEE"));
		holder.tv_matchtime.setText(list.get(position).getStart__time());


		return view;
	}

	private class Holder {
		TextView tv_matchcount, tv_matchcreater, tv_matchdate, tv_matchtime,
				tv_matchweek;

	}

}
