/*
 * Shows incoming friend requests with agree and reject buttons, inflating a fresh row on every
 * getView call rather than reusing convertView. A status of "0" or "1" shows a rejected or agreed
 * label, and any other status shows both buttons. Each button updates the Friend's status in the
 * list and sends the answer for its valid_id through NetGetDate with the shared handler. It then
 * calls notifyDataSetChanged, so the row is rebuilt showing the label.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.bean.Friend;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

public class NewFiendsAdapter extends BaseAdapter {

	ArrayList<Friend> friends;
	Activity ac;
	Handler handler;

	/**
	 * The list is kept by reference, so status changes made by the buttons are visible to its
	 * owner.
	 */
	public NewFiendsAdapter(Activity ac, ArrayList<Friend> list, Handler handler) {
		this.ac = ac;
		this.handler = handler;
		friends = list;
	}

	@Override
	public int getCount() {
		return friends.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(ac).inflate(R.layout.item_new_friends, null);
		final ViewHolder holder = new ViewHolder();
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		holder.tv_agree_reject = (TextView) view.findViewById(R.id.tv_agree_reject);
		holder.ll_btn_agree_reject = (LinearLayout) view.findViewById(R.id.ll_btn_agree_reject);
		holder.ll_agree_reject = (LinearLayout) view.findViewById(R.id.ll_agree_reject);
		holder.btn_agree = (Button) view.findViewById(R.id.btn_agree);
		holder.btn_reject = (Button) view.findViewById(R.id.btn_reject);
		// Falls back to the friend's id when the user name is null or empty.
		if(friends.get(position).getUserName() != null&&friends.get(position).getUserName().length()>0){
			holder.tv_name.setText(friends.get(position).getUserName());
		}else{
			holder.tv_name.setText(friends.get(position).getId());
		}
		// Status "0" is rejected and "1" agreed, the same values the buttons send to the server.
		if(Tools.judgeStringEquals(friends.get(position).getStatus(), "0")){
			holder.tv_agree_reject.setVisibility(View.VISIBLE);
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_reject.setVisibility(View.GONE);
			holder.tv_agree_reject.setText("已拒绝");
		}else if(Tools.judgeStringEquals(friends.get(position).getStatus(), "1")){
			holder.tv_agree_reject.setVisibility(View.VISIBLE);
			holder.btn_agree.setVisibility(View.GONE);
			holder.btn_reject.setVisibility(View.GONE);
			holder.tv_agree_reject.setText("已同意");
		}else{
			holder.btn_agree.setVisibility(View.VISIBLE);
			holder.btn_reject.setVisibility(View.VISIBLE);
			holder.tv_agree_reject.setVisibility(View.GONE);
		}
		
		holder.btn_agree.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// The local status changes before the request is sent, so the row shows 已同意
				// without waiting for the server.
				friends.get(position).setStatus("1");
				notifyDataSetChanged();
				NetGetDate.getInstance().getApplicationResult(handler, friends.get(position).getValid_id(), "1");
				holder.tv_agree_reject.setText("已同意");
			}
		});
		holder.btn_reject.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// Unlike agree, the request goes out before the local status changes; the rebuilt
				// row looks the same either way.
				NetGetDate.getInstance().getApplicationResult(handler, friends.get(position).getValid_id(), "0");
				friends.get(position).setStatus("0");
				notifyDataSetChanged();
				holder.tv_agree_reject.setText("已拒绝");
			}
		});
		return view;
	}

	private class ViewHolder {
		TextView tv_name;
		Button btn_agree;
		Button btn_reject;
		TextView tv_agree_reject;
		LinearLayout ll_btn_agree_reject;
		LinearLayout ll_agree_reject;
	}

}
