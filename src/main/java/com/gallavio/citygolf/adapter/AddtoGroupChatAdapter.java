/*
 * Lists friends as rows with avatar, name, sex icon and a check box, and records the ticked
 * friends in a map that the caller passes in and keeps. Ticking a box puts friend id → user name
 * into that map, and unticking it removes the id. After each change the caller's button label is
 * rewritten with the map's size. The map is the only selection state, so it survives when rows are
 * rebuilt.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.bean.Friend;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AddtoGroupChatAdapter extends BaseAdapter{
	 private Context context;
	 ArrayList<Friend> list;
	 /**
	  * Shared with the caller and keyed by friend id, with the user name as value; a row is drawn
	  * checked when its friend id is a key.
	  */
	 HashMap<String,String> check;
	 /**
	  * Caller's confirm button, whose label this adapter rewrites after each check change.
	  */
	 Button btn;
	 
	public AddtoGroupChatAdapter(Context context,ArrayList<Friend> list,HashMap<String,String> check,Button btn)
	{
		this.list=list;
		this.context=context;
		this.check=check;
		this.btn=btn;
		
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no view or listener
		// from another position carries over.
		convertView=LayoutInflater.from(context).inflate(R.layout.item_addto_groupchat, null);
		ImageView iv_head=(ImageView)convertView.findViewById(R.id.iv_head);
		TextView tv_name=(TextView)convertView.findViewById(R.id.tv_name);
		ImageView iv_sex=(ImageView)convertView.findViewById(R.id.iv_sex);
		CheckBox cb_add=(CheckBox)convertView.findViewById(R.id.cb_add);
		tv_name.setText(list.get(position).getUser_name());
		ImageLoader.getInstance().displayImage(list.get(position).getImage_path(),iv_head);
		 //设置性别
		  if(Tools.judgeStringEquals(list.get(position).getUser_sex(),"0")){
	          // Only a sex value of "0" shows the boy icon; any other value takes the else branch
	          // and shows the girl icon.
	          iv_sex.setImageResource(R.drawable.helper_boy);
	          }
	          else{
	            iv_sex.setImageResource(R.drawable.helper_girl);
	          }
		  // A new row shows whether this friend is already checked, before its listener is set.
		  cb_add.setChecked(check.containsKey(list.get(position).getFriend_id()));
		  cb_add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Adding an id that is already a key just overwrites its name, so the count
					// does not grow twice for one friend.
					check.put(list.get(position).getFriend_id(),list.get(position).getUser_name());
				}
				else{
					check.remove(list.get(position).getFriend_id());
				}
				// Example: with two friends already in the map, ticking a third makes the label
				// "确定(3)", and unticking one takes it back to "确定(2)".
				btn.setText("确定("+check.size()+")");
				
			}
		});
		return convertView;
	}
}
