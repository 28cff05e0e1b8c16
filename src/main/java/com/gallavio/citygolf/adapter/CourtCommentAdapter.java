/*
 * Feeds course reviews into CommentAdapter: avatar, name, creation time and content as the four
 * texts, plus the review level as the rating.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;

import com.gallavio.citygolf.bean.CourtReview;

import java.util.List;

/**
 * 球场点评列表: 头像, 名字, 时间, 评分, 内容
 */
public class CourtCommentAdapter extends CommentAdapter<CourtReview> {

	public CourtCommentAdapter(Context context, List<CourtReview> list) {
		super(context, list);
	}

	@Override
	String[] texts(CourtReview item) {
		return new String[] { item.getImage_path(), item.getUser_name(), item.getCreate_time(), item.getReview_content() };
	}

	@Override
	String level(CourtReview item) {
		// Null becomes an empty string, so the rating bar stays visible for every course review
		// instead of being hidden.
		return item.getReview_level() == null ? "" : item.getReview_level();
	}
}
