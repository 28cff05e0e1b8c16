/*
 * Menu screen for score cards. Each of its four rows is bound to clicks, which opens the matching
 * score-card screen chosen by the clicked view's id. Both the title-bar left button and any key
 * press close this screen.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;

/** 记分卡 **/
@InjectLayer(value = R.layout.ac_notescore_card, parent = R.id.body)
public class NoteScoreCardActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	RelativeLayout rl_choose_note;// 选择记分卡
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	RelativeLayout rl_mynote;// 我的记分卡
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	RelativeLayout rl_temp_note;// 临时记分卡
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	RelativeLayout rl_selfdefine_note;// 自定义记分卡
	
	@InjectInit
	private void init() {
		setTitle("记分卡");
	}

	@Override
	public void onLeftTvClick1() {
		finish();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only Back, finishes the activity; returning false reports the event as
		// not handled.
		finish();
		return false;
	}

	private void clicks(View v) {
		// Each of the four bound rows has its own case, so every click on this screen opens
		// exactly one target screen.
		switch (v.getId()) {
		case R.id.rl_choose_note://选择记分卡
			startActivity(ChooseCourtNoteActivity.class);
			break;
		case R.id.rl_selfdefine_note://自定义记分卡
			startActivity(SelfDefineCourtCardActivity.class);
			break;
		case R.id.rl_mynote://我的记分卡
			startActivity(MyNoteScoreCardActivity.class);
			break;
		case R.id.rl_temp_note://临时记分卡
			startActivity(TempNoteScoreActivity.class);
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
	}
}
