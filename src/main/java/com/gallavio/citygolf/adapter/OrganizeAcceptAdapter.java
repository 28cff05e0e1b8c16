/*
 * Binds a list of Inviite records to list rows, each showing one of two panels chosen by the
 * record's isEnd value, and handles clicks on both panels in one listener. For isEnd "0" the row
 * shows the booking date, start time, head count and a status button. Only status "0" makes that
 * button clickable. A click sends an acceptance through NetGetDate with the shared Handler, raises
 * the local head count, sets the status, and confirms with a dialog. Other rows show the date and
 * ground title, with a link to the score card screen. getView stores in view tags the data that
 * onClick later reads back.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.profile.MyNoteScoreCardInfoActivity;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

public class OrganizeAcceptAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * The reference is kept as given, and an accept click edits the Inviite objects inside it in
	 * place.
	 */
	ArrayList<Inviite> list;
	Activity activity;
	/**
	 * Passed to NetGetDate with every accept request, so whoever owns it receives the reply.
	 */
	Handler handler;

	public OrganizeAcceptAdapter(Activity activity, Handler handler,
			ArrayList<Inviite> list) {
		this.activity = activity;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		
		// Views are looked up once per inflated row; recycled rows get their holder back from the
		// view tag.
		if(view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.item_myaccept_invite, null);
			holder = new ViewHolder();
			holder.tv_month = (TextView)view.findViewById(R.id.tv_month);
			holder.tv_day = (TextView)view.findViewById(R.id.tv_day);
			holder.tv_week = (TextView)view.findViewById(R.id.tv_week);
			holder.tv_time = (TextView)view.findViewById(R.id.tv_time);
			holder.tv_count = (TextView)view.findViewById(R.id.tv_count);
			holder.tv_court = (TextView)view.findViewById(R.id.tv_court);
			holder.btn_accept = (Button)view.findViewById(R.id.btn_accept);
			holder.ll_weijieshu = (LinearLayout) view.findViewById(R.id.ll_weijieshu);
			holder.ll_yijieshu = (LinearLayout) view.findViewById(R.id.ll_yijieshu);
			holder.tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
			holder.tv_end_court = (TextView) view.findViewById(R.id.tv_end_court);
			holder.rl_check_score = (RelativeLayout) view.findViewById(R.id.rl_check_score);
			
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		// A recycled row may still have this adapter as its button listener from an earlier
		// pending row. Clearing it first means only a row whose status is "0" ends up with a
		// clickable button.
		holder.btn_accept.setOnClickListener(null);
		if(Tools.judgeStringEquals("0", list.get(position).getIsEnd())){
        	holder.ll_weijieshu.setVisibility(View.VISIBLE);
        	holder.ll_yijieshu.setVisibility(View.GONE);
        	// Status "0" gets the pending label and the listener, "1" gets the agreed label, and
        	// any other value gets the refused label.
        	if(Tools.judgeStringEquals(list.get(position).getValid_status(), "0")){
        		holder.btn_accept.setText("待接受");
        		holder.btn_accept.setOnClickListener(this);
        	}else if(Tools.judgeStringEquals(list.get(position).getValid_status(), "1")){
        		holder.btn_accept.setText("已同意");
        	}else{
        		holder.btn_accept.setText("已拒绝");
        	}
     		
     		holder.tv_count.setText(list.get(position).getBook_num()+"人");
     		String court = list.get(position).getGround_title();
     		// Long titles are cut to fit: a 12-character title shows its first 9 characters plus
     		// "...", while a 9-character title shows whole.
     		if(court.length() > 9){
     			holder.tv_court.setText(court.substring(0, 9)+"...");
     		}else{
     			holder.tv_court.setText(court);
     		}
     		
     		// Day, month and weekday all come from the same book date, passed to Tools.parse with
     		// the patterns "dd", "MM" and "EEEE".
     		holder.tv_day.setText(Tools.parse(list.get(position).getBook_date(), "dd")+"日");
     		holder.tv_month.setText(Tools.parse(list.get(position).getBook_date(), "MM")+"月");
     		holder.tv_time.setText(list.get(position).getStart__time());
     		// onClick needs both tags: the holder under the plain tag, and the row index under the
     		// key R.id.action_settings, which serves here only as a tag key.
     		holder.btn_accept.setTag(holder);
     		holder.btn_accept.setTag(R.id.action_settings, position);
     		holder.tv_week.setText(Tools.parse(list.get(position).getBook_date(), "EEEE"));
        }else{
        	holder.ll_weijieshu.setVisibility(View.GONE);
        	holder.ll_yijieshu.setVisibility(View.VISIBLE);
        	holder.tv_date_time.setText(Tools.parse(list.get(position).getBook_date(), "yyyy-MM-dd"));
     		holder.tv_end_court.setText(list.get(position).getGround_title());
     		// The finished panel stores the whole Inviite rather than an index, so the score click
     		// reads it straight from the view.
     		holder.rl_check_score.setTag(R.id.action_settings, list.get(position));
     		holder.rl_check_score.setOnClickListener(this);
        }
		
		return view;
	}

	private class ViewHolder{
		TextView tv_month,tv_day,tv_week,tv_time,tv_count,tv_court,
		tv_date_time,tv_end_court;
		Button btn_accept;
		LinearLayout ll_weijieshu,ll_yijieshu;
		RelativeLayout rl_check_score;
	}

	@Override
	public void onClick(View view) {
		// Accept clicks and score clicks both arrive here and are told apart by view id.
		switch (view.getId()) {
		case R.id.btn_accept:
			final ViewHolder holder = (ViewHolder)view.getTag();
			final int position = (Integer) view.getTag(R.id.action_settings);
			// The request goes out first, and the local record is changed at once without waiting
			// for the reply. For example, a head count of "3" becomes "4" and the status becomes
			// "1"; the reply reaches the handler's owner.
			NetGetDate.getInstance().response(handler, list.get(position).getValid_id(), "1");
			int book_num = Integer.parseInt(list.get(position).getBook_num());
			list.get(position).setBook_num(String.valueOf(book_num+1));
			list.get(position).setValid_status("1");
			
			AlertDialog.Builder  builder = new AlertDialog.Builder(activity);
			
			builder.setMessage("您已成功接受邀请，请准时赴约哟~");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					holder.btn_accept.setText("已接受");
					holder.btn_accept.setClickable(false);
					// Rebinding runs getView again, which now sees status "1". It labels the
					// button with the agreed text and attaches no listener, so the text set on the
					// line above is replaced.
					notifyDataSetChanged();
				}
			});
			Dialog alertDialog = builder.show();
			// Touches outside the dialog don't close it; the row is rebound from the positive
			// button's handler.
			alertDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.rl_check_score:
			// Reads the Inviite that getView stored and opens the score card screen with isYueQiu
			// set to true, plus the invite id and score card id.
			Inviite inviite = (Inviite) view.getTag(R.id.action_settings);
			Intent CScore = new Intent(activity, MyNoteScoreCardInfoActivity.class);
			CScore.putExtra("isYueQiu", true);
			CScore.putExtra("invite_id", inviite.getInvite_id());
			CScore.putExtra("scorecard_id", inviite.getScorecard_id());
			activity.startActivity(CScore);
			break;
		}
	}
}
