/*
 * Builds and submits a golf invitation. The user picks a city, then a court (the court picker is
 * given the chosen city), then a date followed by a start time in chained dialogs, and optionally
 * friends to invite. The date dialog, the time dialog and initView all write the shared date and
 * start-time fields, and the text built from them is what gets submitted. The organize button
 * checks the inputs, sends saveInvite and stays disabled until a response arrives. After a
 * successful save, one addPlayer request goes out per chosen friend. The success screen is opened
 * at most once, after the first addPlayer response, or straight away if no friends were chosen.
 */
package com.gallavio.citygolf.activity.invite;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.interact.FriendsListActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.MyInvite;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fields bound with a click binder send taps to clicks(View), but clicks only acts on
 * btn_organize. City, court, date and friend taps come to onClick through the listeners set in
 * initListener.
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_organize_golf)
public class OrganizeGolfActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	@InjectView
	TextView tv_city;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	ToggleButton tb_verify_on_off;
	@InjectView
	TextView tv_court;

	@InjectView
	TextView tv_date_time;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button btn_organize;
	@InjectView
	EditText et_invite_detail;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView tv_average_price;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	ImageView iv_invite_friend;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	TextView tv_invite_num;

	String date_time = "";
	/**
	 * Sent to saveInvite as the verification flag, "1" or "0". It follows the toggle through
	 * onCheckedChanged.
	 */
	String isVaild = "0";
	private Dialog timeDialog, endtimeDialog;

	/**
	 * Makes each showDate open the time dialog only once. onClick and the time dialog's confirm
	 * button set it back to true.
	 */
	private boolean isFirst = true;
	/**
	 * The chosen date and start time. mMonth is zero-based as Calendar returns it, so formatting
	 * adds 1: month 2 is shown as "03".
	 */
	private int beginHourOfDay, beginMinute, endHourOfDay, endMinute, mYear,
			mMonth, mDay;
	/**
	 * Created once with the activity and never updated, so both dialogs open at the moment the
	 * screen was created, not at the current time.
	 */
	Calendar calendar = Calendar.getInstance();
	Court court;
	int map_size = 0;
	/**
	 * Filled from checkMap's keys when the save succeeds. Each entry gets its own addPlayer
	 * request.
	 */
	ArrayList<String> friendList = new ArrayList<String>();
	/**
	 * Replaced as a whole by the friend picker's result. Its size is both the count shown on
	 * screen and the member count sent to saveInvite.
	 */
	HashMap<String, String> checkMap = new HashMap<String, String>();
	/**
	 * Each addPlayer response calls gotoNext, so this flag stops the success screen from being
	 * opened more than once.
	 */
	boolean canGoNext = true;
	boolean isTimeValid = true;

	@InjectInit
	private void init() {
		setTitle("发起约球");
		initView();
		initListener();
		tb_verify_on_off.setOnCheckedChangeListener(this);
	}

	private void initListener() {
		tv_city.setOnClickListener(this);
		tv_court.setOnClickListener(this);
		tv_date_time.setOnClickListener(this);
		iv_invite_friend.setOnClickListener(this);
	}

	@Override
	public void initView() {
		tv_city.setText(App.city);
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		beginHourOfDay=c.get(Calendar.HOUR_OF_DAY);
		beginMinute=c.get(Calendar.MINUTE);
		tv_date_time.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1 < 10) ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay)
				.append("  ")
				.append((beginHourOfDay < 10) ? "0" + beginHourOfDay : beginHourOfDay)
				.append(":")
				.append((beginMinute < 10) ? "0" + beginMinute : beginMinute));
		
	}

	/**
	 * Checks in this order before saving: city and court are not empty, the time text is not
	 * empty, and checkTime passes. Each failure shows its own toast.
	 */
	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_organize:
			if (tv_city.getText().length() > 0 && tv_court.getText().length() > 0) {
				if (tv_date_time.getText().length() > 0) {
					if(checkTime()){
					// Saved as shown, "yyyy-MM-dd  HH:mm": a cancelled time dialog has already moved
					// the date and time fields, but not the text that checkTime approved.
					String[] shown = String.valueOf(tv_date_time.getText()).split("  ");
					// The court comes from the court picker's result in onActivityResult. shown[0]
					// is the date and shown[1] is the time.
					NetGetDate
							.getInstance()
							.saveInvite(
									handler,
									court.getGround_id(),
									PreferencesUtil.getUserId(this),
									shown[0],
									shown[1],
									"", String.valueOf(checkMap.size()),
									isVaild, String.valueOf(et_invite_detail.getText()));
					// Re-enabled by both requestSuccess and requestFaile. Until then, repeated
					// taps cannot send a second save.
					btn_organize.setClickable(false);
					}else{
						toastMsg("不能选择过去的时间，请重新选择时间");
					}
				} else {
					Tools.Toast(this, "请选择时间");
				}
			} else {
				Tools.Toast(this, "请选择城市，球场");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Compares the millisecond value Tools.parseTime returns for the shown text with the current
	 * time. A time equal to now counts as not valid.
	 */
	private boolean checkTime(){
		if(Tools.parseTime(String.valueOf(tv_date_time.getText()), "yyyy-MM-dd HH:mm")>System.currentTimeMillis()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Results other than RESULT_OK are ignored, so the previous city, court or friend list stays
	 * as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 1: city, 2: court, 3: invited friends
			switch (requestCode) {
			case 1:
				tv_city.setText(data.getStringExtra("city"));
				break;
			case 2:
				court = (Court) data.getSerializableExtra("info");
				tv_court.setText(court.getGround_title());
				tv_average_price.setText(court.getGround_price());
				break;
			case 3:
				checkMap = (HashMap<String, String>) data
						.getSerializableExtra("info");
				tv_invite_num.setText(new StringBuilder().append(checkMap.size()).append("人"));
				break;
			}
		}
	}

	/**
	 * The picker starts at the stored calendar's hour and minute. The change listener writes each
	 * turn of the picker straight into beginHourOfDay and beginMinute.
	 */
	private void showBeginTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final TimePicker timePicker = new TimePicker(this);
		timePicker.setIs24HourView(true);
		beginHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		timePicker.setCurrentHour(beginHourOfDay);
		beginMinute = calendar.get(Calendar.MINUTE);
		timePicker.setCurrentMinute(beginMinute);
		builder.setTitle("请选择开始时间");
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hour,
							int minute) {
						 beginHourOfDay = hour;
						 beginMinute=minute;
					}
				});
		builder.setView(timePicker);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_date_time.setText(new StringBuilder().append(mYear)
						.append("-")
						.append((mMonth + 1 < 10) ? "0" + (mMonth + 1)
								: (mMonth + 1))
						.append("-")
						.append((mDay < 10) ? "0" + mDay : mDay)
						.append("  ")
						.append((beginHourOfDay < 10) ? "0" + beginHourOfDay
								: beginHourOfDay)
						.append(":")
						.append((beginMinute < 10) ? "0" + beginMinute : beginMinute));
				// If the time is not after now, the field is cleared and a toast shown. The next
				// statement then writes the same text again, so checkTime repeats the test when
				// the form is submitted.
				if(Tools.parseTime(String.valueOf(tv_date_time.getText()),"yyyy-MM-dd HH:mm")<=new Date().getTime()){
					tv_date_time.setText("");
					toastMsg("不能选择已经过去的时间");
					isTimeValid=false;
				}else{
					isTimeValid=true;
				}
				
				tv_date_time.setText(new StringBuilder().append(mYear)
						.append("-")
						.append((mMonth + 1 < 10) ? "0" + (mMonth + 1)
								: (mMonth + 1))
						.append("-")
						.append((mDay < 10) ? "0" + mDay : mDay)
						.append("  ")
						.append((beginHourOfDay < 10) ? "0" + beginHourOfDay
								: beginHourOfDay)
						.append(":")
						.append((beginMinute < 10) ? "0" + beginMinute : beginMinute));
				// Lets the next date selection open the time dialog again.
				isFirst=true;
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	/**
	 * onDateSet stores the date and opens the time dialog only while isFirst is set, then clears
	 * the flag. Any further onDateSet call in the same round therefore opens no second time
	 * dialog. Touching outside the dialog does not cancel it.
	 */
	private void showDate() {
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						if(isFirst){
						showBeginTime();
						isFirst=false;
						}
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.setTitle("请选择打球日期");
		dateDialog.show();
		dateDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		if (Tools.judgeStringEquals(sign, HttpUrls.SAVA_INVITE)) {
			btn_organize.setClickable(true);
			MyInvite myInvite = (MyInvite) bundle.getSerializable("D");
			fillFriendList();
			if (friendList.size() > 0) {
				addPlayer(myInvite);
			} else {
				gotoNext();
			}
		}
		if (Tools.judgeStringEquals(sign, HttpUrls.INVITE_GOLFER)) {
			gotoNext();
		}
	}

	private void addPlayer(MyInvite myInvite) {
		// Each request passes the new invite's id and the flag "0". Its response comes back here
		// as INVITE_GOLFER.
		for (int i = 0; i < friendList.size(); i++) {
			NetGetDate.getInstance().addPlayer(handler, friendList.get(i),
					myInvite.getInvite_id(), "0");
		}
	}

	private void gotoNext() {
		if (canGoNext) {
			startActivity(OrganizeSuccessActivity.class);
			finish();
			canGoNext = false;
		}
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		btn_organize.setClickable(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			isVaild = "1";
		} else {
			isVaild = "0";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_date_time:
			// Reset so that confirming the date opens the time dialog again.
			isFirst=true;
			showDate();
			break;
		case R.id.tv_court:
			// A court can only be picked once a city is set, because the court list is requested
			// for that city.
			if (tv_city.getText().length() > 0) {
				Intent it = new Intent(this, CourtActivity.class);
				it.putExtra("city", String.valueOf(tv_city.getText()));
				startActivityForResult(it, 2);
			} else {
				Tools.Toast(this, "请先选择城市");
			}

			break;
		case R.id.tv_city:
			startActivityForResult(CityListActivity.class, 1);
			break;
		case R.id.iv_invite_friend:
			Intent intent = new Intent(this, FriendsListActivity.class);
			intent.putExtra("isAddtoGolf", true);
			startActivityForResult(intent, 3);
			break;
		}
	}

	public void fillFriendList() {
		// Copies the friend ids, which are checkMap's keys, in HashMap iteration order, which has
		// no fixed sequence.
		Iterator<String> it = checkMap.keySet().iterator();
		while (it.hasNext()) {
			friendList.add(it.next());
		}
	}
}
