/*
 * Shows one news item, fetched by an id from either a news event or a saved collection entry
 * passed in the intent. The detail response fills the title, date, text, praise count and an image
 * pager that moves to the next page every ten seconds. Two flags, isCollect and isPraise, start
 * from the server's values and decide whether the bottom buttons send a collect or cancel request
 * and a praise or cancel request. Each request key has its own branch in result, which changes the
 * flag, the icon and, for praise, the shown count.
 */
package com.gallavio.citygolf.activity.concern;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.gallavio.citygolf.activity.net.HttpUrls;
import com.gallavio.citygolf.adapter.ImagePagerAdapter;
import com.gallavio.citygolf.app.App;
import com.gallavio.citygolf.bean.Collection;
import com.gallavio.citygolf.bean.News;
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

@InjectLayer(value = R.layout.ac_news_detail, parent = R.id.body)
public class NewsDetailActivity extends BaseActivity {

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	TextView tv_date_time, tv_news_title, tv_praise_num, tv_content;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "clicks") })
	ImageView iv_ba_bottom1, iv_ba_bottom3, iv_news;
	@InjectView
	ViewPager vp_top;
	@InjectView
	CirclePageIndicator indicator;
	@InjectView
	LinearLayout ll_view;

	private News news;
	private String newsId;
	/**
	 * Decide which request the bottom buttons send; changed only by the detail response or a
	 * validated toggle response.
	 */
	private boolean isCollect, isPraise;

	private NewsEvent newsEvent;
	private Collection collectionItem;
	private ImageLoader imageLoader;

	@InjectInit
	private void init() {
		setTitle("新闻详情");
		newsEvent = (NewsEvent) getIntent().getSerializableExtra("newsEvent");
		if (newsEvent != null) {
			newsId = newsEvent.getId();
		}
		collectionItem = (Collection) getIntent().getSerializableExtra("collectionItem");
		// Read after the news event, so a collection entry's id wins when both extras are present.
		if (collectionItem != null) {
			newsId = collectionItem.getId();
		}
		imageLoader = ImageLoader.getInstance();
		getData();
	}

	@Override
	public void getData() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Parameters ride in the URL query, so the map passed below stays empty.
		String url = HttpUrls.DETAIL + "?tableType=" + "0" + "&id=" + newsId + "&userId=" + PreferencesUtil.getUserId(this);
		connectUtil.connect(false, url, 0, map);
		handler.sendEmptyMessage(OPEN_DIALOG);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		// Keys: 0 detail, 2 praise, 3 cancel praise, 4 collect, 5 cancel collect.
		switch (r.getKey()) {
		case 0:
			// Only the detail request opened a dialog, so only this branch closes one.
			handler.sendEmptyMessage(END_DIALOG);
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					news = (News) connectUtil.parseObject(r, News.class);
					updateNews();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					iv_ba_bottom3.setImageDrawable(getResources().getDrawable(
							R.drawable.yidianzan));
					isPraise = true;
					toastMsg("点赞成功");
					// Changes the shown count by one locally instead of reloading; the text must
					// parse as an integer.
					tv_praise_num.setText(String.valueOf(Integer.parseInt(tv_praise_num.getText().toString()) + 1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					iv_ba_bottom3.setImageDrawable(getResources().getDrawable(
							R.drawable.dianzan_press));
					isPraise = false;
					toastMsg("取消点赞成功");
					tv_praise_num.setText(String.valueOf(Integer.parseInt(tv_praise_num.getText().toString()) - 1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					isCollect = true;
					iv_ba_bottom1.setImageDrawable(getResources().getDrawable(
							R.drawable.yishoucang));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			try {
				if (connectUtil.validateResponseContent(r, false)) {
					isCollect = false;
					iv_ba_bottom1.setImageDrawable(getResources().getDrawable(
							R.drawable.shoucang_press));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void updateNews() {
		if (news != null) {
			String praiseFlag = news.getPraiseFalg();
			// "0" means already praised and "1" not; any other value leaves the flag and icon as
			// they were.
			if ("0".equals(praiseFlag)) {
				isPraise = true;
				iv_ba_bottom3.setImageDrawable(getResources().getDrawable(
						R.drawable.yidianzan));
			} else if ("1".equals(praiseFlag)) {
				isPraise = false;
				iv_ba_bottom3.setImageDrawable(getResources().getDrawable(
						R.drawable.dianzan_press));
			}
			String collectFlag = news.getCollectionFalg();
			// Here anything other than "0" counts as not collected.
			if ("0".equals(collectFlag)) {
				isCollect = true;
				iv_ba_bottom1.setImageDrawable(getResources().getDrawable(
						R.drawable.yishoucang));
			} else {
				isCollect = false;
				iv_ba_bottom1.setImageDrawable(getResources().getDrawable(
						R.drawable.shoucang_press));
			}
			tv_news_title.setText(news.getNews_title());
			tv_praise_num.setText(news.getPraiseCount());
			tv_date_time.setText(Utils.formatTimeMillisyyyymmddhhmm(news.getNews_create_time()));
			tv_content.setText(news.getNews_content());
			// Image paths are comma-separated; a value with no comma gives a one-page pager.
			images = news.getNews_img_path().split(",");
			imageUrl = news.getNews_img_path().split(",")[0];
			imagePagerAdapter = new ImagePagerAdapter(this, images, imageLoader);
			vp_top.setAdapter(imagePagerAdapter);
			indicator.setViewPager(vp_top);
			// Starts, or restarts, auto paging once the pager has its pages.
			runPage();
		}
	}

	ImagePagerAdapter imagePagerAdapter;
	private String[] images;

	@Override
	public void requestSuccess(String sign, Bundle result) {

	}

	@Override
	public void requestFaile(String sign, Bundle result) {

	}

	Runnable runs = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page back to the first, e.g. with 3 images: 0, 1, 2, 0.
			int i = vp_top.getCurrentItem();
			if (i == images.length - 1) {
				vp_top.setCurrentItem(0);
			} else {
				vp_top.setCurrentItem(i + 1);
			}
		}
	};

	private Timer times;

	// 每次加载换掉上一个翻页计时器, 离开时停止
	public void runPage() {
		if (times != null)
			times.cancel();
		// A daemon timer, so its thread does not keep the process alive.
		times = new Timer(true);
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				// The timer thread only posts the page change to the handler, which runs it on the
				// handler's thread.
				handler.post(runs);
			}

		};
		// First move after 10 seconds, then every 10 seconds.
		times.schedule(tt, 10000, 10000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops paging so the task no longer posts to a destroyed screen.
		if (times != null)
			times.cancel();
	}

	@Override
	public void onBottomClick1() {
		// The flag chooses the request; the icon and flag change only when that request's response
		// validates.
		if (isCollect) {
			newsCancelCollect();
		} else {
			newsCollect();
		}
	}

	private void newsCancelCollect() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("tableType", "0");
		map.put("id", newsId);
		map.put("userId", PreferencesUtil.getUserId(this));
		// Key 5 lands in the cancel-collect branch of result.
		connectUtil.connect(true, HttpUrls.CANCEL_COLLECTION, 5, map);
	}

	private void newsCollect() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("tableType", "0");
		map.put("id", newsId);
		map.put("userId", PreferencesUtil.getUserId(this));
		connectUtil.connect(true, HttpUrls.SAVE_COLLECTION, 4, map);
	}

	@Override
	public void onBottomClick2() {
		// 详情未加载时不分享
		if (news == null)
			return;
		ShareModel share = new ShareModel();
		share.setTitle(news.getNews_title());
		share.setSite("绿夹克高尔夫");
		share.setText(news.getNews_title());
		// Shares the app's shared image file, not an image from this news item.
		share.setImagePath(App.file);
		ShareUtil.showShare(true, null, this, share);
	}

	@Override
	public void onBottomClick3() {
		if (isPraise) {
			newsCancelPraise();
		} else {
			newsPraise();
		}
	}

	private void newsPraise() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("tableType", "0");
		map.put("id", newsId);
		map.put("userId", PreferencesUtil.getUserId(this));
		// Key 2 lands in the praise branch, which raises the shown count.
		connectUtil.connect(true, HttpUrls.SAVA_PRAISE, 2, map);
	}

	private void newsCancelPraise() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("tableType", "0");
		map.put("id", newsId);
		map.put("userId", PreferencesUtil.getUserId(this));
		// Key 3 lands in the cancel-praise branch, which lowers the shown count.
		connectUtil.connect(true, HttpUrls.CANCEL_PRAISE, 3, map);
	}
}
