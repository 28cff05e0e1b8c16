/*
 * Shows a ranking list of HashMap rows in the item_helper_ranking layout, reading each row by the
 * keys "name", "num" and "sex". The list is kept by reference; setList and remove change it
 * without redrawing, so the caller must notify the adapter afterwards. getView recycles rows
 * through a ViewHolder tag, clears the medal, and then sets the text, a sex icon and a medal for
 * ranks 1 to 3.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;

import java.util.HashMap;
import java.util.List;

public class HelperCommenListAdapter extends BaseAdapter {
	private Context context;	
	List<HashMap<String, Object>> list;
	public HelperCommenListAdapter(Context context,List<HashMap<String, Object>> list) {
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
        // A null list counts as empty here, and getItem gives null for it.
        return list==null?0:list.size();
    }
    @Override
    public HashMap<String, Object> getItem(int position) {
    	return  list==null?null:list.get(position);
    }
    public void remove(HashMap<String, Object> map) {
    	// Removes the first map equal to the argument; setting the same list again changes nothing
    	// else, so the view updates only once the caller notifies the adapter.
    	list.remove(map);
    	setList(list);
	}
    @Override
    public long getItemId(int position) {
    	return position;
    }
    private class ViewHolder{
		TextView tv_name;
		TextView tv_num;
		ImageView iv_sex;
		ImageView iv_medal;
		ImageView iv_head;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	HashMap<String, Object> hashMap = list.get(position);
    	ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_helper_ranking, null);
            holder = new ViewHolder();    
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_medal = (ImageView) convertView.findViewById(R.id.iv_medal);
            convertView.setTag(holder);            
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        // Clears the medal from a recycled row before any new medal is applied; the medal is the
        // background.
        holder.iv_medal.setImageBitmap(null);
        holder.iv_medal.setBackgroundResource(0);
        // Because toString is called on each value, every row map must hold non-null "name", "num"
        // and "sex" entries.
        holder.tv_name.setText(hashMap.get("name").toString());
        holder.tv_num.setText(hashMap.get("num").toString());
        // "0" picks the boy icon and "1" the girl icon; any other value leaves whatever sex
        // background the recycled row already had.
        if("0".equals(hashMap.get("sex").toString())){
        	holder.iv_sex.setBackgroundResource(R.drawable.helper_boy);
        }else if("1".equals(hashMap.get("sex").toString())){
        	holder.iv_sex.setBackgroundResource(R.drawable.helper_girl);
        }
        // num is both the shown text and the rank: "1", "2" and "3" give the jin, yin and tong
        // medals (num "2" sets yin), and any other value leaves the medal cleared.
        if("1".equals(hashMap.get("num").toString())){
        	holder.iv_medal.setBackgroundResource(R.drawable.jin);
        }
        if("2".equals(hashMap.get("num").toString())){
        	holder.iv_medal.setBackgroundResource(R.drawable.yin);
        }if("3".equals(hashMap.get("num").toString())){
        	holder.iv_medal.setBackgroundResource(R.drawable.tong);
        }
        return convertView;
    }
}
