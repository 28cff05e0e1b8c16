/*
 * Lists up to three Inviite entries as date cards showing month, day, weekday, organiser, head
 * count and start time. getCount caps the row count at three, so only the first three entries are
 * ever bound, however long the list is. Each bind formats the booking date three ways through
 * Tools.parse and rewrites every text field except tv_pm.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

public class HuoDongAdapter extends BaseAdapter {
	Activity ac;
	ArrayList<Inviite> list;
	public HuoDongAdapter(Activity ac,ArrayList<Inviite> list){
		this.ac=ac;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		// Caps the count at three: 5 entries give 3 rows, 2 give 2, and 0 give 0.
		return list.size()<=3?list.size():3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = ac.getLayoutInflater().inflate(R.layout.item_huodong, null);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_creater = (TextView) convertView.findViewById(R.id.tv_creater);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_pm = (TextView)convertView.findViewById(R.id.tv_pm);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_week = (TextView)convertView.findViewById(R.id.tv_week);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_month.setText(Tools.parse(list.get(position).getBook_date(), "MM月"));
		holder.tv_day.setText(Tools.parse(list.get(position).getBook_date(), "dd日"));
		holder.tv_creater.setText(list.get(position).getUser_name());
		holder.tv_week.setText("");
		// The head count is shown with a 人 suffix, so 4 becomes "4人".
		holder.tv_count.setText(list.get(position).getBook_num()+"人");
		holder.tv_time.setText(list.get(position).getStart__time());
		// The EEEE date pattern gives the full weekday name, which replaces the empty text set
		// earlier in this bind.
		holder.tv_week.setText(Tools.parse(list.get(position).getBook_date(), "EEEE"));
		
		return convertView;
	}
	private class Holder{
		TextView tv_month,tv_day,tv_creater,tv_pm,tv_week,tv_time,tv_count;
	}
}
