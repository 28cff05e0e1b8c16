/*
 * Builds a friends-interaction home screen: name, rank and avatar from the locally saved account,
 * a server-supplied background, an invite list and a score-card list. init starts three loads. The
 * background goes through connectUtil under key 0, handled in result. The invite and score-card
 * pages go through NetGetDate, whose replies reach requestSuccess or requestFaile keyed by URL
 * sign. Each onResume requests the unread count; its reply triggers an info-count request, and the
 * two are summed into the badge. Taps on either list open a detail screen for the row, indexed
 * into source or scores, the lists behind the adapters.
 */
package com.gallavio.citygolf.activity.interact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.google.gson.internal.LinkedTreeMap;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.invite.JoinInviteGolfActivity;
import com.gallavio.citygolf.activity.invite.OrganizeGolfActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.activity.net.NetGetDate;
import com.gallavio.citygolf.activity.profile.FriendsMatchActivity;
import com.gallavio.citygolf.activity.profile.NoteScoreCardActivity;
import com.gallavio.citygolf.adapter.HuoDongAdapter;
import com.gallavio.citygolf.adapter.MatchAdapter;
import com.gallavio.citygolf.bean.Account;
import com.gallavio.citygolf.bean.FriendInterBg;
import com.gallavio.citygolf.bean.Inviite;
import com.gallavio.citygolf.bean.InviteBean;
import com.gallavio.citygolf.bean.Score;
import com.gallavio.citygolf.bean.ScoreBean;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.utils.FileUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.utils.Utils;
import com.gallavio.citygolf.view.ListUtility;
import com.gallavio.citygolf.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.body, value = R.layout.ac_hudong)
public class FriendsHuDongActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@InjectView
	private TextView tv_name;
	@InjectView
	private RoundImageView iv_image;
	@InjectView
	private ImageView iv_bg;
	@InjectView
	private TextView tv_rank;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	private Button btn_yueqiu;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	private Button btn_jifen;
	@InjectView
	ListView lv_activity;
	@InjectView
	ListView lv_match;
	@InjectView
	private LinearLayout ll_yueqiu;

	@InjectView
	private LinearLayout ll_jifen;

	@InjectView
	LinearLayout ll_ranking;

	private ImageLoader imageLoader;
	/**
	 * list holds only the latest invite reply. source accumulates every reply's entries, backs
	 * lv_activity and is indexed by taps.
	 */
	ArrayList<Inviite> list = new ArrayList<Inviite>();
	ArrayList<Inviite> source = new ArrayList<Inviite>();
	/**
	 * Backs lv_match; replaced on each score-card reply.
	 */
	ArrayList<Score> scores = new ArrayList<Score>();

	@InjectInit
	private void init() {
		// Taps on this right-hand icon arrive in onRightTvClick1.
		setRightView1Resource(R.drawable.xinxi);
		// initData must come before setbg: it creates imageLoader, which result needs when the
		// background reply arrives.
		initData();
		setbg();
		NetGetDate.getInstance().getFriendInvite(handler, PreferencesUtil.getUserId(this), "1");
		// Each OPEN_DIALOG here and in getBg is paired with END_DIALOG in result, requestSuccess
		// or requestFaile.
		handler.sendEmptyMessage(OPEN_DIALOG);
		// Both list requests ask for page "1" for the current user id.
		NetGetDate.getInstance().getScoreCard(handler,
				PreferencesUtil.getUserId(this), "1");
		
		
	}

	private void clicks(View v) {
		switch (v.getId()) {
		case R.id.btn_yueqiu:
			startActivity(OrganizeGolfActivity.class);
			break;
		case R.id.btn_jifen:
			startActivity(NoteScoreCardActivity.class);
			break;

		default:
			break;
		}
	}

	private void setbg() {
		// options is assigned before getBg sends the request, so result can use it for iv_bg.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(R.drawable.helper_list_info_top)
				.showImageOnFail(R.drawable.helper_list_info_top)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		getBg();
	}
	private DisplayImageOptions options;

	private void initData() {

		imageLoader = ImageLoader.getInstance();
		lv_activity.setOnItemClickListener(this);
		lv_match.setOnItemClickListener(this);
		// The account comes from the object FileUtil saved under "account". When it is null, name,
		// rank and avatar keep their layout defaults.
		Account account = (Account) FileUtil.getObject(this, "account");
		if (account != null) {
			tv_name.setText(account.getUser_name());
			// An absent or empty ranking (not yet ranked) hides the ranking row.
			if (!Utils.isNull(account.getRanking())) {
				tv_rank.setText(account.getRanking());
			}else {
				ll_ranking.setVisibility(View.INVISIBLE);
			}

			 // Avatar options: the iv_person drawable is shown for an empty or failed URI, and
			 // RoundedBitmapDisplayer(120) rounds the bitmap's corners with radius 120.
			 DisplayImageOptions myOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true) 
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.showImageForEmptyUri(getResources().getDrawable(R.drawable.iv_person))
						.showImageOnFail(getResources().getDrawable(R.drawable.iv_person))
						.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
						.cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(120))
						.build();
			imageLoader.displayImage(
					account.getImage_path(),
					iv_image,myOptions);
		}
	}

	
	
	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			// The dialog is closed before validation, so it also closes on rejected or failing
			// replies.
			handler.sendEmptyMessage(END_DIALOG);
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					FriendInterBg fb = (FriendInterBg) connectUtil
							.parseObject(r, FriendInterBg.class);
					if (fb!=null) {
						imageLoader.displayImage(fb.getAbsolute_path(), iv_bg, options);
						// The background path is also saved locally under "INTERACT_BG".
						FileUtil.saveObject(this,fb.getAbsolute_path(), "INTERACT_BG");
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
	
	private void getBg() {
		// The background request carries no parameters.
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		connectUtil.connect(true, HttpUrls.FRIEND_INTERACT_BG,
				0, p);
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	@Override
	public void onRightTvClick1() {
		startActivity(FriendsInterActivity.class);
	}

	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		handler.sendEmptyMessage(END_DIALOG);
		// Independent if-blocks keyed by the sign; each reply matches at most one URL constant.
		if (Tools.judgeStringEquals(sign, HttpUrls.FIND_FRIEND_INVITE)) {
			InviteBean ib = (InviteBean) bundle.getSerializable("D");
			// A null InviteBean would throw here. Since source is appended to and never cleared,
			// repeated invite replies accumulate in it.
			list = ib.getResult();
			if (list != null) {
				source.addAll(list);
			}
			// An adapter is set only when this reply had entries; otherwise the ll_yueqiu
			// placeholder is shown.
			if (list != null && list.size() !=0 && source != null &&source.size() != 0) {
				HuoDongAdapter myAdapter = new HuoDongAdapter(this, source);

				lv_activity.setAdapter(myAdapter);
				ListUtility.setListViewHeightBasedOnChildren(lv_activity);
			}else {
				ll_yueqiu.setVisibility(View.VISIBLE);
			}
			

		}
		if (Tools.judgeStringEquals(sign, HttpUrls.SCORE_CARD)) {
			ScoreBean sBean = (ScoreBean) bundle.getSerializable("D");
			scores = sBean.getResult();
			if (scores != null  && scores.size() != 0) {
				MatchAdapter myAdapter = new MatchAdapter(this, scores);

				lv_match.setAdapter(myAdapter);
				// Both list heights are re-measured after the score adapter is set.
				ListUtility.setListViewHeightBasedOnChildren(lv_activity);
				ListUtility.setListViewHeightBasedOnChildren(lv_match);
			}else {
				ll_jifen.setVisibility(View.VISIBLE);
			}

		}
		if (Tools.judgeStringEquals(sign, HttpUrls.UNREAD_COUNT)) {
			LinkedTreeMap<String, String> count = (LinkedTreeMap<String, String>) bundle
					.getSerializable("D");
			System.out.println(count);
		
			// parseInt throws on a non-numeric count. After the badge is set or hidden, the
			// info-count request always follows.
			if (Integer.parseInt(count.get("count")) > 0)
				setCount(count.get("count"));
			else
				hideCount();
			NetGetDate.getInstance().getInfoCount(handler,
					PreferencesUtil.getUserId(this));
		}

		if (Tools.judgeStringEquals(sign, HttpUrls.UNREAD_INFO_COUNT)) {
			// Adds the info count to whatever getCount returns: if getCount gives 3 and this reply
			// is "2", the badge shows 5. A total of 0 or less hides it.
			int count = Integer.parseInt(bundle.getString("D"));
			count += getCount();
			if (count > 0)
				setCount(String.valueOf(count));
			else
				hideCount();
		}

	}
	private void switchList() {
		for (int i = 0; i < list.size(); i++) {
			if (Double.parseDouble(list.get(i).getBook_date()) > System.currentTimeMillis()) {
				source.add(list.get(i));
			}
		}
	}

	
	@Override
	public void requestFaile(String sign, Bundle bundle) {
		// On failure the dialog closes and only the failed list's placeholder is shown.
		handler.sendEmptyMessage(END_DIALOG);
		if (Tools.judgeStringEquals(sign, HttpUrls.FIND_FRIEND_INVITE)) {
			ll_yueqiu.setVisibility(View.VISIBLE);
		}
		if (Tools.judgeStringEquals(sign, HttpUrls.SCORE_CARD)) {
			ll_jifen.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_match:
			Bundle bundle = new Bundle();
			// position indexes the backing list directly, so the adapters must show the lists in
			// the same order.
			bundle.putSerializable("info", scores.get(position));
			startActivity(FriendsMatchActivity.class, bundle);
			break;
		case R.id.lv_activity:
			 bundle = new Bundle();
			bundle.putSerializable("info", source.get(position));
			startActivity(JoinInviteGolfActivity.class, bundle);
			
			break;

		default:
			break;
		}
	}
	@Override
		protected void onResume() {
			super.onResume();
			// Runs on every resume, including the first, so the badge is refreshed whenever the
			// screen returns.
			NetGetDate.getInstance().getUnReadCount(handler,
					PreferencesUtil.getUserId(this));
		}
}
