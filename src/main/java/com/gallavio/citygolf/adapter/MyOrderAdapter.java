/*
 * Binds a list of Order beans to rows of the order list, reusing a recycled row's ViewHolder from
 * the view tag. getView first sets the score and comment links from the order's flags. The
 * order-status branch then overwrites those texts, colours and listeners, and the tableType check
 * sets comment visibility last, so later steps win. Clicks open payment, apply or comment screens
 * with the Order passed as the "order" extra. A score-upload click instead asks NetGetDate for the
 * court through the shared handler and reports the order id through the OrderId callback.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.concern.MatchOrderApplyActivity;
import com.gallavio.citygolf.activity.concern.TravelOrderApplyActivity;
import com.gallavio.citygolf.activity.helper.TourCommentActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.profile.OrderCommentActivity;
import com.gallavio.citygolf.activity.reserve.OrderPaymentActivity;
import com.gallavio.citygolf.bean.Order;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, look up colours and start every screen launched from a row.
	 */
	private Context					context;

	List<Order>						list;

	/**
	 * Passed to NetGetDate so the court request started by a score-upload click reports back to
	 * the owner of this handler.
	 */
	Handler							handler;

	/**
	 * Told which order a score upload belongs to, right after the court request is sent.
	 */
	OrderId							orderId;

	/**
	 * Implemented by the host to receive the order id of a row whose score-upload link was
	 * clicked.
	 */
	public interface OrderId {
		public void sentOrderId(String orderId);
	}

	public MyOrderAdapter(Handler handler, Context context, List<Order> list, OrderId orderId) {
		this.list = list;
		this.context = context;
		this.handler = handler;
		this.orderId = orderId;
	}

	/**
	 * Swaps the backing list without refreshing; the caller must call notifyDataSetChanged for the
	 * rows to change.
	 */
	public void setList(List<Order> list) {
		this.list = list;
	}
	
	public List<Order> getList() {
		return this.list;
	}

	/**
	 * A null list counts as empty, so the list view can be attached before data arrives.
	 */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns null for a null list; otherwise an out-of-range position throws from List.get.
	 */
	@Override
	public Order getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public void remove(HashMap<String, Object> map) {
		list.remove(map);
		this.setList(list);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row state is set again here because a reused row still holds the previous order's text,
	 * colour, underline and listeners.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Order item = list.get(position);
		ViewHolder holder;

		// A null convertView means there is no row to recycle, so the layout is inflated once and
		// its views are cached in a ViewHolder stored as the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);
			holder = new ViewHolder();
			holder.tv_court = (TextView) convertView.findViewById(R.id.tv_court);
			holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_payment_type = (TextView) convertView.findViewById(R.id.tv_payment_type);
			holder.tv_payment_total = (TextView) convertView.findViewById(R.id.tv_payment_total);
			holder.tv_score_status = (TextView) convertView.findViewById(R.id.tv_score_status);
			holder.tv_comment_status = (TextView) convertView.findViewById(R.id.tv_comment_status);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_court.setText(item.getGround_title());
		holder.tv_time.setText(Utils.formatTimeMillis(item.getBook_date()) + " " + item.getStart__time());

		holder.tv_payment_type.setText("银联支付");
		// The amount string is divided by 100 before 元 is appended, e.g. "12550" shows as 125.5元;
		// a non-numeric string throws NumberFormatException and null throws NullPointerException.
		holder.tv_payment_total.setText(Double.parseDouble(item.getPay_amount()) / 100 + "元");
		final String tableType = item.getTableType();

		// The score link appears only when scorecard_flag, tableType and ground_type are all "0";
		// any other combination falls to the uploaded or blank branch.
		if ("0".equals(item.getScorecard_flag()) && "0".equals(tableType) && "0".equals(item.getGround_type())) {// 记分上传
			holder.tv_score_status.setText("记分上传");
			holder.tv_score_status.setTextColor(context.getResources().getColor(R.color.head_blue));
			holder.tv_score_status.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置下划线
			// The listener is attached only when isoperate is "1"; otherwise a recycled view's old
			// one is cleared.
			holder.tv_score_status.setOnClickListener(null);
			if (Tools.judgeStringEquals("1", item.getIsoperate())) {
				holder.tv_score_status.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {// 记分上传
						// Requests the court for this ground through the shared handler, then
						// hands the order id to the host callback.
						NetGetDate.getInstance().getCourt(handler, item.getGround_id());
						orderId.sentOrderId(item.getOrder_id());
					}
				});
			}
		} else if ("1".equals(item.getScorecard_flag()) && "0".equals(tableType) && "0".equals(item.getGround_type())) {// 已上传
			holder.tv_score_status.setText("记分已上传");
			// setFlags replaces all paint flags, so 0 also drops the anti-aliasing set in the
			// clickable case.
			holder.tv_score_status.getPaint().setFlags(0);// 去掉下划线
			holder.tv_score_status.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_score_status.setOnClickListener(null);
		} else {
			holder.tv_score_status.setText("");
			holder.tv_score_status.getPaint().setFlags(0);// 去掉下划线
			holder.tv_score_status.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_score_status.setOnClickListener(null);
		}
		
		// Any review_flag other than "0", including null, takes the 已评价 branch.
		if ("0".equals(item.getReview_flag())) {
			holder.tv_comment_status.setText("评价");
			holder.tv_comment_status.setTextColor(context.getResources().getColor(R.color.head_blue));
			holder.tv_comment_status.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置下划线
			// Travel orders (tableType "2") blank the text but keep the underline and colour, and
			// still get the click listener below when operable.
			if(Tools.judgeStringEquals(tableType, "2")){//如参游，不显示评价
				holder.tv_comment_status.setText("");
			}
			holder.tv_comment_status.setOnClickListener(null);
			if (Tools.judgeStringEquals("1", item.getIsoperate())) {

				holder.tv_comment_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only tableType "0" and "2" open a comment screen; any other type ignores
						// the click.
						if("0".equals(tableType)){
							Intent intent = new Intent(context, OrderCommentActivity.class);
							intent.putExtra("order", item);
							context.startActivity(intent);
						}else if("2".equals(tableType)){
							Intent intent = new Intent(context, TourCommentActivity.class);
							intent.putExtra("order", item);
							context.startActivity(intent);
						}
					}
				});
			}
		} else {
			holder.tv_comment_status.setText("已评价");
			if(Tools.judgeStringEquals(tableType, "2")){//如参游，不显示评价
				holder.tv_comment_status.setText("");
			}
			holder.tv_comment_status.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_comment_status.getPaint().setFlags(0);// 去掉下划线
			holder.tv_comment_status.setOnClickListener(null);
		}

		// Runs after the score and comment setup and overwrites it: a pending order hides the
		// status text, shows the pay button and replaces the score text with a payment deadline,
		// one hour for tableType "0" and 24 hours otherwise.
		if ("00".equals(item.getOrder_status())) {// 待付款
			holder.tv_order_status.setVisibility(View.GONE);
			holder.btn_pay.setVisibility(View.VISIBLE);// 待付款显示付款按钮
			holder.tv_comment_status.setVisibility(View.VISIBLE);
			holder.tv_score_status.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_score_status.setOnClickListener(null);
			System.out.println(holder.tv_comment_status.isShown());
			if(Tools.judgeStringEquals("0", item.getTableType())){
				holder.tv_score_status.setText("待付款" + "    " + "请在一小时完成付款");
			}else{
				holder.tv_score_status.setText("待付款" + "    " + "请在24小时之内完成付款");
			}
			holder.tv_comment_status.setText("");
			holder.tv_comment_status.setOnClickListener(null);
			holder.tv_comment_status.setTextColor(context.getResources().getColor(R.color.black));
		} else if ("01".equals(item.getOrder_status())) {
			holder.tv_order_status.setVisibility(View.VISIBLE);
			holder.tv_order_status.setText("订单成功");
			holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.head_blue));
			holder.btn_pay.setVisibility(View.GONE);// 已付款不显示付款按钮
		} else if ("02".equals(item.getOrder_status())) {
			holder.tv_order_status.setVisibility(View.VISIBLE);
			holder.tv_order_status.setText("订单已取消");
			holder.tv_score_status.setTextColor(context.getResources().getColor(R.color.black));
			holder.btn_pay.setVisibility(View.GONE);// 已取消不显示付款按钮
			holder.tv_score_status.setText("");
			holder.tv_comment_status.setText("");
		}
		// 活动预定的不能评论
		if ("1".equals(tableType)) {
			// Applied last so it overrides the visibility set by the order status branches for
			// activity orders; every other order shows it, also on a recycled view.
			holder.tv_comment_status.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_comment_status.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on each bind so it captures this row's item and tableType; a
		// tableType other than "0", "1" or "2" makes the click do nothing.
		holder.btn_pay.setOnClickListener(new android.view.View.OnClickListener() {

			// 按订单类型跳转到对应的付款页面
			@Override
			public void onClick(View v) {
				if("0".equals(tableType)){
					Intent intent = new Intent(context, OrderPaymentActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("order", item);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if("1".equals(tableType)){
					Intent intent = new Intent(context, MatchOrderApplyActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("order", item);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else if("2".equals(tableType)){
					Intent intent = new Intent(context, TravelOrderApplyActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("order", item);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			}
		});

		return convertView;

	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {

		public TextView tv_court;

		public TextView tv_order_status;// 订单状态

		public TextView tv_time;

		public TextView tv_payment_type;// 支付类型

		public TextView tv_payment_total;// 消费总计

		public TextView tv_score_status;// 记分状态: 记分上传，记分已上传

		public TextView tv_comment_status;// 评论状态: 评价，已评价

		public Button btn_pay;

	}

}
