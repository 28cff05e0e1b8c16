/*
 * Shows BabyInfo entries as image tiles, each with a like ("zan") button, and sends a like or
 * unlike request when that button is tapped. getView binds each row and tags its like button with
 * the row position. onClick reads that tag back, checks the login state through PreferencesUtil
 * and calls NetGetDate with the shared Handler. It then reports the position to the BabyZanListen
 * callback so the owner can update the entry. A user who is not logged in is sent to LoginActivity
 * instead.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.BabyInfo;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

public class GolfBabyAdapter extends BaseAdapter implements View.OnClickListener {

	ArrayList<BabyInfo> list;
	Activity activity;
	Handler handler;
	BabyZanListen positionListen;
	public GolfBabyAdapter(Activity activity,ArrayList<BabyInfo> list,Handler handler,BabyZanListen positionListen){
		this.activity=activity;
		this.list=list;
		this.handler=handler;
		this.positionListen=positionListen;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows instead of failing.
		return list!=null?list.size():0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.item_golf_baby, null);
			holder.tv_job = (TextView)convertView.findViewById(R.id.tv_job);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
			
			holder.iv_user_img = (ImageView) convertView.findViewById(R.id.iv_user_img);
			holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
			
			ViewGroup.LayoutParams layoutParams = holder.iv_user_img.getLayoutParams();
			// Sets each image's height to a third of App.screenHeight, once, when the row is first
			// inflated; for example, a 1920-pixel screen gives 640-pixel images.
			layoutParams.height=App.screenHeight/3;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Even positions (0, 2, 4...) get 8 of top and right padding, odd positions get top
		// padding only, so neighbouring tiles alternate.
		if (position % 2 == 0) {
			convertView.setPadding(0, 8, 8, 0);
		} else {
			convertView.setPadding(0, 8, 0, 0);
		}
		
		holder.tv_job.setText(list.get(position).getTitle());
		holder.tv_name.setText(list.get(position).getBaby_name());
		holder.tv_zan_num.setText(list.get(position).getPraiseCount());
		App.loadImage(list.get(position).getBaby_path(), holder.iv_user_img);
		
		// One listener, this adapter, serves every row, so the position stored as the button's tag
		// is the only way onClick finds the entry.
		holder.iv_zan.setTag(position);
		holder.iv_zan.setOnClickListener(this);
		// A praise flag of "1" shows the zan drawable and anything else shows yizan; onClick uses
		// the same test to choose between saving and cancelling a like.
		if(Tools.judgeStringEquals("1", list.get(position).getPraiseFalg())){
			holder.iv_zan.setImageResource(R.drawable.zan);
		}else{
			holder.iv_zan.setImageResource(R.drawable.yizan);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zan:
			if (PreferencesUtil.getLogin(activity)) {
				int position=(Integer) v.getTag();
				BabyInfo babyInfo = list.get(position);
				if(Tools.judgeStringEquals("1", babyInfo.getPraiseFalg())){
					// A flag of "1" sends saveZan with type "4", the image id and the stored user
					// id, and the reply goes to the handler; this code does not change the entry's
					// flag itself.
					NetGetDate.getInstance().saveZan(handler, "4", babyInfo.getBaby_image_id(), PreferencesUtil.getUserId(activity));
				}else{
					NetGetDate.getInstance().cancelZan(handler, "4", babyInfo.getBaby_image_id(), PreferencesUtil.getUserId(activity));
				}
				// The listener is told as soon as the request is sent, not when the response
				// arrives.
				positionListen.positionListen(position);
			} else {
				//去登录
				Intent intent = new Intent(activity,LoginActivity.class);
				activity.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private class ViewHolder {

		ImageView iv_zan;
		TextView tv_job;
		ImageView iv_user_img;
		TextView tv_zan_num;
		TextView tv_name;
	}
	
	/**
	 * Callback that receives the list position of a row whose like button a logged-in user tapped.
	 */
	public interface BabyZanListen{
		void positionListen(int position);
	}
}
