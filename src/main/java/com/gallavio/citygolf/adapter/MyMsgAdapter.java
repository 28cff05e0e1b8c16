/*
 * Lists the user's chat sessions in a SwipeListView. Each row shows a head image, a name, a
 * summary of the last message and the session time. Session type "1" rows get the group icon and
 * name, and type "0" rows load the friend's head image. The remove button asks the hosting
 * MsgActivity to delete the session and, except for type "2", removes the row locally. The adapter
 * also holds one MediaPlayer, and its onClick plays a voice file whose path is the clicked view's
 * tag.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.interact.MsgActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.bean.MySession;
import com.gallavio.citygolf.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyMsgAdapter extends BaseAdapter implements View.OnClickListener{
	Activity activity;
	ArrayList<MySession> list;
	SwipeListView mSwipeListView;
	/**
	 * A single player shared by every row, reset before each playback.
	 */
	MediaPlayer player;

	public MyMsgAdapter(Activity ac, ArrayList<MySession> list,SwipeListView swipeListView) {
		this.activity = ac;
		this.list = list;
		mSwipeListView = swipeListView;
		player = new MediaPlayer();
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

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg, null);
			holder = new ViewHolder();
			holder.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
			holder.tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.del = (Button) convertView.findViewById(R.id.id_remove);
			holder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voicese);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Made visible again on every bind because voice rows hide it and rows are recycled.
		holder.tv_msg_content.setVisibility(View.VISIBLE);
		// The head is cleared (no address: a pending load is cancelled) and its layout scale type
		// restored, so a type without a head image shows none from a recycled row.
		ImageLoader.getInstance().displayImage(null, holder.iv_user_head);
		holder.iv_user_head.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// 会话类型([0:单聊1:群聊,2:图片文字消息])
		// Session type "1" shows the fixed group icon and group name; every other type shows the
		// friend's nickname.
		if (Tools.judgeStringEquals(list.get(position).getSession_type(),"1")) {
			holder.iv_user_head.setImageDrawable(activity.getResources().getDrawable(R.drawable.group));
			holder.iv_user_head.setScaleType(ImageView.ScaleType.CENTER);
			holder.tv_nickname.setText(list.get(position).getGroupName());
		} else {
			holder.tv_nickname.setText(list.get(position).getFriendNickName());
		}
		// For one-to-one sessions, a path that already starts with "http" is loaded as is; any
		// other path is prefixed with HttpUrls.app_url. Any exception, for example from a null
		// path, is swallowed and leaves the head blank.
		if (Tools.judgeStringEquals(list.get(position).getSession_type(),
				"0")) {
			try {
				if(list.get(position).getFridendImgPath().startsWith("http")){
					ImageLoader.getInstance().displayImage(list.get(position).getFridendImgPath(),holder.iv_user_head);
				}else{
					ImageLoader.getInstance().displayImage(HttpUrls.app_url + list.get(position).getFridendImgPath(),holder.iv_user_head);
				}
			} catch (Exception e) {
				
			}
		}
		// A last message ending in .amr or .wav counts as voice: the text is hidden and the voice
		// icon shown. The null checks let a layout without that icon still bind. The content must
		// be non-null.
		String content = list.get(position).getLastContent();
		if(content.endsWith(".amr")||content.endsWith(".wav")){
			content = "[语音消息]";
			holder.tv_msg_content.setVisibility(View.GONE);
			if(holder.iv_voice!=null){
				holder.iv_voice.setVisibility(View.VISIBLE);
			}
		}else{
			if(holder.iv_voice!=null){
				holder.iv_voice.setVisibility(View.GONE);
			}
		}
		
		// Image file names are shown as a short label instead of the path.
		if(content.endsWith(".jpg")||content.endsWith(".png")){
			content = "[图片]";
		}
		holder.tv_msg_content.setText(content);
		holder.tv_time.setText(Tools.parse(list.get(position).getSessionTime(), "MM-dd HH:mm"));
		// Re-set on each bind so the recycled button deletes the session at this row's current
		// position.
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MsgActivity)activity).delByIdType(list.get(position));
				// Type "2" rows stay in the list after delByIdType; the other types are removed,
				// redrawn and their swipe closed.
				if(!"2".equals(list.get(position).getSession_type())){
					list.remove(position);
					// 删除数据成功后,关闭删除按钮，并刷新Listview
					MyMsgAdapter.this.notifyDataSetChanged();
					mSwipeListView.closeOpenedItems();
				}
				
			}
		});
		return convertView;
	}

	private class ViewHolder {
		Button del ;
		ImageView iv_user_head,iv_voice;
		TextView tv_msg_content, tv_nickname, tv_time;

	}

	@Override
	public void onClick(View v) {
		// Expects the view's tag to be a path string. A path not starting with "http" is appended
		// to app_url minus its last character. prepare runs synchronously before start, and any
		// failure is printed rather than thrown.
		String voice_path = (String) v.getTag();
		Tools.Toast(activity, voice_path);
		try {
			if (player.isPlaying()) {
				player.reset();
			}
			player.reset();
			String baseUrl = HttpUrls.app_url.substring(0, HttpUrls.app_url.length()-1);
			if(voice_path.startsWith("http")){
				player.setDataSource(voice_path);
			}else{
				player.setDataSource(baseUrl+voice_path);
			}
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
