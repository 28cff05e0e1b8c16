/*
 * Lists the bookable time slots of one ReserveGround, one row per TimeList entry. getView fills a
 * row one way for ground type "0" and another way for type "1". For both types it wires the
 * reserve button to check the saved login flag. If the flag is set, the button opens
 * OrderInputActivity with the ground and the slot; if not, it opens LoginActivity. The chosen
 * ground and slot travel both as intent extras and in App's static fields.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.reserve.OrderInputActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.ReserveGround;
import com.gallavio.citygolf.bean.TimeList;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

public class CourtReserveAdapter extends BaseAdapter {

	private Context context;
	private ReserveGround reserveGround;

	public CourtReserveAdapter(Context context, ReserveGround reserveGround) {
		this.reserveGround = reserveGround;
		this.context = context;
	}

	public void setReserveGround(ReserveGround reserveGround) {
		this.reserveGround = reserveGround;
	}

	public ReserveGround getReserveGround() {
		return this.reserveGround;
	}

	@Override
	public int getCount() {
		// Zero when either the ground or its time list is null.
		return reserveGround == null ? 0 : reserveGround.getTimeList() == null ? 0 : reserveGround.getTimeList().size();
	}

	@Override
	public TimeList getItem(int position) {
		// Null only when no ground is set; a null time list throws here.
		return reserveGround == null ? null : reserveGround.getTimeList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Declared final so the click listeners below can capture this slot.
		final TimeList item = reserveGround.getTimeList().get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_court_reserve, null);
			holder = new ViewHolder();
			holder.tv_people_count = (TextView) convertView.findViewById(R.id.tv_people_count);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
			holder.tv_avail_num_hint = (TextView) convertView.findViewById(R.id.tv_avail_num_hint);
			holder.tv_people_type = (TextView) convertView.findViewById(R.id.tv_people_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_reserve = (Button) convertView.findViewById(R.id.btn_reserve);

			holder.tv_1 = convertView.findViewById(R.id.tv_1);
			holder.tv_2 = convertView.findViewById(R.id.tv_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 球场类型
		if ("0".equals(reserveGround.getGround_type())) {
			// Minimum-booking label: "4" becomes "4人起订", while "", "0" and "1" leave it empty.
			String lowest_reserve = "";
			// 起订人数。如果是0人或1人或空，则不显示
			if (!Tools.judgeStringEquals("", item.getLowest_reserve()) && !Tools.judgeStringEquals("1", item.getLowest_reserve())
					&& !Tools.judgeStringEquals("0", item.getLowest_reserve()))
				lowest_reserve = item.getLowest_reserve() + "人起订";
			holder.tv_people_count.setText(item.getReserve_number() + "人");
			// Shows three prices joined by "/", e.g. "￥300/￥400/￥500", in the order member,
			// honored and visitor.
			holder.tv_price.setText("￥" + item.getMember_price() + "/￥" + item.getHonored_price() + "/￥" + item.getVisitor_price());
			// Service text, when present, goes on the first line and the minimum label on the
			// second.
			if (item.getGround_manage_service().length() > 0){
				holder.tv_condition.setText(item.getGround_manage_service() + "\n" + lowest_reserve);				
			}else{
				holder.tv_condition.setText(lowest_reserve);				
			}
			// An empty end time shows only the start; otherwise the row shows "start-end", e.g.
			// "08:00-10:00".
			if (Tools.judgeStringEquals("", item.getEnd__time()))
				holder.tv_time.setText(item.getStart__time());
			else
				holder.tv_time.setText(item.getStart__time() + "-" + item.getEnd__time());
			holder.btn_reserve.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断用户是否登录
					boolean isLogin = PreferencesUtil.getLogin(context);
					if (isLogin) {
						Intent intent = new Intent(context, OrderInputActivity.class);
						intent.putExtra("reserveGround", reserveGround);
						intent.putExtra("item", item);
						// App.reserveGround and App.timeList are set alongside the extras before
						// the activity starts.
						App.reserveGround = reserveGround;
						App.timeList = item;
						context.startActivity(intent);
					} else {
						Utils.showToast(context, "请先登录");
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
			});
		} else if ("1".equals(reserveGround.getGround_type())) {
			// Type "1" relabels the columns: the time column shows "价格", tv_price shows the
			// reservable number, and the people count and its hint are hidden.
			holder.tv_time.setText("价格");
			holder.tv_people_type.setText("可预订人数");
			holder.tv_avail_num_hint.setVisibility(View.INVISIBLE);
			holder.tv_price.setText(item.getReserve_number());
			holder.tv_people_count.setVisibility(View.INVISIBLE);
			String lowest_reserve = "";
			if (!Tools.judgeStringEquals("", item.getLowest_reserve()) && !Tools.judgeStringEquals("1", item.getLowest_reserve())
					&& !Tools.judgeStringEquals("0", item.getLowest_reserve()))
				lowest_reserve = item.getLowest_reserve() + "人起订";

			// With no hours the condition reads exercise price per ball count, e.g. "100/50粒球";
			// otherwise it reads per hours, e.g. "100/2小时". The minimum label follows on a new
			// line.
			if (Utils.isNull(reserveGround.getHours())) {
				holder.tv_condition.setText(reserveGround.getExercise_price() + "/" + reserveGround.getBall() + "粒球" + "\n" + lowest_reserve);
			} else {
				holder.tv_condition.setText(reserveGround.getExercise_price() + "/" + reserveGround.getHours() + "小时" + "\n" + lowest_reserve);
			}
			holder.btn_reserve.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isLogin = PreferencesUtil.getLogin(context);
					if (isLogin) {
						Intent intent = new Intent(context, OrderInputActivity.class);
						intent.putExtra("reserveGround", reserveGround);
						intent.putExtra("item", item);
						App.reserveGround = reserveGround;
						App.timeList = item;
						context.startActivity(intent);
					} else {
						Utils.showToast(context, "请先登录");
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
			});
		}
		// Any other ground type leaves the row's texts and button listener as inflated or as last
		// bound.
		return convertView;
	}

	/**
	 * Views are looked up once per inflated row and kept in its tag.
	 */
	private class ViewHolder {
		TextView tv_people_count;
		TextView tv_price;
		TextView tv_condition;
		TextView tv_avail_num_hint;
		TextView tv_people_type;
		TextView tv_time;
		Button btn_reserve;

		public View tv_1;
		public View tv_2;
	}
}
