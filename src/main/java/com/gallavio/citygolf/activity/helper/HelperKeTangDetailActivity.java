/*
 * Shows the detail screen for one skill class and lets the user collect, share and praise it. init
 * takes an id from whichever of three intent extras is present, and getData requests the details
 * under key 0. result branches on the response key: key 0 fills the views, builds the image pager,
 * starts the carousel timer and sets both toggle flags. Keys 1 to 4 answer the collect, uncollect,
 * praise and unpraise requests sent by the bottom-bar handlers, which pick a request from the
 * current flags. A Timer posts the page-advance Runnable to handler every few seconds until
 * onDestroy cancels it.
 */
package com.gallavio.citygolf.activity.helper;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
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
import com.gallavio.citygolf.adapter.ImagePagerAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Collection;
import com.gallavio.citygolf.bean.NewsEvent;
import com.gallavio.citygolf.bean.SkillClass;
import com.gallavio.citygolf.preference.PreferencesUtil;
import com.gallavio.citygolf.share.ShareModel;
import com.gallavio.citygolf.share.ShareUtil;
import com.gallavio.citygolf.utils.Utils;
import com.gallavio.citygolf.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(parent = R.id.body, value = R.layout.ac_helper_ketang_detail)
public class HelperKeTangDetailActivity extends BaseActivity {

	private ImageLoader imageLoader;
	
	/**
	 * Chooses between the collect and cancel-collect requests. It starts false, so a click before
	 * the details arrive sends a collect request. It changes only on a valid detail reply or a
	 * valid key 1 or 2 reply.
	 */
	private boolean isCollect;
	/**
	 * Works like isCollect, but for praise, and changes only on a valid detail reply or a valid
	 * key 3 or 4 reply.
	 */
	private boolean isPraise;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_class_title;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_class_date_time;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_content;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_praise_num;
	
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_ba_bottom1;// 收藏
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_ba_bottom3;// 点赞
	/*
	 * 课堂图片
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_class;
	
	/**
	 * Image paths for the pager, filled by splitting the class image path on commas when the
	 * details arrive; the carousel Runnable reads its length.
	 */
	private String[] images;
	@InjectView
	CirclePageIndicator indicator;
	@InjectView
	ViewPager vp_top;
	@SuppressWarnings("rawtypes")
	ImagePagerAdapter imagePagerAdapter;
	
	private SkillClass skillClass;
	private Collection collectionItem;
	private NewsEvent newsEvent;
	/**
	 * Id sent with every request on this screen, for the detail load and for the collect and
	 * praise toggles.
	 */
	private String skillId;
	
