/*
 * Binds invites the user organized to list rows, each showing one of two panels chosen by
 * getInvite_status. When that is true, the row shows the ground title, start time and up to four
 * player avatars with status labels, all filled by choice. Tapping an avatar whose PlayList has a
 * non-empty user id opens WaitVerifyActivity. When it is false, a single button either opens the
 * score card, or, with no score card id, asks NetGetDate for the court and hands the invite to the
 * OrganizeInvite callback. getView stores in view tags the data each click needs.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.invite.WaitVerifyActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.profile.MyNoteScoreCardInfoActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.bean.PlayList;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrganizeInviteAdapter extends BaseAdapter implements View.OnClickListener{
	ArrayList<Inviite> list ;
	Activity activity;
	Handler handler;
	/**
	 * Supplied by the owner and called when a finished invite without a score card is tapped.
	 */
	OrganizeInvite organizeInvite;
	
	public OrganizeInviteAdapter(Activity activity, ArrayList<Inviite> list,
			Handler handler,OrganizeInvite organizeInvite) {
		this.activity = activity;
		this.list = list;
		this.handler = handler;
		this.organizeInvite = organizeInvite;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Items are the list elements themselves, and an item's id is simply its position.
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if(view==null){
			
			holder = new Holder();
			// Inflation and view lookup happen once per new row; recycled rows reuse the Holder
			// kept in the view tag.
			view = activity.getLayoutInflater().inflate(R.layout.item_organize_invite, null);
			holder.tv_addr = (TextView)view.findViewById(R.id.tv_addr);
			
			holder.iv_head1 = (ImageView)view.findViewById(R.id.iv_head1);
			holder.iv_head2 = (ImageView)view.findViewById(R.id.iv_head2);
			holder.iv_head3 = (ImageView)view.findViewById(R.id.iv_head3);
			holder.iv_head4 = (ImageView)view.findViewById(R.id.iv_head4);
			
			holder.tv_court = (TextView)view.findViewById(R.id.tv_court);
			holder.tv_date_time = (TextView)view.findViewById(R.id.tv_date_time);
			
			holder.tv_head_status1 = (TextView)view.findViewById(R.id.tv_head_status1);
			holder.tv_head_status2 = (TextView)view.findViewById(R.id.tv_head_status2);
			holder.tv_head_status3 = (TextView)view.findViewById(R.id.tv_head_status3);
			holder.tv_head_status4 = (TextView)view.findViewById(R.id.tv_head_status4);
			
			holder.tv_time = (TextView)view.findViewById(R.id.tv_time);
			
			holder.ll_weikaishi = (LinearLayout)view.findViewById(R.id.ll_weikaishi);
			holder.ll_yijieshu = (LinearLayout)view.findViewById(R.id.ll_yijieshu);
			holder.rl_check_score = (RelativeLayout)view.findViewById(R.id.rl_check_score);
			holder.tv_chakan = (TextView)view.findViewById(R.id.tv_chakan);
			
			view.setTag(holder);
		}else{
			holder = (Holder)view.getTag();
		}
		
		Inviite inviite = list.get(position);
		// A true status shows the avatar panel; false shows the finished panel with its score
		// button.
		if(inviite.getInvite_status()){
			holder.ll_weikaishi.setVisibility(View.VISIBLE);
			holder.ll_yijieshu.setVisibility(View.GONE);
			// The avatar listeners are the same on every row. The player a tap opens comes from
			// the PlayList tag that choice puts on each slot.
			holder.iv_head1.setOnClickListener(this);
	        holder.iv_head2.setOnClickListener(this);
	        holder.iv_head3.setOnClickListener(this);
	        holder.iv_head4.setOnClickListener(this);
		
			// If reading the player list throws, for example because it is null, choice runs again
			// with size 0. That call only clears the four slots, so the row never keeps players
			// from a recycled invite.
			try {
				choice(holder, inviite.getPlayList().size(), inviite);
			} catch (Exception e) {
				choice(holder, 0,inviite);
			}
			
			String court = inviite.getGround_title();
			// Titles longer than 9 characters show their first 9 characters plus "...", so a
			// 12-character title loses its last 3.
			if(court.length() > 9){
				holder.tv_addr.setText(court.substring(0, 9)+"...");
			}else{
				holder.tv_addr.setText(court);
			}
			
			// The formatted date keeps the trailing space from its pattern, and the start time
			// string is appended after it.
			holder.tv_time.setText(Tools.parse(inviite.getBook_date(), "yyyy年MM月dd日 ")+inviite.getStart__time());
			
		}else{
			holder.ll_weikaishi.setVisibility(View.GONE);
			holder.ll_yijieshu.setVisibility(View.VISIBLE);
			// The listener is attached on every bind. The tags set below decide what a tap does.
			holder.rl_check_score.setOnClickListener(this);
			// A non-empty score card id sets the plain tag to true and the view-score label; an
			// empty one sets false and the upload label. Both branches store the Inviite under
			// R.id.action_settings.
			if(list.get(position).getScorecard_id().length()>0){
				holder.tv_chakan.setText("查看成绩");
				holder.rl_check_score.setTag(true);
				holder.rl_check_score.setTag(R.id.action_settings, list.get(position));
			}else{
				holder.tv_chakan.setText("上传记分");
				holder.rl_check_score.setTag(false);
				holder.rl_check_score.setTag(R.id.action_settings, list.get(position));
			}
			holder.tv_date_time.setText(Tools.parse(inviite.getBook_date(), "yyyy年MM月dd日 ")+inviite.getStart__time());
			holder.tv_court.setText(inviite.getGround_title());
		}
		return view;
		
		
	}
	
	
	@Override
	public void onClick(View v) {
		// The four avatar cases each repeat one check: open the verify screen only for a tagged
		// player with a non-empty user id.
		switch (v.getId()) {
		case R.id.iv_head1:
			PlayList playList1 = (PlayList) v.getTag();
			// An avatar slot beyond the current player count has no tag, as choice empties it.
			if(playList1!=null&&!Tools.judgeStringEquals(playList1.getUser_id(), "")){
				Intent to1 = new Intent(activity,WaitVerifyActivity.class);
				to1.putExtra("info", playList1);
				activity.startActivity(to1);
			}
			break;
		case R.id.iv_head2:
			PlayList playList2 = (PlayList) v.getTag();
			
			if(playList2!=null&&!Tools.judgeStringEquals(playList2.getUser_id(), "")){
				Intent to2 = new Intent(activity,WaitVerifyActivity.class);
				to2.putExtra("info", playList2);
				activity.startActivity(to2);
			}
			break;
		case R.id.iv_head3:
			PlayList playList3 = (PlayList) v.getTag();
			if(playList3!=null&&!Tools.judgeStringEquals(playList3.getUser_id(), "")){
				Intent to3 = new Intent(activity,WaitVerifyActivity.class);
				to3.putExtra("info", playList3);
				activity.startActivity(to3);
			}
			break;
		case R.id.iv_head4:
			PlayList playList4 = (PlayList) v.getTag();
			if(playList4!=null&&!Tools.judgeStringEquals(playList4.getUser_id(), "")){
				Intent to4 = new Intent(activity,WaitVerifyActivity.class);
				to4.putExtra("info", playList4);
				activity.startActivity(to4);
			}
			break;
		case R.id.rl_check_score:
			// getView sets this Boolean tag on every finished row before the click listener can
			// fire.
			boolean hasScorecard = (Boolean) v.getTag();
			Inviite inviite = (Inviite) v.getTag(R.id.action_settings);
			if(hasScorecard){
				Intent CScore = new Intent(activity, MyNoteScoreCardInfoActivity.class);
				CScore.putExtra("isYueQiu", true);
				CScore.putExtra("invite_id", inviite.getInvite_id());
				CScore.putExtra("scorecard_id", inviite.getScorecard_id());
				activity.startActivity(CScore);
			}else{
				// With no score card, the court for the invite's ground id is requested, with the
				// result going to the handler, and the owner's callback receives the invite.
				NetGetDate.getInstance().getCourt(handler, inviite.getGround_id());
				organizeInvite.organizeListen(inviite);
			}
			// Sent on both branches; what message 1 triggers is decided by the handler's owner.
			handler.sendEmptyMessage(1);
			break;
		}
	}
	
	/**
	 * The cases fall through on purpose. A size of n fills slots n down to 1, so size 4 fills all
	 * four avatars; the slots are emptied first, so sizes above 4 or below 1 leave all four empty.
	 */
	public void choice(final Holder holder,int size, Inviite inviite){
		// 回收的行先清空四个位置(头像, 球友, 状态), 不留上一个约球的球友
		for (ImageView iv : new ImageView[] { holder.iv_head1, holder.iv_head2, holder.iv_head3, holder.iv_head4 }) {
			// A null tag is what makes onClick ignore a slot that has no player this time.
			ImageLoader.getInstance().displayImage(null, iv, App.getOptions());
			iv.setTag(null);
		}
		for (TextView tv : new TextView[] { holder.tv_head_status1, holder.tv_head_status2, holder.tv_head_status3, holder.tv_head_status4 }) {
			tv.setText("");
		}
		// Slot n reads player index n-1. For example, size 2 enters case 2 and fills slot 2 from
		// index 1, falls into case 1 and fills slot 1 from index 0, then stops at the break,
		// leaving slots 3 and 4 cleared.
		switch (size) {
        case 4:
             ImageLoader.getInstance().displayImage(inviite.getPlayList().get(3).getImage_path(),holder.iv_head4, App.getOptions());
             holder.iv_head4.setTag(inviite.getPlayList().get(3));
             // Status "0" shows the waiting label in head_blue, "1" the accepted label in black,
             // and "2" the refused label in black. Any other value leaves the label empty from the
             // clearing step. The three ifs test distinct values, so at most one matches.
             if(Tools.judgeStringEquals(inviite.getPlayList().get(3).getValid_status(),"0")){
             	holder.tv_head_status4.setText("等待验证");
             	holder.tv_head_status4.setTextColor(activity.getResources().getColor(R.color.head_blue));
             }
 			if(Tools.judgeStringEquals(inviite.getPlayList().get(3).getValid_status(),"1")){
 				holder.tv_head_status4.setText("已接受");
 				holder.tv_head_status4.setTextColor(activity.getResources().getColor(R.color.black));
 			}
 			if(Tools.judgeStringEquals(inviite.getPlayList().get(3).getValid_status(),"2")){
 				holder.tv_head_status4.setText("已拒绝");
 				holder.tv_head_status4.setTextColor(activity.getResources().getColor(R.color.black));
 			}
 			
        case 3:
             ImageLoader.getInstance().displayImage(inviite.getPlayList().get(2).getImage_path(),holder.iv_head3, App.getOptions());
             holder.iv_head3.setTag(inviite.getPlayList().get(2));
             if(Tools.judgeStringEquals(inviite.getPlayList().get(2).getValid_status(),"0")){
              	holder.tv_head_status3.setText("等待验证");
              	holder.tv_head_status3.setTextColor(activity.getResources().getColor(R.color.head_blue));
              }
  			if(Tools.judgeStringEquals(inviite.getPlayList().get(2).getValid_status(),"1")){
  				holder.tv_head_status3.setText("已接受");
  				holder.tv_head_status3.setTextColor(activity.getResources().getColor(R.color.black));
  			}
  			if(Tools.judgeStringEquals(inviite.getPlayList().get(2).getValid_status(),"2")){
  				holder.tv_head_status3.setText("已拒绝");
  				holder.tv_head_status3.setTextColor(activity.getResources().getColor(R.color.black));
  			}
  			
        case 2:
             ImageLoader.getInstance().displayImage(inviite.getPlayList().get(1).getImage_path(),holder.iv_head2, App.getOptions());
             holder.iv_head2.setTag(inviite.getPlayList().get(1));
             if(Tools.judgeStringEquals(inviite.getPlayList().get(1).getValid_status(),"0")){
              	holder.tv_head_status2.setText("等待验证");
              	holder.tv_head_status2.setTextColor(activity.getResources().getColor(R.color.head_blue));
             }
  			if(Tools.judgeStringEquals(inviite.getPlayList().get(1).getValid_status(),"1")){
  				holder.tv_head_status2.setText("已接受");
  				holder.tv_head_status2.setTextColor(activity.getResources().getColor(R.color.black));
  			}
  			if(Tools.judgeStringEquals(inviite.getPlayList().get(1).getValid_status(),"2")){
  				holder.tv_head_status2.setText("已拒绝");
  				holder.tv_head_status2.setTextColor(activity.getResources().getColor(R.color.black));
  			}
  			
        case 1:
             ImageLoader.getInstance().displayImage(inviite.getPlayList().get(0).getImage_path(),holder.iv_head1, App.getOptions());
             holder.iv_head1.setTag(inviite.getPlayList().get(0));
             if(Tools.judgeStringEquals(inviite.getPlayList().get(0).getValid_status(),"0")){
              	holder.tv_head_status1.setText("等待验证");
              	holder.tv_head_status1.setTextColor(activity.getResources().getColor(R.color.head_blue));
             }
  			if(Tools.judgeStringEquals(inviite.getPlayList().get(0).getValid_status(),"1")){
  				holder.tv_head_status1.setText("已接受");
  				holder.tv_head_status1.setTextColor(activity.getResources().getColor(R.color.black));
  			}
  			if(Tools.judgeStringEquals(inviite.getPlayList().get(0).getValid_status(),"2")){
  				holder.tv_head_status1.setText("已拒绝");
  				holder.tv_head_status1.setTextColor(activity.getResources().getColor(R.color.black));
  			}
  			
            // This is the only break in the chain, so every size from 1 to 4 runs down to slot 1
            // before leaving.
            break;
        default:
            break;
    }
	}
	
	/**
	 * One Holder is created per inflated row and kept in that row's view tag.
	 */
	private class Holder{
		TextView tv_addr,tv_court,tv_date_time,tv_head_status1,tv_head_status2,tv_head_status3,tv_head_status4,
		tv_time,tv_chakan;
		ImageView iv_head1,iv_head2,iv_head3,iv_head4;
		LinearLayout ll_weikaishi,ll_yijieshu;
		RelativeLayout rl_check_score;
	}
	
	/**
	 * Implemented by the adapter's owner to take over when a finished invite still needs its score
	 * uploaded.
	 */
	public interface OrganizeInvite{
		void organizeListen(Inviite inviite);
	}
}
