/*
 * Shows the end-of-match screen. Tapping the right title-bar text saves ll_view as an image with
 * Tools.saveFile, puts that path and fixed title and site text into a ShareModel, and passes it to
 * ShareUtil.showShare.
 */
package com.gallavio.citygolf.activity.profile;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.gallavio.citygolf.R;
import com.gallavio.citygolf.activity.base.BaseActivity;
import com.gallavio.citygolf.share.ShareModel;
import com.gallavio.citygolf.share.ShareUtil;
import com.gallavio.citygolf.utils.Tools;

@InjectLayer(parent = R.id.body, value = R.layout.ac_game_over)
public class GameOverActivity extends BaseActivity {

	@InjectView
	LinearLayout ll_view;
	
	/**
	 * Guards onRightTvClick1: while isPress is false, a tap shows a wait-for-screenshot toast and
	 * starts no share.
	 */
	boolean isPress = true;
	
	@InjectInit
	private void init() {
		setTitle("结束比赛");
		setRightView1Text("分享");
		
	}
	
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		
	}
	
	@Override
	public void onRightTvClick1() {
		
		if(isPress){
			isPress = false;
			ShareModel share = new ShareModel();
			share.setTitle("绿夹克高尔夫");
			share.setSite("绿夹克高尔夫");
			share.setImagePath(Tools.saveFile(ll_view));
			ShareUtil.showShare(true, null, this, share);
			isPress = true;
		}else{
			toastMsg("请等待屏幕截图");
		}
	}
}
