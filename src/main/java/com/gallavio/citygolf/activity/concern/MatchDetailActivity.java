/*
 * Shows one match's details and lets the user collect it, praise it, share it or apply for it.
 * init takes the match id from the intent extras, getData sends the detail request under key 0,
 * and result handles each response by its key. A good detail response fills the text views and the
 * image pager and starts a timer that pages the banner. The bottom-bar toggles send requests under
 * keys 2 to 5; only a successful reply flips isPraise or isCollect and swaps the icon. Every
 * request sends matchId, and matchDetail stays null until the detail has loaded.
 */
package com.gallavio.citygolf.activity.concern;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gallavio.citygolf.activity.login.LoginActivity;
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.ImagePagerAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Collection;
import com.gallavio.citygolf.bean.MatchDetail;
import com.gallavio.citygolf.bean.NewsEvent;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.share.ShareModel;
import com.gallavio.citygolf.share.ShareUtil;
import com.gallavio.citygolf.utils.Utils;
import com.gallavio.citygolf.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The layout is placed inside the view R.id.body, which the base layout supplies.
 */
@InjectLayer(parent = R.id.body, value = R.layout.ac_match_detail)
public class MatchDetailActivity extends BaseActivity{

	/**
	 * All views in these three declarations send their clicks to clicks(View), but only
	 * btn_apply's id is handled there; taps on the others fall to its default branch and do
	 * nothing.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	Button btn_apply;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	ImageView iv_match_image, iv_ba_bottom1, iv_ba_bottom3;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "clicks"))
	TextView tv_match_title, tv_time, tv_date_time, tv_match_content, tv_addr, tv_payment;
	@InjectView()
	ViewPager vp_top;
	@InjectView()
	CirclePageIndicator indicator;
	@InjectView
	LinearLayout ll_view;
	
	private NewsEvent newsEvent;
	private Collection collectionItem;
	private MatchDetail matchDetail;
	ImagePagerAdapter imagePagerAdapter;
	/**
	 * Comma-split image paths, set in updateDetail before runPage starts the timer, so runs always
	 * finds it filled.
	 */
	private String[] images;
	/**
	 * Sent with every request; it is null when neither extra was supplied.
	 */
	private String matchId;
	private int oldPosition;
	/**
	 * These two flags choose which request the bottom-bar taps send; they are set from the
	 * detail's flags and then from each successful toggle reply.
	 */
	private boolean isCollect;
    private boolean isPraise;
    
