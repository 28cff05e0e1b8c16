// Stand-in for the 47deg SwipeListView library's SwipeListView: a plain ListView without swiping. Rows keep
// their child views' own clicks; a click on a row goes to the swipe listener's onClickFrontView (as the front
// view would) instead of the item click listener, and a data change calls onListChanged.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {
	private BaseSwipeListViewListener swipeListViewListener;
	private ListAdapter observed;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (swipeListViewListener != null)
				swipeListViewListener.onListChanged();
		}
	};

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		swipeListViewListener = listener;
	}

	/** 没有可滑开的行，无需关闭 */
	public void closeOpenedItems() {
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observed != null)
			observed.unregisterDataSetObserver(observer);
		super.setAdapter(adapter);
		observed = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		int row = position - getHeaderViewsCount();
		if (swipeListViewListener == null || row < 0 || observed == null || row >= observed.getCount())
			return super.performItemClick(view, position, id);
		swipeListViewListener.onClickFrontView(row);
		return true;
	}
}
