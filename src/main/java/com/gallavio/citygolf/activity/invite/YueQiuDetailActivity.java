/*
 * Shows one golf invitation passed in as the "info" intent extra. init first fills the court,
 * start time and price from that object, then asks the server for the full invitation through
 * NetGetDate, with the reply delivered via the base handler. requestSuccess overwrites the same
 * views with the first server result and adds the remark. It also fills the grid with that
 * result's players, and tapping a player opens their profile.
 */
package com.gallavio.citygolf.activity.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.interact.GolfriendInfoActivity;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.adapter.GolferFriendImageAdapter;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.bean.InviteBean;
import com.gallavio.citygolf.bean.PlayList;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

/**
 * 约球详情
 * 
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_yueqiu_detail)
public class YueQiuDetailActivity extends BaseActivity {

	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "clicks"))
	Button btn_apply_join;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "clicks"))
	TextView tv_average_payment;
	@InjectView
	GridView gv_joined;
	@InjectView(binders = @InjectBinder(listeners = { OnClick.class }, method = "clicks"))
	TextView tv_court, tv_begin_time, tv_invite_detail;
	private GolferFriendImageAdapter adapter;
	/**
	 * Replaced by the server's player list in requestSuccess; the grid click handler indexes this
	 * same list, so it must stay the list the adapter was built from.
	 */
	ArrayList<PlayList> list = new ArrayList<PlayList>();
	/**
	 * Read from the intent in init and dereferenced straight away, so the caller must always
	 * supply the "info" extra.
	 */
	Inviite info;

	@InjectInit
	private void init() {
		setTitle("约球详情");
		info = (Inviite) getIntent().getSerializableExtra("info");
		// The request only starts here, and the reply arrives later through requestSuccess, so the
		// intent values set by initData are what the user sees until then.
		NetGetDate.getInstance().getInviteDetail(handler, info.getInvite_id(),
				"", info.getGround_id(), "1", "", "", "", "", "");
		initData();
	}

	private void initData() {
		tv_court.setText(info.getGround_title());
		System.out.println("====----==="
				+ Tools.parse(info.getBook_date(), "yyyy年MM月dd")
				+ info.getStart__time());
		tv_begin_time.setText(Tools.parse(info.getBook_date(), "yyyy年MM月dd")
				+ " " + info.getStart__time());
		tv_average_payment.setText(info.getGround_price() + "元");

	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		InviteBean ib = (InviteBean) bundle.getSerializable("D");
		if (ib.getResult().size() > 0) {
			Inviite inviite = ib.getResult().get(0);
			// Shown exactly as returned, without the "元" suffix that initData appends.
			tv_average_payment.setText(inviite.getGround_price());
			tv_begin_time.setText(Tools.parse(inviite.getBook_date(),
					"yyyy年MM月dd日")
					+ " "
					+ inviite.getStart__time());
			tv_court.setText(inviite.getGround_title());
			tv_invite_detail.setText(inviite.getInvite_remark());
			list = inviite.getPlayList();
			adapter = new GolferFriendImageAdapter(mContext, list,
					inviite.getUser_id());

		}
		// With an empty result list no adapter is built, so on a first reply this sets a null
		// adapter; the click listener is attached either way.
		gv_joined.setAdapter(adapter);
		gv_joined.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFriend", false);
				// The position maps one to one onto list because the adapter was given this list,
				// and the profile screen gets that player's id as "result".
				bundle.putString("result", list.get(position).getUser_id());
				startActivity(GolfriendInfoActivity.class, bundle);
			}
		});

	}

	/**
	 * On failure nothing changes, so the intent values stay shown and the grid stays empty.
	 */
	@Override
	public void requestFaile(String sign, Bundle bundle) {

	}

}
