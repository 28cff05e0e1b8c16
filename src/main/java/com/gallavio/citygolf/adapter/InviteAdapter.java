/*
 * Shows invitation rows from HashMaps keyed "court" and "date_time" in the item_invite layout,
 * each row with four position icons. The list is kept by reference; setList and remove swap or
 * edit it without redrawing, and getCount and getItem treat a null list as empty. getView recycles
 * rows through a ViewHolder tag, fills in the court and time text, sets a fixed day label, and
 * wires the third and fourth icons to open JoinInviteGolfActivity.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.invite.JoinInviteGolfActivity;

import java.util.HashMap;
import java.util.List;

public class InviteAdapter extends BaseAdapter {
	private Context context;	
	List<HashMap<String, Object>> list;
	public InviteAdapter(Context context,List<HashMap<String, Object>> list) {
		this.list = list;
		this.context = context;
	}
	public void setList(List<HashMap<String, Object>> list){
		this.list = list;
	}
	public List<HashMap<String, Object>> getList() {
		return list;
	}
 	@Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any position.
        return list==null?0:list.size();
    }
    @Override
    public HashMap<String, Object> getItem(int position) {
    	return  list==null?null:list.get(position);
    }
    /**
     * Drops the first map equal to the argument; the caller must notify the adapter for the row to
     * disappear.
     */
    public void remove(HashMap<String, Object> map) {
    	list.remove(map);
    	setList(list);
	}
    @Override
    public long getItemId(int position) {
    	return position;
    }
    private class ViewHolder{
		TextView tv_court;
		TextView tv_date_time;
		TextView tv_day;
		ImageView iv_position1;
		ImageView iv_position2;
		ImageView iv_position3;
		ImageView iv_position4;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// The row map is read before the view is prepared; its "court" and "date_time" values must
    	// be non-null because toString is called on them.
    	HashMap<String, Object> hashMap = list.get(position);
    	ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite, null);
            holder = new ViewHolder();    
            holder.tv_court = (TextView) convertView.findViewById(R.id.tv_court);
            holder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            // Only the third and fourth icons get click listeners below; the first two are looked
            // up but not wired.
            holder.iv_position1 = (ImageView) convertView.findViewById(R.id.iv_position1);
            holder.iv_position2 = (ImageView) convertView.findViewById(R.id.iv_position2);
            holder.iv_position3 = (ImageView) convertView.findViewById(R.id.iv_position3);
            holder.iv_position4 = (ImageView) convertView.findViewById(R.id.iv_position4);
            convertView.setTag(holder);            
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_court.setText(hashMap.get("court").toString());
        holder.tv_date_time.setText(hashMap.get("date_time").toString());
        // The day label is the fixed text 今天 on every row and is not taken from date_time.
        holder.tv_day.setText("今天");
        
        // Each bind sets a fresh listener that replaces the one from any earlier bind of this
        // recycled view; both icons start the same activity with a plain Intent carrying no row
        // data.
        holder.iv_position3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, JoinInviteGolfActivity.class));
			}
		});
        
        holder.iv_position4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, JoinInviteGolfActivity.class));
			}
		});
        
        return convertView;
    }
}
