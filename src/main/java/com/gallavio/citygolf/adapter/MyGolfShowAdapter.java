/*
 * Binds the current user's own golf show posts to rows of a SwipeListView. Each row shows the
 * author id, creation time, text, head image and up to three photos, all loaded through the shared
 * ImageLoader with App.getOptions(). Swiping a row reveals a remove button. Pressing it asks the
 * hosting MyGolfShowActivity to delete the show by id, drops the row from the local list, redraws
 * the list and closes the swiped row.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.profile.MyGolfShowActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyGolfShowAdapter extends BaseAdapter {
	/**
	 * Backing rows. A null list counts as zero rows, and getItem then returns null. setList only
	 * swaps the reference, so the list view shows the new rows only after notifyDataSetChanged.
	 */
	List<FriendInfoByParam> list;
    /**
     * Must be a MyGolfShowActivity, because the remove button casts it to call delById.
     */
    private Activity activity;
    SwipeListView mSwipeListView;
    public MyGolfShowAdapter(List<FriendInfoByParam> list,SwipeListView lv, Activity activity) {
        super();
        this.list = list;
        this.activity = activity;
        mSwipeListView = lv;
    }
    public void setList(List<FriendInfoByParam> list) {
		this.list = list;
	}
	public List<FriendInfoByParam> getList() {
		return list;
	}

	@Override
    public int getCount() {
		return list == null ? 0 : list.size();
    	
    }
	@Override
	public FriendInfoByParam getItem(int position) {
		return list == null ? null : list.get(position);
	}
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
    	// Read before binding and captured by the remove listener below, so a click acts on the
    	// item this row was last bound to.
    	final FriendInfoByParam item = list.get(position);
        // Rows are inflated once; recycled rows get their view lookups back from the holder stored
        // as the tag.
        if (convertView == null) {
            convertView =  LayoutInflater.from (activity).inflate(R.layout.item_my_golf_show, null);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_show1 = (ImageView) convertView.findViewById(R.id.iv_show1);
            holder.iv_show2 = (ImageView) convertView.findViewById(R.id.iv_show2);
            holder.iv_show3 = (ImageView) convertView.findViewById(R.id.iv_show3);
            
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_show_content = (TextView) convertView.findViewById(R.id.tv_show_content);
            holder.btn_remove = (Button) convertView.findViewById(R.id.id_remove);
            
            convertView.setTag(holder);
            
        }else {
			holder = (ViewHolder) convertView.getTag();
		}
        
		// Replaced on every bind because the button belongs to a recycled row; each listener keeps
		// this bind's position and item. The server-side delete goes through the activity, then
		// the row at that position is removed locally, the list is redrawn and any open swipe is
		// closed.
		holder.btn_remove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MyGolfShowActivity)activity).delById(item.getShow_id());
				list.remove(position);
				notifyDataSetChanged();
				mSwipeListView.closeOpenedItems();
			}
		});
        holder.tv_name.setText(item.getUserId());
        holder.tv_date.setText(item.getCreateTimeText());
        holder.tv_show_content.setText(item.getShow_content());
        ImageLoader.getInstance().displayImage(item.getHeadImage(), holder.iv_head, App.getOptions());
        
        setImage(holder, item.getImagePath());
        
        return convertView;
    }
    
    /**
     * Clears all three photo slots first so a recycled row does not show an earlier post's photos
     * while new ones load. With more than three comma-separated paths the last three fill the
     * slots newest first: "a,b,c,d" gives show1=d, show2=c, show3=b. Otherwise the switch falls
     * through: "a,b" gives show2=b and show1=a, and show3 stays visible but empty. Because split
     * drops trailing empty parts, a value such as ",," yields zero parts, reaches default and
     * loads nothing.
     */
    private	void	setImage(ViewHolder holder,String imagePath){
    	   holder.iv_show1.setImageBitmap(null);
           holder.iv_show2.setImageBitmap(null);
           holder.iv_show3.setImageBitmap(null);
           if(imagePath!=null&&imagePath.length()>0){
        	   holder.iv_show1.setVisibility(View.VISIBLE);
   	    	   holder.iv_show2.setVisibility(View.VISIBLE);
   	    	   holder.iv_show3.setVisibility(View.VISIBLE);
   	    	   String[] image = imagePath.split(",");
    		   if(image.length>3){
    			   ImageLoader.getInstance().displayImage(image[image.length-1], holder.iv_show1,App.getOptions());
                   ImageLoader.getInstance().displayImage(image[image.length-2], holder.iv_show2,App.getOptions());
                   ImageLoader.getInstance().displayImage(image[image.length-3], holder.iv_show3,App.getOptions());
    		   }else{
    			   switch (image.length) {
				case 3:
					 ImageLoader.getInstance().displayImage(image[2], holder.iv_show3,App.getOptions());
				case 2:
					 ImageLoader.getInstance().displayImage(image[1], holder.iv_show2,App.getOptions());
				case 1:
					 ImageLoader.getInstance().displayImage(image[0], holder.iv_show1,App.getOptions());
					break;
				default:
					break;
				}
    		   }
           }else{
        	   // A null or empty path hides all three slots instead of leaving blank space.
        	   holder.iv_show1.setVisibility(View.GONE);
   	    	   holder.iv_show2.setVisibility(View.GONE);
   	    	   holder.iv_show3.setVisibility(View.GONE);
           }
    }
    
    /**
     * Cached on the row view as its tag so findViewById runs only when a row is inflated.
     */
    private class ViewHolder{
    	ImageView iv_head,iv_show1,iv_show2,iv_show3;
        TextView tv_name,tv_date,tv_show_content;
    	Button btn_remove;
    }

}
