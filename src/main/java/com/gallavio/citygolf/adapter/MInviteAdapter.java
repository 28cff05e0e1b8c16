/*
 * Renders each golf invite as a list row showing the course, the booking date and time, a day
 * label and four player slots. getView inflates a fresh row on every call and builds a new
 * ViewHolder each time, so no row state carries over from recycled views. Each image slot carries
 * two tags: the plain tag holds the whole Inviite, and the tag keyed by R.id.action_settings holds
 * a player's user id. Slots that have a player open that player's profile through friendInfo, and
 * the remaining slots open the join screen through joinInvite.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.interact.GolfriendInfoActivity;
import com.gallavio.citygolf.activity.invite.JoinInviteGolfActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.bean.PlayList;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Invite适配器
 * 
 */

public class MInviteAdapter extends BaseAdapter {

	/**
	 * Host used to inflate rows and start activities. The list is held by reference, so the
	 * caller's later changes show after notifyDataSetChanged.
	 */
	Activity activity;
	ArrayList<Inviite> list;

	public MInviteAdapter(Activity activity, ArrayList<Inviite> list) {
		this.activity = activity;
		this.list = list;
		// Loaded once here and passed to App.getOptions for every avatar load in getView.
		drawable = activity.getResources().getDrawable(R.drawable.ic_launcher);
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The convertView argument is not used, so each call pays for a full inflate and
		// findViewById pass.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.item_invite, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_user1 = (TextView) view.findViewById(R.id.tv_user1);
		holder.tv_user2 = (TextView) view.findViewById(R.id.tv_user2);
		holder.tv_user3 = (TextView) view.findViewById(R.id.tv_user3);
		holder.tv_user4 = (TextView) view.findViewById(R.id.tv_user4);
		holder.tv_court = (TextView) view.findViewById(R.id.tv_court);
		holder.tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
		holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
		holder.iv_position1 = (ImageView) view.findViewById(R.id.iv_position1);
		holder.iv_position2 = (ImageView) view.findViewById(R.id.iv_position2);
		holder.iv_position3 = (ImageView) view.findViewById(R.id.iv_position3);
		holder.iv_position4 = (ImageView) view.findViewById(R.id.iv_position4);
		view.setTag(holder);
		holder.tv_court.setText(list.get(position).getGround_title());

		if (!Utils.isNull(list.get(position).getBook_date()))
			holder.tv_date_time.setText(Tools.parse(
					list.get(position).getBook_date(), "yyyy.MM.dd ")
					+ list.get(position).getStart__time());

		// The day label is computed from the date-time text that the previous step just wrote, so
		// it depends on that step having run.
		if (!Utils.isNull(list.get(position).getBook_date())) {
			// Tools.parseTime receives this text with the pattern yyyy.MM.dd HH:mm, so the start
			// time must be in HH:mm form to match what was built above.
			String date = String.valueOf(holder.tv_date_time.getText());
			holder.tv_day.setText(Tools.getToDay(String.valueOf(Tools
					.parseTime(date, "yyyy.MM.dd HH:mm"))));
		}

		// Players are shown in list order, and index i of this list maps to slot i+1.
		ArrayList<PlayList> playList = list.get(position).getPlayList();

		// The plain tag on every slot is the Inviite, which joinInvite reads back. User ids use
		// the keyed tag, so the two values don't overwrite each other.
		holder.iv_position1.setTag(list.get(position));
		holder.iv_position2.setTag(list.get(position));
		holder.iv_position3.setTag(list.get(position));
		holder.iv_position4.setTag(list.get(position));

		// Marks the slot of the player whose user id equals the invite's own user id with the
		// initiator label. Only indexes 0 to 3 have a slot, so a match at a later index changes
		// nothing.
		for (int i = 0; i < playList.size(); i++) {
			if (Tools.judgeStringEquals(list.get(position).getUser_id(), playList.get(i).getUser_id())) {
			
				switch (i) {
				case 0:
					holder.tv_user1.setText("发起人");
					holder.tv_user1.setVisibility(View.VISIBLE);
				break;

			case 1:
				holder.tv_user2.setText("发起人");
				holder.tv_user2.setVisibility(View.VISIBLE);
				break;

			case 2:
				holder.tv_user3.setText("发起人");
				holder.tv_user3.setVisibility(View.VISIBLE);
				break;

			case 3:
				holder.tv_user4.setText("发起人");
				holder.tv_user4.setVisibility(View.VISIBLE);
				break;
				}
			}
		}
		// Slots up to the player count get an avatar, a user-id tag and friendInfo, and the rest
		// get joinInvite. For example, with 2 players, slots 1 and 2 show faces and open profiles,
		// and slots 3 and 4 open the join screen. A count of 0 or more than 4 matches no case, so
		// no slot gets a listener or an avatar.
		switch (playList.size()) {
		
		case 1:
			ImageLoader.getInstance().displayImage(
					playList.get(0).getImage_path(), holder.iv_position1,
					App.getOptions(drawable));
			holder.iv_position1.setTag(R.id.action_settings, playList.get(0)
					.getUser_id());
			holder.iv_position1.setOnClickListener(friendInfo);
			holder.iv_position2.setOnClickListener(joinInvite);
			holder.iv_position3.setOnClickListener(joinInvite);
			holder.iv_position4.setOnClickListener(joinInvite);
			break;
		case 2:
			ImageLoader.getInstance().displayImage(
					playList.get(0).getImage_path(), holder.iv_position1,
					App.getOptions(drawable));
			ImageLoader.getInstance().displayImage(
					playList.get(1).getImage_path(), holder.iv_position2,
					App.getOptions(drawable));
			holder.iv_position1.setTag(R.id.action_settings, playList.get(0)
					.getUser_id());
			holder.iv_position2.setTag(R.id.action_settings, playList.get(1)
					.getUser_id());
			holder.iv_position1.setOnClickListener(friendInfo);
			holder.iv_position2.setOnClickListener(friendInfo);
			holder.iv_position3.setOnClickListener(joinInvite);
			holder.iv_position4.setOnClickListener(joinInvite);

			break;
		case 3:
			ImageLoader.getInstance().displayImage(
					playList.get(0).getImage_path(), holder.iv_position1,
					App.getOptions(drawable));
			ImageLoader.getInstance().displayImage(
					playList.get(1).getImage_path(), holder.iv_position2,
					App.getOptions(drawable));
			ImageLoader.getInstance().displayImage(
					playList.get(2).getImage_path(), holder.iv_position3,
					App.getOptions(drawable));
			holder.iv_position1.setTag(R.id.action_settings, playList.get(0)
					.getUser_id());
			holder.iv_position2.setTag(R.id.action_settings, playList.get(1)
					.getUser_id());
			holder.iv_position3.setTag(R.id.action_settings, playList.get(2)
					.getUser_id());
			holder.iv_position1.setOnClickListener(friendInfo);
			holder.iv_position2.setOnClickListener(friendInfo);
			holder.iv_position3.setOnClickListener(friendInfo);
			holder.iv_position4.setOnClickListener(joinInvite);
			break;
		case 4:
			ImageLoader.getInstance().displayImage(
					playList.get(0).getImage_path(), holder.iv_position1,
					App.getOptions(drawable));
			ImageLoader.getInstance().displayImage(
					playList.get(1).getImage_path(), holder.iv_position2,
					App.getOptions(drawable));
			ImageLoader.getInstance().displayImage(
					playList.get(2).getImage_path(), holder.iv_position3,
					App.getOptions(drawable));
			ImageLoader.getInstance().displayImage(
					playList.get(3).getImage_path(), holder.iv_position4,
					App.getOptions(drawable));
			holder.iv_position1.setOnClickListener(friendInfo);
			holder.iv_position2.setOnClickListener(friendInfo);
			holder.iv_position3.setOnClickListener(friendInfo);
			holder.iv_position4.setOnClickListener(friendInfo);
			holder.iv_position1.setTag(R.id.action_settings, playList.get(0)
					.getUser_id());
			holder.iv_position2.setTag(R.id.action_settings, playList.get(1)
					.getUser_id());
			holder.iv_position3.setTag(R.id.action_settings, playList.get(2)
					.getUser_id());
			holder.iv_position4.setTag(R.id.action_settings, playList.get(3)
					.getUser_id());
			break;
		}
		return view;
	}

