/*
 * Drives ReserveActivity under Robolectric against the backend server set up by WithBackend. setUp
 * answers appOrder/appList.do with an empty object before the activity is built. The single test
 * opens the shared calendar grid by clicking a fragment's date field, picks grid positions through
 * pick() and reads the field back through text(), comparing it with day(n). It then switches tabs
 * and checks, through shown(), which fragment the fl_reserve container holds.
 */
package com.gallavio.citygolf.activity.reserve;

import static com.gallavio.citygolf.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gallavio.citygolf.R;
import com.gallavio.citygolf.WithBackend;
import com.gallavio.citygolf.fragment.CourtReserveFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendServer;

/** The booking tab: its two tabs host the two search fragments, and its calendar dates the visible one. */
@RunWith(RobolectricTestRunner.class)
public class ReserveActivityTest extends WithBackend {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1: Calendar numbers Sunday 1 through Saturday 7, so Sunday
	 * lands on index 0.
	 */
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private ReserveActivity a;

	@Before
	public void setUp() throws Exception {
		// 练习场一打开就查历史记录
		server.handle("appOrder/appList.do", req -> BackendServer.ok(new JsonObject()));
		// The endpoint is registered first because setup() runs the activity through create, start
		// and resume, and the reply has to be in place for requests made then.
		a = Robolectric.buildActivity(ReserveActivity.class).setup().get();
		idle();
	}

	@Test
	public void calendarDatesTheVisibleTab() {
		// The activity opens on the left tab, holding CourtReserveFragment, with the calendar
		// hidden until a date field is clicked.
		assertTrue(a.isLeft);
		Fragment left = shown();
		assertTrue(left instanceof CourtReserveFragment);
		assertEquals(View.INVISIBLE, a.rl_calendar.getVisibility());

		// 球场预订: 今天被拒绝, 后天填入并收起日历
		String tomorrow = text(left, R.id.et_date);
		// The left fragment's date field starts at tomorrow, not today.
		assertEquals(day(1), tomorrow);
		left.getView().findViewById(R.id.et_date).performClick();
		assertEquals(View.VISIBLE, a.rl_calendar.getVisibility());
		// In this grid, position n is the date n days from now: position 0 (today) leaves the
		// field unchanged, shows a toast and keeps the calendar open, while positions 1 and 2 are
		// accepted and close it.
		pick(0);
		assertEquals("请选择从明天开始的日期", ShadowToast.getTextOfLatestToast());
		assertEquals(tomorrow, text(left, R.id.et_date));
		assertEquals(View.VISIBLE, a.rl_calendar.getVisibility());
		pick(2);
		assertEquals(day(2), text(left, R.id.et_date));
		assertEquals(View.INVISIBLE, a.rl_calendar.getVisibility());
		// 明天也可选
		left.getView().findViewById(R.id.et_date).performClick();
		pick(1);
		assertEquals(day(1), text(left, R.id.et_date));
		assertEquals(View.INVISIBLE, a.rl_calendar.getVisibility());

		// 返回键先关日历
		left.getView().findViewById(R.id.et_date).performClick();
		// With the calendar open, the back key is consumed (true): it only hides the calendar and
		// starts no other activity.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.INVISIBLE, a.rl_calendar.getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());

		// 练习场: 日期交给右边的fragment
		a.findViewById(R.id.tv_reserve_right).performClick();
		idle();
		// The right tab swaps in CourtExerciseFragment, and the same calendar now writes into that
		// fragment's date field.
		assertFalse(a.isLeft);
		Fragment right = shown();
		assertTrue(right instanceof CourtExerciseFragment);
		right.getView().findViewById(R.id.et_date).performClick();
		pick(5);
		assertEquals(day(5), text(right, R.id.et_date));
		assertEquals(View.INVISIBLE, a.rl_calendar.getVisibility());

		// 再点当前tab不换fragment; 点左边换回球场预订
		a.findViewById(R.id.tv_reserve_right).performClick();
		idle();
		// Clicking the tab that is already selected keeps the very same fragment instance.
		assertSame(right, shown());
		a.findViewById(R.id.tv_reserve_left).performClick();
		idle();
		assertTrue(a.isLeft);
		assertTrue(shown() instanceof CourtReserveFragment);
	}

	/**
	 * The fragment currently placed in the fl_reserve container, whichever tab put it there.
	 */
	private Fragment shown() {
		return a.getSupportFragmentManager().findFragmentById(R.id.fl_reserve);
	}

	private void pick(int position) {
		GridView gv = (GridView) a.findViewById(R.id.gv_calendar);
		// The view argument is null and the position doubles as the item id, which is enough to
		// fire the grid's item click listener.
		gv.performItemClick(null, position, position);
	}

	private static String text(Fragment f, int id) {
		// Needs the fragment's view to exist; reads the displayed text of the view with that id.
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	/** The date in n days as the fragments show it, e.g. "5月3日星期五". */
	private static String day(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		// MONTH is 0-based, hence + 1; add() rolls over month ends. For a Friday, 3 May: MONTH 4
		// becomes 5, and DAY_OF_WEEK 6 picks WEEK[5].
		return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日"
				+ WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

}
