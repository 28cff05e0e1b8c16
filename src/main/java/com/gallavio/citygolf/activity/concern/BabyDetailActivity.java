/*
 * Shows the detail of one event passed in as the intent's "newsEvent" extra: init reads its id,
 * and getData requests the detail under key 0. result then fills the title and a grid from the
 * parsed BabyBean. The grid adapter reports the tapped item through positionListen. requestSuccess
 * later uses that stored index to flip the praise flag and adjust the praise count when the reply
 * path is the praise or cancel-praise URL. The share action saves a capture of the scroll view and
 * shares that image.
 */
package com.gallavio.citygolf.activity.concern;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.GolfBabyAdapter;
import com.gallavio.citygolf.bean.BabyBean;
import com.gallavio.citygolf.bean.BabyInfo;
import com.gallavio.citygolf.bean.NewsEvent;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.share.ShareModel;
import com.gallavio.citygolf.share.ShareUtil;
import com.gallavio.citygolf.utils.Tools;
import com.gallavio.citygolf.view.ScrollViewGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@InjectLayer(parent=R.id.body,value=R.layout.ac_golf_boby)
public class BabyDetailActivity extends BaseActivity implements GolfBabyAdapter.BabyZanListen{

	@InjectView
	TextView tv_baby_title;
	@InjectView
	ScrollViewGridView gv_baby;
	@InjectView
	ScrollView sv_view;
	/**
	 * Cleared while onRightTvClick1 builds and shows the share dialog, then set again; when false,
	 * a press only shows a wait message.
	 */
	boolean isPress = true;
	/**
	 * Set only when the intent carries a newsEvent; getData puts it into the query string.
	 */
	private String babyId;
	private BabyBean babyDetail;
	GolfBabyAdapter myAdapter;
	ArrayList<BabyInfo> list = new ArrayList<BabyInfo>();
	private NewsEvent newsEvent;
	/**
	 * Last item index reported by the adapter; requestSuccess edits the list entry at this index.
	 */
	int position;
	
	@InjectInit
	private void init(){
		setTitle("活动详情");
		newsEvent = (NewsEvent) getIntent().getSerializableExtra("newsEvent");
		if(newsEvent!=null){
			babyId=newsEvent.getId();
		}
		tv_baby_title.setText("活动规则：");
		// The loading dialog opened here is closed by END_DIALOG when the key 0 reply reaches
		// result.
		handler.sendEmptyMessage(OPEN_DIALOG);
		setRightView1Text("分享");
		getData();
	}
	
	@Override
	public void getData() {
	
		LinkedHashMap<String, String> params = new LinkedHashMap<String,String>();
		// Parameters go in the query string, so params stays empty; key 0 routes the reply to case
		// 0 of result.
		String urlf = HttpUrls.DETAIL+"?tableType=4&id="+babyId+"&userId="+PreferencesUtil.getUserId(this);
		connectUtil.connect(false,urlf, 0, params);
	
	}
	
	@Override
	public void onRightTvClick1() {
		super.onRightTvClick1();
		if(isPress){
			isPress = false;
			// The saved capture path serves as both the local image path and the image URL of the
			// share.
			String path = Tools.saveFile(sv_view);
			ShareModel model = new ShareModel();
			model.setTitle("绿夹克高尔夫");
			model.setSite("绿夹克高尔夫");
			model.setText("我的记分卡~下载绿夹克高尔夫和我约球比赛吧");
			model.setImagePath(path);
			model.setImageUrl(path);
			ShareUtil.showQRShare(true,null, this, model);
			isPress = true;
		}else{
			toastMsg("请等待屏幕截图");
		}
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getKey()) {
		case 0:
			// 活动详情
			handler.sendEmptyMessage(END_DIALOG);
			try {
				if (connectUtil.validateResponseContent(r,false)) {
					System.out.println("context=="+r.getContentAsString());
					babyDetail = (BabyBean) connectUtil.parseObject(r,
							BabyBean.class);
					if(babyDetail!=null){
						tv_baby_title.setText("活动规则："+"\n" + babyDetail.getBaby_title());
						// The list and adapter are replaced on each detail reply, so
						// requestSuccess edits the list this adapter shows.
						list = babyDetail.getList();
						myAdapter = new GolfBabyAdapter(this, list, handler,this); 
						gv_baby.setAdapter(myAdapter);
						// Returns the scroll view to the top after the grid content changes.
						sv_view.smoothScrollTo(0, 0);
					}
				
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 点赞
			try {
				if (connectUtil.validateResponseContent(r,false)) {
					toastMsg("点赞成功");
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			// 取消点赞
			try {
				if (connectUtil.validateResponseContent(r,false)) {
					toastMsg("取消点赞成功");
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
		
	}
	

	@Override
	public void onBottomClick1() {
		toastMsg("收藏");
	}

	@Override
	public void onBottomClick2() {
		ShareModel model = new ShareModel();
		model.setTitle("绿夹克高尔夫");
		model.setSite("绿夹克高尔夫");
		// imageUrl is not assigned in this class.
		model.setImageUrl(imageUrl);
		ShareUtil.showShare(true,null, this, model);
	}
	@Override
	public void onBottomClick3() {

	}
	@Override
	public void requestSuccess(String path, Bundle bundle) {
		toastMsg(bundle.getString("m"));
		// Example: a count of "4" becomes "5" with flag "0" after a praise, and "3" with flag "1"
		// after a cancel; a non-numeric count makes Integer.parseInt throw NumberFormatException.
		if (Tools.judgeStringEquals(path, HttpUrls.SAVA_PRAISE)) {
			list.get(position).setPraiseFalg("0");
			list.get(position).setPraiseCount(String.valueOf(Integer.parseInt(list.get(position).getPraiseCount())+1));
		}
		if(Tools.judgeStringEquals(path, HttpUrls.CANCEL_PRAISE)){
			list.get(position).setPraiseFalg("1");
			list.get(position).setPraiseCount(String.valueOf(Integer.parseInt(list.get(position).getPraiseCount())-1));
		}
		// Redraws the grid so the changed flag and count show.
		myAdapter.notifyDataSetChanged();
	}

	@Override
	public void requestFaile(String path, Bundle bundle) {
		toastMsg(bundle.getString("m"));
	}

	
	@Override
	public void positionListen(int position) {
		this.position = position;
	}

}
