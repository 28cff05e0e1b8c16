/*
 * Supplies CommentAdapter with four strings per TravelComment: head image, user name, creation
 * time and review text.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;

import com.gallavio.citygolf.bean.TravelComment;

import java.util.List;

/**
 * 旅游评论列表: 头像, 名字, 时间, 内容
 */
public class HelperTourCommentAdapter extends CommentAdapter<TravelComment> {

	public HelperTourCommentAdapter(Context context, List<TravelComment> list) {
		super(context, list);
	}

	@Override
	String[] texts(TravelComment item) {
		// The slot order is the same one ReviewsAdapter returns, since both feed the same
		// CommentAdapter rows.
		return new String[] { item.getHeadImage(), item.getUser_name(), item.getCreate_time(), item.getReview_content() };
	}
}
