/*
 * Lists temporary scorecards as swipeable rows: each row is a HorizontalScrollView holding a
 * content panel as wide as the screen and a delete panel a third as wide. On release the row snaps
 * open or closed, and a release with almost no scroll acts as a tap that opens
 * ContinueNoteScoreActivity for that scorecard. The row position is kept in the tags of the arrow
 * and delete views, and the shared onClick reads it back to pick the Score.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.profile.ContinueNoteScoreActivity;
import com.gallavio.citygolf.activity.profile.TempNoteScoreActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Score;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;

import java.util.ArrayList;

public class MyTempNoteAdapter extends BaseAdapter implements View.OnClickListener{

	ArrayList<Score> list;
	Activity ac;
	Handler handler;
	/**
	 * ac must be a TempNoteScoreActivity, because onClick casts it to start the next screen.
	 */
	public MyTempNoteAdapter(Activity ac,ArrayList<Score> list,Handler handler){
		this.ac = ac;
		this.list = list;
		this.handler = handler;
	}
	public ArrayList<Score> getList(){
		return list;
	}
	public void setList(ArrayList<Score> list){
		this.list = list;
	}
	/**
	 * The list must not be null here.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Score getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder ;
		if(convertView==null){
			convertView = LayoutInflater.from(ac).inflate(R.layout.item_temp_note, null);
			holder = new ViewHolder();
			holder.hsv = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
			holder.ll_action = (LinearLayout) convertView.findViewById(R.id.ll_action);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
			holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The content fills the screen, so the delete panel stays offscreen until the row is
			// scrolled sideways.
			ViewGroup.LayoutParams lp_content = holder.ll_content.getLayoutParams();
			lp_content.width = App.screenWidth;
			ViewGroup.LayoutParams lp_action = holder.ll_action.getLayoutParams();
			lp_action.width = App.screenWidth / 3;
			convertView.setTag(holder);
			holder.iv_arrow.setVisibility(View.GONE);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder arrowHolder = holder;
		// Tags are set on every bind, since a recycled row would otherwise point at its old
		// position.
		holder.iv_arrow.setTag(position);
		convertView.setOnTouchListener(new View.OnTouchListener() {

			private int hsvScrollX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					ViewHolder holder = (ViewHolder) v.getTag();
					hsvScrollX = holder.hsv.getScrollX();
					int actionW = holder.ll_action.getWidth();
					// Snaps to the nearer end: with a 1080 px screen the panel is 360 wide, so a
					// release at 170 closes the row and one at 200 opens it fully.
					if (hsvScrollX < actionW / 2) {
						holder.hsv.smoothScrollTo(0, 0);
					} else {
						holder.hsv.smoothScrollTo(actionW, 0);
					}
					if(hsvScrollX>=0&&hsvScrollX<10){//如果滑动距离很短，就当做点击事件
						MyTempNoteAdapter.this.onClick(arrowHolder.iv_arrow);
					}
					return true;
				default:
					break;
				}
				return false;
			}
		});
		// Closes a recycled row that was left swiped open.
		if (holder.hsv.getScrollX() != 0) {
			holder.hsv.scrollTo(0, 0);
		}
		
		holder.btn_delete.setTag(position);
		holder.btn_delete.setOnClickListener(this);
		holder.tv_date.setText(Tools.getdate(list.get(position).getCreate_time()));
		String time = Tools.getTime(list.get(position).getCreate_time());
		holder.tv_time.setText(time +" "+ Utils.getAmPm(time));
		return convertView;
	}
	private class ViewHolder {
		HorizontalScrollView hsv;
		LinearLayout ll_action;
		LinearLayout ll_content;
		Button btn_delete;
		ImageView iv_arrow;
		TextView tv_date;
		TextView tv_time;
	}
	
	@Override
	public void onClick(View v) {
		// Both handled views carry an Integer position tag set in getView.
		int position = (Integer) v.getTag();
		
		switch(v.getId()){
		case R.id.iv_arrow:
			Score score = list.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("scorecard_id", score.getScorecard_id());
			((TempNoteScoreActivity)ac).startActivity(ContinueNoteScoreActivity.class, bundle);
			break;
		case R.id.btn_delete://删除临时记分，同时通知后台
			// The server is told first, then the row is dropped locally and the list redrawn,
			// without waiting for the reply.
			NetGetDate.getInstance().removeTemp(handler, list.get(position).getScorecard_id());
			list.remove(position);
			notifyDataSetChanged();
			break;
		}
	}

}
