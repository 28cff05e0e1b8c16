/*
 * Lets the user list the golfers for a new scorecard and then creates that scorecard on the
 * server. The ListView shows `list` through GolferAdapter. It starts with one blank row, and the
 * right title button adds rows up to 15. The course comes either from a Court passed as "info" or
 * from self-defined course and city strings. `initData` copies both into static fields on App, and
 * `createScoreCard` reads them back from there. Pressing begin validates `list`, rereads every
 * row's name and tee from the row views, and posts comma-joined player and tee strings to
 * SCORE_CARD_SAVE with request key 0. `result` then takes `data.scorecard_id` from the reply,
 * opens BeginNoteScoreActivity with the golfers and course, and closes this screen.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.GolferAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Golfer;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;
import com.gallavio.citygolf.view.ListUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_choose_golfers)
public class ChooseGolfersActivity extends BaseActivity {
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	TextView tv_addr;
	@InjectView
	ListView lv;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	Button btn_begin_note;
	@InjectView
	LinearLayout ll_sp;
	/**
	 * A null court means a self-defined course, and `createScoreCard` then takes the title and
	 * city from App instead.
	 */
	Court court;
	private String order_id;
	private String teeArray;
	private String playerArray;
	/**
	 * Never changed here, so every scorecard created from this screen is sent with type "0".
	 */
	String scorecard_type = "0";
	private String self_define_court;
	private String self_define_city;
	private String invite_id;

	@InjectInit
	private void init() {
		setTitle("选择球友");
		initViews();
		initData();
		setRightView1Resource(R.drawable.add);
	}

	private void initData() {
		court = (Court) getIntent().getSerializableExtra("info");
		if (court != null) {
			tv_addr.setText(court.getGround_title());
		}
		// This is read after the Court title, so when both extras are present the self-defined
		// name is the one shown.
		self_define_court = getIntent().getStringExtra("self_define_court");
		if (self_define_court != null) {
			tv_addr.setText(self_define_court);
		}
		self_define_city = getIntent().getStringExtra("self_define_city");
		// These App fields must be set before `createScoreCard` runs, because it reads the
		// self-defined title and city from App rather than from this activity.
		App.self_define_court = self_define_court;
		App.self_define_city = self_define_city;

		App.court = court;
		order_id = getIntent().getStringExtra("order_id");
		invite_id = getIntent().getStringExtra("invite_id");
	}

	private void initViews() {
		// Starting with one row keeps `list` from being empty, so the trailing-comma
		// `deleteCharAt` in `createScoreCard` always has a character to remove.
		list.add(new Golfer());
		adapter = new GolferAdapter(mContext, list);
		lv.setAdapter(adapter);
	}

	private ArrayList<Golfer> list = new ArrayList<Golfer>();
	private GolferAdapter adapter;

	/**
	 * The form is read into list before submitting; isIncomplete() runs on the list as it was before
	 * this click, so rows just typed in are validated only on the next click.
	 */
	private void clicks(View view) {
		switch (view.getId()) {
		case R.id.btn_begin_note:
			if (!isIncomplete()) {
				// The rows read back from the views replace `list`, and this is the list later put
				// in the bundle as "info".
				list = getAllGolfers();
				createScoreCard();
			} else {
				Utils.showToast(this, "请输入球手名称");
			}
			break;
		}
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			try {
				if (this.connectUtil.validateResponseContent(r, false)) {
					HashMap<String, Object> temp = connectUtil
							.parseJsonFinal(r.getContentAsString());
					if (temp != null) {
						// The reply is expected to hold `{"data":{"scorecard_id":...}}`. A missing
						// "data" object throws, is caught below, and leaves the user on this
						// screen.
						String scorecard_id = (String) ((HashMap<String, Object>) temp
								.get("data")).get("scorecard_id");
						Bundle bundle = new Bundle();
						bundle.putString("scorecard_id", scorecard_id);
						bundle.putSerializable("info", list);
						if (court != null) {
							bundle.putSerializable("court", court);
						}
						Log.i("info", "context====" + r.getContentAsString());
						// The invitation flag is passed on unchanged from the intent that opened
						// this screen.
						bundle.putBoolean("isYueQiu", getIntent()
								.getBooleanExtra("isYueQiu", false));
						bundle.putString("invite_id", invite_id);
						startActivity(BeginNoteScoreActivity.class, bundle);
						// Finishing here means Back from score entry does not return to the golfer
						// form.
						finish();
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

	private void createScoreCard() {
		StringBuffer teeBuffer = new StringBuffer();
		StringBuffer playerBuffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			Golfer golfer = list.get(i);
			// Two golfers ("A","blue") and ("B","red") build "blue,red" and "A,B" once the
			// trailing comma is removed below. The server receives rows in list order.
			teeBuffer.append(golfer.getTeam() + ",");
			playerBuffer.append(golfer.getName() + ",");
		}
		teeBuffer.deleteCharAt(teeBuffer.length() - 1);
		playerBuffer.deleteCharAt(playerBuffer.length() - 1);
		teeArray = teeBuffer.toString();
		playerArray = playerBuffer.toString();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		if (order_id != null) {
			params.put("order_id", order_id);
		}
		// "ground_id" is sent only for a listed course. For a self-defined course only the title
		// and city go.
		if (court != null) {
			params.put("ground_id", court.getGround_id());
		}
		if (court != null) {
			params.put("ground_title", court.getGround_title());
			params.put("ground_city", App.city);
		} else {
			params.put("ground_title", App.self_define_court);
			params.put("ground_city", App.self_define_city);
		}

		params.put("scorecard_type", scorecard_type);
		params.put("user_id", PreferencesUtil.getUserId(this));
		if (invite_id != null) {
			params.put("invite_id", invite_id);
		}
		params.put("playerArray", playerArray);
		params.put("teeArray", teeArray);
		// Request key 0 routes the reply to case 0 of `result`.
		this.connectUtil.connect(true, HttpUrls.SCORE_CARD_SAVE, 0, params);

	}

	/**
	 * Builds one Golfer per adapter row by reading the row's name EditText and tee TextView. Every
	 * row must be attached as a child of `lv`, because `getChildAt` indexes only the views
	 * currently laid out, and a missing child throws.
	 */
	private ArrayList<Golfer> getAllGolfers() {
		ArrayList<Golfer> golfers = new ArrayList<Golfer>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View childView = lv.getChildAt(i);
			EditText et_golfer_name = (EditText) childView
					.findViewById(R.id.et_golfer_name);
			TextView tv_type = (TextView) childView.findViewById(R.id.tv_type);
			String name = et_golfer_name.getText().toString();
			String team = tv_type.getText().toString();
			golfers.add(new Golfer(name, team));
		}
		return golfers;
	}

	/**
	 * Returns true as soon as any golfer has a null or empty name or tee. An empty list returns
	 * false.
	 */
	private boolean isIncomplete() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName() == null
					|| Tools.judgeStringEquals(list.get(i).getName(), "")
					|| list.get(i).getTeam() == null
					|| Tools.judgeStringEquals(list.get(i).getTeam(), "")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void requestSuccess(String key, Bundle b) {
	}

	@Override
	public void requestFaile(String key, Bundle b) {
	}

	@Override
	public void onRightTvClick1() {
		Golfer golfer = new Golfer();
		// At 15 rows the button does nothing, which caps a scorecard at 15 golfers.
		if (adapter.getCount() < 15) {
			list.add(golfer);
			adapter.notifyDataSetChanged();
			ListUtility.setListViewHeightBasedOnChildren(lv);
		}
	}
}
