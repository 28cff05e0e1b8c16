/*
 * Shows golf friends' show posts with a praise (zan) toggle and a comment entry per row. The
 * adapter itself is the click listener for both row areas and the image-loading listener for the
 * photos. Each area carries its FriendInfoByParam as a tag so onClick can find the item. A praise
 * click flips the item's flag locally, sends the matching NetGetDate request with the handler and
 * redraws the list. A comment click opens CommentGolfriendShowActivity for that show. Photos that
 * finish loading are replaced by the result of Tools.getLitleBitmap.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.interact.CommentGolfriendShowActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.FriendInfoByParam;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

/**
 * @description: 我的球友秀列表适配器
 */
public class MyGolfiendsShowAdapter extends BaseAdapter implements View.OnClickListener,ImageLoadingListener {
	
    Activity activity;
    ArrayList<FriendInfoByParam> list;
	/**
	 * Handed to every NetGetDate praise call made from onClick.
	 */
	Handler handler;

    public MyGolfiendsShowAdapter(Handler handler,Activity activity, ArrayList<FriendInfoByParam> list) {
        super();
        this.activity = activity;
        this.list = list;
        this.handler = handler; 
    }

    @Override
    public int getCount() {
        // The list must be non-null; size is called directly.
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if (convertView == null) {
            convertView =  LayoutInflater.from (activity).inflate(R.layout.item_golf_show, null);
            holder = new ViewHolder();
            holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            holder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_show1 = (ImageView) convertView.findViewById(R.id.iv_show1);
            holder.iv_show2 = (ImageView) convertView.findViewById(R.id.iv_show2);
            holder.iv_show3 = (ImageView) convertView.findViewById(R.id.iv_show3);
            
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_show_content = (TextView) convertView.findViewById(R.id.tv_show_content);
            
            holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            convertView.setTag(holder);
        }else{
			holder = (ViewHolder) convertView.getTag();
		}
        // One shared listener (this) serves every row; the tags set next tell it which item was
        // clicked, and they are refreshed on each bind for recycled views.
        holder.ll_comment.setOnClickListener(this);
        holder.ll_praise.setOnClickListener(this);

        holder.ll_comment.setTag(list.get(position));
        holder.ll_praise.setTag(list.get(position));
        // Stored under a key so it does not replace the plain tag that onClick reads back as the
        // item.
        holder.ll_praise.setTag(R.id.mygolfiendsshowadapter,holder);
        holder.tv_name.setText(list.get(position).getUserId());
        holder.tv_date.setText(list.get(position).getCreateTimeText());
        holder.tv_show_content.setText(list.get(position).getShow_content());
        // Long show text is cut with an ellipsis at its end.
        holder.tv_show_content.setEllipsize(TextUtils.TruncateAt.END);
        ImageLoader.getInstance().displayImage(list.get(position).getHeadImage(), holder.iv_head,App.getOptions());
        setImage(holder, list.get(position).getImagePath());
        
        // The current praise flag picks the icon, so the redraw after a click shows the new state
        // straight away.
        if(list.get(position).getPraiseFalg()){
        	holder.iv_zan.setImageDrawable(activity.getResources().getDrawable(R.drawable.yidianzan));
        }else{
        	holder.iv_zan.setImageDrawable(activity.getResources().getDrawable(R.drawable.dianzan_press));
        }
        return convertView;
    }
    
	@Override
	public void onClick(View v) {
		// The plain tag set in getView, so both clickable areas resolve to their row's item.
		FriendInfoByParam fbp = (FriendInfoByParam) v.getTag();
		switch (v.getId()) { 
			case	R.id.ll_praise:
				// A true flag sends cancelZan, otherwise saveZan. The flag is changed before the
				// request is sent, and the redraw does not wait for the reply.
				if(fbp.getPraiseFalg()){
					fbp.setPraiseFalg("1");
					NetGetDate.getInstance().cancelZan(handler,"6", fbp.getShow_id(),PreferencesUtil.getUserId(activity));
				}else{
					fbp.setPraiseFalg("0");
					NetGetDate.getInstance().saveZan(handler,"6", fbp.getShow_id(),PreferencesUtil.getUserId(activity));
				}
				notifyDataSetChanged();
				break;
			case	R.id.ll_comment:
				Intent intent = new Intent(activity,CommentGolfriendShowActivity.class);
				// The comment screen receives the show id under the extra key "show_id".
				intent.putExtra("show_id", fbp.getShow_id());
				activity.startActivity(intent);
				break;
			default:
				break;
		}
	}
	/**
	 * Applies the same slot rules as MyGolfShowAdapter.setImage: it clears the slots, puts the
	 * last three paths newest first, falls through for three or fewer and hides the slots when
	 * there is no path. Here it also passes this as the listener so every loaded photo goes
	 * through onLoadingComplete.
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
    			   ImageLoader.getInstance().displayImage(image[image.length-1], holder.iv_show1,App.getOptions(),this);
                   ImageLoader.getInstance().displayImage(image[image.length-2], holder.iv_show2,App.getOptions(),this);
                   ImageLoader.getInstance().displayImage(image[image.length-3], holder.iv_show3,App.getOptions(),this);
    		   }else{
    			   switch (image.length) {
				case 3:
					 ImageLoader.getInstance().displayImage(image[2], holder.iv_show3,App.getOptions(),this);
				case 2:
					 ImageLoader.getInstance().displayImage(image[1], holder.iv_show2,App.getOptions(),this);
				case 1:
					 ImageLoader.getInstance().displayImage(image[0], holder.iv_show1,App.getOptions(),this);
					break;
				default:
					break;
				}
    		   }
           }else{
        	   holder.iv_show1.setVisibility(View.GONE);
   	    	   holder.iv_show2.setVisibility(View.GONE);
   	    	   holder.iv_show3.setVisibility(View.GONE);
           }
    }
    
    private class ViewHolder{
    	LinearLayout ll_praise,ll_comment;
    	ImageView iv_head,iv_show1,iv_show2,iv_show3,iv_zan;
        TextView tv_name,tv_date,tv_show_content,tv_zan;
    }

	/**
	 * Start, failure and cancel do nothing, so the slot keeps the empty image setImage gave it.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	/**
	 * Only ImageViews are registered with this listener, so the cast holds. The view shows the
	 * bitmap from Tools.getLitleBitmap instead of the loaded one.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		((ImageView)view).setImageBitmap(Tools.getLitleBitmap(loadedImage));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