	private class ViewHolder {
		TextView tv_user1, tv_user2, tv_user3, tv_user4, tv_court,
				tv_date_time, tv_day;
		ImageView iv_position1, iv_position2, iv_position3, iv_position4;
	}

	/**
	 * Handles a tap on an empty slot. It forwards the keyed user-id tag as "result" and the
	 * Inviite from the plain tag as "info".
	 */
	View.OnClickListener joinInvite = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			System.out.println("我是不是加入月球");

			Inviite invite = (Inviite) v.getTag();

			Intent intent = new Intent(MInviteAdapter.this.activity, JoinInviteGolfActivity.class);
			String user_id = (String) v.getTag(R.id.action_settings);
			intent.putExtra("result", user_id);
			intent.putExtra("info", invite);
			MInviteAdapter.this.activity.startActivity(intent);

		}
	};

	/**
	 * Handles a tap on a filled slot. It opens the profile for the user id in the keyed tag, with
	 * "isFriend" set to false.
	 */
	View.OnClickListener friendInfo = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String user_id = (String) v.getTag(R.id.action_settings);
			Intent intent = new Intent(MInviteAdapter.this.activity, GolfriendInfoActivity.class);
					intent.putExtra("result", user_id);
					intent.putExtra("isFriend", false);
					MInviteAdapter.this.activity.startActivity(intent);
		}
	};

	/**
	 * Placeholder passed to App.getOptions. It is assigned in the constructor before any row is
	 * built.
	 */
	private Drawable drawable;
}
