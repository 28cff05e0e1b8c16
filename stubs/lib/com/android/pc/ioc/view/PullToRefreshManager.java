// Stand-in for the outside injection framework com.android.pc.ioc (only what the app uses).
package com.android.pc.ioc.view;

import android.view.MotionEvent;
import android.view.View;

import com.android.pc.util.Handler_Inject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Pull-to-refresh of the views injected with pull/down. A drag of at least 50dp on such a view
 * (seen by its OnTouchListener, which lets the view handle the touch as usual) calls the owner's
 * @InjectPullRefresh method on the UI thread: downwards starting at the top with down = true gives
 * 2 (reload), upwards starting at the bottom with pull = true gives 1 (next page). A direction stays
 * busy (no second call) until its onHeader/onFooterRefreshComplete; disabled directions do nothing.
 * The manager acts on the pull views of the activity resumed (or injected) last; none = no-op.
 */
public class PullToRefreshManager {
	private static final PullToRefreshManager instance = new PullToRefreshManager();
	private final WeakHashMap<Object, List<Pull>> owners = new WeakHashMap<Object, List<Pull>>();
	private List<Pull> current = new ArrayList<Pull>();

	public static PullToRefreshManager getInstance() {
		return instance;
	}

	/** Gives the view pull-to-refresh for its owner (the injected object); method may be null. */
	public void add(Object owner, View v, boolean pull, boolean down, Method method) {
		List<Pull> l = owners.get(owner);
		if (l == null) {
			owners.put(owner, l = new ArrayList<Pull>());
		}
		Pull p = new Pull(owner, pull, down, method);
		v.setOnTouchListener(p);
		l.add(p);
		current = l;
	}

	/** Makes the owner's pull views (if any) the current ones, clearing their busy states. */
	public void setCurrent(Object owner) {
		List<Pull> l = owners.get(owner);
		current = l == null ? new ArrayList<Pull>() : l;
		for (Pull p : current) {
			p.headerBusy = p.footerBusy = false;
		}
	}

	public void onFooterRefreshComplete() {
		for (Pull p : current) {
			p.footerBusy = false;
		}
	}

	public void onHeaderRefreshComplete() {
		for (Pull p : current) {
			p.headerBusy = false;
		}
	}

	public void headerEnable() {
		for (Pull p : current) {
			p.headerOn = true;
		}
	}

	public void headerUnable() {
		for (Pull p : current) {
			p.headerOn = false;
		}
	}

	public void footerEnable() {
		for (Pull p : current) {
			p.footerOn = true;
		}
	}

	public void footerUnable() {
		for (Pull p : current) {
			p.footerOn = false;
		}
	}

	private static class Pull implements View.OnTouchListener {
		final WeakReference<Object> owner;
		final boolean pull, down;
		final Method method;
		boolean headerOn = true, footerOn = true, headerBusy, footerBusy;
		boolean tracking, atTop, atBottom;
		float startY;

		Pull(Object owner, boolean pull, boolean down, Method method) {
			this.owner = new WeakReference<Object>(owner);
			this.pull = pull;
			this.down = down;
			this.method = method;
		}

		public boolean onTouch(View v, MotionEvent e) {
			int action = e.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && !tracking)) {
				tracking = true;
				startY = e.getY();
				atTop = !v.canScrollVertically(-1);
				atBottom = !v.canScrollVertically(1);
			} else if (action == MotionEvent.ACTION_UP && tracking) {
				tracking = false;
				float dy = e.getY() - startY;
				float min = 50 * v.getResources().getDisplayMetrics().density;
				if (dy >= min && atTop && down && headerOn && !headerBusy) {
					headerBusy = true;
					refresh(2);
				} else if (-dy >= min && atBottom && pull && footerOn && !footerBusy) {
					footerBusy = true;
					refresh(1);
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				tracking = false;
			}
			return false;
		}

		private void refresh(int type) {
			Object o = owner.get();
			if (method != null && o != null) {
				Handler_Inject.invoke(method, o, type);
			}
		}
	}
}
