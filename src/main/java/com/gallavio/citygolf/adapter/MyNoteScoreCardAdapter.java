/*
 * Lists the user's saved score cards in a SwipeListView, showing each card's formatted creation
 * time and course title. The remove button asks the hosting MyNoteScoreCardActivity to delete the
 * card by id, then removes the row locally, redraws the list and closes the open swipe. Rows are
 * inflated from the given context, while deletion goes through the activity.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.profile.MyNoteScoreCardActivity;
import com.gallavio.citygolf.bean.ScoreCard;
import com.gallavio.citygolf.utils.Utils;

import java.util.List;

public class MyNoteScoreCardAdapter extends BaseAdapter {
	List<ScoreCard> list;
    private Context context;
    private SwipeListView  mSwipeListView;
    private	Activity activity;
    /**
     * The activity must be a MyNoteScoreCardActivity for the remove cast to succeed.
     */
    public MyNoteScoreCardAdapter(Context context, List<ScoreCard> list, SwipeListView mSwipeListView,Activity activity) {
        super();
        this.list = list;
        this.context = context;
        this.mSwipeListView = mSwipeListView;
        this.activity = activity;
    }
    public void setList(List<ScoreCard> list) {
		this.list = list;
	}
	public List<ScoreCard> getList() {
		return list;
	}

	@Override
    public int getCount() {
		return list == null ? 0 : list.size();
    	
    }
	@Override
	public ScoreCard getItem(int position) {
		return list == null ? null : list.get(position);
	}
    /**
     * Removes by equals() from the same list. setList only reassigns that same list, so the view
     * refreshes only after notifyDataSetChanged.
     */
    public void remove(ScoreCard card) {
    	list.remove(card);
		setList(list);
	}
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder holder ;
    	final ScoreCard item = list.get(position);
        if (convertView == null) {
            convertView =  LayoutInflater.from (context).inflate(R.layout.item_my_notescore_card, null);
            holder = new ViewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_score_date);
            holder.tv_court = (TextView) convertView.findViewById(R.id.tv_court);
            holder.btn_remove = (Button) convertView.findViewById(R.id.id_remove);
            convertView.setTag(holder);
        }else {
			holder = (ViewHolder) convertView.getTag();
		}
        // create_time is turned into display text by Utils.formatTimeMillis.
        holder.tv_date.setText(Utils.formatTimeMillis(item.getCreate_time()));
        holder.tv_court.setText(item.getGround_title());
        // Re-set on every bind so a recycled button deletes this row's card and position.
        holder.btn_remove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MyNoteScoreCardActivity)activity).delById(item.getScorecard_id());
				list.remove(position);
				notifyDataSetChanged();
				mSwipeListView.closeOpenedItems();
			}
		});
        return convertView;
    }
    
    private class ViewHolder{
        TextView tv_date,tv_court;
        Button btn_remove;
    }

}
