/*
 * Base class for the list adapters: it keeps a context and a list and answers count, item and id
 * from that list, treating a null list as empty. Subclasses supply getView.
 */
package com.gallavio.citygolf.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共同部分: 一个 List 的数据, 条数, 取第几项
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
	Context context;
	List<T> list;

	public BeanListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<T> list) {
		// Replaces the list without calling notifyDataSetChanged, so callers must notify for the
		// view to refresh.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
}