    private ImageLoader imageLoader;
	
	
	@InjectInit
    private void init() {
    	System.out.println("--==比赛详情--==");
    	setTitle("比赛详情");
    	newsEvent = (NewsEvent) getIntent().getSerializableExtra("newsEvent");
    	if (newsEvent != null) {
    		matchId = newsEvent.getId();
		}
    	// The collectionItem extra is read second, so its id wins when both extras are present.
    	collectionItem = (Collection) getIntent().getSerializableExtra("collectionItem");
    	if (collectionItem != null) {
    		matchId = collectionItem.getId();
		}
    	imageLoader = ImageLoader.getInstance();
    	getData();
	}
	
	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The detail request carries its arguments in the query string, leaving params empty;
		// tableType=1 matches the value the toggle requests put in their params.
		String url = HttpUrls.DETAIL + "?" +"tableType="+1+ "&" + "id=" +matchId + "&" + "userId=" + PreferencesUtil.getUserId(this);
		connectUtil.connect(false, url, 0, params);
		// Sent right after the request is issued; response key 0 later sends END_DIALOG.
		handler.sendEmptyMessage(OPEN_DIALOG);
	}
	
	@InjectHttp
    private void result(ResponseEntity r) {
        // Keys match the connect calls: 0 detail, 2 praise, 3 cancel praise, 4 collect, 5 cancel
        // collect. In each case an exception is printed and swallowed, leaving the flags and icons
        // as they were.
        switch (r.getKey()) {
	        case 0:
	        	// Sent before the body is checked, so END_DIALOG is posted even when validation or
	        	// parsing fails; it pairs with the OPEN_DIALOG sent from getData.
	        	handler.sendEmptyMessage(END_DIALOG);
	        	try {
					if (connectUtil.validateResponseContent(r, false)) {
						matchDetail = (MatchDetail) connectUtil.parseObject(r, MatchDetail.class);
						if (matchDetail != null) {
							updateDetail();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	break;
	        case 2:
            	try {
    				if (connectUtil.validateResponseContent(r, false)) {
	    				isPraise = true;
	    				toastMsg("点赞成功");
	    				iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.yidianzan));
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            	break;
            case 3:
            	try {
    				if (connectUtil.validateResponseContent(r, false)) {
	    				isPraise = false;
	    				toastMsg("取消点赞成功");
	    				iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_press));
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            	break;
            case 4:
            	try {
    				if (connectUtil.validateResponseContent(r, false)) {
	    				isCollect = true;
	    				iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.yishoucang));
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            	break;
            case 5:
            	try {
    				if (connectUtil.validateResponseContent(r, false)) {
	    				isCollect = false;
		    			iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_press));
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            	break;
        }
    }
	
	private void updateDetail(){

		// "0" means already praised and "1" means not praised; any other value, null included,
		// leaves isPraise and the icon unchanged.
		String praiseFlag = matchDetail.getPraiseFalg();
		if ("0".equals(praiseFlag)) {
			isPraise = true;
			iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.yidianzan));
		}else if ("1".equals(praiseFlag)) {
			isPraise = false;
			iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_press));
		}
		
		// Unlike the praise flag, only "0" counts as collected here; every other value, null
		// included, is treated as not collected.
		String collectFlag = matchDetail.getCollectionFalg();
    	if ("0".equals(collectFlag)) {
    		isCollect = true;
    		iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.yishoucang));
		}else {
			isCollect = false;
			iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_press));
		}
		
		tv_match_title.setText(matchDetail.getMatch_title());
		tv_time.setText(Utils.formatTimeMillisAll(matchDetail.getMatch_begin_time()));
		tv_date_time.setText(Utils.formatTimeMillis(matchDetail.getMatch_create_time()));
		tv_match_content.setText(matchDetail.getMatch_content());
		tv_addr.setText(matchDetail.getMatch_addr());
		tv_payment.setText(matchDetail.getMatch_cost()+"元/人");
		
		// For a path of "a.jpg,b.jpg" this gives images {"a.jpg","b.jpg"} and imageUrl "a.jpg". An
		// empty path gives one empty entry. A null path throws here, and the try block in result
		// catches it before the pager is built.
		images = matchDetail.getMatch_img_path().split(",");
		imageUrl = matchDetail.getMatch_img_path().split(",")[0];
		imagePagerAdapter = new ImagePagerAdapter(this, images, imageLoader);
		vp_top.setAdapter(imagePagerAdapter);
		// The listener only records the selected page; the auto-scroll in runs reads the pager's
		// current item instead.
		vp_top.setOnPageChangeListener(listener);
		indicator.setViewPager(vp_top);
		System.out.println("比赛详情,,,"+"size====="+images.length);
		
		// Started only after the adapter is set, so the first tick already has pages to move
		// between.
		runPage();
	}
	
	@Override
	public void requestSuccess(String sign, Bundle bundle) {
		
	}

	@Override
	public void requestFaile(String sign, Bundle bundle) {
		
	}

	@Override
	public void onBottomClick1() {
		// The flag changes only when the server replies, so a second tap before then sends the
		// same request again.
		if (isCollect) {
			matchCancelCollect();
		}else {
			matchCollect();
		}
	}
	
	/**
     * 比赛取消收藏请求
     */
    private void matchCancelCollect(){
    	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("tableType", "1");
        params.put("id", matchId);
        params.put("userId", PreferencesUtil.getUserId(this));
        // The reply comes back under key 5, where result clears isCollect.
        connectUtil.connect(true, HttpUrls.CANCEL_COLLECTION, 5, params);
    }
    
	/**
	 * 比赛收藏请求
	 */
	private void matchCollect(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("tableType", "1");
        params.put("id", matchId);
        params.put("userId", PreferencesUtil.getUserId(this));
        // The reply comes back under key 4, where result sets isCollect.
        connectUtil.connect(true, HttpUrls.SAVE_COLLECTION, 4, params);
	}

	@Override
	public void onBottomClick2() {
		// matchDetail is only set after a successful detail response; a tap before that is ignored.
		if (matchDetail == null)
			return;
		ShareModel shareModel = new ShareModel();
    	shareModel.setTitle(matchDetail.getMatch_title());
    	shareModel.setSite("示例应用");
    	shareModel.setText(matchDetail.getMatch_title());
    	// App.file is passed as the share image path; the match's own image URL is not used here.
    	shareModel.setImagePath(App.file);
    	ShareUtil.showShare(true, null, MatchDetailActivity.this,shareModel);
	}
	
	@Override
	public void onBottomClick3() {
		if (isPraise) {//取消点赞请求
			matchCancelPraise();
		}else {//点赞请求
			matchPraise();
		}
	}
	
	/**
	 * 比赛赞请求
	 */
	private void matchPraise(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("tableType", "1");
        params.put("id", matchId);
        params.put("userId", PreferencesUtil.getUserId(this));
        // The reply comes back under key 2, which marks the match as praised.
        connectUtil.connect(true, HttpUrls.SAVA_PRAISE, 2, params);
	}
	
	/**
	 * 比赛取消赞请求
	 */
	private void matchCancelPraise(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("tableType", "1");
        params.put("id", matchId);
        params.put("userId", PreferencesUtil.getUserId(this));
        // The reply comes back under key 3, which marks the match as not praised.
        connectUtil.connect(true, HttpUrls.CANCEL_PRAISE, 3, params);
	}
	
	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {		
		}
		@Override
		public void onPageSelected(int position) {
			oldPosition = position;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	private void clicks(View v) {
        switch (v.getId()) {
	        case R.id.btn_apply:
	        	// A user who is not logged in is sent to LoginActivity instead of the apply
	        	// screen.
	        	boolean isLogin = PreferencesUtil.getLogin(this);
	            if (!isLogin) {
	                startActivity(LoginActivity.class);
	            } else if (matchDetail != null) {
	        		Bundle bundle = new Bundle();
	        		// The loaded detail is handed on to the apply screen; before the detail has
	        		// loaded the tap is ignored.
	        		bundle.putSerializable("matchDetail", matchDetail);
	        		startActivity(MatchOrderApplyActivity.class, bundle);
	            }
	        	break;
            default:
                break;
        }
    }
	
	// Advances the banner to the next image, wrapping around to the first
	Runnable runs = new Runnable() {
		public void run() {
			// With 3 images, current item 2 wraps to 0 and item 0 moves to 1. An adapter with one
			// page always resets to 0.
			int position = vp_top.getCurrentItem();
			if (position==images.length-1) {
					vp_top.setCurrentItem(0);
			}else {
				vp_top.setCurrentItem(position+1);
			}
		}
	};
	private Timer times;
	// Auto-scrolls the banner every 10 seconds
	public void runPage(){
		  // Daemon timer (true), so it never keeps the process alive by itself. updateDetail calls
		  // this once per detail response, and each call cancels the previous timer; onDestroy
		  // cancels the last.
		  if (times != null)
			  times.cancel();
		  times=new Timer(true);
		  times.schedule(new TimerTask() {
		   public void run() {
				// TimerTask runs on the timer's own thread, so the page change is posted through
				// handler and the pager is only touched on the handler's thread.
				handler.post(runs);
		   }
		  },10000,10000);
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops runs being posted to the pager after the activity is destroyed.
		if (times != null)
			times.cancel();
	}
}
