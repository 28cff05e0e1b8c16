// Stand-in for the handmark PullToRefresh library's ILoadingLayout: only setLastUpdatedLabel.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);
}
