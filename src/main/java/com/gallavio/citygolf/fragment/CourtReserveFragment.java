/*
 * Search screen for booking a court: it shows a city, a date defaulting to tomorrow and a keyword
 * field, and starts a search-result activity with them. After view injection, init fills these
 * defaults and, for a logged-in user, requests booking history (key 0), whose first two entries
 * become tappable rows. Tapping a row requests that court (key 1) and opens its booking page. The
 * host must be a ReserveActivity, whose calendar panel this fragment shows and which hands the
 * picked day to setChoicedDate.
 */
package com.gallavio.citygolf.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.invite.CityListActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.reserve.CourtReserveInfoActivity;
import com.gallavio.citygolf.activity.reserve.CourtSearchResultActivity;
import com.gallavio.citygolf.activity.reserve.ReserveActivity;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.ReservCourt;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 球场预订的fragment<br>
 * ||---头部布局(地点,搜索框,球场名称,日历)<br>
 * 
 */
public class CourtReserveFragment extends BaseFragment {
	/** 所选日期的年 月 日 星期几 */
	private String dayOfWeek, year, month, day;

	/** 所选日期的年月日(数值) */
	private int y, m, d;

	/**
	 * A second host reference beside the BaseActivity one the superclass sets; onAttach fills
	 * both, and this class reads this one.
	 */
	private Activity activity;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_history_1, tv_history_2;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	LinearLayout ll_date, ll_city;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	EditText et_city, et_date, et_keywords;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	Button btn_search;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	RelativeLayout rl_history_1, rl_history_2;
	/**
	 * History records from the last key-0 response; it stays null until one parses, and the click
	 * handlers guard on that.
	 */
	private ArrayList<ReservCourt> list;
	/**
	 * Manage id of the last tapped history entry; getCourt sets it before the key-1 request, and
	 * the key-1 branch copies it onto App.court.
	 */
	public String ground_manage_id;

	/**
	 * Null until a picked day passes the check in setChoicedDate; search then falls back to
	 * tomorrow.
	 */
	Calendar c_calendar;

	/**
	 * 设置用户所选的日期
	 * 
	 * @param dateStr
	 *            从日历列表获取到的日期
	 */
	public void setChoicedDate(String dateStr) {
		/** 分割开的时间数组 */
		String[] str = dateStr.replace("[", "").replace("]", "").split(",");
		Calendar chosen = Calendar.getInstance();

		year = str[0];
		month = str[1].trim();
		day = str[2].trim();
		dayOfWeek = str[3].trim();

		y = Integer.parseInt(year);
		m = Integer.parseInt(month);
		d = Integer.parseInt(day);

		// The string month is 1-based and Calendar's is 0-based, so "5" becomes index 4; the time
		// of day stays at now.
		chosen.set(y, m - 1, d);
		// 只能预订明天及以后的日期
		Calendar tomorrow = Calendar.getInstance();
		// Adding one to the day relies on Calendar's default lenient mode, so the last day of a
		// month rolls to the first of the next.
		tomorrow.set(tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH),
				tomorrow.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);

