/*
 * Shows two paged lists of golf invitations on one list view, chosen by a radio group: the
 * invitations the user received (accept_list) and those the user sent (invite_list). Radio
 * changes, resumes and pull gestures send page requests through NetGetDate, and the replies reach
 * requestSuccess or requestFaile by sign. Page counters for each list and the shared isClear flag
 * decide whether a reply replaces or extends its list, and a failed page rolls its counter back.
 * The invite adapter reports a chosen invitation through organizeListen, and a later COURT_LIST
 * reply uses it to open golfer selection.
 */
package com.gallavio.citygolf.activity.interact;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.invite.YueQiuDetailActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.profile.ChooseGolfersActivity;
import com.gallavio.citygolf.adapter.OrganizeAcceptAdapter;
import com.gallavio.citygolf.adapter.OrganizeInviteAdapter;
import com.gallavio.citygolf.bean.Coordinate;
import com.gallavio.citygolf.bean.Court;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.bean.InviteBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.Tools;

import java.util.ArrayList;

@InjectLayer(parent = R.id.body, value = R.layout.ac_my_invite)
public class MyOrganizeActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		OrganizeInviteAdapter.OrganizeInvite {
	/**
	 * Last requested page of each list; page 1 is the first.
	 */
	int accept_pageNum = 1;
	int invite_pageNum = 1;
	/**
	 * When true, the next reply for the current list clears that list before adding rows.
	 */
	boolean isClear = false;
	@InjectView(down = true, pull = true)
	ListView lv;
	@InjectView
	RadioGroup rg;
	ArrayList<Inviite> accept_list = new ArrayList<Inviite>();
	ArrayList<Inviite> invite_list = new ArrayList<Inviite>();
	/**
	 * True while the sent-invites tab is shown; it decides which adapter, list and request pull
	 * and onItemClick use.
	 */
	boolean isInvite = false;
	boolean isFirst = true;
	OrganizeInviteAdapter inviteAdapter;
	OrganizeAcceptAdapter acceptAdapter;
	/**
	 * Invitation last reported through organizeListen; the COURT_LIST reply reads its invite id.
	 */
	Inviite inviite;

	@InjectInit
	private void init() {
		rg.setOnCheckedChangeListener(this);
		lv.setOnItemClickListener(this);
		// Both adapters are built once over the field lists, so later changes only need
		// notifyDataSetChanged; the received list is shown first.
		inviteAdapter = new OrganizeInviteAdapter(this, invite_list, handler, this);
		acceptAdapter = new OrganizeAcceptAdapter(this, handler, accept_list);
		lv.setAdapter(acceptAdapter);
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		// INVITE_DETAIL is the sent-invites request, which fills invite_list and is paged by
		// invite_pageNum; SELECT_INVITE fills accept_list and is paged by accept_pageNum.
		if (Tools.judgeStringEquals(sign, HttpUrls.INVITE_DETAIL)) {
			InviteBean in = (InviteBean) bundle.getSerializable("D");
			Log.i("info", "invite_pageNum===" + invite_pageNum);
			// Rows are added only when the requested page is within the total given in the reply;
			// for example, page 3 with a total of "2" leaves the list as it is.
			if (invite_pageNum <= Integer.parseInt(in.getPager().getPageTotal())) {
				if (isClear) {
					isClear = false;
					invite_list.clear();
				}
				invite_list.addAll(in.getResult());
				inviteAdapter.notifyDataSetChanged();
			}
		}
		if (Tools.judgeStringEquals(sign, HttpUrls.SELECT_INVITE)) {
			InviteBean in = (InviteBean) bundle.getSerializable("D");
			if (accept_pageNum <= Integer.parseInt(in.getPager().getPageTotal())) {
				if (isClear) {
					accept_list.clear();
					isClear = false;
				}
				accept_list.addAll(in.getResult());
				acceptAdapter.notifyDataSetChanged();
			}
			// After the first SELECT_INVITE reply, isClear is re-armed so the next reply replaces
			// the list instead of appending to it; a pull for the next page disarms it.
			if (isFirst) {
				isFirst = false;
				isClear = true;
			}
		}
		if(Tools.judgeStringEquals(sign, HttpUrls.COURT_LIST)){
			Coordinate coordinate = (Coordinate) bundle.getSerializable("D");
			if(coordinate != null && coordinate.getResult() != null &&coordinate.getResult().size() > 0){
				// Only the first court of a non-empty result is used, and it is sent to golfer
				// selection together with the invitation id.
				Court court = coordinate.getResult().get(0);
				Intent intent = new Intent(this, ChooseGolfersActivity.class);
				intent.putExtra("isYueQiu", true);
				intent.putExtra("invite_id", inviite.getInvite_id());
				intent.putExtra("info", court);
				startActivity(intent);
			}
			
		}
		// Every success, whatever its sign, dismisses the progress dialog and ends the pull
		// animation.
		handler.sendEmptyMessage(END_DIALOG);
		onStopPull();
	}

