/*
 * Hosts the booking tab. A two-segment header switches fl_reserve between a course-booking
 * fragment and a practice-range fragment, and both share a date grid covering 35 days from today.
 * The fragments decide when rl_calendar is shown, and a tap on a day sends the date string to
 * whichever fragment isLeft points at. The back key first closes the calendar and otherwise opens
 * MainActivity, as the left title button also does.
 */
package com.gallavio.citygolf.activity.reserve;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.base.MainActivity;
import com.gallavio.citygolf.fragment.CourtReserveFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 预订(底部第2个tab): 左边 球场预订(CourtReserveFragment), 右边 练习场(CourtExerciseFragment),
 * 两个fragment共用的日历面板 rl_calendar
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_reserve)
public class ReserveActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 日历面板,由fragment显示/隐藏 */
	@InjectView
	public RelativeLayout rl_calendar;
	/** 当前是否左边(球场预订)tab */
	public boolean isLeft = true;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_reserve_left, tv_reserve_right;
	@InjectView
	GridView gv_calendar;

	CourtReserveFragment courtReserveFragment;
	/**
	 * Each fragment is created anew on every switch to its side; the field holds the latest
	 * instance, which onItemClick writes to.
	 */
	CourtExerciseFragment courtExerciseFragment;
	/** 日历中的日期 [年,月,日,星期] */
	ArrayList<String[]> days = new ArrayList<String[]>();
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar counts Sunday as 1, so Sunday maps
	 * to index 0.
	 */
	static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	@InjectInit
	private void init() {
		setTitle("预订");
		setBottom(0);
		setBottomSelection(1);
		initCalendar();
		showLeft(true);
	}

	/** 日历: 从今天起35天 */
	private void initCalendar() {
		ArrayList<String> names = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		// Starts from the current day and advances c by one day on each pass, so month and year
		// roll over on their own.
		for (int i = 0; i < 35; i++) {
			String week = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
			days.add(new String[] { String.valueOf(c.get(Calendar.YEAR)),
					String.valueOf(c.get(Calendar.MONTH) + 1),
					String.valueOf(c.get(Calendar.DAY_OF_MONTH)), week });
			// The grid label is month/day above the weekday name, built from the same values as
			// the matching days entry, so a grid position indexes days directly.
			names.add((c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "\n" + week);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		gv_calendar.setAdapter(new ArrayAdapter<String>(this, R.layout.item_reserve_calendar, names));
		gv_calendar.setOnItemClickListener(this);
	}

	/** 把选中的日期交给当前显示的fragment, 格式 [年,月,日,星期] */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] d = days.get(position);
		// Numbers are not padded, so a single-digit month or day appears as one digit inside the
		// brackets.
		String date = "[" + d[0] + "," + d[1] + "," + d[2] + "," + d[3] + "]";
		// Only the practice side hides the calendar after a pick; on the booking side it stays
		// open.
		if (isLeft) {
			courtReserveFragment.setChoicedDate(date);
		} else {
			courtExerciseFragment.setChoicedDate(date);
			rl_calendar.setVisibility(View.INVISIBLE);
		}
	}

	private void showLeft(boolean left) {
		isLeft = left;
		// The calendar starts hidden after every switch.
		rl_calendar.setVisibility(View.INVISIBLE);
		// 选中的一边: 灰底白字, 另一边: 白底黑字 (同 CourtSearchResultActivity 的 tab)
		tv_reserve_left.setBackgroundResource(left ? R.drawable.shape_left_gray : R.drawable.shape_left_white);
		tv_reserve_right.setBackgroundResource(left ? R.drawable.shape_right_white : R.drawable.shape_right_gray);
		tv_reserve_left.setTextColor(getResources().getColor(left ? R.color.white : R.color.black));
		tv_reserve_right.setTextColor(getResources().getColor(left ? R.color.black : R.color.white));
		if (left) {
			courtReserveFragment = new CourtReserveFragment();
			startFragmentAdd(courtReserveFragment, R.id.fl_reserve, false);
		} else {
			courtExerciseFragment = new CourtExerciseFragment();
			startFragmentAdd(courtExerciseFragment, R.id.fl_reserve, false);
		}
	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.tv_reserve_left:
			// Tapping the side already shown does nothing, so no new fragment is created.
			if (!isLeft)
				showLeft(true);
			break;
		case R.id.tv_reserve_right:
			if (isLeft)
				showLeft(false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back return false without reaching the superclass handler.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 日历打开时先关闭日历
			if (rl_calendar.getVisibility() == View.VISIBLE) {
				rl_calendar.setVisibility(View.INVISIBLE);
			} else {
				startActivity(MainActivity.class);
			}
			// The back key is always consumed, so the default back handling never runs from here.
			result = true;
		}
		return result;
	}

	@Override
	public void onLeftTvClick1() {
		// The left title button leads to MainActivity, the same place back goes when the calendar
		// is closed.
		startActivity(MainActivity.class);
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
}