	@InjectInit
	private void init() {
		setTitle("球技课堂详情");
		
		skillClass=(SkillClass) getIntent().getSerializableExtra("skillClass");
		if (skillClass!=null) {
			skillId=skillClass.getClass_id();
		}
		
		// The extras are checked in a fixed order, and each later non-null one overwrites skillId.
		// If both collectionItem and newsEvent are present, the newsEvent id is the one used.
		collectionItem=(Collection) getIntent().getSerializableExtra("collectionItem");
		if (collectionItem!=null) {
			skillId=collectionItem.getId();
		}
		newsEvent=(NewsEvent) getIntent().getSerializableExtra("newsEvent");
		if (newsEvent!=null) {
			skillId=newsEvent.getId();
		}
		
		imageLoader = ImageLoader.getInstance();
		getData();
	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// All query values go into the URL itself, so the params map stays empty. Key 0 sends the
		// reply to case 0 of result.
		String url=HttpUrls.DETAIL+"?tableType="+"3"+"&id="+skillId+"&userId="+PreferencesUtil.getUserId(this);
		connectUtil.connect(false, url, 0, params);
		// The loading dialog opened here is closed by END_DIALOG in case 0, which runs before
		// validation. The dialog therefore closes even when the reply is rejected or parsing
		// throws.
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	@InjectHttp
	private void result(ResponseEntity response) {
		switch (response.getKey()) {
		case 0: // 获取球技课堂详情
			handler.sendEmptyMessage(END_DIALOG);
			try {
				if (connectUtil.validateResponseContent(response, false)) {
					// This replaces the skillClass taken from the intent with the parsed reply. If
					// parsing yields null, the field becomes null and onBottomClick2 shares
					// nothing.
					skillClass=(SkillClass) connectUtil.parseObject(response, SkillClass.class);
					if (skillClass!=null) {
						//课堂标题
						tv_class_title.setText(skillClass.getClass_title());
						//发表时间
						tv_class_date_time.setText(Utils.formatTimeMillisAll(skillClass.getClass_create_time()));
						//课堂内容
						tv_content.setText(skillClass.getClass_content()+"");
						//图片
						images=skillClass.getClass_img_path().split(",");
						// One pager page per comma-separated entry; for example "a.jpg,b.jpg"
						// gives images of length 2.
						imagePagerAdapter=new ImagePagerAdapter(this, images, imageLoader);
						vp_top.setAdapter(imagePagerAdapter);
						indicator.setViewPager(vp_top);
						// Each successful detail load replaces the previous timer.
						runPage();
						
						// "0" means already collected or praised and "1" means not. Because equals
						// is called on the literal, a null flag or any other value leaves that
						// flag and its icon unchanged.
						String coll=skillClass.getCollectionFalg();
						String praise=skillClass.getPraiseFalg();
						if ("0".equals(coll)) {
							isCollect=true;//已经收藏
							iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.yishoucang));
						} else if ("1".equals(coll)) {
							isCollect=false;//没收藏
							iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_press));
						}
						if ("0".equals(praise)) {
							isPraise=true;//已经点赞
							iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.yidianzan));
						} else if ("1".equals(praise)) {
							isPraise=false;//没点赞
							iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_press));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Keys 1 to 4 match the keys passed by ketangCollect, ketangCancelCollect, ketangPraise
		// and ketangCancelPraise. A flag flips only when validation passes; otherwise it stays as
		// it was, and the next click repeats the same request.
		case 1: // 课堂收藏
			try {
				if (connectUtil.validateResponseContent(response, false)) {
					isCollect=true;
					toastMsg("收藏成功");
					iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.yishoucang));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2: // 取消收藏
			try {
				if (connectUtil.validateResponseContent(response, false)) {
					isCollect=false;//没收藏
					toastMsg("取消收藏成功");
					iv_ba_bottom1.setImageDrawable(getResources().getDrawable(R.drawable.shoucang_press));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3: // 课堂点赞
			try {
				if (connectUtil.validateResponseContent(response, false)) {
					isPraise=true;
					toastMsg("点赞成功");
					iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.yidianzan));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4: // 课堂点赞(取消)
			try {
				if (connectUtil.validateResponseContent(response, false)) {
					isPraise=false;
					toastMsg("取消点赞成功");
					iv_ba_bottom3.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_press));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void requestSuccess(String sign, Bundle netTag) {
	}

	@Override
	public void requestFaile(String sign, Bundle netTag) {
	}
	
	@Override
	public void onBottomClick1()
	{
		collectKetang();
	}

	/**
	 * Toggles on isCollect. Collected leads to the cancel request (key 2), and not collected leads
	 * to the save request (key 1).
	 */
	private void collectKetang() {
		if (isCollect) {//已收藏//取消收藏
			ketangCancelCollect();
		} else {//未收藏//收藏
			ketangCollect();
		}
	}

	private void ketangCancelCollect() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tableType", "3");
		params.put("id", skillId);
		params.put("userId", PreferencesUtil.getUserId(this));
		connectUtil.connect(true, HttpUrls.CANCEL_COLLECTION, 2, params);
	}

	private void ketangCollect() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tableType", "3");
		params.put("id", skillId);
		params.put("userId", PreferencesUtil.getUserId(this));
		connectUtil.connect(true, HttpUrls.SAVE_COLLECTION, 1, params);
	}
	
	@Override
	public void onBottomClick2()
	{
		// 分享 (详情未加载时不分享)
		if (skillClass == null)
			return;
		// The class title is used both as the share title and as the share text, and the image
		// comes from App.file.
		ShareModel m = new ShareModel();
		m.setTitle(skillClass.getClass_title());
		m.setSite("示例球会");
		m.setText(skillClass.getClass_title());
		m.setImagePath(App.file);
		ShareUtil.showShare(true, null, this, m);
	}
	
	@Override
	public void onBottomClick3()
	{
		// Same toggle pattern as collectKetang: praised sends key 4 to cancel, and not praised
		// sends key 3.
		if (isPraise) {//已经点赞//取消点赞
			ketangCancelPraise();
		} else {//没点赞//点赞
			ketangPraise();
		}
	}

	private void ketangPraise() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tableType", "3");
		params.put("id", skillId);
		params.put("userId", PreferencesUtil.getUserId(this));
		connectUtil.connect(true, HttpUrls.SAVA_PRAISE, 3, params);
	}

	private void ketangCancelPraise() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("tableType", "3");
		params.put("id", skillId);
		params.put("userId", PreferencesUtil.getUserId(this));
		connectUtil.connect(true, HttpUrls.CANCEL_PRAISE, 4, params);
	}
	
	/**
	 * Moves the pager on by one page. When the current index equals images.length, it goes back to
	 * page 0.
	 */
	Runnable runs = new Runnable() {

		@Override
		public void run() {
			int i = vp_top.getCurrentItem();
			if (i == images.length) {
				vp_top.setCurrentItem(0);
			} else {
				vp_top.setCurrentItem(++i);
			}
		}
	};

	/**
	 * The one live carousel timer; runPage and onDestroy cancel it.
	 */
	private Timer times;

	public void runPage() {
		// The true argument makes it a daemon timer, so it does not keep the process alive. The
		// previous timer is cancelled first, and onDestroy cancels the last.
		if (times != null)
			times.cancel();
		times = new Timer(true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the page change is posted to
				// handler and the ViewPager is changed on handler's thread.
				handler.post(runs);// 切换到下一张图片
			}
		};
		// The first advance comes 2 s after loading, then one every 5 s; for example at 2 s, 7 s,
		// 12 s.
		times.schedule(task, 2000, 5000);// 延迟2000ms后执行，循环周期5000ms.
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the carousel so runs is no longer posted after the activity is gone.
		if (times != null)
			times.cancel();
	}
}
