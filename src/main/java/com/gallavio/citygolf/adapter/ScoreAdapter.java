/*
 * Lists Intergral records in item_score rows showing source, time text, and an amount signed by
 * operation type. It holds its own list, which setArrayList can replace, and a null list counts as
 * empty. A ViewHolder in each row's tag caches the three text views.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Intergral;

import java.util.ArrayList;

/**
 * 积分明细: 来源, 时间, 数量 (operation_type 1.获得 显示 +, 2.消费 显示 -)
 */
public class ScoreAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Intergral> arrayList;

	public ScoreAdapter(Context context, ArrayList<Intergral> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	/**
	 * Swaps the list reference only; call notifyDataSetChanged afterwards so the ListView rereads
	 * getCount and the rows.
	 */
	public void setArrayList(ArrayList<Intergral> arrayList) {
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any position.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Intergral getItem(int position) {
		// Returns null when there is no list; otherwise the record at that position.
		return arrayList == null ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Intergral item = arrayList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Only a fresh row is inflated and given a holder; a recycled row returns its holder
			// through getTag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score, null);
			holder = new ViewHolder();
			holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_source.setText(item.getDetail_source());
		holder.tv_time.setText(item.getCreateTimeText());
		// Only "2" gets a minus sign; any other value, including null, gets a plus. For example,
		// type "2" with amount 50 shows "-50", and type "1" shows "+50".
		if ("2".equals(item.getOperation_type())) {
			holder.tv_amount.setText("-" + item.getAmount());
		} else {
			holder.tv_amount.setText("+" + item.getAmount());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_source;
		TextView tv_time;
		TextView tv_amount;
	}
}
