/*
 * Shows Score records as rows of the item_friendsmatch layout. The list given to the constructor
 * is kept by reference, and getCount, getItem and getView read it directly, so changes to it show
 * on the next redraw. getView inflates a row once, keeps its child views in a Holder stored as the
 * view's tag, and on every bind fills in the ground title, the formatted booking date with the
 * start time, and the friend name.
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
import com.gallavio.citygolf.bean.Score;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

public class FriendsMatchAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;	
	ArrayList<Score> list;
	public FriendsMatchAdapter(Context context,ArrayList<Score> list) {
		this.context = context;
		this.list = list;
	}
 	@Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
    	return  list.get(position);
    }
    @Override
    public long getItemId(int position) {
    	return position;
    }
    /**
     * Caches the row's child views so a recycled row skips findViewById; the score, share and
     * comment views are looked up here but are not filled by getView.
     */
    private class Holder{
    	TextView tv_find_score;
    	ImageView iv_share;
    	ImageView iv_comment;
    	TextView tv_match_addr;
    	TextView tv_match_date;
    	TextView tv_match_name;   	
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	Holder holder;
        if (view == null) {
        	holder = new Holder();         
        	view = LayoutInflater.from(context).inflate(R.layout.item_friendsmatch, null);
        	holder.tv_find_score  = (TextView) view.findViewById(R.id.tv_find_score);
        	holder.iv_share  = (ImageView) view.findViewById(R.id.iv_share);
        	holder.iv_comment  = (ImageView) view.findViewById(R.id.iv_comment);
        	holder.tv_match_addr = (TextView) view.findViewById(R.id.tv_match_addr);
        	holder.tv_match_date = (TextView) view.findViewById(R.id.tv_match_date);
        	holder.tv_match_name = (TextView) view.findViewById(R.id.tv_match_name);
        	view.setTag(holder);     
        }else{
        	holder = (Holder) view.getTag();
        }
        holder.tv_match_addr.setText(list.get(position).getGround_title());
        // The booking date goes through Tools.parse with a year-month-day pattern, and the start
        // time is appended after a single space.
        holder.tv_match_date.setText(Tools.parse(list.get(position).getBook_date(), "yyyy年MM月dd日")+" "+list.get(position).getStart__time());
        System.out.println("start_time="+list.get(position).getStart__time());
        holder.tv_match_name.setText(list.get(position).getFriendName());
    	
        return view;
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
		
	}
}
