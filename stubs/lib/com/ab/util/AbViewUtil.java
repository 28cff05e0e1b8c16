// Stand-in for andbase (com.ab) AbViewUtil: only setAbsListViewHeight.
package com.ab.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Example: 7 items at 3 per row make 3 rows, so three items are measured, two verticalSpace gaps
 * are added, and then the list's top and bottom padding.
 */
public class AbViewUtil {

	/**
	 * 按内容设置列表/网格的高度：每行 lineNumber 项，行高取该行第一项的测量高度，行间加 verticalSpace。
	 */
	public static void setAbsListViewHeight(AbsListView absListView, int lineNumber, int verticalSpace) {
		ListAdapter adapter = absListView.getAdapter();
		if (adapter == null)
			return;
		int count = adapter.getCount();
		int rows = (count + lineNumber - 1) / lineNumber;
		int totalHeight = 0;
		for (int i = 0; i < rows; i++) {
			View item = adapter.getView(i * lineNumber, null, absListView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		if (rows > 1)
			totalHeight += verticalSpace * (rows - 1);
		ViewGroup.LayoutParams params = absListView.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		params.height = totalHeight + absListView.getPaddingTop() + absListView.getPaddingBottom();
		absListView.setLayoutParams(params);
	}
}