		// Tomorrow is taken at midnight, so any chosen day from tomorrow on passes whatever the
		// time of day it keeps, and today or earlier fails.
		// 拒绝的日期不替换已选的日期
		if (chosen.getTimeInMillis() >= tomorrow.getTimeInMillis()) {
			c_calendar = chosen;
			// Month and day are shown as received, unpadded, before the weekday label; then the
			// host's calendar panel slides out.
			et_date.setText(month + "月" + day + "日" + dayOfWeek);
			((ReserveActivity) activity).rl_calendar
					.setAnimation(AnimationUtils.loadAnimation(activity,
							R.anim.push_right_out));
			((ReserveActivity) activity).rl_calendar.setVisibility(View.INVISIBLE);
		} else {
			Utils.showToast(activity, "请选择从明天开始的日期");
		}
	}

	// ///////////////////////FRAGMENT
	// LIFECYCLE///////////////////////////////////////////////////
	// /////////////////////OnCreate->onCreateView->onActivityCreated->onStart->onResume->.....->onPause->onStop->onDestroyView->onDestroy->onDetach////////////////////////////////////////

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
	}

	@InjectInit
	private void init() {
		// 设置当前城市
		et_city.setText(App.city);
		// 获取明天的日期
		Calendar calendar = Calendar.getInstance();
		// Same lenient roll-over as in setChoicedDate; the +1 below turns the 0-based month into
		// the displayed one.
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH) + 1);
		int iMonth = calendar.get(Calendar.MONTH);
		int iDay = calendar.get(Calendar.DAY_OF_MONTH);
		et_date.setText((iMonth + 1) + "月" + iDay + "日" + getWeekDay(calendar));
		// initHistory uses connectUtil, which BaseFragment's init creates, so that object must
		// already exist.
		initListener();
		initHistory();
	}

	/**
	 * 初始化下方的历史记录
	 */
	private void initHistory() {
		if (PreferencesUtil.getLogin(activity)) {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("user_id", PreferencesUtil.getUserId(activity));
			connectUtil.connect(true, HttpUrls.HISTORY_ORDER, 0, params);
			OnShowPD();
		}
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			OnHidePD();
			// 历史记录请求,key为0
			System.out.println(r.getContentAsString());
			try {
				// 数据校验
				if (connectUtil.validateResponseContent(r, false)) {
					list = (ArrayList<ReservCourt>) connectUtil.parseArray(r,
							ReservCourt.class, "result");
					System.out.println("list.size()==" + list.size());
					// Only two history rows exist: five records fill both rows, one fills only the
					// first, and zero leaves both untouched.
					switch (Math.min(list.size(), 2)) {
					case 0:
						break;

					case 1:
						tv_history_1.setText(list.get(0).getGround_title());
						break;
					case 2:
						tv_history_2.setText(list.get(1).getGround_title());
						tv_history_1.setText(list.get(0).getGround_title());
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			OnHidePD();
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					List<Court> courts = (List<Court>) connectUtil.parseArray(r,
							Court.class, "result");
					if (courts != null && courts.size() != 0) {
						// Only the first court in the response is used, and its manage id is taken
						// from the tapped history entry.
						App.court = courts.get(0);
						App.court.setGround_manage_id(ground_manage_id);
						// The booking day is reset to tomorrow, replacing any day the user picked
						// earlier in App.calendar.
						Calendar tomorrow = Calendar.getInstance();
						// 设置应该预订的时间
						tomorrow.set(tomorrow.get(Calendar.YEAR),
								tomorrow.get(Calendar.MONTH),
								tomorrow.get(Calendar.DAY_OF_MONTH) + 1);
						App.calendar = tomorrow;
						startAc(CourtReserveInfoActivity.class);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化所有组件的点击监听事件
	 */
	private void initListener() {
		// TYPE_NULL keeps the soft keyboard closed, so these fields work only as tap targets.
		et_date.setInputType(InputType.TYPE_NULL);
		et_city.setInputType(InputType.TYPE_NULL);
		/** 点击日期,弹出日历 */
		et_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDate();
			}
		});
		/** 点击日期,弹出日历 */
		ll_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDate();
			}
		});
		/** 点击搜索 */
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no accepted pick, the search uses tomorrow, built with the same lenient
				// roll-over as init.
				if (c_calendar == null) {
					c_calendar = Calendar.getInstance();
					c_calendar.set(c_calendar.get(Calendar.YEAR), c_calendar
							.get(Calendar.MONTH), c_calendar
							.get(Calendar.DAY_OF_MONTH) + 1);
				}

				Bundle bundle = new Bundle();
				bundle.putString("city", et_city.getText().toString());
				bundle.putString("date", et_date.getText().toString());
				bundle.putString("keywords", et_keywords.getText().toString());
				bundle.putSerializable("calendar", c_calendar);
				// 保存搜索条件到全局
				App.date = et_date.getText().toString();
				App.keywords = et_keywords.getText().toString();
				App.city = et_city.getText().toString();
				App.calendar = c_calendar;
				// The host's isLeft flag picks the court type: "0" when true, "1" otherwise.
				if (((ReserveActivity) activity).isLeft)
					bundle.putString("court_type", "0");
				else
					bundle.putString("court_type", "1");
				startAc(bundle, CourtSearchResultActivity.class);
			}
		});
		/** 点击城市栏,弹出城市列表 */
		et_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("courtReserve", "球场预订");
				// Request code 1; onActivityResult takes the city from the returned "city" extra.
				startAcForResult(bundle, CityListActivity.class, 1);
			}
		});
		/** 点击城市栏,弹出城市列表  */
		ll_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("courtReserve", "球场预订");
				startAcForResult(bundle, CityListActivity.class, 1);
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code and non-null data are tested, so any OK result sets the city text,
		// which becomes null if the extra is missing.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				et_city.setText(data.getStringExtra("city"));
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater
				.inflate(R.layout.frag_court_reserve, container, false);
		// Binds the annotated view fields and their clicks handler to this layout; init reads
		// those fields, so it depends on this binding.
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 显示日历
	 * 
	 */
	private void showDate() {
		((ReserveActivity) activity).rl_calendar.setVisibility(View.VISIBLE);
		((ReserveActivity) activity).rl_calendar
				.setAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.push_left_in));
	}

	/**
	 * 获取星期几的字符串
	 * 
	 * @return
	 */
	private String getWeekDay(Calendar c) {
		// Calendar numbers days from 1 for Sunday to 7 for Saturday; a null calendar or any other
		// value yields the Monday label.
		return c == null ? "星期一" : 2 == c.get(Calendar.DAY_OF_WEEK) ? "星期一"
				: 3 == c.get(Calendar.DAY_OF_WEEK) ? "星期二" : 4 == c
						.get(Calendar.DAY_OF_WEEK) ? "星期三" : 5 == c
						.get(Calendar.DAY_OF_WEEK) ? "星期四" : 6 == c
						.get(Calendar.DAY_OF_WEEK) ? "星期五" : 7 == c
						.get(Calendar.DAY_OF_WEEK) ? "星期六" : 1 == c
						.get(Calendar.DAY_OF_WEEK) ? "星期日" : "星期一";
	}

	private String mWeekDay;
	private int mYear;
	private int mMonth;
	private int mDay;

	@SuppressWarnings("incomplete-switch")
	private void clicks(View v) {
		// Each row layout and its text view lead to the same entry; the size checks keep
		// getCourt's list.get(index) in range.
		switch (v.getId()) {
		case R.id.rl_history_1:
		case R.id.tv_history_1:
			if (list != null && list.size() > 0) {
				ReservCourt reservCourt = list.get(0);
				if (reservCourt != null) {
					getCourt(reservCourt.getGround_id(), 0);
				}
			}
			break;
		case R.id.rl_history_2:
		case R.id.tv_history_2:
			if (list != null && list.size() > 1) {
				ReservCourt reservCourt = list.get(1);
				if (reservCourt != null) {
					getCourt(reservCourt.getGround_id(), 1);
				}
			}
			break;
		}
	}

	/**
	 * 点击历史记录中的球场后
	 * 
	 * @param groundId
	 */
	private void getCourt(String groundId, int index) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("ground_id", groundId);
		ground_manage_id = list.get(index).getGround_manage_id();
		connectUtil.connect(true, HttpUrls.COURT_LIST, 1, params);
		OnShowPD();

	}

}
