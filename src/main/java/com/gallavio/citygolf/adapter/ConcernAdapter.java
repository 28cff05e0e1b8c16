/*
 * Adapter for the follow list that adds nothing to NewsActivityAdapter; it only passes its context
 * and news/event list through.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;

import com.gallavio.citygolf.bean.NewsEvent;

import java.util.List;

/**
 * 关注页的新闻/活动列表, 与首页的 NewsActivityAdapter 相同
 */
public class ConcernAdapter extends NewsActivityAdapter {

	public ConcernAdapter(Context context, List<NewsEvent> list) {
		super(context, list);
	}
}
