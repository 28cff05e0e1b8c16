/*
 * Sets up a new-friends screen whose header icon opens the add-friend screen. init sets the title
 * and right icon and fills list. The injection binder binds the ll_new_friends row to clicks, and
 * neither network callback does anything.
 */
package com.gallavio.citygolf.activity.interact;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.adapter.NewFiendsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@InjectLayer(parent = R.id.body, value = R.layout.ac_new_friends)
public class NewFriendsActivity extends BaseActivity {
	@InjectView( binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") }) 
	LinearLayout ll_new_friends;
	@InjectView
	ListView lv;
	List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	NewFiendsAdapter adapter;

	@InjectInit
	private void init() {
		setTitle("新球友");
		initListView();
		setRightView1Resource(R.drawable.add);
	}

	private void initListView() {
		// Adds four maps to list, each with the same "name" value.
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", "黄晓明");
			list.add(map);
		}
		lv.setAdapter(adapter);
	}
	
	private void clicks(View view) {
		switch (view.getId()) {
		case R.id.ll_new_friends:
			// Starts another instance of this same activity.
			startActivity(NewFriendsActivity.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {

	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}
	
	@Override
	public void onRightTvClick1() {
		super.onRightTvClick1();
		startActivity(AddGolfriendsActivity.class);
	}

}
