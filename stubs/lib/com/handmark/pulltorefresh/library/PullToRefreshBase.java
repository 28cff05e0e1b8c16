// Stand-in for the handmark PullToRefresh library's PullToRefreshBase (pull-down only): a vertical layout of a
// header label and the refreshable view. Dragging down past the header height while the view is at its top,
// or setRefreshing(), calls the OnRefreshListener; onRefreshComplete() hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView header;
	private final int pullDistance;
	private OnRefreshListener<T> listener;
	private CharSequence lastUpdated;
	private boolean refreshing;
	private float downY;
	private boolean dragging;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(android.view.Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		header.setPadding(pad, pad, pad, pad);
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** the refreshable view is scrolled to its top */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				lastUpdated = label;
				showHeader(refreshing ? "正在载入…" : "下拉刷新…");
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** 进入刷新状态并通知监听器 */
	public final void setRefreshing() {
		if (refreshing)
			return;
		refreshing = true;
		showHeader("正在载入…");
		if (listener != null)
			listener.onRefresh(this);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	/**
	 * The header is only shown or hidden. It does not slide in step with the finger, and
	 * onRefreshComplete does not animate it back, unlike the library, which scrolls its header
	 * into and out of view.
	 */
	private void showHeader(String state) {
		header.setText(lastUpdated == null ? state : state + "\n" + lastUpdated);
		header.setVisibility(refreshing || dragging ? VISIBLE : GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && isReadyForPullStart()
				&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging)
			return super.onTouchEvent(ev);
		boolean far = ev.getY() - downY >= pullDistance;
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			showHeader(far ? "放开以刷新…" : "下拉刷新…");
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			if (far && ev.getAction() == MotionEvent.ACTION_UP)
				setRefreshing();
			else
				header.setVisibility(GONE);
		}
		return true;
	}
}
