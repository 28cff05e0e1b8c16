/*
 * Shows news and event items, each row with a rounded image loaded through Universal Image Loader,
 * a title, a creation time text and a vote label. A new row is inflated on every getView call, so
 * convertView is not reused and the ViewHolder set as the tag is never read back.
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
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.NewsEvent;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsActivityAdapter extends BaseAdapter {

	private Context							context;

	List<NewsEvent>							list;

	private ImageLoader					imageLoader;

	public NewsActivityAdapter(Context context, List<NewsEvent> list) {
		this.list = list;
		this.context = context;
		// getInstance returns the process-wide loader shared with the rest of the app.
		imageLoader = ImageLoader.getInstance();
	}
	
	public void setList(List<NewsEvent> list){
		this.list=list;
	}
	
	public List<NewsEvent> getList(){
		return this.list;
	}

	/**
	 * A null list counts as empty.
	 */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public NewsEvent getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsEvent item = list.get(position);

		ViewHolder holder = new ViewHolder();

		View view = LayoutInflater.from(context).inflate(R.layout.item_news_activity, null);
		
		holder.iv_news_activity = (ImageView) view.findViewById(R.id.iv_news_activity);
		// The date field is bound to the layout's tv_time view.
		holder.tv_date = (TextView) view.findViewById(R.id.tv_time);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_toupiao = (TextView) view.findViewById(R.id.tv_toupiao);
		view.setTag(holder);
		//投票为4
		if(Tools.judgeStringEquals("4", item.getTableType())){
			holder.tv_toupiao.setVisibility(View.VISIBLE);
		}else{
			holder.tv_toupiao.setVisibility(View.GONE);
		}
		// displayImage loads asynchronously and sets the bitmap into the ImageView when ready,
		// using the rounded display options from App.
		imageLoader.displayImage(item.getImagePath(), holder.iv_news_activity, App.getRoundOptions(10));
		holder.tv_title.setText(item.getTitle());
		holder.tv_date.setText(item.getCreateTimeText());
		
		return view;
	}

	private class ViewHolder {
		ImageView iv_news_activity;
		
		TextView tv_date;

		TextView tv_title;
		
		TextView tv_toupiao;
		ImageView iv_arrow;
	}
}