	// 2 reloads the first page, 1 loads the next page
	@InjectPullRefresh
	public void pull(int which) {
		switch (which) {
		case 2:
			isClear = true;
			if (isInvite) {
				invite_pageNum = 1;
				NetGetDate.getInstance().getInviteDetail(handler, null,
						PreferencesUtil.getUserId(this), null,
						String.valueOf(invite_pageNum), null, null, null, null,
						null);
				break;
			} else {
				accept_pageNum = 1;
				NetGetDate.getInstance().getSelectInvite(handler,
						PreferencesUtil.getUserId(this),
						String.valueOf(accept_pageNum));
			}
			break;
		case 1:
			// The next page is added to the rows shown.
			isClear = false;
			if (isInvite) {
				NetGetDate.getInstance().getInviteDetail(handler, null,
						PreferencesUtil.getUserId(this), null,
						String.valueOf(++invite_pageNum), null, null, null,
						null, null);
				Log.i("info", "invite_pageNum===" + invite_pageNum);
				break;
			} else {
				NetGetDate.getInstance().getSelectInvite(handler,
						PreferencesUtil.getUserId(this),
						String.valueOf(++accept_pageNum));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		handler.sendEmptyMessage(END_DIALOG);
		// Only a court failure shows the server message "m".
		if(Tools.judgeStringEquals(sign, HttpUrls.COURT_LIST)) {
			toastMsg(bundle.getString("m"));
		}
		// Rolls back the page that a failed load-more asked for; for example, a failure on page 3
		// sets the counter to 2, so the next pull asks for page 3 again. Page 1 is never lowered.
		if (Tools.judgeStringEquals(sign, HttpUrls.SELECT_INVITE)) {
			if (accept_pageNum > 1)
				accept_pageNum--;
		}
		if (Tools.judgeStringEquals(sign, HttpUrls.INVITE_DETAIL)) {
			if (invite_pageNum > 1)
				invite_pageNum--;
		}
		onStopPull();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch swaps the adapter and flag, resets the page to 1 and requests it, then sets
		// isClear so that page replaces the rows left from the earlier visit.
		switch (checkedId) {
		case R.id.rb_my_accept:
			lv.setAdapter(acceptAdapter);
			isInvite = false;
			System.out.println("我收到的约球");
			accept_pageNum = 1;
			NetGetDate.getInstance().getSelectInvite(handler,
					PreferencesUtil.getUserId(this), "1");
			break;
		case R.id.rb_my_invite:
			isInvite = true;
			System.out.println("我发起的约球");
			lv.setAdapter(inviteAdapter);
			invite_pageNum = 1;
			NetGetDate.getInstance().getInviteDetail(handler, null,
					PreferencesUtil.getUserId(this), null, "1", null, null,
					null, null, null);
			break;
		}
		isClear = true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle bundle;
		// The position indexes whichever list is shown, so isInvite must match the adapter set on
		// lv.
		if (isInvite) {
			bundle = new Bundle();
			System.out.println("发起的约球");
			bundle.putSerializable("info", invite_list.get(position));

		} else {
			System.out.println("收到的约球");
			bundle = new Bundle();
			bundle.putSerializable("info", accept_list.get(position));
		}
		startActivity(YueQiuDetailActivity.class, bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isInvite) {
			accept_pageNum = 1;
			NetGetDate.getInstance().getSelectInvite(handler,
					PreferencesUtil.getUserId(this), "1");
		} else {
			invite_pageNum = 1;
			NetGetDate.getInstance().getInviteDetail(handler, null,
					PreferencesUtil.getUserId(this), null, "1", null, null,
					null, null, null);
		}
		// Resetting these makes the page-1 reload replace the list rather than append duplicates,
		// and the next pull ask for page 2.
		isFirst = true;
		isClear = true;
	};

	/**
	 * Called by the invite adapter; it only stores the invitation for the next COURT_LIST reply.
	 */
	@Override
	public void organizeListen(Inviite info) {
		this.inviite = info;
		
	}

}
