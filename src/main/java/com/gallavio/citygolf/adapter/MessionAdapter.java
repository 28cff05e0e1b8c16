/*
 * Adapts a list of chat messages in which every row inflates one layout holding both a left block
 * for other users and a right block for the current user. getView picks the side by comparing the
 * message's user id with the stored one, and picks the content by mes_type: 0 for text, 1 for
 * voice and 2 for image. The adapter is also the click listener for every tappable view and tells
 * them apart by view id. Data reaches onClick only through view tags: user ids on heads, the
 * MySession on voice icons, and the full image URL on images. Voice playback is handed to the
 * VoiceListen the host supplies.
 */
package com.gallavio.citygolf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.ImageDetailsActivity;
import com.gallavio.citygolf.activity.interact.GolfriendInfoActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.bean.MySession;
import com.gallavio.citygolf.face.EmojiTextView;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileDownUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessionAdapter extends BaseAdapter implements View.OnClickListener,
		FileDownUtil.Request {

	/**
	 * The host plays the clip. It receives a full URL built by getUrl.
	 */
	public interface VoiceListen {
		public void playVoice(String path);
	}

	Activity activity;
	ArrayList<MySession> list;
	VoiceListen voice;

	public MessionAdapter(Activity activity, ArrayList<MySession> list,
			VoiceListen voice) {
		this.activity = activity;
		this.list = list;
		this.voice = voice;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, with id 0, so the row data is reached through view tags rather than through
		// the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = activity.getLayoutInflater().inflate(
					R.layout.chatting_item_msg_text_left, null);

			holder.iv_my_head = (RoundImageView) view
					.findViewById(R.id.iv_my_head);
			holder.iv_userhead_left = (RoundImageView) view
					.findViewById(R.id.iv_userhead_left);

			holder.ll_friend_content = (LinearLayout) view
					.findViewById(R.id.ll_friend_content);
			holder.ll_my_content = (LinearLayout) view
					.findViewById(R.id.ll_my_content);

			holder.tv_chatcontent_left = (EmojiTextView) view
					.findViewById(R.id.tv_chatcontent_left);
			holder.tv_my_content = (EmojiTextView) view
					.findViewById(R.id.tv_my_content);
			holder.iv_image_left = (ImageView) view
					.findViewById(R.id.iv_image_left);
			holder.iv_image_right = (ImageView) view
					.findViewById(R.id.iv_image_right);

			holder.iv_voice_left = (ImageView) view
					.findViewById(R.id.iv_voice_left);
			holder.iv_voice_right = (ImageView) view
					.findViewById(R.id.iv_voice_right);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		// 点击事件
		holder.iv_voice_left.setVisibility(View.GONE);
		holder.iv_voice_right.setVisibility(View.GONE);
		holder.iv_voice_left.setOnClickListener(this);
		holder.iv_voice_right.setOnClickListener(this);
		holder.tv_my_content.setVisibility(View.VISIBLE);
		holder.tv_chatcontent_left.setVisibility(View.VISIBLE);
		holder.iv_userhead_left.setOnClickListener(this);
		holder.iv_my_head.setOnClickListener(this);
		holder.iv_image_left.setOnClickListener(this);
		holder.iv_image_right.setOnClickListener(this);

		// Both heads get the sender's id because only one of them is visible, depending on which
		// side the message is on.
		holder.iv_my_head.setTag(list.get(position).getUser_id());
		holder.iv_userhead_left.setTag(list.get(position).getUser_id());

		// A non-numeric mes_type throws NumberFormatException here. A number other than 0, 1 or 2
		// leaves only the reset state above.
		switch (Integer.parseInt(list.get(position).getMes_type())) {
		case 0:
			holder.iv_image_left.setVisibility(View.GONE);
			holder.iv_image_right.setVisibility(View.GONE);
			// A message counts as the current user's own when its user id matches the one stored
			// in preferences. Own messages go on the right side with the stored avatar.
			if (Tools.judgeStringEquals(list.get(position).getUser_id(),
					PreferencesUtil.getUserId(activity))) {
				holder.ll_friend_content.setVisibility(View.GONE);
				holder.ll_my_content.setVisibility(View.VISIBLE);
				holder.tv_my_content.setText(list.get(position).getContent());
				loadImg(PreferencesUtil.getImagePath(activity), holder.iv_my_head);
			} else {
				holder.ll_friend_content.setVisibility(View.VISIBLE);
				holder.ll_my_content.setVisibility(View.GONE);
				holder.tv_chatcontent_left.setText(list.get(position)
						.getContent());
				loadImg(list.get(position).getImg_path(),
						holder.iv_userhead_left);
			}

			break;
		case 1:
			holder.iv_image_left.setVisibility(View.GONE);
			holder.iv_image_right.setVisibility(View.GONE);
			if (Tools.judgeStringEquals(list.get(position).getUser_id(),
					PreferencesUtil.getUserId(activity))) {
				loadImg(PreferencesUtil.getImagePath(activity), holder.iv_my_head);
				holder.ll_friend_content.setVisibility(View.GONE);
				holder.ll_my_content.setVisibility(View.VISIBLE);
				holder.tv_my_content.setVisibility(View.GONE);
				holder.iv_voice_right.setVisibility(View.VISIBLE);
				// The whole message is kept on the voice icon so onClick can rebuild its URL from
				// the content.
				holder.iv_voice_right.setTag(list.get(position));

			} else {
				loadImg(list.get(position).getImg_path(),
						holder.iv_userhead_left);
				holder.tv_chatcontent_left.setVisibility(View.GONE);
				holder.ll_friend_content.setVisibility(View.VISIBLE);
				holder.ll_my_content.setVisibility(View.GONE);
				holder.iv_voice_left.setVisibility(View.VISIBLE);
				holder.iv_voice_left.setTag(list.get(position));
			}
			break;
		case 2:
			holder.iv_image_left.setVisibility(View.VISIBLE);
			holder.iv_image_right.setVisibility(View.VISIBLE);

			// Clearing the recycled bitmaps keeps an earlier picture from showing while the new
			// one loads.
			holder.iv_image_left.setImageBitmap(null);
			holder.iv_image_right.setImageBitmap(null);

			if (Tools.judgeStringEquals(list.get(position).getUser_id(),
					PreferencesUtil.getUserId(activity))) {
				holder.ll_friend_content.setVisibility(View.GONE);
				holder.ll_my_content.setVisibility(View.VISIBLE);
				loadImg(PreferencesUtil.getImagePath(activity), holder.iv_my_head);
				holder.tv_my_content.setVisibility(View.GONE);
				holder.iv_image_right.setVisibility(View.VISIBLE);

				// loadImg returns the URL it actually displayed, and that URL becomes the tag
				// ImageDetailsActivity will receive on a tap.
				holder.iv_image_right.setTag(loadImg(list.get(position).getContent(),
						holder.iv_image_right));
			} else {
				holder.ll_friend_content.setVisibility(View.VISIBLE);
				holder.ll_my_content.setVisibility(View.GONE);

				loadImg(list.get(position).getImg_path(),
						holder.iv_userhead_left);
				loadImg(list.get(position).getContent(),
						holder.iv_image_left);

				holder.tv_chatcontent_left.setVisibility(View.GONE);
				holder.iv_image_left.setVisibility(View.VISIBLE);

				holder.iv_image_left.setTag(loadImg(list.get(position).getContent(),
						holder.iv_image_left));
			}

			break;
		}

		return view;
	}

	private class Holder {
		LinearLayout ll_friend_content, ll_my_content;
		RoundImageView iv_userhead_left, iv_my_head;
		ImageView iv_voice_left;
		ImageView iv_voice_right;
		EmojiTextView tv_chatcontent_left, tv_my_content;
		ImageView iv_image_left;
		ImageView iv_image_right;

	}

	@Override
	public void onClick(View v) {

		// One listener serves every tappable view in all rows, so the view id is what selects the
		// action.
		switch (v.getId()) {
		case R.id.iv_userhead_left:
		case R.id.iv_my_head: {
			String user_id = (String) v.getTag();
			Intent intent = new Intent(activity, GolfriendInfoActivity.class);
			intent.putExtra("result", user_id);
			activity.startActivity(intent);
			break;
		}
		case R.id.iv_voice_left:
		case R.id.iv_voice_right: {
			MySession message = (MySession) v.getTag();
			// The message content holds the clip path, which is made absolute before it is handed
			// to the host.
			String path = getUrl(message.getContent());
			System.out.println("url===" + path);
			voice.playVoice(path);
			break;
		}
		case R.id.iv_image_left:
		case R.id.iv_image_right: {
			// This is the full URL stored by getView, or an empty string if loadImg failed.
			String imgPath = (String) v.getTag();
			String[] strings = { imgPath };
			Intent intent = new Intent(activity, ImageDetailsActivity.class);
			intent.putExtra("imageUrls", strings);
			intent.putExtra("imagePosition", 0);
			activity.startActivity(intent);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Shows the image and returns the URL it used. A relative path gets HttpUrls.app_url
	 * prepended, so for a path like upload/a.jpg it returns app_url + upload/a.jpg. Any exception,
	 * such as a null path failing at startsWith, is printed and returns an empty string.
	 */
	private String loadImg(String path, ImageView view) {
		try {
			if (path.startsWith("http")) { // http:// 和 https:// 都已是完整地址
				ImageLoader.getInstance().displayImage(path, view);
			} else {
				ImageLoader.getInstance().displayImage(
						HttpUrls.app_url + path, view);
				path = HttpUrls.app_url + path;
			}
		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		}
		return path;

	}

	/**
	 * Like loadImg, this checks for the "http" prefix, so https URLs pass through unchanged. A
	 * null str throws.
	 */
	private String getUrl(String str) {
		return !str.startsWith("http") ? HttpUrls.app_url + str : str;
	}

	@Override
	public void request(String response) {

	}
}
