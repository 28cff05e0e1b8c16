/*
 * Shows one emoji image for each entry of EmojiUtil.EMOJI_NAME, inflating a fresh cell for every
 * position and finding the drawable by a one-based number string. getItem and getItemId carry no
 * data and return null and 0.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.face.EmojiUtil;

/**
 * 
 * 表情adapter
 */
public class EmojiAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	

	public EmojiAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		
	}


	@Override
	public int getCount() {
		return EmojiUtil.EMOJI_NAME.length;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = mLayoutInflater.inflate(R.layout.item_emoji, null);
		ImageView iv_emoji = (ImageView) convertView.findViewById(R.id.iv_emoji);
		// The position becomes a one-based string, so position 0 asks for "1" and position 9 for
		// "10".
		iv_emoji.setImageResource(EmojiUtil.getEmojiResourceByNumber(mContext, (position + 1) + ""));
		return convertView;
	}

	

}
