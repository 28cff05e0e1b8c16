/*
 * Maps each Reviews to CommentAdapter's four strings, using user_id as the displayed name.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;

import com.gallavio.citygolf.bean.Reviews;

import java.util.ArrayList;

/**
 * 高友秀评论列表: 头像, 名字 (user_id 里存的是显示名), 时间, 内容
 */
public class ReviewsAdapter extends CommentAdapter<Reviews> {

	public ReviewsAdapter(Context context, ArrayList<Reviews> list) {
		super(context, list);
	}

	@Override
	String[] texts(Reviews item) {
		// String.valueOf on the long time gives plain digits, e.g. 1500000000000 becomes
		// "1500000000000", not formatted text.
		return new String[] { item.getHeadImage(), item.getUser_id(), String.valueOf(item.getCreate_time()), item.getReview_content() };
	}
}
